package com.ss.arison.pipes.developer

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.telephony.TelephonyManager
import com.ss.aris.open.pipes.pri.PRI
import com.ss.berris.home.HomeScreen
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.InetSocketAddress

/** The developer commands typed on the console, each working on the text handed along the chain. */
@RunWith(RobolectricTestRunner::class)
class TextCommandsTest {

    /**
     * the bodies posted to /echo, in order
     */
    private val posted = ArrayList<String>()

    /** answers /users with a JSON array, /shop with an object and /echo with what was posted to it, upper-cased */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/users") { it.answer("""[{"id":1},{"id":2,"user":{"name":"tom"}}]""") }
        createContext("/shop") { it.answer("""{"shop":{"owner":"ida"}}""") }
        createContext("/echo") { ex -> ex.answer(ex.requestBody.reader().readText().also { posted.add(it) }.uppercase()) }
        start()
    }
    /**
     * host and port only; the commands add the scheme
     */
    private val host = "localhost:${server.address.port}"

    private fun com.sun.net.httpserver.HttpExchange.answer(text: String) {
        val body = text.toByteArray()
        // the length is the byte count, which is what the header needs for non-ASCII text
        sendResponseHeaders(200, body.size.toLong())
        responseBody.use { it.write(body) }
    }

    @After
    fun stop() = server.stop(0)

    /** types the line on the console's keyboard (its symbols page for what the letters page lacks) and enters it */
    private fun HomeScreen.run(line: String) {
        // lower-cased, as the keys are; a key missing from the letters page is typed on ?123, then
        // abc is restored
        for (c in line.lowercase()) {
            val key = if (c == ' ') "space" else c.toString()
            if (texts().contains(key)) click(key) else { click("?123"); click(key); click("abc") }
        }
        enter()
    }

    /** the lines the console holds, a command line as its executable */
    private fun HomeScreen.shown() = lines().map { PRI.parse(it)?.executable ?: it }

    /** what [get] gives once the shell or the server has answered */
    private fun <T> waitFor(get: () -> T?): T? {
        // up to 100 tries 50 ms apart, about 5 s, before giving null
        for (i in 0 until 100) {
            HomeScreen.idle(1)
            get()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** the console's line after the [before] it held */
    private fun HomeScreen.output(before: Int) = waitFor { shown().takeIf { it.size > before }?.last() }

    private fun HomeScreen.typed(line: String): String? {
        val before = shown().size
        run(line)
        return output(before)
    }

    @Test
    fun textIsTransformedAlongTheChain() {
        val screen = HomeScreen.start()
        // split gives apple, banana, avocado; startwith a keeps apple, avocado; substring 1 3
        // gives pp and vo, one per line
        assertEquals("pp\nvo", screen.typed("shell echo apple,banana,avocado.split ,.startwith a.substring 1 3"))
        // endwith t keeps ant and cat; replace t p gives anp and cap
        assertEquals("anp\ncap", screen.typed("shell echo ant,bee,cat.split ,.endwith t.replace t p"))
    }

    @Test
    fun httpGetsAndSubmitPostsTheText() {
        val screen = HomeScreen.start()
        // jarray 1 takes the second element of the array
        assertEquals("""{"id":2,"user":{"name":"tom"}}""", screen.typed("http $host/users.jarray 1"))
        // jparent name gives the object that holds name
        assertEquals("""{"name":"tom"}""", screen.typed("http $host/users.jparent name"))
        assertEquals("""{"owner":"ida"}""", screen.typed("http $host/shop.jget shop"))

        assertEquals("HELLO", screen.typed("shell echo hello.submit $host/echo"))
        // the server got the text as echoed; the console shows the server's upper-cased answer
        assertEquals(listOf("hello"), posted)
    }

    @Test
    fun failuresAreToldOnTheConsole() {
        val screen = HomeScreen.start()
        // stopped first, so the http request fails and is reported on the console
        server.stop(0)
        assertTrue(screen.typed("http $host/users")!!.startsWith("http: failed: "))
        // plain text is no JSON array, so jarray reports its own failure
        assertTrue(screen.typed("shell echo tom.jarray")!!.startsWith("jarray: "))
    }

    @Test
    fun imageAndDeveloperOpenTheirScreens() {
        val screen = HomeScreen.start()
        while (screen.nextStarted() != null) Unit // what the start asked for (the storage permission)
        screen.run("shell echo http://$host/cat.image")
        val started = waitFor { screen.nextStarted() }!!
        assertEquals(Intent.ACTION_VIEW, started.action)
        // the .image step drops its own name from the URL and opens what is left as an image
        assertEquals("http://$host/cat", started.dataString)
        assertEquals("image/*", started.type)

        screen.run("developer")
        assertEquals(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS, screen.nextStarted()?.action)
    }

    @Test
    fun phoneNumberIsHandedOnOnceAllowed() {
        // the storage the file system asks for at start is allowed already: Android asks one set at a time
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val screen = HomeScreen.start()
        val phone = screen.home.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        shadowOf(phone).setLine1Number("5551234")

        val before = screen.shown().size
        screen.run("phonenumber.replace 555 0")
        val request = shadowOf(screen.home).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.READ_PHONE_STATE))
        // every permission asked for is granted
        screen.home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        // 5551234 with 555 replaced by 0 gives 01234
        assertEquals("01234", screen.output(before))
    }
}
