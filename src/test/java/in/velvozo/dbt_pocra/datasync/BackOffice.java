package in.velvozo.dbt_pocra.datasync;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** Asks the server stand-in directly, to check what the app stored there; and an adapter for the stores to notify. */
public final class BackOffice {
    private BackOffice() {
    }

    public static JSONArray post(String path, String... keyValues) throws Exception {
        StringBuilder body = new StringBuilder("SecurityKey=x&Lang=en-IN");
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append('&').append(keyValues[i]).append('=').append(URLEncoder.encode(keyValues[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://api.example/uat/APPData/" + path).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return new JSONArray(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    public static RecyclerView.Adapter<RecyclerView.ViewHolder> anyAdapter() {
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
}
