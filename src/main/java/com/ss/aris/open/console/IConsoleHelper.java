package com.ss.aris.open.console;

import com.ss.aris.open.pipes.entity.Pipe;

public interface IConsoleHelper {

    /**
     * runs the pipe the user picked from the results
     */
    void execute(Pipe pipe);
}
