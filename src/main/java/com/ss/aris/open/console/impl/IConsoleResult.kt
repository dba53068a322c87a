/*
 * Declares how a console result display handles pipes: showing them with or without an instruction
 * and rank, executing, entering, selecting, finding views and clearing.
 */
package com.ss.aris.open.console.impl

import android.view.View
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe

interface IConsoleResult {

    fun displayResults(vararg pipes: Pipe)

    fun displayResult(pipes: Collection<Pipe>, instruction: Instruction, rank: Int)

    fun execute(pipe: Pipe)

    fun onEnter(pipe: Pipe, message: String)

    fun onSelected(pipe: Pipe)

    fun findViewByPipe(pipe: Pipe): View

    fun clearResults()

    fun onNothing()
}
