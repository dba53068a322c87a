package indi.shinado.piping.pipes.core;

import android.content.Context;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.pipes.BasePipe;

import java.util.ArrayList;
import java.util.Collection;

import indi.shinado.piping.pipes.IPipesLoader;
import indi.shinado.piping.pipes.impl.directory.SimpleDirectoryPipe;
import indi.shinado.piping.pipes.impl.instant.InstantRunConfigPipe;
import indi.shinado.piping.pipes.impl.instant.InstantRunPipe;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

/**
 * The pipes every console has (the apps, the instant runs and their "find out more", the sdcard folder); an app's
 * loader adds its own to them.
 */
public class DefaultPipesLoader implements IPipesLoader {

    @Override
    public final Collection<BasePipe> load(Context context, Console console) {
        return loadFromLocal(context, console);
    }

    protected Collection<BasePipe> loadFromLocal(Context context, Console console) {
        Collection<BasePipe> pipes = new ArrayList<>();
        pipes.add(new ApplicationPipe());
        pipes.add(new InstantRunPipe());
        pipes.add(new InstantRunConfigPipe());
        pipes.add(new SimpleDirectoryPipe(78));
        return pipes;
    }
}
