package indi.shinado.piping.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 * Keeps the signed-in user on the device.
 */
public class UserManager {

    private static final String KEY_USER = "user";

    private final SharedPreferences prefs;

    public UserManager(Context context) {
        prefs = context.getSharedPreferences("user_manager", Context.MODE_PRIVATE);
    }

    /**
     * @return the signed-in user, null when nobody is signed in
     */
    public UserInfo getUser() {
        String json = prefs.getString(KEY_USER, null);
        return json == null ? null : new Gson().fromJson(json, UserInfo.class);
    }

    /**
     * Signs the user in on this device and tells the waiting screens.
     * @param flag what the sign-in was for (the LoginActivity's "flag")
     */
    public void login(UserInfo user, int flag) {
        save(user);
        EventBus.getDefault().post(new UserLoginEvent(user));
    }

    /**
     * Takes the new name and picture into the signed-in user.
     */
    public void updateProfile(UserInfo profile) {
        UserInfo user = getUser();
        if (user == null) {
            user = profile;
        } else {
            user.setNickName(profile.getNickName());
            user.setProfilePic(profile.getProfilePic());
        }
        save(user);
    }

    private void save(UserInfo user) {
        prefs.edit().putString(KEY_USER, new Gson().toJson(user)).apply();
    }
}
