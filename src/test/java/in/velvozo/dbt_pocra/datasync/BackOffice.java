/*
 * Static helpers for the data-sync tests. post sends a form-encoded request straight to the API
 * and parses the reply as a JSON array, so tests can check server state without going through the
 * app. anyAdapter gives an empty adapter to pass to store methods that need one. offline cuts both
 * the reported network and all real HTTP reach until the returned handle is closed. The class
 * cannot be instantiated.
 */
package in.velvozo.dbt_pocra.datasync;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Asks the server stand-in directly, to check what the app stored there; takes the phone offline; and gives an
 * adapter for the stores to notify.
 */
public final class BackOffice {
    /**
     * A private constructor, since only the static helpers are meant to be used.
     */
    private BackOffice() {
    }

    /**
     * keyValues alternate between names and values. Only the values are URL-encoded, and an odd
     * count throws ArrayIndexOutOfBoundsException on the last i + 1. For example, post("Items",
     * "UserId", "1") sends the fixed prefix followed by "&UserId=1".
     */
    public static JSONArray post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("SecurityKey=x&Lang=en-IN");
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/uat/APPData/" + path).openConnection();
        // Enabling output turns the request into a POST carrying the body.
        connection.setDoOutput(true);
        // try-with-resources closes the request stream before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // A reply that is not a JSON array throws JSONException. An HTTP error status makes
        // getInputStream throw IOException.
        return new JSONArray(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    public static RecyclerView.Adapter<RecyclerView.ViewHolder> anyAdapter() {
        // The adapter creates no holders and reports zero items, so it has nothing to bind, and
        // any notify call on it changes nothing.
        return new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
                return null;
            }

            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            public int getItemCount() {
                return 0;
            }
        };
    }

    /** Until closed, the phone has no network and no server can be reached (every connection goes to a closed port). */
    public static AutoCloseable offline(Context context) {
        final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = connectivity.getActiveNetworkInfo();
        // The current network info and the default proxy selector are saved before being replaced,
        // so the returned closer can put both back.
        final ProxySelector direct = ProxySelector.getDefault();
        // With no active network info, the app's own connectivity checks report that the phone is
        // offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ProxySelector.setDefault(new ProxySelector() {
            public List<Proxy> select(URI uri) {
                // Every URI goes through an HTTP proxy on the loopback address, so each request
                // fails to connect instead of reaching the network.
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 9)));
            }

            // Connection failures are ignored, so the same proxy is returned on every retry.
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        // The handle is meant for try-with-resources: closing it restores the saved proxy selector
        // and then the saved network.
        return () -> {
            ProxySelector.setDefault(direct);
            shadowOf(connectivity).setActiveNetworkInfo(network);
        };
    }
}
