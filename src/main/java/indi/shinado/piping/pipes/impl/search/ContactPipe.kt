/*
 * Reads each phone row of the contacts provider into one searchable item, named by the contact and
 * holding the number as its executable. Running an item dials the number, handing text in opens a
 * message to it with that text, and asking for output passes the number on.
 */
package indi.shinado.piping.pipes.impl.search

import android.content.Intent
import android.net.Uri
import android.provider.ContactsContract.CommonDataKinds.Phone
import com.ss.aris.open.pipes.entity.Pipe
import com.ss.aris.open.pipes.search.SearchablePipe
import com.ss.aris.open.pipes.search.translator.AbsTranslator
import com.ss.arison.DrawableResources

/**
 * The contacts, found by name: picking one calls it, "hello.tom" texts it what is handed in, and "tom.copy"
 * gets its number. Loaded only with the contact and phone permissions granted.
 */
class ContactPipe(id: Int) : SearchablePipe(id) {

    override fun load(translator: AbsTranslator?) {
        // A null cursor loads nothing; rows come sorted by display name, so a contact with several
        // numbers gives one item per number.
        val cursor = context.contentResolver.query(Phone.CONTENT_URI,
            arrayOf(Phone.DISPLAY_NAME, Phone.NUMBER), null, null, Phone.DISPLAY_NAME) ?: return
        cursor.use {
            while (it.moveToNext()) {
                // Rows lacking a name or a number are skipped rather than stored with a null.
                val name = it.getString(0) ?: continue
                val number = it.getString(1) ?: continue
                // Spaces are dropped from the number, so "12 34 56" is stored as "123456".
                putItemInMap(Pipe(id, name, number.replace(" ", "")))
            }
        }
    }

    override fun execute(pipe: Pipe) {
        context.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + Uri.encode(pipe.executable)))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun acceptInput(pipe: Pipe, input: String?, previous: Pipe.PreviousPipes?, callback: OutputCallback?) {
        context.startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + Uri.encode(pipe.executable)))
            .putExtra("sms_body", input).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun getOutput(pipe: Pipe, callback: OutputCallback?) {
        callback?.onOutput(pipe.executable)
    }

    override fun resolveDefaultIcon(pipe: Pipe?) = DrawableResources.ic_p_phone
}
