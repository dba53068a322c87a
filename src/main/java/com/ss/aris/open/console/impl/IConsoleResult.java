/*
 * The console's results area: it shows matching pipes, runs or selects one, maps a pipe to its
 * view and clears, and BasePipe.startExecution routes through its execute when the console
 * implements it.
 */
package com.ss.aris.open.console.impl;

import android.view.View;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

import java.util.Collection;

public interface IConsoleResult {

    void displayResults(Pipe... pipes);

    void displayResult(Collection<? extends Pipe> pipes, Instruction instruction, int rank);

    void execute(Pipe pipe);

    void onEnter(Pipe pipe, String message);

    void onSelected(Pipe pipe);

    View findViewByPipe(Pipe pipe);

    void clearResults();

    void onNothing();
}
