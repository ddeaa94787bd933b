/*
 * Supplies an HttpClient SSLSocketFactory whose sockets come from a TLS SSLContext set up with the
 * platform's default key and trust managers, and which checks the host name after each layered
 * handshake. a() builds the empty key store that the superclass constructor takes. b() joins the
 * two, returning the library's default factory on any failure.
 */
package com.loopj.android.http;

import cz.msebera.android.httpclient.conn.ssl.SSLSocketFactory;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class j extends SSLSocketFactory {

    /**
     * Created with the instance and initialised in the constructor, before either createSocket can
     * use it.
     */
    final SSLContext a = SSLContext.getInstance("TLS");

    public j(KeyStore truststore)
            throws NoSuchAlgorithmException, KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        super(truststore);

        a.init(null, null, null);
    }

    public static KeyStore a() {
        KeyStore result = null;

        try {
            result = KeyStore.getInstance(KeyStore.getDefaultType());
            // A null stream and password give an empty store instead of reading a file; if
            // anything throws, the stack trace is printed and null is returned.
            result.load(null, null);
        } catch (Throwable t) {
            t.printStackTrace();
        }

        return result;
    }

    /**
     * @return The SSLSocketFactory
     */
    public static SSLSocketFactory b() {
        SSLSocketFactory result;

        try {
            // On any failure the result of SSLSocketFactory.getSocketFactory() is returned instead, so b() never
            // throws.
            result = new j(a());
        }

        catch (Throwable t) {
            t.printStackTrace();

            result = SSLSocketFactory.getSocketFactory();
        }

        return result;
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Wraps an already connected socket in TLS. Forcing the handshake now fills the session
        // with the peer certificate before the default host name verifier checks it, and a
        // mismatch closes the socket and throws.
        SSLSocket sslSocket = (SSLSocket) a.getSocketFactory().createSocket(socket, host, port, autoClose);
        sslSocket.startHandshake();
        if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSocket.getSession())) {
            sslSocket.close();
            throw new SSLPeerUnverifiedException("Host name '" + host + "' does not match the certificate");
        }
        return sslSocket;
    }

    @Override
    public Socket createSocket() throws IOException {
        return a.getSocketFactory().createSocket();
    }
}
