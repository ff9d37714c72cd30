/*
 * Holds string keys shared across the app, mostly preference keys. PingService writes
 * PING_STATUS_MNTR and reads CURRENT_PING_THEME_COLOR and CURRENT_PING_THEME_TEXT_SIZE.
 */
package com.privozo.netoptimize.utils;

public class Connect {

    public static final String WELCOME = "WELCOME";
    public static final String LAUNCH_COUNT = "LAUNCH_COUNT";
    public static final String RATE_APP_KEY = "RATE_APP_KEY";

    public static final String PING_STATUS = "PING_STATUS";
    public static final String PING_STATUS_MNTR = "PING_STATUS_MNTR";
    public static String KEY_TIPS_SHOW = "KEY_TIPS_SHOW";

    public static String DNS = "DNS";
    public static String PING = "PING";
    public static String CONNECTION = "CONNECTION";

    public static final String CURRENT_PING = "CURRENT_PING";
    public static final String CURRENT_PING_STEP = "CURRENT_PING_STEP";
    public static final String CURRENT_DNS = "CURRENT_DNS";
    /**
     * Holds a colour string passed to Color.parseColor, which PingService defaults to "#F73829".
     * The text-size key below holds an int, with a default of 14.
     */
    public static final String CURRENT_PING_THEME_COLOR = "CURRENT_PING_THEME_COLOR";
    public static final String CURRENT_PING_THEME_TEXT_SIZE = "CURRENT_PING_THEME_TEXT_SIZE";

    public static String KEY_CURRENT_PING_TIME = "KEY_CURRENT_PING_TIME";

}
