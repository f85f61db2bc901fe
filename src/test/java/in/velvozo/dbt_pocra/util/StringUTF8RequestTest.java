/*
 * Sends form POSTs through StringUTF8Request on a real Volley queue and blocks the test until each
 * reply or error arrives. One test changes a user's password to Marathi text, logs in with it,
 * then sets it back to a plain one in a finally block. It then checks that a district list asked
 * for in Marathi comes back in Devanagari.
 */
package in.velvozo.dbt_pocra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import in.velvozo.dbt_pocra.TestUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Hashtable;
import java.util.Map;

/** Marathi text goes up in the form body and comes back in the reply intact (server stand-in). */
@RunWith(RobolectricTestRunner.class)
public class StringUTF8RequestTest {

    private final RequestQueue queue = Volley.newRequestQueue(RuntimeEnvironment.getApplication());

    private String post(String url, final Map<String, String> params) {
        // A one-slot array lets the listener lambdas set the reply, since they may only capture
        // effectively final locals.
        final String[] reply = new String[1];
        StringUTF8Request request = new StringUTF8Request(Request.Method.POST, url,
                response -> reply[0] = response, error -> reply[0] = "error " + error) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // A 20 second timeout with no retries, so a POST such as ChangePassword is sent only once.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1f));
        queue.add(request);
        TestUtil.idleUntil(() -> reply[0] != null);
        return reply[0];
    }

    private static Map<String, String> params(String... kv) {
        // kv alternates key and value; an odd count throws ArrayIndexOutOfBoundsException, and
        // Hashtable throws NullPointerException on a null key or value.
        Map<String, String> params = new Hashtable<>();
        for (int i = 0; i < kv.length; i += 2) {
            params.put(kv[i], kv[i + 1]);
        }
        return params;
    }

    @Test
    public void marathiTextTravelsBothWays() throws Exception {
        String users = "http://api.example/uat/APPData/usermaster.asmx/";
        String marathi = "शेतकरी@१२३";
        post(users + "ChangePassword", params("UserName", "farmer2", "Password", marathi, "FFSID", ""));
        try {
            String login = post(users + "UserLogin", params("UserName", "farmer2", "Password", marathi, "Lang", "mr-IN"));
            assertEquals("Sucess", new JSONArray(login).getJSONObject(0).getString("MessageType"));
        } finally {
            // Restores the plain password even when the login check fails, so later runs start
            // from the same account state.
            post(users + "ChangePassword", params("UserName", "farmer2", "Password", "farmer@123", "FFSID", ""));
        }
        String districts = post("http://services.example/uat/APPData/CommanAPI.asmx/GetDistrict",
                params("State_ID", "27", "Lang", "mr-IN"));
        // The district name must come back in Devanagari inside JSON quotes, which only happens if
        // both the request and the reply kept UTF-8.
        assertTrue(districts, districts.contains("\"अकोला\""));
    }
}
