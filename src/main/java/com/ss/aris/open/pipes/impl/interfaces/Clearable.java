package com.ss.aris.open.pipes.impl.interfaces;

import com.ss.aris.open.pipes.entity.Pipe;

/** a pipe whose item can be wiped */
public interface Clearable {
    void clear(Pipe pipe);
}
