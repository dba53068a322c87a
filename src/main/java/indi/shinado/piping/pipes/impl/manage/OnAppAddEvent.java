package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

/** an item was put into the folder */
public class OnAppAddEvent {
    public Pipe pipe;

    public OnAppAddEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
