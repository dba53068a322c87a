package com.ss.common.terminal;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.SparseArray;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ss.common.Logger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The base of the app's activities: logging, and permission / activity-result requests answered through a callback.
 */
public class BaseActivity extends AppCompatActivity {

    // request codes handed out here (FragmentActivity allows 16 bits)
    private static final int FIRST_REQUEST_CODE = 0x7A00;
    private int nextRequestCode = FIRST_REQUEST_CODE;

    private final SparseArray<Function2<? super Boolean, ? super Boolean, Unit>> permissionCallbacks = new SparseArray<>();
    private final SparseArray<Function2<? super Integer, ? super Intent, Unit>> resultCallbacks = new SparseArray<>();

    public void log(String msg) {
        Logger.d(getClass().getSimpleName(), msg);
    }

    private int newRequestCode() {
        int code = nextRequestCode++;
        if (nextRequestCode > 0xFFFF) nextRequestCode = FIRST_REQUEST_CODE;
        return code;
    }

    /**
     * Asks for the permissions not granted yet. The callback gets (granted, canAskAgain): granted when all of them
     * are; canAskAgain false when a refused one can no longer be asked for ("never ask again").
     */
    public void requestPermission(String[] permissions, Function2<? super Boolean, ? super Boolean, Unit> callback) {
        boolean allGranted = true;
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            callback.invoke(true, true);
            return;
        }
        int code = newRequestCode();
        permissionCallbacks.put(code, callback);
        ActivityCompat.requestPermissions(this, permissions, code);
    }

    /** Starts the intent for a result, which goes to the callback as (resultCode, data). */
    public void requestResult(Intent intent, Function2<? super Integer, ? super Intent, Unit> callback) {
        int code = newRequestCode();
        resultCallbacks.put(code, callback);
        startActivityForResult(intent, code);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Function2<? super Boolean, ? super Boolean, Unit> callback = permissionCallbacks.get(requestCode);
        if (callback == null) return;
        permissionCallbacks.remove(requestCode);
        boolean granted = grantResults.length > 0;
        boolean canAskAgain = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                if (i < permissions.length && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[i])) {
                    canAskAgain = false;
                }
            }
        }
        callback.invoke(granted, canAskAgain);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Function2<? super Integer, ? super Intent, Unit> callback = resultCallbacks.get(requestCode);
        if (callback == null) return;
        resultCallbacks.remove(requestCode);
        callback.invoke(resultCode, data);
    }
}
