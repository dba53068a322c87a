package indi.shinado.piping.account;

import android.app.Activity;
import android.content.Intent;

/**
 * A sign-in provider (Google, ...): login() starts it, the result comes to the listener given to init().
 */
public abstract class AbsLogin {

    public interface OnLoginResultListener {

        void onFailed(int code);

        void onSucceed(String provider, UserInfo info, String extra);
    }

    public abstract void init(Activity activity, OnLoginResultListener listener);

    public abstract void login();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void destroy();
}
