/*
 * Plain JUnit test, with no Robolectric, that parses the asset file from disk into DNSModelJSON
 * and checks every entry. Each entry must have a unique name and two different dotted IPv4
 * addresses, neither of them loopback, site-local or wildcard.
 */
package com.privozo.netoptimize.ping.model;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.Test;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.Set;

/**
 * The shipped server list, read with Gson as the app reads it; nothing in it is pinged.
 */
public class DnsServersAssetTest {

    @Test
    public void shippedListHoldsAtLeast17ServersWithTwoPublicAddressesEach() throws IOException {
        // The path is relative to the working directory, so the test must run from the module
        // root.
        String json = new String(Files.readAllBytes(Paths.get("src/main/assets/dns_servers.json")), "UTF-8");
        DNSModelJSON list = new Gson().fromJson(json, DNSModelJSON.class);
        assertTrue(list.getModelList().size() >= 17);
        Set<String> names = new HashSet<>();
        for (DNSModel model : list.getModelList()) {
            // Set.add returns false for a name already seen, which fails on a duplicate.
            assertTrue(names.add(model.getName()));
            assertNotEquals(model.getFirstDns(), model.getSecondDns());
            for (String address : new String[] {model.getFirstDns(), model.getSecondDns()}) {
                // Only dotted literals pass, and getByName parses a valid literal without a name
                // lookup.
                assertTrue(address, address.matches("\\d{1,3}(\\.\\d{1,3}){3}"));
                InetAddress parsed = InetAddress.getByName(address);
                // Site-local covers 10/8, 172.16/12 and 192.168/16; any-local is 0.0.0.0.
                assertFalse(address, parsed.isLoopbackAddress() || parsed.isSiteLocalAddress()
                        || parsed.isAnyLocalAddress());
            }
        }
    }
}
