package com.ss.berris.themes;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.ss.berris.store.StoreItem;

import java.util.Date;

import indi.shinado.piping.saas.ISObject;

/**
 * A theme of the cloud store ("themes" table), kept on the phone once it has been seen: its id on the server, the
 * theme JSON to apply and the screenshot that previews it.
 */
@Table(name = "Theme2")
public class Theme2 extends StoreItem {

    @Column(name = "sId")
    private int sId;
    @Column(name = "name")
    private String name = "";
    @Column(name = "config")
    private String config = "";
    @Column(name = "screenshot")
    private String screenshot = "";
    @Column(name = "preview")
    private String preview = "";
    @Column(name = "version")
    private int version;
    @Column(name = "minVersion")
    private int minVersion;
    @Column(name = "updatedAt")
    private long updatedAt;
    @Column(name = "lastUpdateTime")
    private long lastUpdateTime;

    public Theme2() {
    }

    /** reads a row of the cloud table */
    public Theme2(ISObject obj) {
        sId = obj.getInt("sId");
        // a theme uploaded from the app has no server id of its own yet: its row id stands for it
        if (sId == 0 && obj.getObjectId() != null) sId = obj.getObjectId().hashCode() & 0x7fffffff;
        name = text(obj, "name");
        config = text(obj, "config");
        screenshot = text(obj, "screenshot");
        preview = text(obj, "preview");
        version = obj.getInt("version");
        minVersion = obj.getInt("minVersion");
        Date date = obj.getDate("updatedAt");
        updatedAt = date == null ? 0 : date.getTime();
        lastUpdateTime = updatedAt;
    }

    private static String text(ISObject obj, String key) {
        String value = obj.getString(key);
        return value == null ? "" : value;
    }

    /** the server id, as text */
    public String getId() {
        return String.valueOf(sId);
    }

    public int getThemeId() {
        return sId;
    }

    public String getName() {
        return name;
    }

    public int getVersion() {
        return version;
    }

    public int getMinVersion() {
        return minVersion;
    }

    /** the theme JSON */
    public String getConfig() {
        return config;
    }

    public String config() {
        return config;
    }

    public String getThemeString() {
        return config;
    }

    public String getScreenshot() {
        return screenshot;
    }

    public String getScreenshotUrl() {
        return screenshot;
    }

    /** the original screenshot, else the compressed one */
    public String getPreview() {
        return preview.isEmpty() ? screenshot : preview;
    }

    public String getKey() {
        return screenshot;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean isValid() {
        return config != null && !config.isEmpty();
    }

    /** takes the newer copy of the same theme from the server and saves it */
    public void update(Theme2 theme) {
        name = theme.name;
        config = theme.config;
        screenshot = theme.screenshot;
        preview = theme.preview;
        version = theme.version;
        minVersion = theme.minVersion;
        updatedAt = theme.updatedAt;
        lastUpdateTime = theme.lastUpdateTime;
        save();
    }

    @Override
    public long getBillingPrice() {
        return updatedAt;
    }

    @Override
    public long getPrice() {
        return 0;
    }

    @Override
    public void setPrice(String price) {
    }

    @Override
    public String getSku() {
        return "";
    }

    @Override
    public void purchased() {
    }

    @Override
    public boolean isFree() {
        return true;
    }

    @Override
    public int getServerId() {
        return sId;
    }

    @Override
    public String pricing() {
        return "";
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Theme2 && ((Theme2) other).sId == sId;
    }

    @Override
    public int hashCode() {
        return sId;
    }
}
