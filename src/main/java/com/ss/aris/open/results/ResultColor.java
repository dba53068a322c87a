package com.ss.aris.open.results;

/**
 * The colour a pipe's results are shown in (read from the remote "pipe colors" JSON).
 */
public class ResultColor {
    public int id;
    public String color;
}
