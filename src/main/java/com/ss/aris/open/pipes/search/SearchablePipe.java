/*
 * Keeps a map of searchable items keyed by executable and answers typed text with new Pipe objects
 * built from the items that match it. A subclass fills the map in load by calling putItemInMap,
 * which links each item back to this pipe and, when a translator is set, stores a translated
 * searchable name. loadItems empties the map and remembers the translator before loading, so
 * refresh can later repeat the same load. find scores each item by its better match position and
 * sets the key index only on the new objects, leaving the stored items untouched.
 */
package com.ss.aris.open.pipes.search;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.search.translator.AbsTranslator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A pipe with many items (apps, contacts, plugins...): each typed text is matched against all of them.
 */
public abstract class SearchablePipe extends BasePipe {

    /** the items by executable */
    protected final Map<String, Pipe> items = new LinkedHashMap<>();
    private AbsTranslator translator;

    public SearchablePipe(int id) {
        super(id);
    }

    /** puts every item in with {@link #putItemInMap} */
    public abstract void load(AbsTranslator translator);

    /** (re)loads the items */
    public void loadItems(AbsTranslator translator) {
        this.translator = translator;
        items.clear();
        load(translator);
    }

    @Override
    public void refresh() {
        // Before the first loadItems call the translator is null, so items loaded here get no
        // searchable name from putItemInMap.
        loadItems(translator);
    }

    public void putItemInMap(Pipe item) {
        item.setBasePipe(this);
        if (translator != null) item.setSearchableName(translator.getName(item.getDisplayName()));
        // An item whose executable is already present replaces the earlier one, and the
        // LinkedHashMap keeps the earlier insertion position.
        items.put(item.getExecutable(), item);
    }

    @Override
    public Collection<Pipe> find(Instruction instruction) {
        List<Pipe> result = new ArrayList<>();
        if (instruction == null) return result;
        for (Pipe item : items.values()) {
            // A negative position counts as no match, and best keeps the smaller non-negative one:
            // 3 and -1 give 3, while 5 and 2 give 2.
            int index = best(match(item.getSearchableName(), instruction.body),
                    match(item.getDisplayName(), instruction.body));
            if (index >= 0) {
                Pipe found = new Pipe(item);
                found.setKeyIndex(index);
                result.add(found);
            }
        }
        return result;
    }

    private static int best(int a, int b) {
        if (a < 0) return b;
        if (b < 0) return a;
        return Math.min(a, b);
    }

    @Override
    public Pipe getByValue(String value) {
        Pipe item = items.get(value);
        return item == null ? null : new Pipe(item);
    }
}
