package in.velvozo.dbt_pocra;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.Callable;

/** Shared test helpers: wait for a real network reply on the main looper, and sign in a seeded user. */
public final class TestUtil {
    private TestUtil() {
    }

    /** Runs the main looper until the condition holds (Volley's network thread is real); fails after 20 s. */
    public static void idleUntil(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 20000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in 20 s");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper for a while, so that pending replies are handled. */
    public static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper, with its clock, until no request has been on the wire (Volley's or OkHttp's threads) for a
     * while, so that a reply which starts the next request of a cascade has been handled and that request answered too.
     */
    public static void idleUntilQuiet() {
        int[] quiet = {0};
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            quiet[0] = requestOnTheWire() ? 0 : quiet[0] + 1;
            return quiet[0] > 5;
        });
    }

    private static boolean requestOnTheWire() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values())
            for (StackTraceElement frame : stack)
                if (frame.getClassName().startsWith("com.android.volley.toolbox.BasicNetwork")
                        || frame.getClassName().startsWith("okhttp3.RealCall")) return true;
        return false;
    }

    /** Writes the user_details keys of a logged-in user, as the login screen stores them. */
    public static void signIn(Map<String, Object> userDetails) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication()
                .getSharedPreferences("user_details", Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, Object> e : userDetails.entrySet()) {
            if (e.getValue() instanceof Integer) {
                editor.putInt(e.getKey(), (Integer) e.getValue());
            } else {
                editor.putString(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        editor.commit();
    }
}
