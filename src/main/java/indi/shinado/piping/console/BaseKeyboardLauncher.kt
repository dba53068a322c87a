/*
 * Abstract launcher base that links a keyboard input helper (mIOHelper) to an input line and a
 * result view, and routes settings changes to them. When onIOHelperCreated runs, it does four
 * things in order: it inflates the keyboard layout into the bottom container, binds the input and
 * indicator text views, builds the input and result views through overridable providers, and
 * connects the helper before applying stored keyboard and text settings. The keyboard setters take
 * effect only when the helper is a KeyboardIOHelper, and the EventBus subscribers at the end
 * simply forward settings events to them. Prompts for a single line or a password share
 * singleLineInputCallback with the output callback, so while it is set the next output answers the
 * prompt instead of going to input().
 */
package indi.shinado.piping.console

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.shinado.piping.keyboard.KeyboardIOHelper
import com.ss.aris.open.console.CharacterInputCallback
import com.ss.aris.open.console.SingleLineInputCallback
import com.ss.aris.open.console.functionality.ITextureAris
import com.ss.aris.open.console.impl.IInputView
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.entity.Instruction
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.results.IResultView
import com.ss.common.Logger
import com.ss.arison.R
import com.ss.arison.events.ColorChangedEvent
import com.ss.arison.events.InputMethodChangedEvent
import com.ss.arison.events.TextSizeChangedEvent
import com.ss.arison.events.ThemeAppliedEvent
import com.ss.arison.result.horizontal.DefaultResultView
import com.ss.arison.result.horizontal.ResultViewChangedEvent
import com.ss.berris.KeyboardSettings
import com.ss.berris.configs.markers.ContactsEnabledEvent
import com.ss.berris.configs.markers.ContactsDisabledEvent
import com.ss.berris.configs.settings.DisplaySymbolsEvent
import com.ss.berris.configs.settings.KeyboardSoundEvent
import com.ss.berris.configs.settings.KeyboardButtonColorEvent
import com.ss.berris.configs.settings.KeyboardTextColorEvent
import com.ss.berris.configs.settings.KeyboardStyleEvent
import com.ss.berris.configs.settings.KeyboardLayoutEvent
import com.ss.berris.configs.settings.KeyboardVibrationEvent
import com.ss.berris.configs.settings.KeyboardBackgroundEvent
import com.ss.views.TerminalLineView
import indi.shinado.piping.bridge.IConfigBridge
import indi.shinado.piping.console.io.IOHelper
import indi.shinado.piping.view.InputView
import java.util.TreeSet
import org.greenrobot.eventbus.Subscribe

abstract class BaseKeyboardLauncher : BaseTerminal2Launcher(), KeyboardSettings, ITextureAris {

    /**
     * Set in onIOHelperCreated from provideResultView, so it stays null before that and whenever
     * the layout has no selections view; every use is null-safe for that reason.
     */
    private var resultView: IResultView? = null
    /**
     * Set in onIOHelperCreated from provideInputView; while it is null, the helper is never
     * connected and cursor, colour and size calls on it do nothing.
     */
    private var inputView: IInputView? = null

    //view
    private var inputDisplay: TextView? = null
    /**
     * Shows the prompt as "user:text"; see setIndicator.
     */
    private var indicatorTv: TextView? = null
    /**
     * Receives only the typeface and text size; no text or colour is set on it here.
     */
    private var inputDisplayHint: TextView? = null

    /**
     * These defaults are used by configIOHelper as fallbacks when the configuration holds no
     * stored keyboard value.
     */
    abstract override fun getDefaultKeyboardBackground(): Int
    abstract override fun getDefaultKeyboardTextColor(): Int
    abstract override fun getDefaultKeyboardButtonColor(): Int
    abstract override fun getDefaultKeyboardStyle(): Int
    abstract override fun getDefaultTextSize(): Int

    @Suppress("UNUSED_PARAMETER")
    override fun notify(pipe: Pipe) {
    }

    /**
     * Called only after the helper reports that showInput succeeded, so the input view never shows
     * unless the keyboard did.
     */
    protected fun onInputMethodShown() {
        inputView?.show()
    }

    protected fun onInputMethodHidden() {
        inputView?.hide()
    }

