package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe that is one action, found by its name: picking it (or chaining into it) runs {@link #doExecute}.
 */
public abstract class SimpleActionPipe extends BasePipe {

    public SimpleActionPipe(int id) {
        super(id);
    }

    protected abstract void doExecute(Pipe pipe, OutputCallback callback);

    @Override
    public void execute(Pipe pipe) {
        doExecute(pipe, consoleCallback);
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        doExecute(pipe, callback);
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        doExecute(pipe, callback);
    }
}
