/*
 * Base launcher activity that runs a pipe-driven terminal console. onCreate builds a PipeManager,
 * loads pipes and an alias pipe, attaches a ConsoleHelper, marks the system ready and picks an
 * IOHelper from configuration. Entered commands go through onEnter, which echoes a line built from
 * the pipe chain, clears results, may redisplay default results after a delay, and reports
 * analytics. Scripts and runnables that arrive before readiness wait in single slots until
 * onSystemReady runs them. EventBus handlers, registered in onCreate and unregistered in
 * onDestroy, apply setting changes such as fonts, icon packs and auto-input text.
 */
package indi.shinado.piping.console

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Toast

import com.shinado.piping.keyboard.KeyboardIOHelper
import com.ss.aris.open.console.InputCallback
import com.ss.aris.open.console.OnEnterListener
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.DeviceConsole
import com.ss.aris.open.console.impl.IConsoleResult
import com.ss.aris.open.icons.AbsIconPackManager
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.ScriptExecutor
import com.ss.common.Logger
import com.ss.aris.open.util.TimeUtil
import com.ss.arison.AppListProvider
import com.ss.arison.ColorResourceIds
import com.ss.arison.ArisonPipesLoader
import com.ss.arison.StringResourceIds
import com.ss.arison.events.AutoInputChangedEvent
import com.ss.arison.events.AutoInputStringChangedEvent
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.events.UserNameChangedEvent
import com.ss.berris.PurchaseVerifier
import com.ss.berris.IEnter
import com.ss.berris.TextSizeProvider
import com.ss.berris.analytics.Analytics
import com.ss.common.terminal.ActivityHelper

import icons.pack.event.IconPackAppliedEvent

import indi.shinado.piping.addons.icons.AndroidIconPackManager
import indi.shinado.piping.bridge.IInstantRun
import indi.shinado.piping.bridge.IScriptExecutor
import indi.shinado.piping.console.io.IOHelper
import indi.shinado.piping.console.io.InputMethodIOHelper
import indi.shinado.piping.pipes.IPipesLoader
import indi.shinado.piping.pipes.core.PipeManager
import indi.shinado.piping.pipes.core.StartPipeById
import indi.shinado.piping.pipes.impl.action.text.RefreshPipeEvent
import indi.shinado.piping.pipes.impl.instant.InstantRunChangeEvent
import indi.shinado.piping.pipes.impl.manage.AliasPipe
import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe
import indi.shinado.piping.pipes.search.translator.TranslatorFactory

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

