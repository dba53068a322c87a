/*
 * Holds four named int constants; values rise in order but skip one before omsdk_v_1_0.
 */
package com.ss.arison;

public final class SoundRes {

    public static final int beep = 2131820544;
    public static final int expand = 2131820545;
    public static final int omsdk_v_1_0 = 2131820547;
    public static final int stdout = 2131820548;

}
