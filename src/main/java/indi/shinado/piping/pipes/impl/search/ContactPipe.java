package indi.shinado.piping.pipes.impl.search;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.SearchablePipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

/**
 * The phone's contacts, one item each (name, number); picking one calls the number. Loaded only when the
 * contacts may be read.
 */
public class ContactPipe extends SearchablePipe {

    public ContactPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "contacts";
    }

    @Override
    public void load(AbsTranslator translator) {
        if (context.checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) return;
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor c = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            if (c == null) return;
            while (c.moveToNext()) {
                String name = c.getString(0);
                String number = c.getString(1);
                if (number == null) continue;
                putItemInMap(new Pipe(getId(), name == null ? number : name, number));
            }
        }
    }

    @Override
    public void execute(Pipe pipe) {
        boolean canCall = context.checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + pipe.getExecutable()))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (consoleCallback != null) consoleCallback.onOutput(pipe.getExecutable() + ": " + e.getMessage());
        }
    }

    /** texts what flows in to the contact */
    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + pipe.getExecutable()))
                .putExtra("sms_body", input).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            if (callback != null) callback.onOutput(pipe.getDisplayName() + " cannot take text");
        }
    }

    /** passes the number on */
    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        if (callback != null) callback.onOutput(pipe.getExecutable());
    }
}
