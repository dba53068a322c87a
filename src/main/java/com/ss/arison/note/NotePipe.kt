/*
 * Runs a note editor inside the console and keeps each note as one string in the "p_note"
 * SharedPreferences, keyed by the note's name. Running the default pipe lists the saved notes, or
 * opens a new one if there are none, and shows the chosen note in a CodeEditor overlay while the
 * console's ticking and IO are paused. Save, quit, new and delete pipes are then offered; each
 * comes back through doExecute and is chosen by the head that PRI parses from its executable. The
 * fields current, codingView and overlay are set by displayNote and read by save, newWindow and
 * quit, so displayNote must run before newWindow or save touch the editor.
 */
package com.ss.arison.note

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Handler
import android.util.SparseArray
import android.view.inputmethod.InputMethodManager
import com.github.ahmadaghazadeh.editor.widget.CodeEditor
import com.ss.aris.open.console.impl.AdvanceConsole
import com.ss.aris.open.console.impl.IConsoleResult
import com.ss.aris.open.console.impl.Overlay
import com.ss.aris.open.pipes.BasePipe
import com.ss.aris.open.pipes.action.SimpleActionPipe
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.impl.interfaces.Clearable
import com.ss.aris.open.pipes.pri.PRI
import com.ss.arison.DrawableResources
import com.ss.arison.ResourceBools
import com.ss.arison.StringResourceIds
import com.ss.berris.DialogActivity
import com.ss.berris.impl.AppConfig
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class NotePipe(id: Int) : SimpleActionPipe(id), Clearable{

    /**
     * Set in setContext; any use of sp before that throws UninitializedPropertyAccessException.
     */
    private lateinit var sp: SharedPreferences

    override fun setContext(context: Context, packageName: String) {
        super.setContext(context, packageName)
        sp = context.getSharedPreferences("p_note", 0)
    }

    override fun resolveDefaultIcon(pipe: Pipe): Int {
        if (pipe == defaultPipe){
            return DrawableResources.ic_p_note
        }

        PRI.parse(pipe.executable)?.let {
            if ("save" == it.head) {
                return DrawableResources.ic_note_save
            } else if ("quit" == it.head) {
                return DrawableResources.ic_note_exit
            }else if("new" == it.head){
                return DrawableResources.ic_note_new
            }else if("delete" == it.head){
                return DrawableResources.ic_note_delete
            }
        }

        // Unknown heads, or executables PRI cannot parse, get the inherited icon.
        return super.resolveDefaultIcon(pipe)
    }

    override fun clear(rs: Pipe) {
        // Removes every saved note but leaves current, the editor and the overlay as they are.
        sp.edit().clear().apply()
    }

    override fun getDisplayName(): String {
        return "note"
    }

    override fun doExecute(rs: Pipe, callback: BasePipe.OutputCallback) {
        // Only a console callback on an AdvanceConsole gets the editor; a console callback on any
        // other console does nothing, and any other callback gets empty output.
        if(callback === consoleCallback){
            if(console is AdvanceConsole){
                if (defaultPipe == rs){
                    displayOptions(rs)
                }else{

                    PRI.parse(rs.executable)?.let{
                        if("save" == it.head){
                            // Saves without asking, unlike quit, which asks through tryQuit first.
                            save()
                            quit()
                        }else if("quit" == it.head){
                            tryQuit()
                        }else if("new" == it.head){
                            (context as DialogActivity).showAlertDialog(StringResourceIds.current_not_saved,StringResourceIds.current_not_saved_new_note, StringResourceIds.yes, DialogInterface.OnClickListener { dialog, which ->
                                save()
                                // The yes branch saves before replacing the note; the no branch
                                // below drops unsaved edits.
                                newWindow()
                                dialog.dismiss()
                            }, StringResourceIds.no, DialogInterface.OnClickListener { dialog, which ->
                                newWindow()
                                dialog.dismiss()
                            })
                        }else if("delete" == it.head){
                            (context as DialogActivity).showAlertDialog(StringResourceIds.warning,StringResourceIds.delete_note_comfirm, StringResourceIds.yes, DialogInterface.OnClickListener { dialog, which ->
                                current?.let {
                                    // Removing a key that was never saved changes nothing, yet the
                                    // deleted message is still printed.
                                    sp.edit().remove(it.key).apply()
                                    console.input("Note '${it.key}' deleted. ")
                                }
                                quit()
                                dialog.dismiss()
                            }, StringResourceIds.no, DialogInterface.OnClickListener { dialog, which ->
                                dialog.dismiss()
                            })
                        }
                    }

                }

            }
        }else{
            callback.onOutput("")
        }
    }

    /**
     * The note being edited; null until displayNote first runs.
     */
    private var current: Note ? = null
    private lateinit var codingView: CodeEditor

    private fun displayOptions(pipe: Pipe){
        // Maps each listed number from 1 upward to its note; 0 always means a new note.
        val spa = SparseArray<Note>()
        val all = sp.all
        if (all.isEmpty()){
            displayNote(pipe, createNewNote())
        }else{
            // For two stored keys A and B, the list reads 0 new note, 1 A, 2 B in the store's key
            // order, and typing 2 opens B.
            var i = 1
            val noti = all.keys
            val builder = StringBuilder()
            builder.append("Please select one of the followings.\n")
            builder.append(getColoredIndex(0)).append("new note\n")
            noti.forEach {
                val nk =  Note(it, sp.getString(it, null)!!)
                spa.put(i, nk)
                builder.append(getColoredIndex(i)).append(it).append("\n")
                ++ i
            }

            console.input(builder.toString())

            (console).waitForCharacterInput { string ->
                try{
                    // Text that is not a number lands in the catch, and a number with no listed
                    // note gets null from spa; both print the same message.
                    val ix = Integer.parseInt(string)
                    if(ix == 0){
                        displayNote(pipe, createNewNote())
                    }else{
                        spa.get(ix)?.let {
                            displayNote(pipe, it)
                        } ?: run{
                            console.input("Note not started. ")
                        }
                    }
                }catch(ee: NumberFormatException){
                    ee.printStackTrace()
                    console.input("Note not started. ")
                }

            }
        }
    }

    private fun getColoredIndex(index: Int): String{
        // For index 3 this yields the number 3 and a dot wrapped in a font tag, followed by a
        // space.
        return StringBuilder().append("<font color='#f9a555'>").append(index).append(".</font> ").toString()
    }

    /**
     * Set by displayNote and dismissed by quit; null before any note has been shown.
     */
    private var overlay: Overlay? = null

    private fun displayNote(pipe: Pipe, note: Note){

        // Set first, so that save and delete act on this note.
        current = note
        pipe.setHasResult(true)
        val c = console as AdvanceConsole

        codingView = CodeEditor(context)
        codingView.n(note.note, 1)
        codingView.textProcessor.setTextSize(11.0f)
        // The first size is 500 when the landscape bool resource is true and 280 otherwise; the
        // second is always 280.
        overlay = c.displayOverlay(codingView, pipe, if (context.resources.getBoolean(ResourceBools.landscape)) 500 else 280, 280, object : AdvanceConsole.ViewEventCallback{

            override fun onFocusChange(hasFocus: Boolean) {

            }

            // Closing the view runs the quit pipe through the console, which leads to tryQuit's
            // save-or-discard dialog.
            override fun onViewClosed(): Boolean {
                (console as IConsoleResult).execute(getQuitPipe(note))
                return false
            }

        })

        // Paused here and resumed in the same pair of calls by quit.
        c.stopTicking()
        c.disconnectIO()
        codingView.requestFocus()
        codingView.isEnabled = true
        codingView.isFocusableInTouchMode = true

        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Forces the soft keyboard up for the editor.
        imm.showSoftInput(codingView, InputMethodManager.SHOW_FORCED)

        // Posts to the current thread's looper and shows the note menu after 200 ms.
        Handler().postDelayed({
            (console as IConsoleResult).displayResults(*getOptionsMenu(note))
        }, 200)

    }

    private fun getOptionsMenu(note: Note): Array<Pipe>{
        // Each item's executable holds the note key after its command word, and resolveDefaultIcon
        // and doExecute match on that word.
        return arrayOf(
                Pipe(id, "save", "save://${note.key}"),
                Pipe(id, "quit", "quit://${note.key}"),
                Pipe(id, "new", "new://${note.key}"),
                Pipe(id, "delete", "delete://${note.key}")
        ).apply {
            forEach {
                // Sets basePipe to this instance, as getQuitPipe also does.
                it.basePipe = this@NotePipe
            }
        }
    }

    private fun getQuitPipe(note: Note) = Pipe(id, "quit", "quit://${note.key}").apply {
        basePipe = this@NotePipe
    }

    private fun createNewNote(): Note{
        // The key is the current time to the second in the default locale, so two notes made in
        // the same second share a key, and the later save overwrites the earlier.
        val key = "Archive-${SimpleDateFormat("HH:mm:ss dd/MM/yyyy", Locale.getDefault()).format(Date())}"
        // The body is sample code when AppConfig.showSampleCode() is true and an empty string
        // otherwise.
        return Note(key, if (AppConfig.showSampleCode()) "class LaunchHelper(val context: Context) {\n" +
                "\n" +
                "    val homeStatus: Int\n" +
                "        get() {\n" +
                "            val localPackageManager = context.packageManager\n" +
                "            val intent = Intent(\"android.intent.action.MAIN\")\n" +
                "            intent.addCategory(\"android.intent.category.HOME\")\n" +
                "            val pkg = localPackageManager.resolveActivity(intent,\n" +
                "                    PackageManager.MATCH_DEFAULT_ONLY).activityInfo.packageName\n" +
                "            Logger.d(\"HOME_INTENT_PKG\", pkg)\n" +
                "\n" +
                "            if (\"android\" == pkg) {\n" +
                "                return 0\n" +
                "            }\n" +
                "            return if (context.packageName == pkg) 1 else -1\n" +
                "        }\n" +
                "\n" +
                "    fun launchHomeSettings(){\n" +
                "        if (homeStatus == -1) {\n" +
                "            goSetting()\n" +
                "        } else {\n" +
                "            context.startActivity(Intent(Intent.ACTION_MAIN)\n" +
                "                    .addCategory(Intent.CATEGORY_HOME)\n" +
                "                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK))\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "    @Throws(ActivityNotFoundException::class)\n" +
                "    private fun goSetting() {\n" +
                "        if (Build.VERSION.SDK_INT >= 21) {\n" +
                "            val intent = Intent(\"android.settings.HOME_SETTINGS\")\n" +
                "            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK\n" +
                "            context.startActivity(intent)\n" +
                "        } else {\n" +
                "            val intent = Intent(\"android.settings.DISPLAY_SETTINGS\")\n" +
                "            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK\n" +
                "            context.startActivity(intent)\n" +
                "        }\n" +
                "    }\n" +
                "\n" +
                "}" else "")
    }

    private fun newWindow(){
        // Starts a new key and clears the editor but keeps the same overlay open.
        current = createNewNote().also {
            codingView.n("", 1)
        }
    }

    private fun save(){
        current?.let{
            // Copies the editor text into the note before storing it; with no current note nothing
            // is saved or printed.
            val kl = codingView.text
            it.note = kl

            sp.edit().putString(it.key, it.note).apply()
            console.input("Note '${it.key}' saved. ")
        }
    }

    /**
     * The first button saves and then closes; the second closes and discards unsaved edits.
     */
    private fun tryQuit(){
        (context as DialogActivity).showAlertDialog(StringResourceIds.current_not_saved,StringResourceIds.current_not_saved_quit, StringResourceIds.save_n_quit, DialogInterface.OnClickListener { dialog, which ->
            save()
            quit()
            dialog.dismiss()
        }, StringResourceIds.quit, DialogInterface.OnClickListener { dialog, which ->
            quit()
            dialog.dismiss()
        })

    }

    private fun quit(){
        // With no overlay the dismiss is skipped, but IO and ticking still resume.
        overlay?.dismiss(QuitOverlayCallback)
        (console as AdvanceConsole).apply{
            reconnectIO()
            startTicking()
        }
    }

    /**
     * key is both the SharedPreferences key and the name shown in the list; note holds the text
     * and is updated by save.
     */
    inner class Note(val key: String, var note: String)

}
