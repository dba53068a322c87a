/*
 * Opens a folder overlay on an AdvanceConsole when run without parameters, and keeps an open
 * folder overlay in step with apps being added or removed. The pipe is registered on the default
 * EventBus from onCreate until onDestroy, and each add or remove event is passed to the overlay
 * the console holds for the default pipe. On any other console type, both the events and the run
 * do nothing.
 */
package com.ss.arison.folder;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableResources;

import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderPipe extends OverlayPipe {
    public FolderPipe(int uniqueCode) {
        super(uniqueCode);
    }

    @Subscribe
    public void onAppAdded(OnAppAddEvent onAppRemoveEvent) {
        if (console instanceof AdvanceConsole) {
            // When the console gives back no overlay for the default pipe, the event is dropped.
            FolderOverlayView overlay = (FolderOverlayView) ((AdvanceConsole) console).getOverlayByPipe(getDefaultPipe());
            if (overlay != null) {
                overlay.addApp(onAppRemoveEvent.pipe);
            }
        }
    }

    @Subscribe
    public void onAppRemove(OnAppRemoveEvent onAppRemoveEvent) {
        if (console instanceof AdvanceConsole) {
            FolderOverlayView overlay = (FolderOverlayView) ((AdvanceConsole) console).getOverlayByPipe(getDefaultPipe());
            if (overlay != null) {
                overlay.removeApp(onAppRemoveEvent.pipe);
            }
        }
    }

    @Override
    public int resolveDefaultIcon(Pipe defaultPipe) {
        return DrawableResources.ic_p_folder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering here and unregistering in onDestroy limits event delivery to the pipe's
        // lifetime; without the unregister the bus would keep holding this pipe.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onParamsEmpty(Pipe pipe, OutputCallback outputCallback) {
        if (console instanceof AdvanceConsole) {
            FolderOverlayDisplayer.display(context, pipe, (AdvanceConsole) console, new AdvanceConsole.ViewEventCallback() {
                @Override
                public void onFocusChange(boolean hasFocus) {

                }

                @Override
                public boolean onViewClosed() {
                    return true;
                }
            });
        }
    }

    @Override
    public String getDisplayName() {
        return "folder";
    }

    private void displayGuide() {

        //disable display guide view
    }
}
