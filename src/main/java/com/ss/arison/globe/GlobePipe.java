/*
 * When run without parameters, builds a GlobeView, loads its globe and hands it to the console as
 * an overlay for the given pipe, sized 200 by 200, with a callback that ignores focus changes.
 */
package com.ss.arison.globe;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableResources;
import com.ss.globe.view.GlobeView;

public class GlobePipe extends OverlayPipe {

    public GlobePipe(int uniqueCode) {
        super(uniqueCode);
    }

    @Override
    public int resolveDefaultIcon(Pipe defaultPipe) {
        return DrawableResources.ic_p_globe;
    }

    @Override
    public void onParamsEmpty(Pipe pipe, OutputCallback outputCallback) {


        // A new view is built on each run; the null attribute set is the usual way to create an
        // Android view from code rather than from a layout.
        GlobeView globe = new GlobeView(context, null);
        globe.loadGlobe();

        ((AdvanceConsole) console).displayOverlay(
                globe,
                pipe, 200, 200,
                new AdvanceConsole.ViewEventCallback() {
                    @Override
                    public void onFocusChange(boolean hasFocus) {

                    }

                    @Override
                    public boolean onViewClosed() {
                        return true;
                    }
                }
        );
    }

    @Override
    public String getDisplayName() {
        return "globe";
    }


}
