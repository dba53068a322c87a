package com.ss.aris.open.pipes;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.IConsoleResult;
import com.ss.aris.open.icons.AbsIconPackManager;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.DrawableResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import indi.shinado.piping.config.InternalConfigs;

/**
 * A console command ("pipe"): it offers items for what the user types ({@link #search}), runs the one picked
 * ({@link #execute}), hands its output to the next pipe of a chain ({@link #getOutput}) and takes the
 * previous pipe's output ({@link #acceptInput}).
 */
public abstract class BasePipe {

    /** where a pipe writes what it has to say */
    public interface OutputCallback {
        void onOutput(String output);
    }

    private final int id;
    protected Context context;
    protected Console console;
    protected InternalConfigs configurations;
    /** the console's own output callback: a pipe called with it was run from the console, not from a chain */
    protected OutputCallback consoleCallback;
    protected AbsIconPackManager ipManager;

    public BasePipe(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context, String packageName) {
        this.context = context;
        this.configurations = new InternalConfigs(context, packageName);
    }

    public void setConsole(Console console) {
        this.console = console;
        this.consoleCallback = console == null ? null : console.getOutputCallback();
    }

    public AbsIconPackManager getIpManager() {
        return ipManager;
    }

    public void setIpManager(AbsIconPackManager ipManager) {
        this.ipManager = ipManager;
    }

    /** the name the pipe is typed and shown by; "IntentPipe" is "intent" unless a pipe says otherwise */
    public String getDisplayName() {
        String name = getClass().getSimpleName();
        if (name.endsWith("Pipe")) name = name.substring(0, name.length() - 4);
        return name.toLowerCase();
    }

    /** a new item standing for the pipe itself */
    public Pipe getResult() {
        String name = getDisplayName();
        Pipe pipe = new Pipe(id, name, name);
        pipe.setBasePipe(this);
        return pipe;
    }

    public Pipe getDefaultPipe() {
        return getResult();
    }

    /** the pipe's item carrying the given value as its executable (a path, a url...) */
    public Pipe getByValue(String value) {
        Pipe pipe = getDefaultPipe();
        if (value != null) pipe.setExecutable(value);
        return pipe;
    }

    /** the items of this pipe that match the typed text, each with its keyIndex set; empty if none */
    public Collection<Pipe> find(Instruction instruction) {
        List<Pipe> result = new ArrayList<>();
        Pipe pipe = search(instruction);
        if (pipe != null) result.add(pipe);
        return result;
    }

    /** the pipe's own item if its name matches the typed text, else null */
    public Pipe search(Instruction instruction) {
        if (instruction == null) return null;
        Pipe pipe = getDefaultPipe();
        int index = match(pipe.getSearchableName(), instruction.body);
        if (index < 0) return null;
        pipe.setKeyIndex(index);
        return pipe;
    }

    /**
     * How well a name matches typed text, the lower the better: 0 the same, 1 the name starts with it,
     * 2 a later word starts with it, 3 the initials start with it, 4 the name contains it; -1 no match.
     * Case is ignored.
     */
    public static int match(String name, String typed) {
        if (name == null || typed == null) return -1;
        String key = typed.trim().toLowerCase();
        String n = name.trim().toLowerCase();
        if (key.isEmpty() || n.isEmpty()) return -1;
        if (n.equals(key)) return 0;
        if (n.startsWith(key)) return 1;
        String[] words = n.split("[\\s_.\\-]+");
        for (int i = 1; i < words.length; i++) {
            if (words[i].startsWith(key)) return 2;
        }
        if (key.length() > 1 && words.length > 1) {
            StringBuilder initials = new StringBuilder();
            for (String w : words) if (!w.isEmpty()) initials.append(w.charAt(0));
            if (initials.toString().startsWith(key)) return 3;
        }
        if (n.contains(key)) return 4;
        return -1;
    }

    public int resolveDefaultIcon(Pipe pipe) {
        return DrawableResources.ic_pipe;
    }

    public boolean shouldApplyColor(Pipe pipe) {
        return true;
    }

    /** the item's icon as shown (an icon pack may change it) */
    public Drawable getIconDrawable(Pipe pipe) {
        return getDefaultIconDrawable(pipe);
    }

    /** the item's own icon, whatever the icon pack */
    public Drawable getDefaultIconDrawable(Pipe pipe) {
        return ContextCompat.getDrawable(context, resolveDefaultIcon(pipe));
    }

    /** runs the item on its own, printing to the console */
    public abstract void execute(Pipe pipe);

    /** runs the item with the output of the pipe before it as its input */
    public abstract void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback);

    /** gives the item's output to the pipe after it */
    public abstract void getOutput(Pipe pipe, OutputCallback callback);

    /** runs the item as the user picking it would: through the console when it shows results */
    public void startExecution(Pipe pipe) {
        if (console instanceof IConsoleResult) {
            ((IConsoleResult) console).execute(pipe);
        } else {
            execute(pipe);
        }
    }

    public void onCreate() {
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    /** reloads what the pipe offers */
    public void refresh() {
    }
}
