/*
 * Exposes a fixed set of plugin widgets as searchable pipes and opens the chosen one as a console
 * overlay. load registers one Pipe per entry, encoding its widget id as a widgetId query parameter
 * in the executable. execute parses that id back, then creates, registers and starts the plugin
 * through PluginManager. It hands the plugin view to the console with a height chosen by widget
 * id, and closing the overlay destroys the plugin.
 */
package com.ss.arison.plugins

import android.net.Uri
import android.view.ViewGroup
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.aris.open.pipes.search.SearchablePipe
import com.ss.aris.open.pipes.search.translator.AbsTranslator

class PluginsPipe(pipeId: Int) : SearchablePipe(pipeId) {

    override fun load(translator: AbsTranslator) {
        listOf(
            PipeEntry(10, "radar"),
            PipeEntry(5, "matrix"),
            PipeEntry(22, "sysstatus"),
            PipeEntry(7, "encrypt"),
            PipeEntry(1, "locate"),
            PipeEntry(2, "satellite"),
            PipeEntry(40, "locate2")
        ).forEach {
            // Every Pipe shares this pipe's id and differs only in name and executable; for
            // example, radar gets "?widgetId=10".
            Pipe(id, it.getName()).apply {
                executable = "?widgetId=${it.getId2()}"
            }.also(::putItemInMap)
        }
    }

    override fun acceptInput(
        pipe: Pipe?,
        input: String?,
        pipes: Pipe.PreviousPipes?,
        callback: BasePipe.OutputCallback?
    ) {}

    override fun getOutput(pipe: Pipe?, callback: BasePipe.OutputCallback?) {}

    override fun getDefaultPipe(): Pipe = Pipe(id).also { it.basePipe = this }

    /**
     * Returns a new Pipe built from the default pipe and carrying the parsed executable, or null
     * when PRI.parse yields null.
     */
    override fun getByValue(value: String?): Pipe? {
        val pri = PRI.parse(value)
        pri?.also {
            return Pipe(defaultPipe).also {
                it.executable = pri.executable
            }
        }

        return null
    }

    override fun execute(pipe: Pipe?) {
        // A null pipe or a missing parameter gives 0, which returns early like any non-positive
        // id. A non-numeric parameter makes toInt throw NumberFormatException.
        val widgetId = pipe?.run {
            Uri.parse(executable).getQueryParameter("widgetId")?.toInt()
        }?: 0

        if (widgetId <= 0) {
            return
        }

        val plugin = PluginManager.instance
            .createPlugin(0, widgetId, context, console, null)
        val advanceConsole = console as AdvanceConsole
        plugin.registerEvents()
        val view = plugin.createDisplayView(-1)

        // Prefers the texture theme's text color when the console supports it, otherwise the
        // console's own text color.
        val color = if(console is ITextureAris) {
            val aris = console as ITextureAris
            aris.themeTextColor
        }else{
            advanceConsole.getTextColor()
        }

        plugin.setPosition(color)
        plugin.start {}

        // Ids of 100 or more wrap their content, id 32 fills the parent, and all others get a
        // height of 200. The width passed is always 200.
        val height = if(widgetId >= 100){
            ViewGroup.LayoutParams.WRAP_CONTENT
        }else if(widgetId == 32){
            ViewGroup.LayoutParams.FILL_PARENT
        }else {
            200
        }
        advanceConsole.displayOverlay(view, pipe, 200, height,
            object : AdvanceConsole.ViewEventCallback {
                override fun onViewClosed(): Boolean {
                    plugin.destroy()
                    return true
                }

                override fun onFocusChange(hasFocus: Boolean) {

                }

            })
    }

    class PipeEntry(private val id: Int, private val name: String) {
        fun getId2(): Int = id

        fun getName(): String = name
    }
}
