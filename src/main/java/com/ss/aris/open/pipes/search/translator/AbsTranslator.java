package com.ss.aris.open.pipes.search.translator;

/**
 * Turns a display name into the name typed text is matched against.
 */
public abstract class AbsTranslator {
    public abstract String getName(String displayName);
}
