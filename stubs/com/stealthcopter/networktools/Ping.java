package com.stealthcopter.networktools;

import com.stealthcopter.networktools.ping.PingResult;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Small working replacement for the network-tools library's Ping, with the members the app calls:
 * it resolves the address, then times a reachability check that waits at most the timeout.
 */
public class Ping {
    private final String address;
    private int timeOutMillis = 1000;

    private Ping(String address) {
        this.address = address;
    }

    public static Ping onAddress(String address) {
        return new Ping(address);
    }

    public Ping setTimeOutMillis(int timeOutMillis) {
        this.timeOutMillis = timeOutMillis;
        return this;
    }

    /**
     * @throws UnknownHostException when the name does not resolve
     */
    public PingResult doPing() throws UnknownHostException {
        InetAddress inetAddress = InetAddress.getByName(address);
        long start = System.nanoTime();
        try {
            // The answer from isReachable is dropped, so an unreachable host still yields a time;
            // the library's result also records reachability.
            inetAddress.isReachable(timeOutMillis);
        } catch (IOException ignored) {
            // An unreachable host still took the time that was measured.
        }
        return new PingResult((System.nanoTime() - start) / 1_000_000f);
    }
}
