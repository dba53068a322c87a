package com.ss.aris.open.feed;

import com.ss.aris.open.pipes.entity.Pipe;

/**
 * A line of the console's feed, with the pipe it came from, if any.
 */
public class FeedItem {

    public String text;
    public Pipe pipe;

    public FeedItem(String text) {
        this.text = text;
    }
}
