/*
 * Receives a numeric status and a DNSModel describing the service.
 */
package com.privozo.netoptimize.ping.dnschanger;

import com.privozo.netoptimize.ping.model.DNSModel;

public interface IDNSView {
    void changeStatus(int status);
    void setServiceInfo(DNSModel dnsModel);
}
