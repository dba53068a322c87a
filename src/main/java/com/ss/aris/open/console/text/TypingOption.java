package com.ss.aris.open.console.text;

/**
 * How a message is typed out: the delay between characters, the delay before it starts, and the pause
 * range at the end of a line.
 */
public class TypingOption {

    public int delay = 20;
    public int startDelay = 0;
    public int minLinePause = 0;
    public int maxLinePause = 0;

    public TypingOption() {
    }

    public TypingOption(int delay) {
        this.delay = delay;
    }

    public TypingOption(int delay, int startDelay, int minLinePause, int maxLinePause) {
        this.delay = delay;
        this.startDelay = startDelay;
        this.minLinePause = minLinePause;
        this.maxLinePause = maxLinePause;
    }
}
