/*
 * Starts the app the way a launcher would. It resolves the activity answering MAIN/LAUNCHER for
 * this package, builds it with that intent, and runs the main looper for half a second so early
 * replies are handled. It then prints the activity's name and title and walks the visible views
 * depth first, printing fields with hint and text, buttons, and any non-empty text.
 */
package in.velvozo.dbt_pocra;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The README's start command (not part of the test suite): starts the app as a phone would, through the
 * manifest's MAIN/LAUNCHER activity, and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        // The first match is taken, and an empty result throws here.
        String name = found.get(0).activityInfo.name;
        // The class is loaded by its manifest name, and the launcher intent is made explicit for
        // it, so the activity receives the intent a launcher would send.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                launcher.setClassName(RuntimeEnvironment.getApplication(), name)).setup().get();
        TestUtil.idleFor(500);
        System.out.println("=== " + name + ": " + activity.getTitle());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("[field] " + field.getHint() + ": " + field.getText());
        } else if (view instanceof Button) {
            System.out.println("[button] " + ((Button) view).getText());
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
