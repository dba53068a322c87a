package indi.shinado.piping.pipes;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.Collection;

/** says which pipes a console has */
public interface IPipesLoader {
    Collection<BasePipe> load(Context context, Console console);
}
