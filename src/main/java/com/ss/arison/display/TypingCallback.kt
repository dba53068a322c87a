package com.ss.arison.display

import com.ss.aris.open.console.text.AutoTypeTag
import com.ss.aris.open.console.text.OnMessageDisplayedCallback

/**
 * Forwards the end of typing to the tag's callback, then runs and clears the adapter's idle action.
 */
class TypingCallback(
    private val tag: AutoTypeTag?,
    private val adapter: MessageAdapter
) : OnMessageDisplayedCallback {
    override fun onMessageDisplayed() {
        tag?.callback?.onMessageDisplayed()
        // Typing is cleared before the idle action runs. The action is then reset to NoOpAction,
        // so it runs once per completion.
        adapter.typing = false
        adapter.idleAction()
        adapter.idleAction = NoOpAction
    }
}
