/*
 * Resolves host names for OkHttp and reorders the system resolver's answers so that every IPv4
 * address comes before any IPv6 one. An empty host, or a NullPointerException from the system
 * lookup, is turned into an UnknownHostException, which OkHttp treats as a failed lookup.
 */
package com.ralrinia.app.util;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dns;

/**
 * 类描述：DNS
 */
public class ApiDns implements Dns {

    @Override
    public List<InetAddress> lookup(String host) throws UnknownHostException {
        if (Misc.isEmptyOrNull(host)) throw new UnknownHostException("hostname == null");
        try {
            List<InetAddress> result = new ArrayList<>();
            InetAddress[] inetAddresses = InetAddress.getAllByName(host);
            for (InetAddress address : inetAddresses) {
                // Each IPv4 address is pushed to the front, so IPv4 entries end up in reverse
                // resolver order (A then B gives B, A). IPv6 entries keep their order at the tail.
                if (address instanceof Inet4Address) {
                    //保证IPv4请求优先
                    result.add(0, address);
                } else {
                    result.add(address);
                }
            }
            return result;
        } catch (NullPointerException e) {
            // The NullPointerException is attached as the cause so the stack trace is kept.
            UnknownHostException unknownHostException = new UnknownHostException("Broken system behaviour");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
    }
}
