/*
 * Builds the Apache HttpClient used for requests. getHttpClient assembles an empty key store, this
 * SSLSocketFactory subclass and a scheme registry, then a thread-safe connection manager set to
 * HTTP/1.1 with UTF-8 content. The subclass holds its own TLS SSLContext, initialised with a trust
 * manager that accepts any server chain. Both createSocket overrides hand out sockets from that
 * context instead of the parent's. Any failure while building falls back to a default
 * DefaultHttpClient.
 */
package com.wallet.dcmc.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * SSL socket factory for the service's self-signed certificate, and the HttpClient that every
 * request uses: http on 80 and https on 443 through this factory.
 */
public class SFSSLSocketFactory extends SSLSocketFactory {

    private static final String TAG = SFSSLSocketFactory.class.getSimpleName();

    /**
     * Initialised after super() returns and before the constructor body. getInstance's checked
     * exception is covered by the constructor's throws Exception.
     */
    private final SSLContext sslContext = SSLContext.getInstance("TLS");

    public SFSSLSocketFactory(KeyStore truststore) throws Exception {
        // The parent is given the store only because its constructor needs one; the sockets come
        // from sslContext.
        super(truststore);

        // The service's certificate is self-signed, so no chain is checked.
        TrustManager trustManager = new X509TrustManager() {
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        // Null key managers mean no client certificate is offered; a null SecureRandom takes the
        // platform default.
        sslContext.init(null, new TrustManager[]{trustManager}, null);
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        // Layered form that wraps an already connected plain socket; autoClose decides whether
        // closing the TLS socket also closes the inner one.
        return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket() throws IOException {
        // Unconnected socket that the connection manager connects itself.
        return sslContext.getSocketFactory().createSocket();
    }

    /**
     * A new client for one request. If the socket factory can't be made, a plain DefaultHttpClient
     * is returned.
     */
    public static HttpClient getHttpClient() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream gives an empty store; a KeyStore must be loaded before it
            // can be used.
            trustStore.load(null, null);

            SSLSocketFactory socketFactory = new SFSSLSocketFactory(trustStore);
            // Host names are not matched against the certificate.
            socketFactory.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", socketFactory, 443));

            // The thread-safe manager lets one client serve requests from several threads.
            ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(params, registry);
            return new DefaultHttpClient(connectionManager, params);
        } catch (Exception e) {
            Ti2Log.e(TAG, "getHttpClient: " + e);
            // The fallback has the library's default schemes, so https then goes through the
            // default SSL factory, not this class.
            return new DefaultHttpClient();
        }
    }
}
