/*
 * Keeps the console's settings as typed values in one SharedPreferences file, read through getters
 * that each carry their own default. Every write goes through set, which picks the editor call
 * from the runtime type of the value and removes the key on null. The nullable keyboard setters
 * use NOT_SET to tell "unset" apart from a real colour, and getCurrentKeyboardStyle writes NOT_SET
 * into its JSON, so a style saved and later written back through those setters clears the keys
 * that were empty. List-like values are single strings of ";"-terminated items, kept by addItem
 * and removeItem. A few flags (first use, config changed) are read once and then cleared on the
 * same call.
 */
package indi.shinado.piping.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.a2is.hud.R;
import com.ss.aris.open.console.functionality.ITextureAris;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The console's own settings (colours, keyboard, console, widgets, first-use and campaign counters, themes),
 * kept in the SharedPreferences of the package they belong to.
 */
public class InternalConfigs {

    private final Context context;
    private final SharedPreferences prefs;

    public InternalConfigs(Context context) {
        this(context, context.getPackageName());
    }

    public InternalConfigs(Context context, String pkg) {
        this.context = context;
        // The file name is "internal_configs_" plus pkg inside the given context's own storage, so
        // two instances built with different pkg values never see each other's keys; the
        // one-argument constructor uses the context's own package name.
        this.prefs = context.getSharedPreferences("internal_configs_" + pkg, Context.MODE_PRIVATE);
    }

    // ---- generic

    public boolean getBoolean(String key, boolean def) {
        return prefs.getBoolean(key, def);
    }

    public String getString(String key, String def) {
        return prefs.getString(key, def);
    }

    private int getInt(String key, int def) {
        return prefs.getInt(key, def);
    }

