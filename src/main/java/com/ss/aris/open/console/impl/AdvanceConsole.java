/*
 * Extends DeviceConsole with file listings, overlay windows, search and a toggle for the typing
 * effect. Overlay and search results come back through the nested callback interfaces.
 */
package com.ss.aris.open.console.impl;

import android.view.View;

import com.ss.aris.open.pipes.entity.Pipe;

import java.util.List;

public interface AdvanceConsole extends DeviceConsole {
    void displayFiles(List<FileCache> fileCache, int sort);

    Overlay displayFileInWindowOverlay(String content);

    Overlay displayStringInWindowOverlay(String content);

    Overlay displayInstantStringInWindowOverlay(String content, WindowEventCallback callback);

    /**
     * The pipe passed here is the key that getOverlayByPipe uses later to find this overlay's
     * view.
     */
    Overlay displayOverlay(View view, Pipe pipe, int width, int height, ViewEventCallback callback);

    View getOverlayByPipe(Pipe pipe);

    /**
     * Results are not returned by this method. Each selection is reported through the callback's
     * onResultSelected.
     */
    void search(String filter, boolean shouldGroup, boolean shouldSort, SearchResultCallback callback);

    void displayFile(FileCache fileCache);

    void enableAutoTypingEffect();

    void disableAutoTypingEffect();

    interface SearchResultCallback{
        void onResultSelected(Pipe pipe, boolean isSearch);
    }

    /**
     * Lets the code that opened an overlay react when that overlay closes or gains or loses focus.
     */
    interface ViewEventCallback{
        boolean onViewClosed();
        void onFocusChange(boolean hasFocus);

    }

    interface WindowEventCallback {
        void onDismiss();
    }
}
