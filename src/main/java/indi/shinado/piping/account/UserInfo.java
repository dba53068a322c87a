/*
 * Holds one user's profile fields behind plain getters and setters. Points are kept as a single
 * JSON string. getPoints(Context) and putPoints read and write it keyed by the context's package
 * name, so each app sees only its own entry. A missing or malformed string counts as an empty
 * object, so a read then gives 0 and a write starts a fresh object holding just this app's entry.
 */
package indi.shinado.piping.account;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in user as the Users table keeps it. {@code points} is a JSON object of the user's points per app
 * package name.
 */
public class UserInfo {

    /**
     * The short constructor uses this as the platform id.
     */
    public static final String DEFAULT_PLATFORM_ID = "";

    private String id;
    private String platformId;
    private String email;
    private String nickName;
    private String profilePic;
    private int contributions;
    private int collections;
    private String points;
    private String invitationCode;
    private String language;
    private String phoneNumber;
    private String location;
    private String configs;
    private boolean premium;
    private boolean vipPremium;
    private boolean go_review;

    /**
     * Fields not passed here (phone number, location, configs and the premium and review flags)
     * keep Java defaults: null or false.
     */
    public UserInfo(String id, String platformId, String email, String nickName, String profilePic,
                    int contributions, int collections, String points, String invitationCode, String language) {
        this.id = id;
        this.platformId = platformId;
        this.email = email;
        this.nickName = nickName;
        this.profilePic = profilePic;
        this.contributions = contributions;
        this.collections = collections;
        this.points = points;
        this.invitationCode = invitationCode;
        this.language = language;
    }

    public UserInfo(String id, String email, String nickName, String profilePic) {
        // Contributions and collections start at 0, and points, invitation code and language start
        // as "". A new user therefore reads 0 from getPoints(Context).
        this(id, DEFAULT_PLATFORM_ID, email, nickName, profilePic, 0, 0, "", "", "");
    }

    public int getPoints(Context context) {
        // optInt returns 0 when this app has no entry.
        return pointsJson().optInt(context.getPackageName(), 0);
    }

    public void putPoints(Context context, int value) {
        try {
            // Rewrites the whole string. With points {"a.b":5} and package c.d, putPoints(ctx, 3)
            // stores {"a.b":5,"c.d":3}. An existing entry for the same package is replaced.
            points = pointsJson().put(context.getPackageName(), value).toString();
        } catch (JSONException ignored) {
        }
    }

    private JSONObject pointsJson() {
        try {
            return new JSONObject(points);
        } catch (Exception e) {
            // Any exception lands here, so a null points string also yields an empty object.
            return new JSONObject();
        }
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getPlatformId() { return platformId; }
    public void setPlatformId(String platformId) { this.platformId = platformId; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getProfilePic() { return profilePic; }
    public void setProfilePic(String profilePic) { this.profilePic = profilePic; }
    /**
     * Returns the raw JSON of all apps' points, unlike getPoints(Context), which reads only this
     * app's value.
     */
    public String getPoints() { return points; }
    public void setPoints(String points) { this.points = points; }
    public String getInvitationCode() { return invitationCode; }
    public void setInvitationCode(String invitationCode) { this.invitationCode = invitationCode; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getConfigs() { return configs; }
    public void setConfigs(String configs) { this.configs = configs; }
    public boolean isPremium() { return premium; }
    public void setPremium(boolean premium) { this.premium = premium; }
    public boolean isVIPPremium() { return vipPremium; }
    public void setVIPPremium(boolean vipPremium) { this.vipPremium = vipPremium; }
    public boolean getGo_review() { return go_review; }
    public void setGo_review(boolean go_review) { this.go_review = go_review; }
}
