package billing;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

import com.ss.a2is.hud.R;
import com.ss.berris.ads.AdPlacement;
import com.ss.berris.impl.AppPrefs;
import com.ss.common.ads.FullScreenAd;

import app.analytics.RemoteConfigManager;
import kotlin.Unit;

/**
 * A dialog that offers a paid item. Premium users take it at once; the others earn it by watching the full-screen
 * ad to its end (then markDismissed()) or buy premium in the store. Closing it gives the choice up
 * (cancelSelection()).
 */
public abstract class BillingDialog extends Dialog {

    protected final Activity activity;
    private final String from;
    /** no ad is offered when the dialog is closed without a choice (the ad only serves to earn the item) */
    private final boolean noAd;
    /** the item earned by an ad counts as one of the user's watched ads */
    private final boolean limitByTimes;
    private final FullScreenAd fullScreenAd;
    private final RemoteConfigManager remoteConfig = new RemoteConfigManager();
    private boolean showCloseButton = false;

    public BillingDialog(Activity activity, String from, boolean noAd, int themeRes, boolean limitByTimes,
                         FullScreenAd ad) {
        super(activity, themeRes);
        this.activity = activity;
        this.from = from;
        this.noAd = noAd;
        this.limitByTimes = limitByTimes;
        this.fullScreenAd = ad;
        setOnShowListener(dialog -> onShow());
    }

    public Activity getActivity() {
        return activity;
    }

    public String getFrom() {
        return from;
    }

    /** the name the dialog's events are logged under */
    public String getTag() {
        return from;
    }

    public RemoteConfigManager getRemoteConfig() {
        return remoteConfig;
    }

    public boolean isPremium() {
        return new AppPrefs(activity).isPremium();
    }

    public View findView(int id) {
        return findViewById(id);
    }

    public void setContentLayout(int layoutRes) {
        setContentView(layoutRes);
        View close = findViewById(R.id.btn_close);
        if (close != null) {
            close.setVisibility(showCloseButton ? View.VISIBLE : View.GONE);
            close.setOnClickListener(v -> cancelSelection());
        }
    }

    public void setCancelableByUser(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setShowCloseButton(boolean show) {
        showCloseButton = show;
        View close = findViewById(R.id.btn_close);
        if (close != null) close.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** starts loading the ad the user may watch to earn the item (the ads take the id, then request on setListener) */
    public void initBilling() {
        if (fullScreenAd != null && !fullScreenAd.isReady() && !isPremium()) {
            int type = AdPlacement.Helper.getTypeRewardInterstitial();
            fullScreenAd.load(activity, AdPlacement.Helper.getAdId(activity, type));
            fullScreenAd.setListener(null);
        }
    }

    /** shows the ad; the item is earned once the shown ad is closed */
    public void watchAd() {
        BillingTracker.INSTANCE.track(activity, from + "_watch");
        if (isPremium()) {
            markDismissed();
            return;
        }
        if (fullScreenAd == null || !fullScreenAd.isReady() || fullScreenAd.showAd(new AdWatchedCallback(() -> {
            if (limitByTimes) new AppPrefs(activity).addWatchedAd(1);
            BillingTracker.INSTANCE.track(activity, from + "_watched");
            markDismissed();
            return Unit.INSTANCE;
        })) != FullScreenAd.AdResultCodes.getOk()) {
            Toast.makeText(activity, R.string.failed, Toast.LENGTH_SHORT).show();
            initBilling();
        }
    }

    /** the store, where premium is bought */
    public void openStore() {
        InAppBilling.Companion.launch(activity, from, state -> {
            if (isPremium()) refresh();
            return Unit.INSTANCE;
        });
    }

    /** the item was earned */
    public void markDismissed() {
    }

    /** the user gave the item up: what the dialog shows is put back (refresh()) and it closes */
    public void cancelSelection() {
        BillingTracker.INSTANCE.track(activity, from + "_cancel");
        refresh();
        dismiss();
    }

    /** shows what changed once the item is paid for, or what stands when the choice is given up */
    public void refresh() {
    }

    public void onShow() {
        BillingTracker.INSTANCE.track(activity, from + "_show");
    }

    public void close() {
        dismiss();
        if (!noAd && !isPremium() && fullScreenAd != null && fullScreenAd.isReady()) fullScreenAd.showAd(null);
    }
}