    /**
     * The only write path for typed values: Boolean, Integer, Long and Float keep their type, null
     * deletes the key so the getter's default shows again, and anything else is stored as its
     * toString(), e.g. a Double 1.5 is stored as the string "1.5" and must then be read with
     * getString.
     */
    public void set(String key, Object value) {
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Long) editor.putLong(key, (Long) value);
        else if (value instanceof Float) editor.putFloat(key, (Float) value);
        else if (value == null) editor.remove(key);
        else editor.putString(key, value.toString());
        // apply() commits to memory at once and to disk in the background, so a getter called
        // right after this already sees the new value.
        editor.apply();
    }

    public void reset() {
        // Clears every key in this file, including first-use flags, campaign counts and applied
        // themes, not only the visual settings.
        prefs.edit().clear().apply();
    }

    // ---- text and colour

    private static String colorKey(ITextureAris.ColorType type) {
        // A null type maps to BASE, so setTextColor(null, c) and getTextColor(BASE, d) share the
        // key "text_color_BASE".
        return "text_color_" + (type == null ? ITextureAris.ColorType.BASE : type).name();
    }

    public int getTextColor(ITextureAris.ColorType type, int def) {
        return getInt(colorKey(type), def);
    }

    /** the general text colour (that of BASE) */
    public int getTextColor(int def) {
        return getTextColor(ITextureAris.ColorType.BASE, def);
    }

    public void setTextColor(ITextureAris.ColorType type, int color) {
        set(colorKey(type), color);
    }

    public int getTextSize(int def) {
        return getInt("text_size", def);
    }

    public void setTextSize(int size) {
        set("text_size", size);
    }

    /** the font (asset name without ".ttf") of the given part of the screen */
    public String getFont(String part) {
        // The default "ubuntu" applies to every part that has never been given a font of its own.
        return getString("font_" + part, "ubuntu");
    }

    public String getTerminalTypeface(String def) {
        return getString("terminal_typeface", def);
    }

    public void setTerminalTypeface(String typeface) {
        set("terminal_typeface", typeface);
    }

    public String getIconPack() {
        return getString("icon_pack", "");
    }

    public void setIconPack(String iconPack) {
        set("icon_pack", iconPack);
    }

    public boolean iconPackApplyColor() {
        return getBoolean("icon_pack_apply_color", false);
    }

    public void setIconPackApplyColor(boolean apply) {
        set("icon_pack_apply_color", apply);
    }

    public String getUserName() {
        return getString("user_name", "aris");
    }

    public void setUserName(String name) {
        set("user_name", name);
    }

    // ---- keyboard

    public int getInputMethod() {
        return getInt("input_method", 0);
    }

    public void setInputMethod(int inputMethod) {
        set("input_method", inputMethod);
    }

    public int getKeyboardBackground(int def) {
        return getInt("keyboard_background", def);
    }

    public int getKeyboardBackground() {
        return getKeyboardBackground(0);
    }

    /**
     * Passing NOT_SET removes the key (the ternary gives a null Integer, which set turns into a
     * remove), so the zero-argument getter falls back to 0 again.
     */
    public void setKeyboardBackground(int color) {
        set("keyboard_background", color == NOT_SET ? null : color);
    }

    public int getKeyboardTextColor(int def) {
        return getInt("keyboard_text_color", def);
    }

    public int getKeyboardTextColor() {
        return getKeyboardTextColor(0);
    }

    public void setKeyboardTextColor(int color) {
        set("keyboard_text_color", color == NOT_SET ? null : color);
    }

    public int getKeyboardStyle(int def) {
        return getInt("keyboard_style", def);
    }

    public int getKeyboardStyle() {
        return getKeyboardStyle(0);
    }

    public void setKeyboardStyle(int style) {
        set("keyboard_style", style == NOT_SET ? null : style);
    }

    public int getKeyboardButtonColor(int def) {
        return getInt("keyboard_button_color", def);
    }

    public int getKeyboardButtonColor() {
        return getKeyboardButtonColor(0);
    }

    public void setKeyboardButtonColor(int color) {
        set("keyboard_button_color", color == NOT_SET ? null : color);
    }

    /** the keyboard height setting */
    public int getKeyboardLayout() {
        return getInt("keyboard_layout", 0);
    }

    public void setKeyboardLayout(int layout) {
        set("keyboard_layout", layout);
    }

    public int getKeyboardVibration() {
        return getInt("keyboard_vibration", 0);
    }

    public void setKeyboardVibration(int vibration) {
        set("keyboard_vibration", vibration);
    }

    public boolean isKeyboardSoundEffectEnabled() {
        return getBoolean("keyboard_sound_effect", false);
    }

    public void setKeyboardSoundEffectEnabled(boolean enabled) {
        set("keyboard_sound_effect", enabled);
    }

    public boolean displaySymbols() {
        return getBoolean("display_symbols", true);
    }

    public boolean getDisplaySymbols() {
        return displaySymbols();
    }

    public void setDisplaySymbols(boolean display) {
        set("display_symbols", display);
    }

    /** a keyboard value the user never set: written so, it is put back as not set (the launcher's default shows) */
    private static final int NOT_SET = Integer.MIN_VALUE;

    /** the keyboard settings in use, as the JSON a keyboard theme carries */
    public String getCurrentKeyboardStyle() {
        // Each nullable keyboard value is read with NOT_SET as its default, so a value the user
        // never set comes out as Integer.MIN_VALUE in the JSON rather than as 0, and writing it
        // back through the setters removes the key instead of storing 0.
        JSONObject json = new JSONObject();
        try {
            json.put("displaySymbols", displaySymbols());
            json.put("keyboardStyle", getKeyboardStyle(NOT_SET));
            json.put("keyboardTextColor", getKeyboardTextColor(NOT_SET));
            json.put("keyboardBackground", getKeyboardBackground(NOT_SET));
            json.put("height", getKeyboardLayout());
            // put only throws JSONException on a null key or a non-finite number, neither of which
            // can happen here, so the catch is never expected to run and the JSON is always
            // returned whole.
            json.put("keyboardButtonColor", getKeyboardButtonColor(NOT_SET));
        } catch (JSONException ignored) {
        }
        return json.toString();
    }

    /** keeps the keyboard settings in use so that they can be put back after a keyboard preview */
    public void restoreKeyboardStyle() {
        set("restored_keyboard_style", getCurrentKeyboardStyle());
    }

    public String getRestoredKeyboardStyle() {
        // Until restoreKeyboardStyle has been called once, this returns the style in use now, so
        // putting it back changes nothing.
        return getString("restored_keyboard_style", getCurrentKeyboardStyle());
    }

    public boolean isCursorEnabled() {
        return getBoolean("cursor_enabled", true);
    }

    public boolean showKeyboardOnResume() {
        return getBoolean("show_keyboard_on_resume", false);
    }

    public void showKeyboardOnResume(boolean show) {
        set("show_keyboard_on_resume", show);
    }

    public boolean shouldImmerseWithSystemInput() {
        return getBoolean("immerse_with_system_input", false);
    }

    public void shouldImmerseWithSystemInput(boolean immerse) {
        set("immerse_with_system_input", immerse);
    }

    // ---- console

    public int getConsoleStyle() {
        return getInt("console_style", 0);
    }

    public void setConsoleStyle(int style) {
        set("console_style", style);
    }

    public int getConsoleWidgetId() {
        return getInt("console_widget_id", 0);
    }

    public void setConsoleWidgetId(int id) {
        set("console_widget_id", id);
    }

    public int getConsoleIdeStyle() {
        return getInt("console_ide_style", 0);
    }

    public void setConsoleIdeStyle(int style) {
        set("console_ide_style", style);
    }

    public String getConsoleOutput() {
        return getString("console_output", "");
    }

    public void setConsoleOutput(String output) {
        set("console_output", output);
    }

    public String getExecutingString() {
        return getString("executing_string", "");
    }

    public void setExecutingString(String executing) {
        set("executing_string", executing);
    }

    public String getInitText(String def) {
        return getString("init_text", def);
    }

    public String getInitText() {
        return getInitText("");
    }

    public void setInitText(String text) {
        set("init_text", text);
    }

    public boolean isAutoInputEnabled() {
        return getBoolean("auto_input_enabled", false);
    }

    public void setAutoInputEnabled(boolean enabled) {
        set("auto_input_enabled", enabled);
    }

    public String getAutoInputString() {
        return getString("auto_input_string", "");
    }

    public void setAutoInputString(String input) {
        set("auto_input_string", input);
    }

    public int getResultView() {
        return getInt("result_view", 0);
    }

    public void setResultView(int resultView) {
        set("result_view", resultView);
    }

    /** the ids of the pipes started with the console, ";"-separated */
    public String getStartUpItems() {
        return getString("start_up_items", "");
    }

    public void setStartUpItems(String items) {
        set("start_up_items", items);
    }

    // ---- widgets and windows (a widget id of -1 means none)

    public int getTopWidgetId() {
        return getInt("top_widget_id", 0);
    }

    public void setTopWidgetId(int id) {
        set("top_widget_id", id);
    }

    public int getBottomWidgetId() {
        return getInt("bottom_widget_id", -1);
    }

    public void setBottomWidgetId(int id) {
        set("bottom_widget_id", id);
    }

    public boolean isFilesystemEnabled() {
        // The bottom widget id defaults to -1 (none), so this stays false until a bottom widget id
        // other than -1 is stored.
        return getBottomWidgetId() != -1;
    }

    public boolean showPlugins() {
        return getBoolean("show_plugins", true);
    }

    public void setShowPlugins(boolean show) {
        set("show_plugins", show);
    }

    public boolean isWidgetLocked() {
        return getBoolean("widget_locked", false);
    }

    public void setWidgetLock(boolean locked) {
        set("widget_locked", locked);
    }

    public boolean isWindowTypeEnabled() {
        return getBoolean("window_type_enabled", false);
    }

    public void setWindowTypeEnabled(boolean enabled) {
        set("window_type_enabled", enabled);
    }

    public int getWindowTypeGap() {
        return getInt("window_type_gap", 3);
    }

    public void setWindowTypeGap(int gap) {
        set("window_type_gap", gap);
    }

    /** ";"-separated */
    public String getWindowTypeList() {
        return getString("window_type_list", "");
    }

    public void addWindowTypeList(String type) {
        set("window_type_list", addItem(getWindowTypeList(), type));
    }

    public void removeWindowTypeList(String type) {
        set("window_type_list", removeItem(getWindowTypeList(), type));
    }

    public boolean isWindowExecuteEnabled() {
        return getBoolean("window_execute_enabled", false);
    }

    public void setWindowExecuteEnabled(boolean enabled) {
        set("window_execute_enabled", enabled);
    }

    public boolean isDisplayViewEnabled() {
        return getBoolean("display_view_enabled", true);
    }

    public boolean isSideFolderEnabled() {
        // The default comes from a boolean resource, so it can differ between builds or resource
        // configurations while the stored value, once set, wins.
        return getBoolean("side_folder_enabled", context.getResources().getBoolean(R.bool.df_isSideFolderEnabled));
    }

    public void setSideFolderEnabled(boolean enabled) {
        set("side_folder_enabled", enabled);
    }

    public boolean isAppDrawerEnabled() {
        return getBoolean("app_drawer_enabled", true);
    }

    public void setAppDrawerEnabled(boolean enabled) {
        set("app_drawer_enabled", enabled);
    }

    public boolean isContactsEnabled() {
        return getBoolean("contacts_enabled", false);
    }

    public void setContactsEnabled(boolean enabled) {
        set("contacts_enabled", enabled);
    }

    public boolean isFeedEnabled() {
        return getBoolean("feed_enabled", true);
    }

    public void setFeedEnabled(boolean enabled) {
        set("feed_enabled", enabled);
    }

    public boolean isNotificationClickSupported() {
        return getBoolean("notification_click_supported", true);
    }

    public void setNotificationClickSupported(boolean supported) {
        set("notification_click_supported", supported);
    }

    /** packages whose notifications are shown, ";"-separated; empty = all */
    public String getNotificationWhiteList() {
        return getString("notification_white_list", "");
    }

    public void addToNotificationWhiteList(String pkg) {
        set("notification_white_list", addItem(getNotificationWhiteList(), pkg));
    }

    public void removeFromNotificationWhiteList(String pkg) {
        set("notification_white_list", removeItem(getNotificationWhiteList(), pkg));
    }

    public boolean isSwipeEnabled(String direction) {
        return getBoolean("swipe_" + direction, true);
    }

    public void setSwipeEnabled(String direction, boolean enabled) {
        set("swipe_" + direction, enabled);
    }

    // ---- first use, tutorial, campaigns, points

    /** true only the first time it is asked for this key */
    public boolean isFirstTimeUsing(String key) {
        // The flag is cleared on the same call that reads it as true, so a second call with the
        // same key returns false; clearFirstTimeWith is the variant that lets the caller decide
        // when to clear.
        boolean first = getBoolean("first_using_" + key, true);
        if (first) set("first_using_" + key, false);
        return first;
    }

    /** true until clearFirstTimeWith(key) */
    public boolean isFirstTimeWith(String key) {
        return getBoolean("first_with_" + key, true);
    }

    public void clearFirstTimeWith(String key) {
        set("first_with_" + key, false);
    }

    public int tutorialStep() {
        return getInt("tutorial_step", 0);
    }

    public int nextTutorialStep() {
        // Counts up from the stored step and persists it: with nothing stored the first call
        // stores and returns 1, the next returns 2.
        int step = tutorialStep() + 1;
        set("tutorial_step", step);
        return step;
    }

    public int getCampaignDisplayTimes(String id) {
        return getInt("campaign_times_" + id, 0);
    }

    public long getCampaignLastDisplayTime(String id, long def) {
        // Read with getLong directly because updateCampaignLastDisplayTime and set store these
        // times as long values, which the private getInt could not read.
        return prefs.getLong("campaign_last_" + id, def);
    }

    public long getCampaignLastDisplayTime(String id) {
        return getCampaignLastDisplayTime(id, 0);
    }

    /** counts one more display now; returns the new count */
    public int updateCampaignLastDisplayTime(String id) {
        // Example: with 2 displays stored, this writes 3 together with the current time and
        // returns 3.
        return updateCampaignLastDisplayTime(id, getCampaignDisplayTimes(id) + 1);
    }

    /** records a display now and sets the count to the given number (a large one marks it as done) */
    public int updateCampaignLastDisplayTime(String id, int times) {
        // One editor writes both the count and the timestamp, so they are applied together and a
        // reader never sees a new count beside an old time.
        prefs.edit().putInt("campaign_times_" + id, times)
                .putLong("campaign_last_" + id, System.currentTimeMillis()).apply();
        return times;
    }

    /**
     * Half of Integer.MAX_VALUE leaves room for later increments from
     * updateCampaignLastDisplayTime(id) without the int wrapping round to a negative count.
     */
    public void doNotShowCampaign(String id) {
        set("campaign_times_" + id, Integer.MAX_VALUE / 2);
    }

    public int getDisplayedTime(String key) {
        return getInt("displayed_" + key, 0);
    }

    public void updateDisplayedTime(String key, int times) {
        set("displayed_" + key, times);
    }

    public int getUserPoints(String key) {
        return getInt("points_" + key, 0);
    }

    public void updateUserPoints(String key, int points) {
        set("points_" + key, points);
    }

    // ---- themes

    public String getCurrentTheme() {
        return getString("current_theme", "");
    }

    public void setCurrentTheme(String theme) {
        set("current_theme", theme);
    }

    /** adds the theme to the applied ones; returns the ids to add to the user's record */
    public String applyTheme(int themeId) {
        // Ids are appended with a trailing ";": with "3;" stored, applyTheme(7) stores "3;7;" and
        // returns "7;".
        String ids = themeId + ";";
        set("applied_themes", getAppliedThemesIds() + ids);
        return ids;
    }

    /** ";"-separated */
    public String getAppliedThemesIds() {
        return getString("applied_themes", "");
    }

    public void setAppliedThemesIds(String ids) {
        set("applied_themes", ids);
    }

    public String getNewThemes() {
        return getString("new_themes", "");
    }

    public void clearNewThemes() {
        set("new_themes", "");
    }

    /** keeps the theme JSON in use before the settings were changed, to be offered back */
    public void restoreTheme(String json) {
        // The theme JSON and the changed flag go in one editor, so hasConfigChanged reports true
        // only after a theme has actually been saved here.
        prefs.edit().putString("restored_theme", json).putBoolean("config_changed", true).apply();
    }

    public String getRestoredTheme() {
        return getString("restored_theme", "");
    }

    /** whether the settings were changed since restoreTheme; reported once */
    public boolean hasConfigChanged() {
        // Like isFirstTimeUsing, a true result clears the flag, so only the first caller after
        // restoreTheme learns of the change.
        boolean changed = getBoolean("config_changed", false);
        if (changed) set("config_changed", false);
        return changed;
    }

    public long getLastSyncTime() {
        return prefs.getLong("last_sync_time", 0L);
    }

    public void setLastSyncTime(long time) {
        set("last_sync_time", time);
    }

    /**
     * split(";") on "a;b;" gives ["a", "b"], so adding "b" returns the list unchanged and adding
     * "c" gives "a;b;c;"; on an empty list it gives [""], so the first item becomes "c;".
     */
    private static String addItem(String list, String item) {
        for (String s : list.split(";")) if (s.equals(item)) return list;
        return list + item + ";";
    }

    private static String removeItem(String list, String item) {
        StringBuilder sb = new StringBuilder();
        // Empty pieces are dropped as well as the item, so "a;;b;c;" minus "b" becomes "a;c;"; the
        // result always ends in ";" unless it is empty.
        for (String s : list.split(";")) if (!s.isEmpty() && !s.equals(item)) sb.append(s).append(";");
        return sb.toString();
    }

    /** the text colours set, one "TYPE: #rrggbb" a line */
    @Override
    public String toString() {
        // Only the types with a stored key are listed; 0xFFFFFF & colour drops the alpha byte, so
        // 0xFF33AA55 prints as "#33AA55".
        StringBuilder sb = new StringBuilder();
        for (ITextureAris.ColorType type : ITextureAris.ColorType.values()) {
            if (prefs.contains(colorKey(type))) {
                sb.append(type.name()).append(": ")
                        .append(String.format("#%06X", 0xFFFFFF & getTextColor(type, 0))).append("\n");
            }
        }
        return sb.toString();
    }
}
