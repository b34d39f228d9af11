/*
 * Supplies SSL sockets to an Apache HTTP client connection layer, opening a TLS connection to the
 * named host with every supported protocol enabled and SNI set. Only the layered createSocket
 * builds a connection, and it returns the socket only after strict hostname verification of the
 * negotiated session. isSecure reports whether a socket is a connected SSLSocket.
 */
package com.ralrinia.app.util;

import android.annotation.TargetApi;
import android.net.SSLCertificateSocketFactory;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.conn.ssl.StrictHostnameVerifier;
import org.apache.http.params.HttpParams;

@TargetApi(17)
public class TlsSniSocketFactory implements LayeredSocketFactory {
    /**
     * Shared by every instance; strict verification requires the host to match the certificate
     * names under the strict wildcard rules.
     */
    static final HostnameVerifier hostnameVerifier = new StrictHostnameVerifier();
    private static final String TAG = "SNISocketFactory";

    @Override
    public boolean isSecure(Socket socket) throws IllegalArgumentException {
        if (socket instanceof SSLSocket) {
            return socket.isConnected();
        }
        return false;
    }

    @Override
    public Socket createSocket() throws IOException {
        return null;
    }

    @Override
    public Socket connectSocket(Socket socket, String s, int i, InetAddress inetAddress, int i2, HttpParams httpParams) throws IOException {
        return null;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // The given plain socket is not layered over; when autoClose is set it is closed, and a
        // new direct connection to host and port is opened below.
        if (autoClose) {
            // we don't need the plainsocket
            socket.close();
        }

        // create and connect SSL socket; hostname verification follows below
        SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);

        SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(InetAddress.getByName(host), port);

        // enable TLSv1.1/1.2 if available
        ssl.setEnabledProtocols(ssl.getSupportedProtocols());

        // set up SNI before the handshake
        Log.i(TAG, "Setting SNI hostname");
        // Must precede getSession, which starts the handshake, so that the server receives the
        // host name in the ClientHello.
        sslSocketFactory.setHostname(ssl, host);

        // now do the hostname verification
        SSLSession sslSession = ssl.getSession();

        // A mismatch throws instead of returning, so callers never receive a socket that failed
        // verification.
        if (!hostnameVerifier.verify(host, sslSession)) {
            throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host);
        }

        Log.i(TAG, "Established " + sslSession.getProtocol() + " connection with "
                + sslSession.getPeerHost() + " using " + sslSession.getCipherSuite());

        return ssl;
    }
}
