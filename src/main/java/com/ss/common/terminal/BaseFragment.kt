/*
 * Base fragment that records when its view has been destroyed, lets the hosting activity ask it to
 * handle back presses, and logs under the subclass name.
 */
package com.ss.common.terminal

import android.content.Context
import androidx.fragment.app.Fragment
import com.ss.common.Logger

abstract class BaseFragment : Fragment() {
    protected var viewDestroyed = false

    override fun getContext(): Context {
        // Throws if the fragment is not attached to a context.
        return super.getContext()!!
    }

    // lifecycle
    override fun onDestroyView() {
        super.onDestroyView()
        // Nothing here resets the flag, so it stays true unless a subclass clears it.
        viewDestroyed = true
    }

    protected open fun isViewDestroyed(): Boolean =
        viewDestroyed

    open fun handleBackPressed(): Boolean {
        // Returning false lets the activity go on with its default back handling.
        return false
    }

    protected fun logDebug(msg: String) {
        Logger.d(this::class.java.simpleName, msg)
    }
}
