/*
 * Holds a single int constant as a public static final field.
 */
package com.ss.common;

public final class InstantRunRepository {
    public static final int remote_config_defaults = 2132148232;
}
