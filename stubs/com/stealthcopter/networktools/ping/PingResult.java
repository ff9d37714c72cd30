/*
 * Carries only the time, without the library's reachability field.
 */
package com.stealthcopter.networktools.ping;

/**
 * Part of the small working replacement for the network-tools library (see Ping): the measured
 * time of one ping.
 */
public class PingResult {
    private final float timeTaken;

    public PingResult(float timeTaken) {
        this.timeTaken = timeTaken;
    }

    /**
     * @return the time taken in milliseconds
     */
    public float getTimeTaken() {
        return timeTaken;
    }
}
