/*
 * Runs instant-run entries end to end under Robolectric. Each test saves an entry whose pipe url
 * carries a PRI command, starts the home screen and types text. It then clicks the offered label,
 * with the typed text put in place of $s, and checks either the Intent that was started or the
 * texts on screen. The HTTP and assistant tests talk to a local HttpServer on a free port, which
 * records each request body and replies with the last message's content reversed, so "hello" must
 * come back as "olleh". Answers that depend on the server are polled with waitFor, and the server
 * is stopped after each test.
 */
package indi.shinado.piping.pipes.impl.instant

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.ViewIds
import com.ss.berris.home.HomeScreen
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress
import java.net.URLEncoder

/** Instant runs: what the console offers for any typed text, run by the pipe their entry names. */
@RunWith(RobolectricTestRunner::class)
class InstantRunTest {

    /**
     * Request bodies in arrival order; one test asserts there is exactly one and that its $s was
     * replaced.
     */
    private val received = ArrayList<String>()

    /** a chat completion server on this machine: answers with the last message's content, reversed */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/chat") { ex ->
            val request = ex.requestBody.reader().readText().also { received.add(it) }
            val messages = JSONObject(request).getJSONArray("messages")
            // Only the last message is read, so with the single message the tests send, index 0
            // holds the typed text.
            val asked = messages.getJSONObject(messages.length() - 1).getString("content")
            val body = """{"choices":[{"message":{"role":"assistant","content":"${asked.reversed()}"}}]}""".toByteArray()
            // A positive length fixes the response size, so it must be the byte count of the body,
            // not its character count.
            ex.sendResponseHeaders(200, body.size.toLong())
            ex.responseBody.use { it.write(body) }
        }
        start()
    }
    /**
     * Port 0 let the system choose a free port when the server was bound; the real port is read
     * back here.
     */
    private val chat = "http://127.0.0.1:${server.address.port}/chat"

    @After
    fun stop() = server.stop(0)

    /** saves an instant run whose pipe url runs pipe [pipeId] with [exe] */
    private fun entry(id: Int, pipeId: Int, exe: String, displayName: String) =
        InstantEntity(id, "pipe://id=$pipeId/exe=${URLEncoder.encode(exe, "utf-8")}", "name", "desc", displayName).save()

    /** what [get] gives once the server has answered */
    private fun <T> waitFor(get: () -> T?): T? {
        // Up to 100 rounds with 50 ms sleeps, so about 5 s at least before giving up with null;
        // the first non-null value ends the wait early.
        for (i in 0 until 100) {
            HomeScreen.idle(1)
            get()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun typedTextIsOfferedTheEntriesAndTheIntentOneStartsItsIntent() {
        // The $ is escaped so that the entry stores the literal $s placeholder in both its data
        // and its label.
        entry(6, 86, PRI("intent").addParameter("action", Intent.ACTION_VIEW)
            .addParameter("data", "geo:0,0?q=\$s").toString(), "Find '\$s' on Map")
        val screen = HomeScreen.start()
        screen.type("pizza")
        screen.click("Find 'pizza' on Map")
        // The !! fails the test if the click started no Intent.
        val started = screen.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("geo:0,0?q=pizza", started.dataString)
    }

    @Test
    fun anIntentEntryWithoutDataStartsItsActionWithNoData() {
        // No data parameter here, only a package, so the started Intent must carry no data.
        entry(7, 86, PRI("intent").addParameter("action", Intent.ACTION_VIEW)
            .addParameter("pkg", "com.google.android.apps.maps").toString(), "Open Maps for '\$s'")
        val screen = HomeScreen.start()
        screen.type("pizza")
        screen.click("Open Maps for 'pizza'")
        val started = screen.nextStarted()!!
        assertEquals(Intent.ACTION_VIEW to "com.google.android.apps.maps", started.action to started.`package`)
        assertNull(started.data)
    }

    @Test
    fun theBuiltInWebSearchOpensItsPageWithTheTextEncoded() {
        // No entry is saved: the web search is expected to be offered without one.
        val screen = HomeScreen.start()
        screen.type("pizza pie")
        screen.click("Search 'pizza pie' on Google")
        // The space in "pizza pie" is expected as '+' in the query string.
        assertEquals(Intent.ACTION_VIEW to "https://www.google.com/search?q=pizza+pie", screen.nextStarted()!!.run { action to dataString })
    }

    @Test
    fun theHttpRequestEntryShowsThePartOfTheAnswerItsModelNames() {
        // ${'$'}s puts a literal $s into a raw string, where a backslash escape does not work.
        entry(8, 87, PRI("http").addParameter("url", chat).addParameter("method", "post")
            .addParameter("data", """{"messages": [{"role":"user","content":"${'$'}s"}]}""")
            .addParameter("responseModel", """{"choices":{"index":0, "data":{"message":{"content":1}}}}""")
            .toString(), "Ask GPT: '\$s'")
        val screen = HomeScreen.start()
        screen.type("hello")
        screen.click("Ask GPT: 'hello'")
        // The response model names only the message content, so the bare reversed text is expected
        // rather than the whole JSON.
        assertEquals("olleh", waitFor { screen.texts().firstOrNull { it == "olleh" } })
        // single() also fails if the server received more than one request.
        assertTrue(received.single().contains(""""content":"hello""""))
    }

    @Test
    fun aPostEntryWithoutResponseModelShowsTheWholeAnswer() {
        entry(8, 87, PRI("http").addParameter("url", chat).addParameter("method", "post")
            .addParameter("data", """{"messages": [{"role":"user","content":"${'$'}s"}]}""").toString(), "Post '\$s'")
        val screen = HomeScreen.start()
        screen.type("hello")
        screen.click("Post 'hello'")
        // Without a response model, the whole reply for "hello" is expected verbatim.
        val answer = """{"choices":[{"message":{"role":"assistant","content":"olleh"}}]}"""
        assertEquals(answer, waitFor { screen.texts().firstOrNull { it == answer } })
        // Once the answer is shown, the progress text must no longer be among the texts.
        assertFalse(screen.texts().contains("Sending HTTP request...."))
    }

    @Test
    fun aRequestThatFindsNoServerSaysSo() {
        // Stopped before the entry is saved and clicked, so the request finds nothing listening on
        // the port.
        server.stop(0)
        entry(8, 87, PRI("http").addParameter("url", chat).addParameter("method", "get").toString(), "Get '\$s'")
        val screen = HomeScreen.start()
        screen.type("hello")
        screen.click("Get 'hello'")
        // Only the prefix is checked because the reason that follows it depends on the connection
        // error.
        assertTrue(waitFor { screen.texts().firstOrNull { it.startsWith("Failed to get response. [reason] ") } } != null)
    }

    @Test
    fun theAssistantAsksTheChatServerTheSettingNames() {
        // The assistant entry carries no url; it is pointed at the local server through this
        // preference.
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_sys_config", Context.MODE_PRIVATE)
            .edit().putString("gpt_url", chat).apply()
        entry(9, 88, "jarvis", "Ask Jarvis: '\$s'")
        val screen = HomeScreen.start()
        screen.type("hello")
        screen.click("Ask Jarvis: 'hello'")
        // The assistant's title is expected at once, before any answer arrives.
        assertTrue(screen.texts().contains("Jarvis Assistant"))
        assertEquals("olleh", waitFor { screen.texts().firstOrNull { it == "olleh" } })
    }

    @Test
    fun theAssistantAnswersAgainAfterItsWindowIsClosed() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ad_sys_config", Context.MODE_PRIVATE)
            .edit().putString("gpt_url", chat).apply()
        entry(9, 88, "jarvis", "Ask Jarvis: '\$s'")
        val screen = HomeScreen.start()
        screen.type("hello")
        screen.click("Ask Jarvis: 'hello'")
        assertEquals("olleh", waitFor { screen.texts().firstOrNull { it == "olleh" } })
        // Closes the assistant's window; the idle lets that finish before text is typed again.
        screen.home.findViewById<ViewGroup>(ViewIds.new_window_place_holder).findViewById<View>(ViewIds.btn_config).performClick()
        HomeScreen.idle()
        screen.type("world")
        screen.click("Ask Jarvis: 'world'")
        // A second, different answer shows that a new request reached the server after the window
        // was closed.
        assertEquals("dlrow", waitFor { screen.texts().firstOrNull { it == "dlrow" } })
    }
}
