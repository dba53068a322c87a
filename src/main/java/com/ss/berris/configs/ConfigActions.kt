/*
 * Each class keeps a ConfigFragment and runs when a dialog or row calls it. Most write one setting
 * into f.configurations and then post an EventBus event, so that subscribers redraw without
 * reading the settings again. The row-bound ones also write the shown value into adapter.data at
 * their index and notify that row. The two ISucceedCallback classes close the given progress
 * dialog on both success and failure before reporting.
 */
package com.ss.berris.configs

import android.app.Dialog
import android.widget.Toast
import com.ss.a2is.hud.R
import com.ss.arison.TextHolder
import com.ss.arison.events.AutoInputStringChangedEvent
import com.ss.arison.events.TerminalFontChangeEvent
import com.ss.arison.events.UserNameChangedEvent
import com.ss.berris.configs.settings.KeyboardButtonColorEvent
import com.ss.berris.configs.settings.KeyboardTextColorEvent
import com.ss.berris.configs.settings.KeyboardBackgroundEvent
import indi.shinado.piping.saas.ISucceedCallback
import org.greenrobot.eventbus.EventBus
import java.text.SimpleDateFormat
import java.util.Locale

// The function objects and callbacks ConfigFragment hands to its dialogs and rows.

/** after a login: copies the user's invitation code */
class CopyInviteCodeAction(private val f: ConfigFragment, private val code: String) : () -> Unit {
    override fun invoke() {
        // The signed-in user's code wins; the code given at construction is used only when there
        // is no user or the user has no code.
        f.copyToClipboard(f.user?.invitationCode ?: code)
    }
}

/** after a login: syncs the settings into the row at [index] */
class SyncPendingAction(private val f: ConfigFragment, private val index: Int) : () -> Unit {
    override fun invoke() = f.syncConfigs(index)
}

/** after a login: imports the user's saved settings */
class ImportPendingAction(private val f: ConfigFragment) : () -> Unit {
    override fun invoke() = f.applyUserConfigsNow()
}

/** the developer "remove" row; it does nothing */
class RemoveItemAction : (Int, String) -> Unit {
    override fun invoke(index: Int, value: String) {}
}

/** a theme from the list was applied: close the settings so the launcher shows it */
class ThemeClickCallback(private val f: ConfigFragment) : (Boolean) -> Unit {
    override fun invoke(applied: Boolean) {
        // When false, the settings screen stays open.
        if (applied) f.activity?.finish()
    }
}

class EmptyRedeemCallback : () -> Unit {
    override fun invoke() {}
}

class EmptyOrderCallback : () -> Unit {
    override fun invoke() {}
}

class EmptyCampaignCallback : () -> Unit {
    override fun invoke() {}
}

class ConsoleOutputAction(private val f: ConfigFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        f.configurations.consoleOutput = text
    }
}

class ExecutingTextAction(private val f: ConfigFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        f.configurations.executingString = text
    }
}

/** the console types the new init text again */
class InitTextAction(private val f: ConfigFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        f.configurations.initText = text
        // Subscribers get the text inside the TextHolder, not from configurations.
        EventBus.getDefault().post(TextHolder(text))
    }
}

class SearchAutoInputAction(private val f: ConfigFragment) : (String) -> Unit {
    override fun invoke(text: String) {
        f.configurations.autoInputString = text
        EventBus.getDefault().post(AutoInputStringChangedEvent(text))
    }
}

class EditUserNameAction(private val f: ConfigFragment, private val index: Int) : (String) -> Unit {
    override fun invoke(name: String) {
        f.configurations.userName = name
        // The index must name an existing row, or this throws. The row value is set before
        // notifyItemChanged so the redraw shows the new name. UserNameChangedEvent carries no
        // name.
        f.adapter.data[index].value = name
        f.adapter.notifyItemChanged(index)
        EventBus.getDefault().post(UserNameChangedEvent())
    }
}

class KeyboardBackgroundAction(private val f: ConfigFragment) : (Int) -> Unit {
    override fun invoke(color: Int) {
        f.configurations.setKeyboardBackground(color)
        EventBus.getDefault().post(KeyboardBackgroundEvent(color))
    }
}

class KeyboardTextColorAction(private val f: ConfigFragment) : (Int) -> Unit {
    override fun invoke(color: Int) {
        f.configurations.setKeyboardTextColor(color)
        EventBus.getDefault().post(KeyboardTextColorEvent(color))
    }
}

class KeyboardButtonColorAction(private val f: ConfigFragment) : (Int) -> Unit {
    override fun invoke(color: Int) {
        f.configurations.setKeyboardButtonColor(color)
        EventBus.getDefault().post(KeyboardButtonColorEvent(color))
    }
}

/** the font row: value is the index into [files] (asset paths) */
class TypefaceClickAction(private val files: Array<String>, private val f: ConfigFragment) : (Int, String) -> Unit {
    override fun invoke(index: Int, value: String) {
        // The index argument is ignored and the string value is parsed instead. For example, "2"
        // selects files[2]. Text that is not a number, or a number outside the array, throws.
        val font = files[value.toInt()]
        f.configurations.setTerminalTypeface(font)
        EventBus.getDefault().post(TerminalFontChangeEvent(font))
    }
}

class SaveUserCallback(private val dialog: Dialog, private val f: ConfigFragment) : ISucceedCallback {
    override fun onSucceed(msg: String?) {
        dialog.dismiss()
        // requireContext throws if the fragment is no longer attached when the callback arrives.
        Toast.makeText(f.requireContext(), R.string.saved, Toast.LENGTH_LONG).show()
    }

    override fun onFail(message: String?) {
        dialog.dismiss()
        // A null message shows as "error:3 null".
        Toast.makeText(f.requireContext(), "error:3 $message", Toast.LENGTH_LONG).show()
    }
}

/** the settings were saved to the user's record: keep them, show the sync time in row [index] */
class SyncSaveCallback(private val f: ConfigFragment, private val configs: String, private val index: Int,
                       private val dialog: Dialog, private val then: (Boolean) -> Unit) : ISucceedCallback {
    override fun onSucceed(msg: String?) {
        // The user's cached configs and the sync time change only on success.
        f.user?.configs = configs
        val now = System.currentTimeMillis()
        f.configurations.setLastSyncTime(now)
        // Day, short month name, year, hours and minutes, in the device's locale.
        f.adapter.data[index].value = SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.getDefault()).format(now)
        f.adapter.notifyItemChanged(index)
        dialog.dismiss()
        // then runs after the dialog is closed, with true here and false in onFail.
        then(true)
    }

    override fun onFail(message: String?) {
        dialog.dismiss()
        // A null message gives an empty toast.
        Toast.makeText(f.requireContext(), message ?: "", Toast.LENGTH_LONG).show()
        then(false)
    }
}
