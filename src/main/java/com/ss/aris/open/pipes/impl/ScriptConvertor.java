package com.ss.aris.open.pipes.impl;

import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;

/**
 * Writes a pipe as the script that finds it again: {@code pipe://id=2/exe=com.whatsapp}.
 */
public class ScriptConvertor {

    public static final String HEAD = "pipe";

    public static String getScript(Pipe pipe) {
        return new PRI(HEAD).addId(pipe.getId()).addExecutable(pipe.getExecutable()).toString();
    }
}
