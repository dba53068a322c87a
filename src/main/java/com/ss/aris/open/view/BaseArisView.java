package com.ss.aris.open.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.pri.PRI;

/**
 * A view a launcher hosts (console widgets, plugins). A subclass builds its view in one of the three
 * getView forms; each form falls through to the next, so whichever one it overrides is used.
 */
public abstract class BaseArisView {

    protected Context context;
    protected Console console;
    protected boolean hasPaused = false;
    protected boolean hasDestroyed = false;

    public void onCreate(Context context, Console console) {
        this.context = context;
        this.console = console;
    }

    public View getView(ViewGroup parent) {
        return getView(parent, new PRI("view"));
    }

    public View getView(ViewGroup parent, PRI pri) {
        return getView(parent, pri.toString());
    }

    public View getView(ViewGroup parent, String input) {
        return null;
    }

    /** width and height of the view, -1 where not known */
    public int[] getSize() {
        return new int[]{-1, -1};
    }

    public String getName() {
        return getClass().getSimpleName();
    }

    public void onResume() {
        hasPaused = false;
    }

    public void onPause() {
        hasPaused = true;
    }

    public void onDestroy() {
        hasDestroyed = true;
    }
}
