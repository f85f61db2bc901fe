/*
 * Runs Config's static helpers on the Robolectric JVM: list lookup, number and password checks,
 * photo compression, the document chooser dialogs and the language switch. Tests that need a
 * Context build a plain AppCompatActivity and pass it in. Native graphics mode makes Bitmap encode
 * and decode real pixels, so the size checks on the compressed photo mean something. The chooser
 * test reads the started intents back from the activity's shadow, one per click, in the order they
 * were started.
 */
package in.velvozo.dbt_pocra.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import in.velvozo.dbt_pocra.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ConfigTest {

    @Test
    public void getIndexGivesFirstMatchOrTheSelectRow() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("Select", "Akola", "Jalna", "Akola"));
        // Akola sits at both 1 and 3, and the test expects 1, the first match. Pune is absent, and
        // the test expects 0, the Select row.
        assertEquals(1, Config.getIndex("Akola", list));
        assertEquals(0, Config.getIndex("Pune", list));
        // getIndex1 is only checked on a name that appears once, at position 2.
        assertEquals(2, Config.getIndex1("Jalna", list));
    }

    @Test
    public void isValidNumberAcceptsOnlyDigitsThatParse() {
        assertTrue(Config.isValidNumber("40"));
        assertFalse(Config.isValidNumber(""));
        assertFalse(Config.isValidNumber("4O"));
        assertFalse(Config.isValidNumber("-4"));
        // All eleven digits are digits, but the value is above the int limit of 2147483647, so a
        // digits-only pattern alone would not reject it; it must also parse.
        assertFalse(Config.isValidNumber("99999999999"));
    }

    @Test
    public void isValidPasswordNeedsEightToFifteenMixedCharacters() {
        // Ten characters with an upper case letter, lower case letters, digits and a symbol,
        // inside the 8 to 15 range.
        assertTrue(Config.isValidPassword("Farmer@123"));
        assertFalse(Config.isValidPassword("Fa@12"));
        // Sixteen characters, one more than the upper bound of 15.
        assertFalse(Config.isValidPassword("Farmer@123456789"));
        assertFalse(Config.isValidPassword("farmer@123"));
        assertFalse(Config.isValidPassword("Farmer1234"));
        // Meets the length and every character class but holds a space, which the test expects to
        // be refused.
        assertFalse(Config.isValidPassword("Farmer @123"));
    }

    @Test
    public void compressImageWritesASmallerCopyWithOneDot() throws Exception {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // 3000 by 2000 is above 1024 on both sides, so the copy must be scaled down to pass the
        // size check at the end.
        Bitmap big = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        int[] pixels = new int[3000 * 2000];
        java.util.Random random = new java.util.Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Random red and a green that steps through every value keep PNG from shrinking the
            // original much, so a smaller copy comes from scaling, not from an easy source.
            pixels[i] = Color.rgb(random.nextInt(256), i % 256, 128);
        }
        big.setPixels(pixels, 0, 3000, 0, 0, 3000, 2000);
        File original = new File(activity.getCacheDir(), "PoCRA_photo.png");
        FileOutputStream out = new FileOutputStream(original);
        big.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        File copy = new File(Config.compressImage(activity, original.getAbsolutePath()));
        assertTrue(copy.exists());
        assertTrue(copy.length() < original.length());
        // The -1 limit keeps empty trailing pieces, so the piece count minus one is the exact
        // number of dots in the name.
        assertEquals(1, copy.getName().split("\\.", -1).length - 1);
        Bitmap decoded = BitmapFactory.decodeFile(copy.getAbsolutePath());
        assertTrue(decoded.getWidth() <= 1024 && decoded.getHeight() <= 1024);
    }

    /** The chooser's options start the requests that the callers' onActivityResult handle: n, n*10, 100+n. */
    @Test
    public void documentDialogOptionsUseTheCallersRequestCodes() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Gives the image-capture intent an activity to resolve to in the shadow package manager.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowActivity shadow = shadowOf(activity);
        int[] expected = {2, 20, 102};
        // Each pass opens a fresh dialog, clicks one option, and takes the next intent the
        // activity started for a result off the shadow's queue.
        for (int option = 0; option < 3; option++) {
            Config.documentDialog(activity, 2, 102);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ListView list = dialog.getListView();
            list.performItemClick(list.getAdapter().getView(option, null, list), option, option);
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            assertEquals(expected[option], started.requestCode);
        }
        // The kept path must end in a PoCRA_ file name with no further slash or dot before .png.
        assertTrue(Config.imageUrl.matches(".*/PoCRA_[^/.]*\\.png"));

        Config.documentDialogTwo(activity, 2, 102);
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // The first option of the second dialog starts a chooser, and the wrapped GET_CONTENT
        // intent is read back from its EXTRA_INTENT extra.
        assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void setLanguageMarathiReloadsTheScreenInMarathi() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // R.string.lang gives the locale tag for the resources in use, so it shows which language
        // the screen runs in.
        assertEquals("en-IN", controller.get().getString(R.string.lang));
        Config.setLanguageMarathi(controller.get());
        // Runs the main-thread work that the switch left queued, before the string is read again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("mr-IN", controller.get().getString(R.string.lang));
        Config.setLanguageEnglish(controller.get());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("en-IN", controller.get().getString(R.string.lang));
    }
}
