package indi.shinado.piping.pipes.core

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.berris.home.HomeScreen
import indi.shinado.piping.pipes.impl.action.AliCodePipe
import indi.shinado.piping.pipes.impl.instant.IntentPipe
import indi.shinado.piping.pipes.search.translator.TranslatorFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The rules the console rests on, through the real pipes, without a console. */
@RunWith(RobolectricTestRunner::class)
class PipeSearchTest {

    private val app = RuntimeEnvironment.getApplication()
    // pipes run with the launcher activity as their context
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Three installed apps share "maps" or "gm" to test ranking. AliCodePipe is added to the local
     * pipes so "paycode" can be found.
     */
    private fun manager(): PipeManager {
        HomeScreen.install("com.google.android.apps.maps", "Maps")
        HomeScreen.install("com.google.maps.go", "Google Maps")
        HomeScreen.install("com.google.android.gm", "Gmail")
        return PipeManager().apply {
            load(activity, object : DefaultPipesLoader() {
                override fun loadFromLocal(context: android.content.Context, console: com.ss.aris.open.console.Console?) =
                    super.loadFromLocal(context, console).apply { add(AliCodePipe()) }
            }, app.packageName, null, TranslatorFactory.getTranslator(app))
        }
    }

    @Test
    fun typedTextBecomesAnInstruction() {
        // Text before the last dot becomes previous, and each word after "-" becomes a param.
        val chained = Instruction("tom.copy -x")
        assertEquals(listOf("tom"), chained.previous)
        assertEquals("copy", chained.body)
        assertEquals(listOf("x"), chained.params)

        val withParams = Instruction("ls -l -a")
        assertEquals("ls", withParams.body)
        assertEquals(listOf("l", "a"), withParams.params)
        assertEquals(emptyList<String>(), withParams.previous)

        // A dot between digits does not chain: "1.5" stays one body.
        assertEquals("1.5", Instruction("1.5").body)
        // Input of spaces only counts as empty.
        assertEquals(true, Instruction("  ").isEmpty)
    }

    @Test
    fun scriptsAreParsedAndRunTheirPipe() {
        // built the way the instant-search entries are built, a PRI inside a PRI
        val intent = PRI("intent").addParameter("action", Intent.ACTION_VIEW)
            .addParameter("data", "geo:0,0?q=\$s").addParameter("pkg", "com.google.android.apps.maps").toString()
        val script = PRI("pipe").addId(86).addExecutable(intent).toString()

        val pri = PRI.parse(script)!!
        assertEquals("pipe", pri.head)
        assertEquals(86, pri.id)
        assertEquals("geo:0,0?q=\$s", PRI.parse(pri.executable)!!.getParameter("data"))
        // Text not in PRI form parses to null instead of throwing.
        assertNull(PRI.parse("just text"))

        val manager = manager()
        // The script's id 86 must resolve to a registered pipe, so IntentPipe is added before the
        // lookup.
        manager.addNewPipe(IntentPipe(), activity.packageName)
        val pipe = manager.getPipeByScript(script)!!
        // "cafe" takes the place of $s in the data and keeps the pkg of the nested PRI.
        pipe.basePipe.acceptInput(pipe, "cafe", pipe.previous, null)
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("geo:0,0?q=cafe", started.dataString)
        assertEquals("com.google.android.apps.maps", started.`package`)

        // id=2 with a package as exe resolves to that app's item.
        assertEquals("Gmail", manager.getPipeByScript("pipe://id=2/exe=com.google.android.gm")!!.displayName)
    }

    @Test
    fun itemsAreMatchedRankedAndRun() {
        val manager = manager()

        // "Find out more" (instant runs) answers any input, always last
        assertEquals(listOf("Maps", "Google Maps", "Find out more"), manager.search("maps").map { it.displayName })
        assertEquals(listOf("Gmail", "Google Maps", "Find out more"), manager.search("gm").map { it.displayName })
        assertEquals(listOf("paycode", "Find out more"), manager.search("PAY").map { it.displayName })
        assertEquals(listOf("Find out more"), manager.search("xyz").map { it.displayName })
        assertEquals(emptyList<Pipe>(), manager.search(""))

        val gmail = manager.search("gmail").first()
        manager.execute(gmail, null)
        assertEquals(ComponentName("com.google.android.gm", "com.google.android.gm.Main"),
            shadowOf(activity).nextStartedActivity.component)

        // "gmail.maps": Gmail's output (its package) flows into Maps
        val chained = manager.search("gmail.maps").first()
        assertEquals("Maps", chained.displayName)
        assertEquals("Gmail", chained.previous.get()!!.displayName)
        manager.execute(chained, null)
        val shared = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, shared.action)
        assertEquals("com.google.android.gm", shared.getStringExtra(Intent.EXTRA_TEXT))
        assertEquals("com.google.android.apps.maps", shared.`package`)
    }
}
