package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

import java.util.List;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.core.PipeManager;

/**
 * Runs scripts: {@code pipe://id=../exe=..} runs that item (with an {@code input} parameter it gets that
 * text as its input); any other text is run as if typed, by its best result. Lines run one after another.
 */
public class ScriptExecutor {

    public static final String KEY_INPUT = "input";

    public static void executeScript(PipeManager manager, String script, BasePipe.OutputCallback callback) {
        if (script == null) return;
        for (String line : script.split("\n")) {
            if (!line.trim().isEmpty()) executeLine(manager, line.trim(), callback);
        }
    }

    private static void executeLine(PipeManager manager, String line, BasePipe.OutputCallback callback) {
        PRI pri = PRI.parse(line);
        Pipe pipe;
        if (pri != null) {
            pipe = manager.getPipeByScript(line);
        } else {
            List<Pipe> found = manager.search(new Instruction(line));
            pipe = found.isEmpty() ? null : found.get(0);
        }
        if (pipe == null || pipe.getBasePipe() == null) {
            if (callback != null) callback.onOutput(line + ": pipe not found");
            return;
        }
        String input = pri == null ? null : pri.getParameter(KEY_INPUT);
        if (input != null) {
            pipe.getBasePipe().acceptInput(pipe, input, pipe.getPrevious(), callback);
        } else {
            manager.execute(pipe, callback);
        }
    }

    /** the item a script (e.g. an alias's executable) stands for; null if none */
    public static Pipe convert(AbsPipeManager manager, String script) {
        return script == null ? null : manager.getPipeByScript(script);
    }

    public static Pipe getPipe(AbsPipeManager manager, String script) {
        return manager.getPipeByScript(script);
    }
}
