package in.velvozo.dbt_pocra.pocraofficials;

import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.TestUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/** Test helpers for the officials' screens: a signed-in official, a fragment in a host, list rows, popup menus. */
final class OfficialsUi {
    private OfficialsUi() {
    }

    /** Signs in the seeded official 1 (official1), as the login stores it. */
    static void signInOfficial() {
        Map<String, Object> user = new HashMap<>();
        user.put("UserId", "1");
        user.put("Name", "Anil Deshmukh");
        user.put("Desig_ID", 1);
        TestUtil.signIn(user);
    }

    /** Shows the fragment in a plain host activity and returns its view. */
    static View show(Fragment fragment) {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment.getView();
    }

    /** Lays the list out so that its rows exist; returns the number of rows laid out. */
    static int layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 8000);
        return list.getChildCount();
    }

    /** The laid-out row whose view shows the text, or null. */
    static View row(RecyclerView list, int textViewId, String text) {
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(textViewId);
            if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getText().toString().equals(text)) return list.getChildAt(i);
        }
        return null;
    }

    /** Taps the entry of the popup menu just shown (an androidx PopupMenu) whose title is the text. */
    static void choose(String title) {
        TestUtil.idleFor(50);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup menu", popup);
        ListView list = findList(popup.getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (String.valueOf(list.getAdapter().getItem(i)).equals(title)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
                TestUtil.idleFor(50);
                return;
            }
        throw new AssertionError("no menu entry " + title);
    }

    static ListView findList(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        return null;
    }

    /** Waits until the spinner offers the text, then selects it, again if a later reply rebuilds the list. */
    static void select(android.widget.Spinner spinner, String text) {
        TestUtil.idleUntil(() -> {
            android.widget.SpinnerAdapter a = spinner.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++)
                if (String.valueOf(a.getItem(i)).equals(text)) {
                    spinner.setSelection(i);
                    TestUtil.idleUntilQuiet();
                    return text.equals(String.valueOf(spinner.getSelectedItem()));
                }
            return false;
        });
    }

    /** Waits until the searchable spinner offers the text, then selects it. */
    static void select(in.velvozo.dbt_pocra.util.SearchableSpinner spinner, String text) {
        TestUtil.idleUntil(() -> {
            for (int i = 1; ; i++) {
                try {
                    spinner.setSelection(i);
                } catch (IndexOutOfBoundsException e) {
                    return false;
                }
                if (spinner.getText().toString().equals(text)) return true;
            }
        });
    }

    /** Lays the list out in a short window and scrolls to its end, which asks for the next page. */
    static void scrollToEnd(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 600);
        list.scrollBy(0, 1000000);
    }

    /** GETs a URL the app opens (the stand-in serves it); returns the bytes. */
    static byte[] get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** POSTs the form to a stand-in method, as the app does; returns the reply. */
    static String post(String url, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        c.getOutputStream().write(form.getBytes("UTF-8"));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
