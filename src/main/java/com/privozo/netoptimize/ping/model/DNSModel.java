/*
 * Plain serializable holder. Gson fills the private fields by name. The setters cover only the two
 * addresses, so name is set only by deserialization, and a model built in code, as the tests do,
 * has a null name.
 */
package com.privozo.netoptimize.ping.model;

import java.io.Serializable;

/**
 * One DNS server: its name and its two addresses. Read by Gson from assets/dns_servers.json, handed
 * to DNSService in the start intent and sent back over the RxBus while the service runs.
 */
public class DNSModel implements Serializable {
    private String name;
    private String firstDns;
    private String secondDns;

    public String getName() {
        return name;
    }

    public String getFirstDns() {
        return firstDns;
    }

    public void setFirstDns(String firstDns) {
        this.firstDns = firstDns;
    }

    public String getSecondDns() {
        return secondDns;
    }

    public void setSecondDns(String secondDns) {
        this.secondDns = secondDns;
    }
}
