/*
 * Gson target for the whole server list; modelList stays null if the key is absent.
 */
package com.privozo.netoptimize.ping.model;

import java.util.List;

/**
 * The whole of assets/dns_servers.json: {"modelList": [{"name", "firstDns", "secondDns"}, ...]}.
 */
public class DNSModelJSON {
    private List<DNSModel> modelList;

    public List<DNSModel> getModelList() {
        return modelList;
    }
}
