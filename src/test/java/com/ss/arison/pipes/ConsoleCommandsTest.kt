package com.ss.arison.pipes

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import com.ss.aris.open.console.Console
import com.ss.aris.open.pipes.BasePipe
import com.ss.arison.pipes.developer.HttpPipe
import com.ss.arison.pipes.developer.JArrayPipe
import com.ss.arison.pipes.developer.JGetPipe
import com.ss.arison.pipes.developer.JParentPipe
import com.ss.arison.pipes.developer.ReplacePipe
import com.ss.arison.pipes.developer.SplitPipe
import com.ss.arison.pipes.developer.StartWithPipe
import com.ss.arison.pipes.developer.SubStringPipe
import com.sun.net.httpserver.HttpServer
import indi.shinado.piping.pipes.core.DefaultPipesLoader
import indi.shinado.piping.pipes.core.PipeManager
import indi.shinado.piping.pipes.impl.action.CopyPipe
import indi.shinado.piping.pipes.search.translator.TranslatorFactory
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** Typed commands through the real PipeManager, registered with the ids ArisonPipesLoader gives them. */
@RunWith(RobolectricTestRunner::class)
class ConsoleCommandsTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private val manager = PipeManager().apply {
        load(activity, object : DefaultPipesLoader() {
            override fun loadFromLocal(context: Context, console: Console?) = super.loadFromLocal(context, console).apply {
                add(CopyPipe(11)); add(HttpPipe(60))
                add(SplitPipe(61)); add(JArrayPipe(62)); add(JGetPipe(63)); add(ReplacePipe(63))
                add(StartWithPipe(64)); add(JParentPipe(66)); add(SubStringPipe(67))
            }
        }, activity.packageName, null, TranslatorFactory.getTranslator(activity))
    }

    private fun copy(text: String) = (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setPrimaryClip(ClipData.newPlainText("test", text))

    /** what the typed command hands out at the end of its chain */
    private fun run(typed: String): String? {
        var out: String? = null
        manager.execute(manager.search(typed).first(), BasePipe.OutputCallback { out = it })
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            if (out != null) break
            Thread.sleep(50)
        }
        return out
    }

    @Test
    fun textIsTransformedAlongTheChain() {
        copy("apple,banana,avocado")
        assertEquals("apple\nbanana\navocado", run("copy.split ,"))
        assertEquals("apple\navocado", run("copy.split ,.startwith a"))
        assertEquals("pp\nvo", run("copy.split ,.startwith a.substring 1 3"))
        assertEquals("apple;banana;avocado", run("copy.replace , ;"))

        copy("""[{"id":1},{"id":2,"user":{"name":"tom"}}]""")
        assertEquals("""{"id":1}""", run("copy.jarray 0"))
        assertEquals("""{"name":"tom"}""", run("copy.jparent name"))
        // JGetPipe and ReplacePipe share id 63: the one registered last, "replace", is the one the console has
        assertEquals(ReplacePipe::class.java, manager.getBasePipeById(63).javaClass)
    }

    @Test
    fun httpFetchesTheTypedUrl() {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/users") { ex ->
                val body = """["ann","bob"]""".toByteArray()
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.use { it.write(body) }
            }
            start()
        }
        try {
            assertEquals("bob", run("http localhost:${server.address.port}/users.jarray 1"))
        } finally {
            server.stop(0)
        }
    }
}
