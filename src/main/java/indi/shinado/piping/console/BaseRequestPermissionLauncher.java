/*
 * Gives every console launcher the shared plumbing it runs on inside the host activity `that`: the
 * settings store, a main-thread handler, lazily made remote config, ad and billing state, and
 * lifecycle flags kept in step with onStart, onResume and onStop. Permission and activity-result
 * requests are routed through the host using request codes from one counter, with each callback
 * parked in a SparseArray under its code until the matching result comes back. The result handlers
 * remove a callback before calling it, so each one fires at most once. Subclasses fill in the
 * lifecycle hooks (resume, doPostResume) and the contact-pipe methods.
 */
package indi.shinado.piping.console;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;

import com.ryg.dynamicload.DLBasePluginActivity;
import com.ss.aris.open.console.functionality.ITextureAris;
import com.ss.aris.open.console.impl.PermissionCallback;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.berris.BillingService;
import com.ss.berris.options.Toggle;
import com.ss.berris.tracking.AdTracker;
import com.ss.common.Logger;

import java.util.List;

import app.analytics.RemoteConfigManager;
import indi.shinado.piping.config.InternalConfigs;
import indi.shinado.piping.pipes.core.PipeManager;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;
import indi.shinado.piping.pipes.impl.search.ContactPipe;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The root of the console launchers: a plug-in activity run inside the host (Home), holding the host as
 * `that`, its settings, a main-thread handler, and the permission and activity-result round trips the
 * console offers to the pipes. The host forwards the results here.
 */
public abstract class BaseRequestPermissionLauncher extends DLBasePluginActivity {

    protected InternalConfigs configurations;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RemoteConfigManager remoteConfig;
    private AdTracker adTracker;
    private boolean inBackground = false;
    private boolean stopped = false;

    /**
     * Permission and activity-result requests take their codes from this one counter, so no code
     * is ever shared between the two callback maps or between two requests still waiting for a
     * result.
     */
    private int nextRequestCode = 0x4000;
    private final SparseArray<PermissionCallback> permissionCallbacks = new SparseArray<>();
    private final SparseArray<Function2<Integer, Intent, Unit>> resultCallbacks = new SparseArray<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the activity runs on its own and no host is attached, it acts as its own host, so
        // every later use of that (settings, permissions, results) falls back to this activity.
        if (that == null) that = this;
        // The settings are bound to the host's context and package name, and they are set before
        // super.onCreate runs.
        configurations = new InternalConfigs(that);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        inBackground = false;
        // The hooks run after inBackground is cleared, first resume(false) and then
        // doPostResume(false), so an override can rely on the launcher already counting as being
        // in the foreground.
        resume(false);
        doPostResume(false);
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
    }

    /** the launcher comes back to the front */
    public void resume(boolean animated) {
        Logger.d(getClass().getSimpleName(), "resume, animated: " + animated);
    }

    /** after the launcher has come back; inputLauncher: it came back from an input method's own screen */
    public void doPostResume(boolean inputLauncher) {
    }

    public void onAppsLoaded() {
    }

    /** @return true if the app drawer opened */
    public boolean openDrawer() {
        return false;
    }

    public void onPremiumChangedEvent(Toggle toggle) {
        D("premium changed: " + toggle.getEnabled());
    }

    public abstract int getDefaultTextColor(ITextureAris.ColorType type);

    public abstract void loadContactPipe();

    public abstract void disableContactPipe();

    public BasePipe getContactPipe() {
        return new ContactPipe(1);
    }

    /** an item may go into the folder unless the folder holds it already */
    public boolean canAddToFolder(Pipe pipe) {
        if (pipe == null) return false;
        // Assumes the concrete launcher is also a Console; anything else makes this cast throw.
        // Without the core PipeManager or an AliasPipe folder, the answer is false.
        Object pm = ((com.ss.aris.open.console.Console) this).getPipeManager();
        if (!(pm instanceof PipeManager)) return false;
        BasePipe folder = ((PipeManager) pm).getBasePipeById(PipeManager.ALIAS_ID);
        if (!(folder instanceof AliasPipe)) return false;
        List<Pipe> items = ((AliasPipe) folder).getAll();
        for (Pipe item : items) {
            // A duplicate needs the same id and the same executable; String.valueOf lets a stored
            // item with a null executable be compared without throwing.
            if (item.getId() == pipe.getId() && String.valueOf(item.getExecutable()).equals(pipe.getExecutable())) {
                return false;
            }
        }
        return true;
    }

    // ---- state

    public Handler getHandler() {
        return handler;
    }

    public RemoteConfigManager getRemoteConfig() {
        // Created on first use and then reused for the life of this activity.
        if (remoteConfig == null) remoteConfig = new RemoteConfigManager();
        return remoteConfig;
    }

    public AdTracker getAdTracker() {
        return adTracker;
    }

    public void setAdTracker(AdTracker adTracker) {
        this.adTracker = adTracker;
    }

    public boolean isAdsRemoved() {
        // True only when the host implements BillingService and reports a purchase; any other host
        // counts as not having ads removed.
        return that instanceof BillingService && ((BillingService) that).isPurchased();
    }

    /** the theme preview overlay needs the host to unlock through; on its own the launcher shows none */
    public boolean isPreviewBlocked() {
        return mFrom != FROM_EXTERNAL;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isStopped() {
        return stopped;
    }

    // ---- logging

    public void D(String msg) {
        Logger.d(getClass().getSimpleName(), msg);
    }

    public void logImpl(String msg) {
        D(msg);
    }

    public void debug(String msg) {
        D(msg);
    }

    // ---- permissions and results

    public void requestPermission(String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String p : permissions) {
            // Every permission is checked against the host, because the host holds the permissions
            // and receives the result.
            if (that.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        if (granted) {
            // When all are granted already, the callback runs at once with (true, true) and no
            // system dialog or request code is used.
            callback.onPermissionResult(true, true);
            return;
        }
        int code = nextRequestCode++;
        permissionCallbacks.put(code, callback);
        // The whole array is requested again, including any permission that was granted already.
        that.requestPermissions(permissions, code);
    }

    public void requestPermission(String[] permissions, final Function2<Boolean, Boolean, Unit> callback) {
        requestPermission(permissions, new PermissionCallback() {
            @Override
            public void onPermissionResult(boolean isGranted, boolean canAskAgain) {
                callback.invoke(isGranted, canAskAgain);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        // Codes this class did not hand out are ignored, and removing the callback before it runs
        // makes a repeated result for the same code a no-op.
        if (callback == null) return;
        permissionCallbacks.remove(requestCode);
        // An empty result array, which the system gives when the request is interrupted, counts as
        // not granted.
        boolean granted = grantResults.length > 0;
        boolean canAskAgain = true;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                // canAskAgain turns false as soon as one denied permission has no rationale to
                // show: results [GRANTED, DENIED] with no rationale for the second give (false,
                // false).
                if (!that.shouldShowRequestPermissionRationale(permissions[i])) canAskAgain = false;
            }
        }
        callback.onPermissionResult(granted, canAskAgain);
    }

    public void requestResult(Intent intent, Function2<Integer, Intent, Unit> callback) {
        int code = nextRequestCode++;
        resultCallbacks.put(code, callback);
        // The host starts the activity, so its onActivityResult has to pass the result on to this
        // one for the callback to run.
        that.startActivityForResult(intent, code);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only codes made by requestResult have a callback here; it is removed before it runs, so
        // it fires at most once.
        Function2<Integer, Intent, Unit> callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            resultCallbacks.remove(requestCode);
            callback.invoke(resultCode, data);
        }
    }
}
