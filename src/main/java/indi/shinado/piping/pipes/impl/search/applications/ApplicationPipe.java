/*
 * Lists each launcher activity as an item whose executable is "package,activity", and keeps apps
 * given a code in a separate map that only an exact code search reaches. A package receiver,
 * registered in onCreate and removed in onDestroy, reloads the list when apps come or go and posts
 * one install-change event per affected item. Hiding and showing again go through shared
 * preferences keyed by executable, followed by a refresh that runs load again. Lookups by value
 * fall back from exact executables to package prefixes, and icons prefer the icon pack over the
 * app's own.
 */
package indi.shinado.piping.pipes.impl.search.applications;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.SearchablePipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import indi.shinado.piping.pipes.system.AppInstallChangeEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed apps that can be launched, one item each ("package,activity"); picking one starts it.
 * An app can be hidden behind a code: it is then left out of the list and found only by typing the code.
 * Apps installed or removed while it runs are taken in or out and told to the launcher as AppInstallChangeEvent.
 */
public class ApplicationPipe extends SearchablePipe {

    public static final int ID = 2;
    private static final String PREFS = "hidden_apps";

    /** the hidden apps by executable; their searchable name is their code */
    private final Map<String, Pipe> hidden = new HashMap<>();

    private final BroadcastReceiver packageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            // The broadcast data is a "package:" URI, so the scheme-specific part is the bare
            // package name.
            String pkg = intent.getData().getSchemeSpecificPart();
            boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
            // Taken before the refresh because on removal the package's items are gone afterwards;
            // on install the new items exist only after it, which is why the loop picks the list
            // by action.
            List<Pipe> before = appsOf(pkg);
            refresh();
            for (Pipe app : added ? appsOf(pkg) : before) {
                EventBus.getDefault().post(new AppInstallChangeEvent(
                        added ? AppInstallChangeEvent.FLAG_ADDED : AppInstallChangeEvent.FLAG_REMOVED, app));
            }
        }
    };

    public ApplicationPipe() {
        super(ID);
    }

    @Override
    public void onCreate() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" URI, and a filter without this data scheme does
        // not match them.
        filter.addDataScheme("package");
        context.registerReceiver(packageReceiver, filter);
    }

    @Override
    public void onDestroy() {
        context.unregisterReceiver(packageReceiver);
    }

    private List<Pipe> appsOf(String pkg) {
        List<Pipe> apps = new ArrayList<>();
        // Matches by the part before the comma and hands out copies, so events never carry the
        // stored items.
        for (Pipe item : items.values()) if (packageOf(item).equals(pkg)) apps.add(new Pipe(item));
        return apps;
    }

    @Override
    public String getDisplayName() {
        return "apps";
    }

    @Override
    public void load(AbsTranslator translator) {
        // load rebuilds the hidden set from scratch, so an app whose code was removed does not
        // stay hidden.
        hidden.clear();
        PackageManager pm = context.getPackageManager();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Maps executable to code; an executable present here is hidden.
        Map<String, ?> codes = prefs().getAll();
        for (ResolveInfo info : pm.queryIntentActivities(main, 0)) {
            String exe = info.activityInfo.packageName + "," + info.activityInfo.name;
            CharSequence label = info.loadLabel(pm);
            // Falls back to the package name when the activity has no label.
            Pipe item = new Pipe(ID, label == null ? info.activityInfo.packageName : label.toString(), exe);
            Object code = codes.get(exe);
            if (code != null) {
                // A hidden item is stored only in hidden, with this pipe as its base and its code
                // as its searchable name, so the visible list never shows it.
                item.setBasePipe(this);
                item.setSearchableName(code.toString());
                hidden.put(exe, item);
            } else {
                putItemInMap(item);
            }
        }
    }

    /** the visible apps */
    public List<Pipe> getAll() {
        List<Pipe> all = new ArrayList<>();
        for (Pipe item : items.values()) all.add(new Pipe(item));
        return all;
    }

    @Override
    public Collection<Pipe> find(Instruction instruction) {
        Collection<Pipe> found = super.find(instruction);
        if (instruction != null) {
            for (Pipe item : hidden.values()) {
                // Hidden apps match only when the typed body equals the code exactly; a partial
                // code finds nothing.
                if (item.getSearchableName().equals(instruction.body)) {
                    Pipe pipe = new Pipe(item);
                    // A copy is marked so the stored hidden item keeps its own key index.
                    pipe.setKeyIndex(0);
                    found.add(pipe);
                }
            }
        }
        return found;
    }

    /** the app whose executable is the value, or whose package it is */
    @Override
    public Pipe getByValue(String value) {
        if (value == null) return null;
        // Order of lookup: exact visible executable, exact hidden executable, then package prefix
        // among visible, then among hidden.
        Pipe pipe = super.getByValue(value);
        if (pipe != null) return pipe;
        Pipe item = hidden.get(value);
        if (item != null) return new Pipe(item);
        for (Pipe p : items.values()) {
            // Appending the comma keeps "com.a" from matching "com.ab,com.ab.Main" while still
            // matching "com.a,com.a.Main".
            if (p.getExecutable().startsWith(value + ",")) return new Pipe(p);
        }
        for (Pipe p : hidden.values()) {
            if (p.getExecutable().startsWith(value + ",")) return new Pipe(p);
        }
        return null;
    }

    public boolean canHideApp(Pipe pipe) {
        return !hidden.containsKey(pipe.getExecutable());
    }

    /** hides the app behind the code */
    public void rename(Pipe pipe, String code) {
        // Storing the code and refreshing moves the app from the visible list into hidden on the
        // next load.
        prefs().edit().putString(pipe.getExecutable(), code).apply();
        refresh();
        EventBus.getDefault().post(new AppHiddenEvent(pipe));
    }

    /** shows a hidden app again */
    public void reenable(Pipe pipe) {
        // Removing the code lets the next load put the app back among the visible items; the same
        // event is posted as when hiding.
        prefs().edit().remove(pipe.getExecutable()).apply();
        refresh();
        EventBus.getDefault().post(new AppHiddenEvent(pipe));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    static String packageOf(Pipe pipe) {
        String exe = pipe.getExecutable();
        int comma = exe.indexOf(',');
        // Without a comma the whole executable is taken as the package.
        return comma < 0 ? exe : exe.substring(0, comma);
    }

    @Override
    public void execute(Pipe pipe) {
        String exe = pipe.getExecutable();
        int comma = exe.indexOf(',');
        Intent intent;
        // An executable holding only a package uses the package's launch intent, which is null
        // when nothing launchable is installed under it.
        if (comma < 0) {
            intent = context.getPackageManager().getLaunchIntentForPackage(exe);
        } else {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setComponent(new ComponentName(exe.substring(0, comma), exe.substring(comma + 1)));
        }
        if (intent == null) {
            output(consoleCallback, exe + ": not installed");
            return;
        }
        // NEW_TASK is needed because the start comes from a context that may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            output(consoleCallback, exe + ": " + e.getMessage());
        }
    }

    /** sends the text that flows in to the app */
    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        // The share is limited to the app's own package, so an app with no text-receiving activity
        // raises ActivityNotFoundException and gets the message below.
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, input).setPackage(packageOf(pipe))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            output(callback, pipe.getDisplayName() + " cannot take text");
        }
    }

    /** passes the app's package on */
    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        output(callback, packageOf(pipe));
    }

    private static void output(OutputCallback callback, String s) {
        if (callback != null) callback.onOutput(s);
    }

    @Override
    public boolean shouldApplyColor(Pipe pipe) {
        // Theme colour is applied only when an icon-pack manager exists and asks for it.
        return ipManager != null && ipManager.getApplyThemeColor();
    }

    @Override
    public Drawable getIconDrawable(Pipe pipe) {
        // The icon pack wins; without one, or when it has no icon for the app, the app's own icon
        // is used.
        Drawable fromPack = ipManager == null ? null : ipManager.getIcon(pipe);
        return fromPack != null ? fromPack : getDefaultIconDrawable(pipe);
    }

    @Override
    public Drawable getDefaultIconDrawable(Pipe pipe) {
        try {
            return context.getPackageManager().getApplicationIcon(packageOf(pipe));
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is no longer installed gets the base pipe's default icon.
            return super.getDefaultIconDrawable(pipe);
        }
    }
}
