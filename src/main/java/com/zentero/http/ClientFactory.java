/*
 * Builds an Apache DefaultHttpClient with one timeout for both connecting and socket reads,
 * HTTP/1.1 and a UTF-8 content charset. It also registers the library's default SSL socket factory
 * for https on port 443.
 */
package com.zentero.http;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * Factory for creating a HttpClient
 * 
 */
public final class ClientFactory {
    private static String TAG = "MyHttpClient";
    private String proxyHost;
    private int proxyPort;

    /**
     * create HttpClient
     * 
     * @param timeoutMs
     * @param host
     * @param port
     * @return HttpClient Instance
     */
    public final HttpClient createClient(int timeoutMs, String host, int port) {
        // host and port are only stored in fields; the returned client has no proxy set, so
        // callers configure one themselves.
        proxyHost = host;
        proxyPort = port;
        DefaultHttpClient client = null;
        try {
            client = new DefaultHttpClient();
            HttpParams params = client.getParams();
            params.setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, timeoutMs);
            params.setParameter(HttpConnectionParams.SO_TIMEOUT, timeoutMs);
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);

            client.getConnectionManager().getSchemeRegistry().register(new Scheme("https",
                    org.apache.http.conn.ssl.SSLSocketFactory.getSocketFactory(), 443));
        } catch (Exception e) {
            Logger.error();
            // If a step fails after the client exists, the partly configured client is returned. A
            // fresh default client is made only when construction itself failed.
            if (client == null) {
                client = new DefaultHttpClient();
            }
        }
        return client;
    }
}
