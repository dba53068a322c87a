package indi.shinado.piping.pipes.impl.manage;

import com.ss.aris.open.pipes.entity.Pipe;

/** an item was taken out of the folder */
public class OnAppRemoveEvent {
    public Pipe pipe;

    public OnAppRemoveEvent(Pipe pipe) {
        this.pipe = pipe;
    }
}
