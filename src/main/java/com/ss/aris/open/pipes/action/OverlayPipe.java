package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A pipe that opens a window over the console; it takes no input.
 */
public abstract class OverlayPipe extends BasePipe {

    public OverlayPipe(int id) {
        super(id);
    }

    /** opens the window */
    public abstract void onParamsEmpty(Pipe pipe, OutputCallback callback);

    @Override
    public void execute(Pipe pipe) {
        onParamsEmpty(pipe, consoleCallback);
    }

    @Override
    public void acceptInput(Pipe pipe, String input, Pipe.PreviousPipes previous, OutputCallback callback) {
        onParamsEmpty(pipe, callback);
    }

    @Override
    public void getOutput(Pipe pipe, OutputCallback callback) {
        onParamsEmpty(pipe, callback);
    }
}
