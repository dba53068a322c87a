package indi.shinado.piping.pipes.impl.manage;

import android.content.Context;
import android.content.SharedPreferences;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptConvertor;
import com.ss.aris.open.pipes.search.SearchablePipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import com.activeandroid.query.Select;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The folder (dock): items the user put there, each kept as the script of the item it stands for
 * ({@code pipe://id=2/exe=...}), in the order they were added or dragged to ({@link ScriptEntity}), under
 * the name it was added with (kept at the script's key: a file's "/logbook.txt", not its pipe's "sdcard").
 * Picking one runs that item.
 */
public class AliasPipe extends SearchablePipe {

    private static final String PREFS = "alias_pipe";
    private static final String KEY = "scripts";

    public AliasPipe(int id) {
        super(id);
    }

    @Override
    public String getDisplayName() {
        return "folder";
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onIndexChanged(OnAppIndexChangeEvent event) {
        refresh();
    }

    @Override
    public void load(AbsTranslator translator) {
        for (String script : ordered(scripts())) {
            Pipe target = console == null ? null : console.getPipeManager().getPipeByScript(script);
            if (target != null) putItemInMap(new Pipe(getId(), prefs().getString(script, target.getDisplayName()), script));
        }
    }

    /** none: the folder's items show before anything is typed, typed text finds the items themselves */
    @Override
    public Collection<Pipe> find(Instruction instruction) {
        return new ArrayList<>();
    }

    /** the items, in order, as a new list */
    public List<Pipe> getAll() {
        List<Pipe> all = new ArrayList<>();
        for (Pipe item : items.values()) all.add(new Pipe(item));
        return all;
    }

    public void add(Pipe pipe) {
        String script = scriptOf(pipe);
        List<String> scripts = scripts();
        if (scripts.contains(script)) return;
        scripts.add(script);
        prefs().edit().putString(script, pipe.getDisplayName()).apply();
        save(scripts);
        refresh();
        EventBus.getDefault().post(new OnAppAddEvent(pipe));
    }

    public void remove(Pipe pipe) {
        List<String> scripts = scripts();
        if (!scripts.remove(scriptOf(pipe))) return;
        save(scripts);
        refresh();
        EventBus.getDefault().post(new OnAppRemoveEvent(pipe));
    }

    private String scriptOf(Pipe pipe) {
        return pipe.getId() == getId() ? pipe.getExecutable() : ScriptConvertor.getScript(pipe);
    }

    private Pipe target(Pipe alias) {
        return console == null ? null : console.getPipeManager().getPipeByScript(alias.getExecutable());
    }

    @Override
    public void execute(Pipe pipe) {
        Pipe target = target(pipe);
        if (target != null) target.getBasePipe().execute(target);
    }

    /** the icon of the item it stands for (an app's comes from the icon pack) */
    @Override
    public android.graphics.drawable.Drawable getIconDrawable(Pipe pipe) {
        Pipe target = target(pipe);
        return target != null ? target.getIconDrawable() : super.getIconDrawable(pipe);
    }

    @Override
    public boolean shouldApplyColor(Pipe pipe) {
        Pipe target = target(pipe);
        return target != null ? target.getBasePipe().shouldApplyColor(target) : super.shouldApplyColor(pipe);
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback callback) {
        Pipe target = target(pipe);
        if (target != null) target.getBasePipe().acceptInput(target, input, previous, callback);
    }

    @Override
    public void getOutput(Pipe pipe, BasePipe.OutputCallback callback) {
        Pipe target = target(pipe);
        if (target != null) target.getBasePipe().getOutput(target, callback);
    }

    /** the scripts in the order the user dragged them to; the others keep their place */
    private static List<String> ordered(List<String> scripts) {
        Map<String, Integer> place = new HashMap<>();
        for (int i = 0; i < scripts.size(); i++) place.put(scripts.get(i), i);
        List<ScriptEntity> entities = new Select().from(ScriptEntity.class).execute();
        for (ScriptEntity entity : entities) {
            if (place.containsKey(entity.getExe())) place.put(entity.getExe(), entity.getIndex());
        }
        List<String> ordered = new ArrayList<>(scripts);
        ordered.sort((a, b) -> Integer.compare(place.get(a), place.get(b)));
        return ordered;
    }

    private List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (String s : prefs().getString(KEY, "").split("\n")) {
            if (!s.isEmpty()) scripts.add(s);
        }
        return scripts;
    }

    private void save(List<String> scripts) {
        prefs().edit().putString(KEY, String.join("\n", scripts)).apply();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
