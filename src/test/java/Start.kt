import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.ss.berris.home.HomeScreen
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * The start command (README "Start"): the host's part only. Robolectric creates the Application named in the
 * manifest; the launcher activity (MAIN + LAUNCHER) is started as a home screen starts it, and every activity it
 * starts is started in turn. Each line of -Dlines="a;b" is then given to the screen as a user would: a line that
 * is the text of a button on the screen taps it, any other line is typed into the console's input and entered
 * (on the console's own keys the screen is printed before the Enter too). After each step the clock runs on (30 s
 * after a start, 5 s after a line), then it prints the screen (activity, visible text, open dialogs) and saves a
 * PNG under target/. -Dapps="A;B" has the package manager hold launchable apps with those labels (package
 * app.<label>) before the program starts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    /**
     * Holds the last activity that started. show and give take their views from it, and it keeps
     * the previous one when a later start fails.
     */
    private var current: Activity? = null
    /**
     * Numbers the printed screens and names the PNGs, so screen-0 is the screen right after the
     * launch.
     */
    private var step = 0

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        println("application: ${app.javaClass.name}")
        for (label in System.getProperty("apps", "").split(";").filter { it.isNotBlank() }) {
            // The label "My App 2" becomes app.myapp2: lowercased, keeping only letters and
            // digits. Labels that reduce to the same text share one package.
            val pkg = "app." + label.lowercase().filter { it.isLetterOrDigit() }
            HomeScreen.install(pkg, label)
            println("installed: $label ($pkg)")
        }
        // The apps are installed first, so the launcher finds them when it first loads.
        open(app.packageManager.getLaunchIntentForPackage(app.packageName))
        show()
        // Empty entries, as from ";;" or a trailing ";", are dropped. A line of spaces is still
        // given.
        for (line in System.getProperty("lines", "").split(";").filter { it.isNotEmpty() }) {
            println("> $line")
            give(line)
            show()
        }
    }

    /** starts the activity the intent names, then whatever it starts */
    @Suppress("UNCHECKED_CAST")
    private fun open(first: Intent?) {
        var intent = first
        while (intent != null) {
            // An explicit component wins. Otherwise the package manager resolves the intent, which
            // may give no name.
            val name = intent.component?.className ?: app().packageManager.resolveActivity(intent, 0)?.activityInfo?.name
            val cls = try {
                // A null name fails here too, through !!. It is caught like an unknown class and
                // ends the chain.
                Class.forName(name!!) as Class<Activity>
            } catch (e: Exception) {
                println("started: ${name ?: intent}, which is not an activity of this app")
                return
            }
            println("started: $name")
            current = try {
                // setup() creates, starts, resumes and shows the activity, so its views exist
                // before the first screen is printed.
                Robolectric.buildActivity(cls, intent).setup().get()
            } catch (e: Throwable) {
                println("$name did not start: $e")
                e.printStackTrace(System.out)
                return
            }
            idle(30)
            // Follows the chain: each start is checked for a further start until nothing more was
            // started.
            intent = shadowOf(app()).nextStartedActivity
        }
    }

    private fun give(line: String) {
        // Dialogs come before the activity, so a dialog's button is tapped ahead of a same-text
        // view behind it.
        val roots = dialogs().map { it.window!!.decorView } + listOfNotNull(current?.window?.decorView)
        val button = roots.flatMap { views(it) }.firstOrNull {
            // Any clickable TextView counts as a button, and its text is matched ignoring case.
            it.isClickable && it is TextView && it.text.toString().equals(line, ignoreCase = true)
        }
        if (button != null) {
            button.performClick()
        } else {
            val input = roots.flatMap { views(it) }.filterIsInstance<EditText>().firstOrNull()
            // associateBy keeps the last view for a text, so of two keys with the same label, the
            // later one in view order is tapped.
            val keys = roots.flatMap { views(it) }.filter { it.isClickable && it is TextView }
                .associateBy { (it as TextView).text.toString() }
            // The tapped keyboard is used only when the screen has no EditText; an input field
            // always takes precedence.
            if (input == null && keys.containsKey(ENTER)) {
                // the console's own keyboard: tap the keys
                for (c in line.lowercase()) keys[if (c == ' ') "space" else c.toString()]?.performClick()
                    ?: println("(no key \"$c\" on the keyboard)")
                idle(1)
                show() // what the typed text brings up, before it is entered
                // getValue cannot fail here: the ENTER key was checked above.
                keys.getValue(ENTER).performClick()
            } else if (input == null) {
                println("(no button \"$line\" and no input on the screen)")
                return
            } else {
                input.requestFocus()
                input.setText(line)
                // Both down and up are sent, as for a real key press, so a listener on either edge
                // sees it.
                input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
                input.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
            }
        }
        idle(5)
        // Whatever the line started is followed like the launch.
        open(shadowOf(app()).nextStartedActivity)
    }

    private fun show() {
        val activity = current
        println("---- screen ${step}: ${activity?.javaClass?.name}${if (activity?.isFinishing == true) " (finishing)" else ""}")
        activity?.window?.decorView?.let { println(text(it).joinToString("\n") { "  $it" }) }
        for (dialog in dialogs()) {
            println("  [dialog]")
            println(text(dialog.window!!.decorView).joinToString("\n") { "    $it" })
        }
        activity?.let { save(it) }
        step++
    }

    /** the screen as a picture: the activity's window with the open dialogs drawn over it, centred */
    private fun save(activity: Activity) {
        val decor = activity.window.decorView
        // A window not yet laid out has zero size, and createBitmap would throw, so no picture is
        // taken.
        if (decor.width == 0 || decor.height == 0) return
        try {
            val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            decor.draw(canvas)
            for (dialog in dialogs()) {
                val d = dialog.window!!.decorView
                canvas.save()
                // Centres the dialog: on a 1080 px wide screen, a 900 px wide dialog is shifted 90
                // px right.
                canvas.translate((decor.width - d.width) / 2f, (decor.height - d.height) / 2f)
                d.draw(canvas)
                canvas.restore()
            }
            // The path is relative to the working directory. If target/ is missing, the write
            // fails and "no picture" is printed.
            val file = File("target/screen-$step.png")
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  (picture: ${file.path})")
        } catch (e: Throwable) {
            println("  (no picture: $e)")
        }
    }

    /**
     * The shadow keeps dialogs once shown; only those still showing count.
     */
    private fun dialogs(): List<Dialog> = ShadowDialog.getShownDialogs().filter { it.isShowing }

    /**
     * A view that is not VISIBLE hides its whole subtree, so text inside a GONE parent is neither
     * printed nor tapped.
     */
    private fun views(v: View): List<View> =
        if (v.visibility != View.VISIBLE) emptyList()
        else listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { views(v.getChildAt(it)) } else emptyList()

    /**
     * Continuation lines are indented further so a multi-line text reads as one entry. Blank texts
     * are dropped.
     */
    private fun text(root: View): List<String> =
        views(root).filterIsInstance<TextView>().map { it.text.toString().trim().replace("\n", "\n      ") }.filter { it.isNotEmpty() }

    /** lets the clock run: the console types on delayed posts, and its start-up steps are delayed too */
    private fun idle(seconds: Long) = HomeScreen.idle(seconds)

    private fun app() = RuntimeEnvironment.getApplication()

    private companion object {
        // The return symbol (U+23CE), the label of the Enter key on the console's keyboard.
        const val ENTER = "\u23ce"
    }
}