    /**
     * Returns the helper's own result, or false when no helper exists yet.
     */
    override fun showInputMethod(show: Boolean): Boolean {
        mIOHelper?.let {
            val r = it.showInput(show)
            Logger.d("DefaultLauncher", "showInputMethod: $r")
            if (r) {
                onInputMethodShown()
            }
            return r
        }
        return false
    }

    /**
     * Re-attaches the current inputView and console helper; if onIOHelperCreated has not yet run,
     * inputView is still null here.
     */
    override fun reconnectIO() {
        mIOHelper?.switchInputView(inputView, mConsoleHelper, false)
    }

    override fun disconnectIO() {
        mIOHelper?.disconnect()
    }

    /**
     * Mirrors showInputMethod: the input view is hidden only when hideInput returns true, and the
     * result is false without a helper.
     */
    override fun hideInputMethod(force: Boolean): Boolean {
        mIOHelper?.let {
            val r = it.hideInput(force)
            if (r)
                onInputMethodHidden()
            return r
        }
        return false
    }

    /**
     * The current helper is destroyed before refreshInputMethod runs for the new method, so the
     * old one is torn down first.
     */
    override fun setInputMethod(method: Int) {
        mIOHelper?.destroy()
        refreshInputMethod(method)
    }

    /**
     * This and the following keyboard setters do nothing when the helper is null or is not a
     * KeyboardIOHelper.
     */
    override fun setKeyboardStyle(style: Int) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.setKeyboardStyle(style)
    }

    override fun setKeyboardButtonColor(color: Int) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.setButtonColor(color)
    }

    override fun setKeyboardBackground(color: Int) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.setBackgroundColor(color)
    }

    override fun setKeyboardTextColor(color: Int) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.setTextColor(color)
    }

    override fun setKeyboardSoundEffectEnabled(enabled: Boolean) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.setKeyboardSoundEffectEnabled(enabled)
    }

    override fun setKeyboardVibrate(vibrate: Int) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.setKeyboardVibrate(vibrate)
    }

    /**
     * The value arrives from KeyboardLayoutEvent and is passed to the helper's setLayout, not to a
     * view height.
     */
    override fun setKeyboardHeight(height: Int) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.setLayout(height)
    }

    override fun displaySymbols(symbols: Boolean) {
        val h = mIOHelper
        if (h is KeyboardIOHelper)
            h.displaySymbols(symbols)
    }

    /**
     * Inflates with attachToRoot false and then empties the container, so calling it again
     * replaces the keyboard rather than stacking a second one. Both the divider text and the
     * config button open the DOCK config, which requires that to implement IConfigBridge.
     */
    private fun addKeyboardView() {
        val bottomContainer = findViewById<View>(R.id.bottom_vp) as ViewGroup
        val keyboardView = LayoutInflater.from(that)
            .inflate(R.layout.layout_home_keyboard, bottomContainer, false)
        bottomContainer.removeAllViews()
        bottomContainer.addView(keyboardView)

        (keyboardView.findViewById<View>(R.id.result_div_tv2)).setOnClickListener {
            (that as IConfigBridge).config(IConfigBridge.Companion.DOCK)
        }

        (keyboardView.findViewById<View>(R.id.btn_config)).setOnClickListener {
            (that as IConfigBridge).config(IConfigBridge.Companion.DOCK)
        }

        (keyboardView.findViewById<TerminalLineView>(R.id.result_div_lv)).start(
            ResultDivAlphaReset(keyboardView)
        )
    }

    /**
     * The `!= true` test is also true when resultView is null, so start results are requested in
     * that case too, not only when the view is empty.
     */
    override fun onAppsLoaded() {
        if (resultView?.hasResult() != true) {
            displayResultsOnStart()
        }
    }

    /**
     * Applies the new font to the input line, the indicator and the result view; the hint only
     * gets the typeface once, in onIOHelperCreated.
     */
    override fun onTerminalFontChange(typeface: Typeface) {
        super.onTerminalFontChange(typeface)
        inputDisplay?.typeface = typeface
        indicatorTv?.typeface = typeface
        resultView?.setTypeface(typeface)
    }

    /**
     * addKeyboardView runs before the lookups so they see the freshly inflated layout, and the
     * lookups must come before provideInputView, which wraps inputDisplay.
     */
    override fun onIOHelperCreated() {
        addKeyboardView()
        inputDisplay = findViewById(R.id.inputDisplay)
        indicatorTv = findViewById(R.id.indicator)
        inputDisplayHint = findViewById(R.id.inputDisplayHint)
        inputDisplay?.typeface = typeface
        indicatorTv?.typeface = typeface
        inputDisplayHint?.typeface = typeface
        findViewById<View>(R.id.inputDisplayArea)?.setOnClickListener {
            onTerminalClicked()
        }

        resultView = provideResultView()
        inputView = provideInputView()
        val input = inputView
        resultView?.setTypeface(typeface)

        resultView?.setTypeface(typeface)
        // Without an input view, the helper is not connected, configIOHelper is skipped and the
        // result view is never set up; only a log line records this.
        if (input != null) {
            Logger.d("KeyboardIOHelper", "connect on create")
            mIOHelper?.connect(
                that, provideInputResultViewParent(),
                that.resources.getBoolean(R.bool.landscape), input, mConsoleHelper
            )
            configIOHelper()
            resultView?.setup(that, this, mConsoleHelper, provideInputResultViewParent())
        } else {
            Logger.d("KeyboardIOHelper", "connect failed: ${mIOHelper}, $input")
        }

        // Runs in both branches, whether or not the connection happened.
        onInputMethodReady()

        // Re-applies the stored size and the colours for BASE, APP, CONTACT and PIPE; THEME is not
        // re-applied here.
        setTextSize(textSize)
        setAirsTextColor(ITextureAris.ColorType.BASE)
        setAirsTextColor(ITextureAris.ColorType.APP)
        setAirsTextColor(ITextureAris.ColorType.CONTACT)
        setAirsTextColor(ITextureAris.ColorType.PIPE)
    }

    /**
     * Returns null when the layout has no inputDisplay, which makes onIOHelperCreated skip the
     * connection.
     */
    open fun provideInputView(): IInputView? {
        return inputDisplay?.let { InputView(it, indicatorTv) }
    }

    /**
     * Returns null when the current layout lacks R.id.selections, and every caller tolerates a
     * null result view.
     */
    open fun provideResultView(): IResultView? {
        return if (findViewById<View>(R.id.selections) == null) null else {
            DefaultResultView()
        }
    }

    /**
     * Reads the stored colour for the type, falling back to getDefaultTextColor(type), and routes
     * it through setTextColor, so BASE reaches the input view and the other types reach the result
     * view.
     */
    private fun setAirsTextColor(type: ITextureAris.ColorType) {
        setTextColor(type, configurations.getTextColor(type, getDefaultTextColor(type)))
    }

    private fun setupTextColor(color: Int) {
        inputView?.setTextColor(color)
    }

    /**
     * Sets mInputBlock and stops the cursor; quitBlind reverses both, restarts the cursor only if
     * it is enabled in configurations, and clears any pending helper input.
     */
    fun blindMode() {
        mInputBlock = true
        inputView?.stopTicking()
        mConsoleHelper?.blindMode()
    }

    fun findViewByAliasId(aliasId: Int): View? {
        return resultView?.findViewByAliasId(aliasId)
    }

    override fun findViewByPipe(pipe: Pipe?): View? {
        return resultView?.findViewByPipe(pipe)
    }

    fun quitBlind() {
        mInputBlock = false

        if (configurations.isCursorEnabled())
            inputView?.startTicking()
        mConsoleHelper?.quitBlind()
        mIOHelper?.clearInput()
    }

    /**
     * The results are copied into a new list before being handed to the result view. A null
     * instruction counts as empty, so onResultsDisplayed receives true only for a non-null,
     * non-empty instruction.
     */
    override fun displayResult(
        results: MutableCollection<out Pipe>,
        instruction: Instruction?,
        flags: Int
    ) {
        val displayResult = ArrayList(results)
        resultView?.displayResult(displayResult)
        onResultsDisplayed(!(instruction?.isEmpty() ?: true))
    }

    override fun getOutputCallback(): BasePipe.OutputCallback {
        return mConsoleCallback
    }

    /**
     * Set only by the clipboard variants of the prompts below, and cleared by whichever route
     * delivers the answer first.
     */
    private var singleLineInputCallback: SingleLineInputCallback? = null
    /**
     * One-shot routing. While a prompt callback is pending, the output ends password mode, goes to
     * that callback, clears it and returns; otherwise it goes to input(s) as normal terminal
     * input.
     */
    private val mConsoleCallback: BasePipe.OutputCallback = BasePipe.OutputCallback { s ->
        singleLineInputCallback?.let {
            mIOHelper?.passwordOver()
            it.onUserInput(s)
            singleLineInputCallback = null
            return@OutputCallback
        }
        input(s)
    }

    /**
     * Returns false and does nothing when no helper exists. Otherwise it sets the indicator, shows
     * the keyboard and clears the results before waiting. In clipboard mode, the callback is also
     * stored so an output from the clipboard pipe can answer the prompt, and both routes clear the
     * stored field.
     */
    override fun waitForSingleLineInput(
        inputCallback: SingleLineInputCallback,
        clipboard: Boolean
    ): Boolean {
        if (mIOHelper != null) {
            setIndicator("Tap 'GO' to send")
            showInputMethod(true)
            resultView?.clear(false)
            if (clipboard) {
                displayClipboard()
                singleLineInputCallback = inputCallback
                mConsoleHelper?.waitForUserInput({
                    setIndicator(null)
                    singleLineInputCallback = null
                    inputCallback.onUserInput(it)
                })
            } else {
                mConsoleHelper?.waitForUserInput({
                    setIndicator(null)
                    inputCallback.onUserInput(it)
                })
            }

            return true
        }
        return false
    }

    /**
     * Showing the keyboard is deferred by 200 ms, while onPassword is applied at once. On the
     * console route, passwordOver runs after the user callback; on the output route,
     * mConsoleCallback calls it before the callback.
     */
    override fun waitForPasswordInput(
        inputCallback: SingleLineInputCallback,
        clipboard: Boolean
    ) {
        doDelay({
            showInputMethod(true)
        }, 200)
        mIOHelper?.onPassword()
        if (clipboard) {
            displayClipboard()
            singleLineInputCallback = inputCallback

            mConsoleHelper?.waitForUserInput({
                singleLineInputCallback = null
                inputCallback.onUserInput(it)
                mIOHelper?.passwordOver()
            })
        } else {
            mConsoleHelper?.waitForUserInput({
                inputCallback.onUserInput(it)
                mIOHelper?.passwordOver()
            })
        }
    }

    /**
     * Runs on the UI thread. Blind mode is entered before the single-character callback is added,
     * and then the keyboard is shown.
     */
    override fun waitForCharacterInput(inputCallback: CharacterInputCallback) {
        runOnUiThread {
            blindMode()
            addInputCallback(SingleCharacterInputCallback(inputCallback, this))
            showInputMethod(true)
        }
    }

    /**
     * Respects the cursor setting, unlike stopTicking, which always stops.
     */
    override fun startTicking() {
        if (configurations.isCursorEnabled())
            inputView?.startTicking()
    }

    override fun stopTicking() {
        inputView?.stopTicking()
    }

    /**
     * A null text shows "user:~" in place of a message. For example, a user name of root with "Tap
     * 'GO' to send" displays "root:Tap 'GO' to send".
     */
    override fun setIndicator(text: String?) {
        val userName = configurations.getUserName()
        text?.let {
            indicatorTv?.text = "$userName:$text"
        } ?: let {
            indicatorTv?.text = "$userName:~"
        }
    }

    /**
     * THEME goes to the theme colour and BASE to the input line; every other type, null included,
     * is passed to the result view.
     */
    override fun setTextColor(type: ITextureAris.ColorType?, color: Int) {
        when (type) {
            ITextureAris.ColorType.THEME -> {
                setupThemeColor(color)
            }

            ITextureAris.ColorType.BASE -> {
                setupTextColor(color)
            }

            else -> {
                resultView?.setTextColor(type, color)
            }
        }
    }

    /**
     * Clears the results without the flag and reports that no results are displayed.
     */
    override fun onNothing() {
        //clear results
        resultView?.clear(false)
        onResultsDisplayed(false)
    }

    /**
     * Applies only when the helper implements IOHelper.Configurable. Each value is read from
     * configurations, with the abstract defaults as fallbacks where a getter takes one.
     */
    private fun configIOHelper() {
        (mIOHelper as? IOHelper.Configurable)?.run {
            setBackgroundColor(configurations.getKeyboardBackground(defaultKeyboardBackground))
            setTextColor(configurations.getKeyboardTextColor(defaultKeyboardTextColor))
            setKeyboardStyle(configurations.getKeyboardStyle(defaultKeyboardStyle))
            displaySymbols(configurations.displaySymbols())
            setLayout(configurations.getKeyboardLayout())
            setKeyboardVibrate(configurations.getKeyboardVibration())
            setKeyboardSoundEffectEnabled(configurations.isKeyboardSoundEffectEnabled())
            setTypeface(typeface)
            setButtonColor(configurations.getKeyboardButtonColor(defaultKeyboardButtonColor))
        }
    }

    /**
     * Clears the result view as well, after the base class has cleared its own state.
     */
    override fun clear() {
        super.clear()
        resultView?.clear(false)
    }

    /**
     * Re-runs the start results so the new theme shows on a fresh result list.
     */
    @Suppress("unused")
    @Subscribe
    fun onThemeApplied(event: ThemeAppliedEvent) {
        displayResultsOnStart()
    }

    @Suppress("unused")
    @Subscribe
    open fun onResultViewChanged(event: ResultViewChangedEvent) {
        resultView?.changeResultDisplay(event.getDisplay())
    }

    // the settings page posts these (ConfigFragment, ConfigActions, the appearance dialogs)
    @Subscribe
    fun onTextColorChanged(event: ColorChangedEvent) { setTextColor(event.type, event.value) }

    @Subscribe
    fun onTextSizeChanged(event: TextSizeChangedEvent) { setTextSize(event.size) }

    @Subscribe
    fun onInputMethodChanged(event: InputMethodChangedEvent) { setInputMethod(event.inputMethod) }

    @Subscribe
    fun onKeyboardButtonColor(event: KeyboardButtonColorEvent) { setKeyboardButtonColor(event.value) }

    @Subscribe
    fun onKeyboardTextColor(event: KeyboardTextColorEvent) { setKeyboardTextColor(event.value) }

    @Subscribe
    fun onKeyboardStyle(event: KeyboardStyleEvent) { setKeyboardStyle(event.value) }

    /**
     * The layout event drives setKeyboardHeight, which the helper receives as setLayout.
     */
    @Subscribe
    fun onKeyboardLayout(event: KeyboardLayoutEvent) { setKeyboardHeight(event.value) }

    @Subscribe
    fun onKeyboardVibration(event: KeyboardVibrationEvent) { setKeyboardVibrate(event.value) }

    @Subscribe
    fun onKeyboardBackground(event: KeyboardBackgroundEvent) { setKeyboardBackground(event.value) }

    @Subscribe
    fun onDisplaySymbols(event: DisplaySymbolsEvent) { displaySymbols(event.value) }

    @Subscribe
    fun onKeyboardSound(event: KeyboardSoundEvent) { setKeyboardSoundEffectEnabled(event.value) }

    /**
     * Contact results are loaded or disabled as the settings toggle changes.
     */
    @Subscribe
    fun onContactsEnabled(event: ContactsEnabledEvent) { loadContactPipe() }

    @Subscribe
    fun onContactsDisabled(event: ContactsDisabledEvent) { disableContactPipe() }

    /**
     * Shows a single result, the default pipe of base pipe 11, through the normal displayResult
     * path so the result view replaces its contents.
     */
    private fun displayClipboard() {
        val pipes = TreeSet<Pipe>()
        pipes.add(mPipeManager.getBasePipeById(11).defaultPipe)
        displayResult(pipes, Instruction(""), 0)
    }

    /**
     * The hint receives the size through TextView.textSize, which interprets the value as scaled
     * pixels.
     */
    override fun setTextSize(textSize: Int) {
        inputView?.setTextSize(textSize)
        resultView?.setTextSize(textSize)
        inputDisplayHint?.textSize = textSize.toFloat()
    }

    override fun setTextColor(color: Int) {
        setupTextColor(color)
    }

    /**
     * After the base check, the input view is validated against an empty string.
     */
    override fun validateInput() {
        super.validateInput()
        inputView?.validateInput("")
    }

}
