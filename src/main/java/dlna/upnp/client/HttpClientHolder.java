/*
 * Provides one shared OkHttpClient with a 15 s connect timeout, 20 s read and write timeouts, and
 * a pool that keeps up to 32 idle connections for five minutes.
 */
package dlna.upnp.client;

import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class HttpClientHolder {
    /**
     * volatile so that a client published inside the lock in getClient is seen fully built by
     * threads that read it without locking.
     */
    public static volatile OkHttpClient client = null;

    /**
     * Constructing a holder builds a new client and replaces whatever getClient returned before.
     */
    public HttpClientHolder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        ConnectionPool pool = new ConnectionPool(32, 5, TimeUnit.MINUTES);
        builder.connectionPool(pool);
        client = builder.build();
    }

    public static OkHttpClient getClient() {
        if (client == null) {
            synchronized (HttpClientHolder.class) {
                if (client == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();
                    builder.readTimeout(20, TimeUnit.SECONDS);
                    builder.connectTimeout(15, TimeUnit.SECONDS);
                    builder.writeTimeout(20, TimeUnit.SECONDS);
                    ConnectionPool pool = new ConnectionPool(32, 5, TimeUnit.MINUTES);
                    builder.connectionPool(pool);
                    client = builder.build();
                }
            }
        }
        return client;
    }
}
