package com.ss.aris.open.pipes.entity;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;

import java.util.ArrayList;
import java.util.List;

/**
 * One item a pipe offers: an app, a command, a note... It is what the console shows as a result and what
 * runs when the user picks it. Results are ranked by {@link #keyIndex} (lower = better match).
 */
public class Pipe implements Comparable<Pipe> {

    private int id;
    private String displayName = "";
    private String searchableName = "";
    private String executable = "";
    private int keyIndex = 0;
    private BasePipe basePipe;
    private PreviousPipes previous = new PreviousPipes();
    private boolean hasResult = false;

    public Pipe() {
    }

    public Pipe(int id) {
        this.id = id;
    }

    public Pipe(int id, String displayName) {
        this.id = id;
        setDisplayName(displayName);
    }

    public Pipe(int id, String displayName, String executable) {
        this(id, displayName);
        this.executable = executable == null ? "" : executable;
    }

    public Pipe(Pipe pipe) {
        this.id = pipe.id;
        this.displayName = pipe.displayName;
        this.searchableName = pipe.searchableName;
        this.executable = pipe.executable;
        this.keyIndex = pipe.keyIndex;
        this.basePipe = pipe.basePipe;
    }

    public int getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** also makes the name the one searched, unless a translated one is set later */
    public void setDisplayName(String displayName) {
        this.displayName = displayName == null ? "" : displayName;
        this.searchableName = this.displayName;
    }

    /** the name typed text is matched against (e.g. a transliteration of the display name) */
    public String getSearchableName() {
        return searchableName;
    }

    public void setSearchableName(String searchableName) {
        this.searchableName = searchableName == null ? "" : searchableName;
    }

    public String getExecutable() {
        return executable;
    }

    public void setExecutable(String executable) {
        this.executable = executable == null ? "" : executable;
    }

    public int getKeyIndex() {
        return keyIndex;
    }

    public void setKeyIndex(int keyIndex) {
        this.keyIndex = keyIndex;
    }

    public BasePipe getBasePipe() {
        return basePipe;
    }

    public void setBasePipe(BasePipe basePipe) {
        this.basePipe = basePipe;
    }

    /** the pipes whose output flows into this one, when the user chained them */
    public PreviousPipes getPrevious() {
        return previous;
    }

    public void setPrevious(PreviousPipes previous) {
        this.previous = previous == null ? new PreviousPipes() : previous;
    }

    /** true once running this pipe put new results on the console */
    public boolean hasResult() {
        return hasResult;
    }

    public void setHasResult(boolean hasResult) {
        this.hasResult = hasResult;
    }

    /** runs this pipe as if the user had picked it */
    public void startExecution() {
        if (basePipe != null) basePipe.startExecution(this);
    }

    public Drawable getIconDrawable() {
        return basePipe == null ? null : basePipe.getIconDrawable(this);
    }

    public Drawable getDefaultIconDrawable() {
        return basePipe == null ? null : basePipe.getDefaultIconDrawable(this);
    }

    /** shows this pipe's icon in a folder cell, in the theme colour where the pipe wants it */
    public void displayIcon(FolderItemLayout layout, int color) {
        Drawable icon = getIconDrawable();
        if (icon != null && basePipe.shouldApplyColor(this)) {
            icon = icon.mutate();
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
        layout.iconView.setImageDrawable(icon);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Pipe)) return false;
        Pipe other = (Pipe) o;
        return id == other.id && executable.equals(other.executable);
    }

    @Override
    public int hashCode() {
        return 31 * id + executable.hashCode();
    }

    @Override
    public int compareTo(Pipe o) {
        if (keyIndex != o.keyIndex) return keyIndex < o.keyIndex ? -1 : 1;
        int c = displayName.compareToIgnoreCase(o.displayName);
        if (c != 0) return c;
        if (id != o.id) return id < o.id ? -1 : 1;
        return executable.compareTo(o.executable);
    }

    @Override
    public String toString() {
        return "Pipe{" + id + ", " + displayName + ", " + executable + "}";
    }

    /**
     * The chain before a pipe, nearest last: in "a.b.c" the pipe of "c" has [a, b].
     */
    public static class PreviousPipes {
        private final List<Pipe> pipes = new ArrayList<>();

        public PreviousPipes() {
        }

        public PreviousPipes(List<Pipe> chain) {
            pipes.addAll(chain);
        }

        /** @return the pipe right before, null if there is none */
        public Pipe get() {
            return pipes.isEmpty() ? null : pipes.get(pipes.size() - 1);
        }

        public List<Pipe> getAll() {
            return new ArrayList<>(pipes);
        }
    }
}
