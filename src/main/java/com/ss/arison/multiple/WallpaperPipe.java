/*
 * Action pipe that asks the hosting context to open wallpaper selection when that context
 * implements ISelectWallpaper, and does nothing otherwise. The wallpaper package name is read from
 * remote config once, in the constructor, and later decides what shouldApplyColor reports.
 */
package com.ss.arison.multiple;

import com.ss.aris.open.console.functionality.ISelectWallpaper;
import com.ss.aris.open.pipes.action.SimpleActionPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableResources;
import com.ss.arison.StringResourceIds;

import app.analytics.RemoteConfigManager;

public class WallpaperPipe extends SimpleActionPipe {

    private String wallpaperPackageName;

    public WallpaperPipe(int uniqueCode) {
        super(uniqueCode);
        wallpaperPackageName = new RemoteConfigManager().getString(RemoteConfigManager.Companion.getWppAppPkgName());
    }

    @Override
    public String getDisplayName() {
        return context.getString(StringResourceIds.p_wallpaper);
    }

    @Override
    protected void doExecute(Pipe pipe, OutputCallback outputCallback) {
        if (context instanceof ISelectWallpaper) {
            ((ISelectWallpaper)context).selectWallpaper();
        }
    }

    @Override
    public int resolveDefaultIcon(Pipe defaultPipe) {
        return DrawableResources.ic_p_wallpaper;
    }

    @Override
    public boolean shouldApplyColor(Pipe defaultPipe) {
        // Color is applied only while the configured package name is empty; any non-empty name
        // turns it off.
        return wallpaperPackageName.isEmpty();
    }
}
