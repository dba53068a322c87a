/*
 * Capability interface whose one method, selectWallpaper, takes no arguments.
 */
package com.ss.aris.open.console.functionality;

public interface ISelectWallpaper {
    void selectWallpaper();
}
