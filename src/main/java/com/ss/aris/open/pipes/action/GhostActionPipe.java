package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.entity.Instruction;
import com.ss.aris.open.pipes.entity.Pipe;

/**
 * An action that stays hidden: it is found only when the whole input is its name.
 */
public abstract class GhostActionPipe extends SimpleActionPipe {

    public GhostActionPipe(int id) {
        super(id);
    }

    @Override
    public Pipe search(Instruction instruction) {
        if (instruction == null || !getDisplayName().equals(instruction.input.trim())) return null;
        Pipe pipe = getResult();
        pipe.setKeyIndex(0);
        return pipe;
    }
}
