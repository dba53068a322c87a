package indi.shinado.piping.pipes.core;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

/**
 * Holds the console's pipes by id and finds items by id or by script.
 */
public abstract class AbsPipeManager {

    /** null if no pipe has this id */
    public abstract BasePipe getBasePipeById(int id);

    /** null if no pipe has this id */
    public Pipe getDefaultPipeById(int id) {
        BasePipe base = getBasePipeById(id);
        return base == null ? null : base.getDefaultPipe();
    }

    /**
     * The item a script names: {@code pipe://id=2/exe=com.whatsapp} is the app item of pipe 2 whose
     * executable is com.whatsapp; without exe it is the pipe's default item. Null if there is none.
     */
    public Pipe getPipeByScript(String script) {
        PRI pri = PRI.parse(script);
        if (pri == null) return null;
        BasePipe base = getBasePipeById(pri.getId());
        if (base == null) return null;
        String exe = pri.getExecutable();
        Pipe pipe = exe == null ? base.getDefaultPipe() : base.getByValue(exe);
        if (pipe != null && pipe.getBasePipe() == null) pipe.setBasePipe(base);
        return pipe;
    }

    /** shows what the console offers before anything is typed */
    public abstract void start();
}