abstract class BaseTerminal2Launcher : BaseRequestPermissionLauncher(), TextSizeProvider,
    AdvanceConsole, IConsoleResult, IScriptExecutor, IInstantRun, AppListProvider {

    private val TAG = "DefaultInputLauncher"

    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * activity; doDelay uses it.
     */
    private val mHandler = Handler()

    private var terminalTypeface: Typeface? = null

    protected lateinit var mPipeManager: PipeManager
    protected lateinit var ipManager: AbsIconPackManager

    /**
     * Replaced on every refreshInputMethod call and left null when provideIOHelper returns null,
     * which is why most callers use ?. here.
     */
    protected var mIOHelper: IOHelper? = null
    /**
     * Assigned only when doCreate returns true; every caller that dereferences it with !! throws
     * if creation was skipped.
     */
    protected var mConsoleHelper: ConsoleHelper? = null
    /**
     * One-shot: onEnter calls it once and then clears it.
     */
    private var mOnEnterListener: OnEnterListener? = null

    private var showInputHint = false
    /**
     * Template for the echoed command line; an empty value turns the echo off in constructOutput.
     * getExecutingString(Pipe) expands the $s, $t, $T, $p, $n and $c placeholders.
     */
    private var executingString: String = ""
    /**
     * The raw template is stored, but each read passes it through formatOutput, so $t and $T
     * expand to the time of the read, not of the assignment.
     */
    private var consoleOutput: String = ""
        get() = formatOutput(field)

    protected var isSystemReady = false
    /**
     * Holds only one waiting runnable; a second waitUntilReady call before readiness replaces the
     * first.
     */
    private var readyRunnable: Runnable? = null

    /**
     * Script passed to execute before readiness; a later call overwrites it, and onSystemReady
     * runs it once.
     */
    private var script: String? = null

    /**
     * Both this and autoInputEnabled must be true for onResultsDisplayed to type the next
     * auto-input line.
     */
    private var autoInputEnabledTemp = true
    protected var autoInputEnabled = false
    /**
     * Lines of the auto-input string, cycled through by iLog.
     */
    private var logs: Array<String> = emptyArray()
    private var iLog = 0

    protected var mInputBlock = false

    abstract fun getInitString(): String

    /**
     * Joins the executable of each application pipe with a trailing separator, e.g. "a" and "b"
     * give "a;b;". The unchecked cast requires the base pipe under ApplicationPipe.ID to be an
     * ApplicationPipe.
     */
    override fun getAppList(): String {
        val all = (mPipeManager.getBasePipeById(ApplicationPipe.ID) as ApplicationPipe).all
        val sb = StringBuilder()
        for (pipe in all) {
            sb.append(pipe.executable)
            sb.append(";")
        }
        return sb.toString()
    }

    @Subscribe
    open fun onAppAddEvent(addEvent: OnAppAddEvent?) {

    }

    @Subscribe
    open fun onAppRemoveEvent(removeEvent: OnAppRemoveEvent?) {

    }

    /**
     * Requires mConsoleHelper, so it only works after a creation in which doCreate returned true.
     */
    fun addInputCallback(callback: InputCallback?) {
        mConsoleHelper!!.addInputCallback(callback)
    }

    fun removeInputCallback(callback: InputCallback?) {
        mConsoleHelper!!.removeInputCallback(callback)
    }

    /**
     * The flag is set even when there is no IOHelper, so mInputBlock tracks the requested state
     * rather than the helper's.
     */
    override fun blockInput() {
        mIOHelper?.blockInput()
        mInputBlock = true
    }

    override fun releaseInput() {
        mIOHelper?.releaseInput()
        mInputBlock = false
    }

    override fun clear() {
        mIOHelper?.clearInput()
    }

    override fun setInputType(inputType: DeviceConsole.InputType) {
        mIOHelper?.setInputType(inputType)
    }

    override fun onSelected(pipe: Pipe?) {

    }

    /**
     * A null pipe is not displayed but is still handed to the IOHelper, which must exist.
     */
    fun buildConnection(mPipe: Pipe?) {
        if (mPipe != null) mConsoleHelper!!.displayPipe(mPipe)
        mIOHelper!!.buildConnection(mPipe)
    }

    override fun clearInput() {
        mIOHelper?.clearInput()
    }

    /**
     * Clears the input and then runs the validateInput hook so subclasses can react to the empty
     * field.
     */
    override fun clearResults() {
        mIOHelper?.clearInput()
        validateInput()
    }

    open fun validateInput() {

    }

    override fun disableAutoTypingEffect() {
        autoInputEnabledTemp = false
    }

    override fun enableAutoTypingEffect() {
        autoInputEnabledTemp = true
    }

    override fun disableContactPipe() {
        getPipeManager().removePipe(1)
    }

    /**
     * The contact pipe gets the current icon pack manager before it is added, so ipManager must
     * already be set by refreshIconPack. A confirmation string is then typed into the console.
     */
    override fun loadContactPipe() {
        Logger.d("DefaultLauncher", "loadContactPipe")
        val contactPipe = getContactPipe()
        contactPipe.setIpManager(ipManager)
        getPipeManager().addNewPipe(contactPipe, that.packageName)
        input(that.getString(StringResourceIds.contact_enabled))
    }

    /**
     * Before readiness the script is kept and run later by onSystemReady; afterwards it runs at
     * once.
     */
    override fun execute(output: String) {
        Logger.d("DefaultLauncher", "execute: $output")
        if (isSystemReady) ScriptExecutor.executeScript(mPipeManager, output, outputCallback)
        else script = output
    }

    override fun execute(pipe: Pipe?) {
        mConsoleHelper!!.onEnter(pipe)
    }

    override fun displayResults(vararg list: Pipe) {
        mConsoleHelper!!.displayResults(*list)
    }

    override fun isInputMethodShowing(): Boolean {
        if (mIOHelper == null) return false
        return mIOHelper!!.isShowing()
    }

    /**
     * A null runnable throws here because of the !! operator.
     */
    protected fun doDelay(runnable: Runnable?, delay: Long) {
        mHandler.postDelayed(runnable!!, delay)
    }

    override fun getTextSize(): Int {
        return configurations.getTextSize(getDefaultTextSize())
    }

    override fun waitUntilReady(runnable: Runnable) {
        if (isSystemReady) {
            Logger.d("SystemReady", "waitUntilReady() run now")
            runnable.run()
            return
        }
        Logger.d("SystemReady", "waitUntilReady() wait")
        readyRunnable = runnable
    }

    /**
     * The flag is set before the pending work runs, so a runnable that calls execute or
     * waitUntilReady runs immediately instead of waiting again.
     */
    override fun onSystemReady() {
        Logger.d("SystemReady", "onSystemReady")
        isSystemReady = true
        if (readyRunnable != null) {
            Logger.d("SystemReady", "run waitUntilReady() runnable")
            readyRunnable!!.run()
            readyRunnable = null
        }
        if (script != null) {
            ScriptExecutor.executeScript(mPipeManager, script, outputCallback)
            script = null
        }
    }

    fun getThemeTextColor(): Int {
            val type = ITextureAris.ColorType.THEME
            return configurations.getTextColor(type, getDefaultTextColor(type))
        }

    protected abstract fun doCreate(): Boolean

    abstract override fun setTextSize(size: Int)

    protected open fun onTerminalClicked(){
        showInputMethod(true)
    }

    /**
     * Only a KeyboardIOHelper is handled here. The return value says whether the keyboard was
     * hidden, and true consumes the key press.
     */
    open fun onBackKeyPressed(): Boolean {
        if (mIOHelper is KeyboardIOHelper) {
            val hidden = hideInputMethod(true)
            if (hidden && (that as PurchaseVerifier).shouldShowExitHint()) {
                Toast.makeText(that, StringResourceIds.press_again_to_exit, Toast.LENGTH_SHORT).show()
            }
            return hidden
        }
        return false
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> onBackKeyPressed()
            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * True when the device's navigation is a dpad, trackball or wheel; provideIOHelper and
     * shouldImmerseWithSystemInput let this override the configured input method.
     */
    private fun isHardKeyboard(): Boolean {
        val configuration = that.resources.configuration
        return configuration.navigation == Configuration.NAVIGATION_DPAD || configuration.navigation == Configuration.NAVIGATION_TRACKBALL || configuration.navigation == Configuration.NAVIGATION_WHEEL
    }

    protected fun shouldDisplayOnEmpty(): Boolean {
        return true
    }

    /**
     * Restarting the pipe manager is how the default results are shown again.
     */
    private fun displayResultsOnEmpty() {
        mPipeManager.start()
    }

    protected fun displayResultsOnStart() {
        displayResultsOnEmpty()
    }

    /**
     * Types the auto-input lines in turn. With three lines and iLog at 4, index 4 % 3 = 1 picks
     * the second line and iLog becomes 5. An empty auto-input string still splits into one empty
     * line, so the modulo never divides by zero.
     */
    open fun onResultsDisplayed(fromExe: Boolean) {

        if (autoInputEnabled && autoInputEnabledTemp) {
            input(logs[iLog++ % logs.size])
        }
    }

    protected fun doBuildConnection(mPipe: Pipe?) {
        mConsoleHelper!!.selectOnLongPress(mPipe)
    }

    /**
     * The keyboard is shown on resume only if the resume is not an input-launcher resume and the
     * configuration asks for it.
     */
    override fun doPostResume(inputLauncher: Boolean) {
        if (!inputLauncher && configurations.showKeyboardOnResume()) {
            Logger.d("DefaultLauncher", "show input on resume")
            showInputMethodOnResume()
        }
    }

    protected open fun setupThemeColor(color: Int) {

    }

    protected abstract fun setContentView()
    protected open fun onContentViewSet() {}

    protected open fun onInitCreate() {

    }

    /**
     * Order matters: the content view exists before doCreate runs. Pipes, the console helper and
     * readiness are set up only when doCreate returns true; otherwise the system stays not ready
     * and scripts keep waiting.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onInitCreate()

        EventBus.getDefault().register(this)
        setContentView()
        onContentViewSet()
        mPipeManager = PipeManager()
        val create = doCreate()
        if (create) {
            // Pipes are loaded for the plugin package when one is set, and for this app's own
            // package otherwise.
            mPipeManager.load(
                that,
                providePipesLoader(),
                mPluginPackage?.packageName ?: packageName,
                this,
                TranslatorFactory.getTranslator(that)
            )
            mPipeManager.addNewPipe(AliasPipe(PipeManager.ALIAS_ID), packageName)
            mConsoleHelper = ConsoleHelper(this, mPipeManager)
            // Called after mConsoleHelper is assigned, so pending runnables and scripts can use
            // it.
            onSystemReady()
            // This also runs refreshIconPack, which first initialises the lateinit ipManager.
            refreshInputMethod(configurations.inputMethod)
        }

        setupConsoleThemeColor()
        setupThemeColor(getThemeTextColor())
        autoInputEnabled = configurations.isAutoInputEnabled

        val autoInputString = configurations.autoInputString
        // Each newline-separated line becomes one auto-input entry.
        logs = autoInputString.split("\n").toTypedArray()
        executingString = getExecutingString()
        consoleOutput = consoleOutputString()
        showInputHint = configurations.isFirstTimeWith("show_input_hint")

        val typeface =
            Typeface.createFromAsset(that.assets, configurations.getTerminalTypeface(getDefaultTypeface()))
        // Runs after refreshInputMethod, so an IOHelper created above gets the typeface, and
        // getTypeface returns it from then on.
        onTerminalFontChange(typeface)

    }

    protected open fun setupConsoleThemeColor(mainThemeColor: Int, textThemeColor: Int) {

    }

    /**
     * The configured terminal-bar color is passed first and the terminal background color second,
     * each falling back to a color resource.
     */
    private fun setupConsoleThemeColor() {
        setupConsoleThemeColor(
            configurations.getTextColor(
                ITextureAris.ColorType.TERMINAL_BAR,
                that.resources.getColor(ColorResourceIds.terminal_bar_color)
            ),
            configurations.getTextColor(
                ITextureAris.ColorType.TERMINAL_BACKGROUND,
                that.resources.getColor(ColorResourceIds.terminal_console_color)
            )
        )
    }

    private fun consoleOutputString(): String {
        return configurations.consoleOutput
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        mPipeManager.onDestroy()
    }

    /**
     * The command is echoed and the results are cleared; the one-shot enter listener fires;
     * default results may be redisplayed; then the execution is reported.
     */
    override fun onEnter(pipe: Pipe?, inputText: String?) {
        val output = constructOutput(pipe)
        if (output.isNotEmpty()) input(output)
        clearResults()
        mOnEnterListener?.let {
            it.onEnter()
            mOnEnterListener = null
        }
        // && binds tighter than ||, so results are redisplayed after 200 ms for a null pipe, or
        // for a pipe whose id is not 11 and that has no result.
        if (shouldDisplayOnEmpty() && (pipe == null || pipe.id != 11 && !pipe.hasResult()))
            doDelay({ displayResultsOnEmpty() }, 200)

        reportExecuting(pipe, inputText)
    }

    /**
     * Builds the analytics label from the pipe's base class. For example, a plain pipe whose base
     * is ApplicationPipe is reported as "Application". An alias pipe whose executable resolves to
     * such a pipe is reported as "alias_Application". If the alias does not resolve, the alias's
     * own base class name is used.
     */
    private fun reportExecuting(pipe: Pipe?, inputText: String?) {
        var executed = pipe
        val name: String
        if (executed == null) {
            name = "NULL"
        } else {
            val basePipe = executed.basePipe
            if (basePipe == null) {
                name = "BP_NULL"
            } else if (executed.id == PipeManager.ALIAS_ID) {
                // an alias pipe is reported by the pipe it resolves to
                executed = ScriptExecutor.convert(getPipeManager(), executed.executable)
                name = if (executed != null && executed.basePipe != null) {
                    "alias_" + executed.basePipe!!.javaClass.simpleName
                } else {
                    basePipe.javaClass.simpleName
                }
            } else {
                name = basePipe.javaClass.simpleName
            }
            val activity = that
            // For an alias this passes the resolved pipe's id, and nothing is passed when
            // resolution returned null.
            if (activity is IEnter && executed != null) {
                activity.onPipeEntered(executed.id)
            }
        }
        // "Pipe" is stripped from the label; "NULL" marks a missing pipe and "BP_NULL" a missing
        // base pipe.
        Analytics.report(that, "exe_", inputText, name.replace("Pipe", ""))
    }

    @Subscribe
    open fun startPipeById(event: StartPipeById) {
        // An unknown id or a missing default pipe does nothing, because of the null-safe chain.
        getPipeManager().getBasePipeById(event.id)?.defaultPipe?.startExecution()
    }

    private fun getExecutingString(): String {
        return configurations.executingString
    }

    /**
     * For executable "com.app,Main", the template "$p > $c" becomes "com.app > Main". With no
     * comma, $p and $c both become the whole executable. split always returns at least one
     * element, so exe[0] exists.
     */
    private fun getExecutingString(p: Pipe): String {
        val executable = p.executable
        val exe = executable.split(",").toTypedArray()
        var ret = executingString.replace("\$s", executable)
            .replace("\$t", TimeUtil.getTimeWithSecond())
            .replace("\$T", TimeUtil.getDateTime())
            .replace("\$p", exe[0])
            .replace("\$n", p.displayName)
        // The check looks at the raw template, but the replacement is made on the already expanded
        // text.
        if (executingString.contains("\$c")) {
            ret =
                (if (exe.size > 1) ret.replace("\$c", exe[1])
                else ret.replace("\$c", executable))
        }

        return ret
    }

    /**
     * Walks back through the previous pipes: the first pipe is prefixed with consoleOutput and
     * later ones are joined with " -> ". For example, pipe B after pipe A gives the console
     * prefix, then A's text, " -> " and B's text. A "$#clear" executable or an empty template
     * yields no echo.
     */
    private fun constructOutput(pipe: Pipe?): String {
        if (pipe == null) return ""
        if ("\$#clear" == pipe.executable) return ""
        if (executingString.isEmpty()) return ""
        val previous = pipe.previous.get() ?: return if (executingString.isEmpty()) ""
        else consoleOutput + getExecutingString(pipe)
        return if (executingString.isEmpty()) ""
        else constructOutput(previous) + " -> " + getExecutingString(pipe)
    }

    /**
     * Only the time and date-time placeholders are expanded here.
     */
    private fun formatOutput(s: String): String {
        return s.replace("\$t", TimeUtil.getTimeWithSecond()).replace("\$T", TimeUtil.getDateTime())
    }

    @Subscribe
    fun onIconPackAppliedEvent(event: IconPackAppliedEvent?) {
        refreshIconPack()
    }

    private fun refreshIconPack() {
        var ip = configurations.iconPack
        if (ip.startsWith("drawable://")) {
            ip = this.resources.getIdentifier(
                ip.replace("drawable://", ""), "drawable",
                this.getPackageName()
            ).toString() + ""
        }
        ipManager = getIpManager(ip)
        ipManager.applyThemeColor = configurations.iconPackApplyColor()
        ipManager.load()
        for (p in mPipeManager.allPipes) {
            p.ipManager = ipManager
        }
    }

    protected open fun getIpManager(iconPack: String): AbsIconPackManager {
        return AndroidIconPackManager(that, iconPack)
    }

    /**
     * Hard navigation forces InputMethodIOHelper. Otherwise 0 selects KeyboardIOHelper, 1 selects
     * InputMethodIOHelper, and any other value yields null.
     */
    open fun provideIOHelper(inputMethod: Int): IOHelper? {
        if (isHardKeyboard()) return InputMethodIOHelper()

        return when (inputMethod) {
            0 -> KeyboardIOHelper()
            1 -> InputMethodIOHelper()
            else -> null
        }
    }

    abstract fun onIOHelperNull()

    /**
     * The matching subclass callback runs before the icon pack is reloaded.
     */
    protected open fun refreshInputMethod(inputMethod: Int) {
        Logger.d("KeyboardIOHelper", "refreshInputMethod: $inputMethod")
        mIOHelper = provideIOHelper(inputMethod)
        if (mIOHelper != null) {
            onIOHelperCreated()
        } else {
            onIOHelperNull()
        }
        refreshIconPack()
    }

    /**
     * Only Configurable helpers receive the typeface, but it is stored either way for getTypeface.
     */
    open fun onTerminalFontChange(typeface: Typeface) {
        if (mIOHelper is IOHelper.Configurable) (mIOHelper as IOHelper.Configurable).setTypeface(
            typeface
        )

        terminalTypeface = typeface
    }

    @Subscribe
    fun onTerminalFontChange(event: TerminalFontChangeEvent) {
        // The event value is an asset path.
        val typeface = Typeface.createFromAsset(that.assets, event.value)
        onTerminalFontChange(typeface)
    }

    abstract fun onIOHelperCreated()

    override fun getTypeface(): Typeface {
        return terminalTypeface ?: Typeface.DEFAULT
    }

    override fun updateInstantRuns() {
        mPipeManager.getBasePipeById(5).refresh()
    }

    abstract fun getDefaultTypeface(): String

    abstract override fun getDefaultTextSize(): Int

    override fun getTextColor(): Int {
        return configurations.getTextColor(-1)
    }

    open fun getDefaultTextColor(): Int {
        return -1
    }

    @Subscribe
    fun onAutoInputChanged(autoInputChangedEvent: AutoInputStringChangedEvent) {
        // Resets the index so typing starts again from the first new line.
        logs = autoInputChangedEvent.value.split("\n").toTypedArray()
        iLog = 0
    }

    @Subscribe
    fun onInstantRunConfiged(event: InstantRunChangeEvent?) {
        mPipeManager.getBasePipeById(3)?.refresh()
    }

    @Subscribe
    fun onUserNameChanged(event: UserNameChangedEvent?) {
        setIndicator(null)
    }

    @Subscribe
    open fun onAutoInputChanged(autoInputChangedEvent: AutoInputChangedEvent) {
        // Changes only the persistent switch; the temporary one set by the typing-effect methods
        // is kept.
        autoInputEnabled = autoInputChangedEvent.value
    }

    @Subscribe
    fun onRefreshEvent(rpe: RefreshPipeEvent?) {
        mPipeManager.allPipes.forEach {
            it.refresh()
        }
    }

    override fun getPipeManager(): PipeManager {
        return mPipeManager
    }

    /**
     * Ticking and the pipe manager are paused together, and onResume restarts both.
     */
    override fun onPause() {
        super.onPause()
        stopTicking()

        Logger.d("DefaultLauncher", "hide input on pause")
        mPipeManager.onPause()
    }

    override fun onResume() {
        super.onResume()
        startTicking()

        mPipeManager.onResume()
    }

    protected fun provideInputResultViewParent(): ViewGroup {
        return findViewById<View>(android.R.id.content) as ViewGroup
    }

    protected fun providePipesLoader(): IPipesLoader {
        return ArisonPipesLoader()
    }

    /**
     * True with hard navigation, or when the IOHelper can hide the status bar. Otherwise,
     * including when there is no IOHelper, the configured value decides.
     */
    protected open fun shouldImmerseWithSystemInput(): Boolean {
        return if (isHardKeyboard()) true else if (mIOHelper != null) if (!mIOHelper!!.canHideStatusBar()) configurations.shouldImmerseWithSystemInput()
        else true else configurations.shouldImmerseWithSystemInput()
    }

    private fun immerse() {
        if (shouldImmerseWithSystemInput()) ActivityHelper.setup(that) else showStatusBar()
    }

    /**
     * Only applied on Lollipop and newer; older versions keep the status bar unchanged.
     */
    private fun hideStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN
            getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, //这一句也可以隐藏状态栏
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
    }

    /**
     * Restores a visible black status bar and clears fullscreen; only on Lollipop and newer.
     */
    private fun showStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window: Window = this.window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.BLACK
            val decorView: View = window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
    }

    protected fun onInputMethodReady() {
        // In the else branch immerse checks the same condition again and so normally shows the
        // status bar. The keyboard is then shown after 100 ms.
        if (shouldImmerseWithSystemInput()) hideStatusBar() else immerse()
        Handler().postDelayed({ showInputMethod(true) }, 100)
    }

    private fun showInputMethodOnResume() {
        // An InputMethodIOHelper waits 500 ms; other helpers are still posted, so they run after
        // the current resume work finishes.
        val delay = if (mIOHelper is InputMethodIOHelper) 500L else 0L
        Handler().postDelayed({ showInputMethod(true) }, delay)
    }
}
