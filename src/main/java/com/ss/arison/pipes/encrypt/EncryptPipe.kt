/*
 * Runs a console command that lets the user pick or create a text note kept in the private
 * preferences file "p_note", edit it in an overlay, and toggle its text between encrypted and
 * plain form. Running the default pipe lists the stored keys and waits for one character of input.
 * Choosing an entry opens the overlay together with save, quit, new and delete option pipes, which
 * come back through doExecute and are told apart by their PRI head. `current` and `codingView`
 * carry the open note and its editor between these steps, and setContext must run first because it
 * opens the preferences.
 */
package com.ss.arison.pipes.encrypt

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import indi.shinado.piping.utils.DisplayUtil
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.IConsoleResult
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.DrawableResources
import com.ss.arison.LayoutRes
import com.ss.arison.StringResourceIds
import com.ss.arison.ViewIds
import com.ss.berris.DialogActivity
import com.ss.common.util.CipherUtil
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class EncryptPipe constructor(id: Int) : SimpleActionPipe(id) {

    /**
     * key is the preferences key and the shown title; note holds the body, which only changes from
     * the editor when save runs.
     */
    inner class Note(val key: String, var note: String)

    /**
     * Note open in the overlay; it stays null until displayNote or newWindow sets it, and save and
     * delete do nothing while it is null.
     */
    private var current: Note? = null

    private var sp: SharedPreferences? = null

    private fun createNewNote() : Note {
        // The key uses the HH:mm:ss dd/MM/yyyy pattern, so two notes created within the same
        // second share one key and one preferences entry.
        return Note("Archive-${SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault())
                .format(Date())}", "")
    }

    private var overlay: Overlay? = null

    /**
     * Inflates the editor and wires its button to the encrypt/decrypt toggle. It then shows the
     * overlay, pauses the console, forces the soft keyboard and lists the option pipes for this
     * note.
     */
    private fun displayNote(pipe: Pipe, newNote: Note) {
        current = newNote
        var console = console as AdvanceConsole

        var rootView = LayoutInflater.from(context).inflate(LayoutRes.layout_encrypt, null)
        val editText = rootView.findViewById<EditText>(ViewIds.encrypt_input)
        // Kept in a field so that save and newWindow can read or reset the editor after this
        // method returns.
        codingView = editText
        editText.typeface = console.typeface
        editText.setText(newNote.note)
        rootView.findViewById<View>(ViewIds.encrypt_btn).setOnClickListener {
            startEncryption(editText)
        }

        val windowWidth = DisplayUtil.dip2px(context, 280f)
        val windowHeight = DisplayUtil.dip2px(context, 280f)
        // onViewClosed reverses the stopTicking and disconnectIO calls made below, then returns
        // true.
        overlay = console.displayOverlay(rootView, pipe, 280, 280, object : AdvanceConsole.ViewEventCallback {

            override fun onViewClosed(): Boolean {
                var console = this@EncryptPipe.console as AdvanceConsole
                console.reconnectIO()
                console.startTicking()
                return true
            }

            override fun onFocusChange(hasFocus: Boolean) {
            }
        })

        // The console stays paused for as long as the overlay is open; only onViewClosed resumes
        // it.
        console.stopTicking()
        console.disconnectIO()
        editText.requestFocus()
        editText.isEnabled = true
        editText.isFocusableInTouchMode = true
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED)

        (this.console as IConsoleResult).displayResults(*getOptionsMenu(newNote))
    }

    /**
     * Entry 0 starts a new note, and entries 1..n map to the stored keys in the order that
     * `all.keys` returns them.
     */
    private fun displayOptions(pipe: Pipe) {
        //show note list
        val options : SparseArray<Note> = SparseArray()
        val message = StringBuilder()

        message.append("Please select one of the followings.\n")
        message.append(getColoredIndex(0))
        message.append("new note\n")

        var index = 1
        sp!!.all.keys.forEach {
            // Every preferences entry is read as a String, and the non-null assertion requires
            // that each stored value is one.
            val note = sp!!.getString(it, null)!!
            options.put(index, Note(it, note))
            message.append(getColoredIndex(index))
            message.append(it)
            message.append("\n")
            index++
        }

        console.input(message.toString())
        // Input that does not parse as a number, or that has no matching index, prints the same
        // "Note not started." message.
        console.waitForCharacterInput { c ->
            try {
                val p = c.toInt()
                if (p == 0) {
                    displayNote(pipe, createNewNote())
                } else {
                    val n = options.get(p)
                    if (n != null) {
                        displayNote(pipe, n)
                    } else {
                        console.input("Note not started. ")
                    }
                }
            } catch (e : NumberFormatException) {
                e.printStackTrace()
                console.input("Note not started. ")
            }
        }
    }

    /**
     * Wraps the number in a font tag, for example index 3 gives "<font color='#f9a555'>3.</font>
     * ".
     */
    private fun getColoredIndex(index: Int) : String = "<font color='#f9a555'>$index.</font> "

    private fun getOptionsMenu(note: Note): Array<Pipe> {
        val pipes = arrayOf(
            Pipe(getId(), "save", "save://${note.key}"),
            Pipe(getId(), "quit", "quit://${note.key}"),
            Pipe(getId(), "new", "new://${note.key}"),
            Pipe(getId(), "delete", "delete://${note.key}")
        )
        pipes.forEach {
            // Setting basePipe to this instance ties each option pipe back to this pipe.
            it.basePipe = this@EncryptPipe
        }
        return pipes
    }

    private fun newWindow() {
        // The new note is unsaved and has no preferences entry until save runs.
        current = createNewNote()
        codingView?.setText(current!!.note)
    }

    private fun quit() {
        // NoOpAction is passed, so nothing extra runs after the overlay is dismissed.
        overlay?.dismiss(NoOpAction)
    }

    private var codingView: EditText? = null
    private fun save() {
        if (current != null) {
            // Copies the editor text into the note, then writes it asynchronously with apply().
            current!!.note = codingView!!.text.toString()
            sp!!.edit().putString(current!!.key, current!!.note).apply()
            console.input("Note '${current!!.key}' saved. ")
        }
    }

    private fun startEncryption(view: TextView) {
        val resource = view.text.toString()
        // If decrypting gives an empty string, the text is encrypted; otherwise the decrypted text
        // replaces it, so repeated presses switch between the two forms.
        val desiredEndex = CipherUtil.decrypt(resource).ifEmpty { CipherUtil.encrypt(resource) }
        val handler = Handler()
        val runnable = Runnable {
            view.text = desiredEndex
        }
        handler.post(runnable)
    }

    /**
     * The icon is chosen by PRI head; unknown heads and executables that fail to parse fall back
     * to the superclass.
     */
    override fun resolveDefaultIcon(pipe: Pipe): Int {
        if (pipe == getDefaultPipe()) return DrawableResources.ic_p_note

        var pri = PRI.parse(pipe.executable)
        if (pri != null) {
            if ("save" == pri.head) {
                return DrawableResources.ic_note_save
            } else if ("quit" == pri.head) {
                return DrawableResources.ic_note_exit
            } else if ("new" == pri.head) {
                return DrawableResources.ic_note_new
            } else if ("delete" == pri.head) {
                return DrawableResources.ic_note_delete
            }
        }
        return super.resolveDefaultIcon(pipe)
    }

    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback) {
        // Commands are silently ignored unless the console is an AdvanceConsole, since the overlay
        // calls need one.
        if (console !is AdvanceConsole)
            return
        if (defaultPipe == rs){
            displayOptions(rs)
            return
        }

        var pri = PRI.parse(rs.executable)
        if (pri != null) {
            if ("save" == pri.head) {
                save()
                // Save closes the overlay straight away, with no confirmation dialog.
                quit()
            } else if ("quit" == pri.head) {

                (context as DialogActivity).showAlertDialog(StringResourceIds.current_not_saved, StringResourceIds.current_not_saved_quit, StringResourceIds.save_n_quit, { d, which ->
                    save()
                    quit()
                    d.dismiss()
                }, StringResourceIds.quit, { d, which ->
                    quit()
                    d.dismiss()
                })
            } else if ("new" == pri.head) {
                (context as DialogActivity).showAlertDialog(StringResourceIds.current_not_saved, StringResourceIds.current_not_saved_new_note, StringResourceIds.yes, { d, which ->
                    save()
                    // Saving first keeps the old note before newWindow replaces `current`.
                    newWindow()
                    d.dismiss()
                }, StringResourceIds.no, { d, which ->
                    newWindow()
                    d.dismiss()
                })
            } else if ("delete" == pri.head) {
                (context as DialogActivity).showAlertDialog(StringResourceIds.warning, StringResourceIds.delete_note_comfirm, StringResourceIds.yes, { d, which ->
                    if (current != null) {
                        // Removes the stored entry for the open note; the overlay closes whether
                        // or not a note was open.
                        sp!!.edit().remove(current!!.key).apply()
                        console.input("Note '${current!!.key}' deleted. ")
                    }
                    quit()
                    d.dismiss()
                }, StringResourceIds.no, { d, which ->
                    d.dismiss()
                })
            }
        }
    }

    override fun setContext(context: Context, packageName: String) {
        super.setContext(context, packageName)
        // All notes share this one private preferences file, which displayOptions, save and delete
        // read and write.
        sp = context.getSharedPreferences("p_note", Context.MODE_PRIVATE)
    }

    override fun getDisplayName(): String = "encrypt"

}
