package indi.shinado.piping.pipes.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.IConsoleResult;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.SearchablePipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.manage.AddPipe;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;

/**
 * The console's pipes: it loads them, searches all of them for what the user types, ranks what they find,
 * and runs the item picked (through the chain it stands at the end of).
 */
public class PipeManager extends AbsPipeManager {

    public static final int ALIAS_ID = 18;

    /**
     * Insertion order: pipes are searched and notified in load order, and a replaced id keeps its
     * place.
     */
    private final Map<Integer, BasePipe> pipes = new LinkedHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Console console;
    private AbsTranslator translator;

    public void load(Context context, IPipesLoader loader, String packageName, Console console,
                     AbsTranslator translator) {
        this.context = context;
        this.console = console;
        this.translator = translator;
        for (BasePipe pipe : loader.load(context, console)) {
            addNewPipe(pipe, packageName);
        }
        // Posted to the main looper, so onAppsLoaded runs on the main thread after load has
        // returned.
        if (console != null) handler.post(console::onAppsLoaded);
    }

    /** adds (or replaces) the pipe of that id and starts it */
    public void addNewPipe(BasePipe pipe, String packageName) {
        BasePipe old = pipes.put(pipe.getId(), pipe);
        // The pipe it replaces is destroyed; re-adding the same instance skips that but runs
        // onCreate on it again.
        if (old != null && old != pipe) old.onDestroy();
        pipe.setContext(context, packageName);
        pipe.setConsole(console);
        pipe.onCreate();
        // Searchable pipes load their items only after onCreate, using the translator given to
        // load.
        if (pipe instanceof SearchablePipe) ((SearchablePipe) pipe).loadItems(translator);
    }

    public void removePipe(int id) {
        BasePipe pipe = pipes.remove(id);
        if (pipe != null) pipe.onDestroy();
    }

    @Override
    public BasePipe getBasePipeById(int id) {
        return pipes.get(id);
    }

    public Collection<BasePipe> getAllPipes() {
        // A copy, so callers may add or remove pipes while going through it.
        return new ArrayList<>(pipes.values());
    }

    /** puts the item into the folder (the alias pipe) */
    public void addAlias(Pipe pipe) {
        BasePipe alias = getBasePipeById(ALIAS_ID);
        if (alias instanceof AliasPipe && pipe != null) ((AliasPipe) alias).add(pipe);
    }

    public void removeFromFolder(Pipe pipe) {
        BasePipe alias = getBasePipeById(ALIAS_ID);
        if (alias instanceof AliasPipe && pipe != null) ((AliasPipe) alias).remove(pipe);
    }

    /** shows the folder's items as the results before anything is typed */
    @Override
    public void start() {
        if (!(console instanceof IConsoleResult)) return;
        BasePipe alias = getBasePipeById(ALIAS_ID);
        // Without the folder pipe, an empty result list is shown.
        List<Pipe> items = alias instanceof AliasPipe ? ((AliasPipe) alias).getAll() : new ArrayList<>();
        ((IConsoleResult) console).displayResult(items, new Instruction(""), 0);
    }

    public List<Pipe> search(String input) {
        return search(new Instruction(input));
    }

    /**
     * Every pipe's items that match the instruction, best first. In a chain ("tom.copy") each segment but
     * the last picks its best item, and the items found for the last segment carry that chain as their
     * previous pipes. A chain whose pipes are not all found (items that answer anything, ranked
     * Integer.MAX_VALUE, do not count) is searched as plain text instead.
     */
    public List<Pipe> search(Instruction instruction) {
        // Null or empty input finds nothing.
        if (instruction == null || instruction.isEmpty()) return new ArrayList<>();
        if (instruction.isChained()) {
            List<Pipe> chain = new ArrayList<>();
            for (String body : instruction.previous) {
                List<Pipe> found = find(new Instruction(body, false));
                // A best item ranked Integer.MAX_VALUE answers anything, so it cannot stand for a
                // chain segment.
                if (found.isEmpty() || found.get(0).getKeyIndex() == Integer.MAX_VALUE) {
                    chain = null;
                    break;
                }
                Pipe best = found.get(0);
                // Each segment's best item carries the segments found before it as its previous
                // pipes.
                best.setPrevious(new Pipe.PreviousPipes(chain));
                chain.add(best);
            }
            if (chain != null) {
                List<Pipe> found = find(instruction.last());
                if (!found.isEmpty() && found.get(0).getKeyIndex() != Integer.MAX_VALUE) {
                    // E.g. for "tom.copy", "tom" picks its best item and every item found for
                    // "copy" gets that chain.
                    for (Pipe pipe : found) pipe.setPrevious(new Pipe.PreviousPipes(chain));
                    return found;
                }
            }
            // If any segment fails, the whole input is searched again as plain text.
            return find(new Instruction(instruction.input, false));
        }
        return find(instruction);
    }

    private List<Pipe> find(Instruction instruction) {
        // The TreeSet sorts by the items' own ordering and drops items that compare equal, even
        // when they come from different pipes.
        TreeSet<Pipe> result = new TreeSet<>();
        for (BasePipe pipe : pipes.values()) {
            for (Pipe item : pipe.find(instruction)) {
                // An item that names no base pipe gets the pipe that found it, so execute can run
                // it.
                if (item.getBasePipe() == null) item.setBasePipe(pipe);
                result.add(item);
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Runs the item: on its own, or, at the end of a chain, with the output of the pipes before it.
     * Whatever comes out goes to the callback.
     */
    public void execute(Pipe pipe, BasePipe.OutputCallback callback) {
        BasePipe base = pipe.getBasePipe();
        // Without a base pipe, nothing runs and the callback is never called.
        if (base == null) return;
        Pipe previous = pipe.getPrevious().get();
        if (previous == null) {
            base.execute(pipe);
        } else if (base instanceof AddPipe) { // add / remove take the item before them, not what it puts out
            base.acceptInput(pipe, null, pipe.getPrevious(), callback);
        } else {
            // This recurses to the chain's first item, whose output each later pipe takes in turn;
            // for a.b.c, c runs on b's output of a.
            output(previous, s -> base.acceptInput(pipe, s, pipe.getPrevious(), callback));
        }
    }

    private void output(Pipe pipe, BasePipe.OutputCallback callback) {
        BasePipe base = pipe.getBasePipe();
        if (base == null) return;
        Pipe previous = pipe.getPrevious().get();
        if (previous == null) {
            base.getOutput(pipe, callback);
        } else {
            output(previous, s -> base.acceptInput(pipe, s, pipe.getPrevious(), callback));
        }
    }

    public void onPause() {
        for (BasePipe pipe : getAllPipes()) pipe.onPause();
    }

    public void onResume() {
        for (BasePipe pipe : getAllPipes()) pipe.onResume();
    }

    public void onDestroy() {
        for (BasePipe pipe : getAllPipes()) pipe.onDestroy();
    }
}
