/*
 * Holds helpers shared by the beneficiary-side tests. Sign-in writes user_details directly, as a
 * login does, with the password kept as its hash. Fragments are hosted in a bare
 * AppCompatActivity. Screens are laid out at a fixed 1080x1920 size so RecyclerViews bind their
 * rows, which are then searched by depth-first walks of the view tree. Popup picking uses the most
 * recent popup window, and login posts credentials on a fresh Volley queue whose reply is awaited
 * on the main looper.
 */
package in.velvozo.dbt_pocra.beneficiary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.TestUtil;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.StringUTF8Request;

import com.android.volley.Request;
import com.android.volley.toolbox.Volley;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/** Helpers of the beneficiary-side tests: the seeded users, a fragment's host, list rows, popup menus. */
final class BenScreens {
    private BenScreens() {
    }

    /** Signs in a seeded beneficiary of stubs/server/seed.json, with the user_details a login writes. */
    static void signIn(String userName, String password, String userId, String name, String type, String registrationId,
                       String approvalStatus, String landStatus) {
        // The keys mirror what login stores. Desig_ID is the only Integer, so TestUtil.signIn
        // writes it with putInt and every other value as a string.
        Map<String, Object> user = new HashMap<>();
        user.put("user_name", userName);
        // The password is stored as its hash, the form MainActivityTest expects a real login to
        // leave.
        user.put("Password", Config.passwordHash(userName, password));
        user.put("UserId", userId);
        user.put("Name", name);
        user.put("UserType", "Beneficiary");
        user.put("BeneficiaryTypesID", type);
        user.put("registration_id", registrationId);
        user.put("MobileNumber", "9800000001");
        user.put("ApprovalStatus", approvalStatus);
        user.put("RegistrationDate", "01/04/2024");
        user.put("LinkStatus", "Linked");
        user.put("ProfilImage", "");
        user.put("LandStatus", landStatus);
        user.put("Desig_ID", 0);
        TestUtil.signIn(user);
    }

    static void signInFarmer1() {
        signIn("farmer1", "farmer@123", "101", "Ramesh Patil", "1", "1001", "Verified", "YES");
    }

    /** Shows the fragment in a plain activity, as its drawer host does. */
    static <T extends Fragment> T host(T fragment) {
        // The fragment replaces android.R.id.content of a plain activity, and commitNow makes its
        // view exist before this returns.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    /** Measures and lays the screen out, so that lists bind their rows. */
    static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // The decor view is measured exactly at 1080x1920 and laid out at that size before any row
        // lookup.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Each RecyclerView is measured again at full width and up to 20000 px tall, then laid out
        // at that height. Rows below the 1920 px screen are bound too, but rows beyond 20000 px
        // are still left unbound.
        for (RecyclerView list : lists(root, new java.util.ArrayList<>())) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
        }
    }

    /**
     * Collects RecyclerViews depth first, nested ones included, into out and returns that same
     * list.
     */
    private static java.util.List<RecyclerView> lists(View v, java.util.List<RecyclerView> out) {
        if (v instanceof RecyclerView) out.add((RecyclerView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The laid-out row of the list that shows this text in one of its views, or null. */
    static View row(RecyclerView list, String text) {
        // The list's context must be an Activity or the cast throws, and each call lays the whole
        // screen out again.
        layout((Activity) list.getContext());
        // Only attached children are searched, so a row not bound by the layout gives null.
        for (int i = 0; i < list.getChildCount(); i++)
            if (hasText(list.getChildAt(i), text)) return list.getChildAt(i);
        return null;
    }

    static boolean hasText(View v, String text) {
        // The whole text must match exactly, case included, in any TextView at any depth of the
        // row.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (hasText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    /** Picks the entry at this position of the popup menu that was shown last. */
    static void pickPopupItem(int position) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = find(window.getContentView(), ListView.class);
        // The click goes to the list's item click listener with no row view and the adapter's id
        // for that position.
        list.performItemClick(null, position, list.getAdapter().getItemId(position));
    }

    static <T> T find(View v, Class<T> type) {
        // Returns the first view of that type in depth-first order, the starting view included, or
        // null.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) return t;
            }
        return null;
    }

    /** The stand-in's answer to a login with this password. */
    static String login(String user, String password) {
        // The one-element array lets the lambdas hand back the reply. An error is stored as text
        // too, so the wait below ends on either outcome.
        String[] reply = new String[1];
        // Each call uses a new request queue, and getParams sends UserName and Password as POST
        // form fields.
        Volley.newRequestQueue(RuntimeEnvironment.getApplication()).add(new StringUTF8Request(Request.Method.POST,
                "https://api.example/uat/APPData/usermaster.asmx/UserLogin", r -> reply[0] = r, e -> reply[0] = "error " + e) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new Hashtable<>();
                params.put("UserName", user);
                params.put("Password", password);
                return params;
            }
        });
        // Volley delivers its reply on the main looper, so the looper is run until the reply is
        // set, failing after 20 s.
        TestUtil.idleUntil(() -> reply[0] != null);
        return reply[0];
    }
}
