/*
 * Static helpers shared by the app's screens, with two pieces of shared state. imageUrl is set by
 * the chooser's camera option before the camera starts, so the screen's result handler can find
 * the photo file. permission turns the next alertDialog's OK into a jump to this app's settings
 * page, and is then cleared. The chooser dialogs send every launch through a Starter, so the same
 * code works from an activity or a fragment, and the request code tells the caller which source
 * answered. Reverse geocoding runs on its own thread and replies through the caller's Handler.
 */
package in.velvozo.dbt_pocra.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import in.velvozo.dbt_pocra.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * Shared helpers: the alert and document/camera chooser dialogs, image compression and stamping,
 * the language switch, small validators and lookups, network/service checks and reverse geocoding.
 */
public class Config {

    /** Path of the last camera photo; the 100+n results read it. */
    public static String imageUrl;
    /** Set after a permanent permission denial; the next alert's OK then opens the app settings. */
    public static boolean permission;

    /**
     * Shows a message that cannot be cancelled, titled with the app name. OK is the only way out:
     * it dismisses the dialog and, if permission was set, clears the flag before opening settings,
     * so only one alert leads there.
     */
    public static void alertDialog(final Context context, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setTitle(R.string.app_name);
        builder.setCancelable(false)
                .setPositiveButton(R.string.okay, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        if (permission) {
                            permission = false;
                            // Uri.fromParts with the package scheme points the system details
                            // screen at this app.
                            context.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", context.getPackageName(), null)));
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /** Index of the first element equal to value; 0 (the "select" row) when it is missing. */
    public static int getIndex(String value, ArrayList<String> list) {
        int index = list.indexOf(value);
        // indexOf gives -1 for a missing value, which is mapped to the first row. For example,
        // with the list [select, A, B], the value B gives 2, while C or null gives 0.
        return index < 0 ? 0 : index;
    }

    /**
     * Delegates to getIndex, so both names give identical results.
     */
    public static int getIndex1(String value, ArrayList<String> list) {
        return getIndex(value, list);
    }

    /** Writes a smaller JPEG copy (at most 1024 px a side) of the image at path and returns its path. */
    public static String compressImage(Context context, String path) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only reads the dimensions into outWidth and outHeight, without
            // allocating any pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = 1;
            // The sample size doubles until both sides divided by it are within 1024. For a
            // 4000x3000 photo: 4000/1, then 4000/2 = 2000, then 4000/4 = 1000 stops, so it decodes
            // at 1000x750 in powers of two.
            while (options.outWidth / options.inSampleSize > 1024 || options.outHeight / options.inSampleSize > 1024) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // For a file that cannot be decoded, the bounds pass leaves the sizes at -1, so the
            // loop ends at once and this null sends back the input path unchanged.
            if (bitmap == null) {
                return path;
            }
            // Each call writes a new file named by the current millisecond in the app's Pictures
            // folder, and leaves the source file alone.
            File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "PoCRA_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = new FileOutputStream(file);
            // The output is JPEG at quality 70, even when the source was a PNG, which is the
            // extension the camera temp files get.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
            out.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure, including during the write, is logged and falls back to the original
            // path.
            AppLogger.appendLog(e.toString());
            return path;
        }
    }

    /** Chooser from a fragment; the results come back to the fragment's onActivityResult. */
    public static void documentDialog(final Fragment fragment, final int fileCode, final int cameraCode) {
        // The activity supplies the strings, intents and dialog, but launches go through the
        // fragment so the results come back to it.
        final Activity activity = fragment.requireActivity();
        showChooser(activity, new Starter() {
            public void start(Intent intent, int code) {
                fragment.startActivityForResult(intent, code);
            }
        }, new Intent(activity, FilePickerActivity.class), fileCode, cameraCode);
    }

    /**
     * The same chooser, launched and answered by the activity itself.
     */
    public static void documentDialog(final Activity activity, int fileCode, int cameraCode) {
        showChooser(activity, activityStarter(activity), new Intent(activity, FilePickerActivity.class), fileCode, cameraCode);
    }

    /** As documentDialog, but the file option is the system picker: its result is the Uri in getData(). */
    public static void documentDialogTwo(final Activity activity, int fileCode, int cameraCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/*"});
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // The document choice here returns a content Uri rather than a copied file path.
        showChooser(activity, activityStarter(activity), Intent.createChooser(intent, "Choose File to Upload.."), fileCode, cameraCode);
    }

    /**
     * Delegates unchanged to the activity form of documentDialog.
     */
    public static void documentDialogPostpay(Activity activity, int fileCode, int cameraCode) {
        documentDialog(activity, fileCode, cameraCode);
    }

    /**
     * Decides who calls startActivityForResult, so the request code and the result go to whichever
     * activity or fragment opened the chooser.
     */
    private interface Starter {
        void start(Intent intent, int code);
    }

    private static Starter activityStarter(final Activity activity) {
        return new Starter() {
            public void start(Intent intent, int code) {
                activity.startActivityForResult(intent, code);
            }
        };
    }

    /** Document (fileCode), gallery through ImagePickerActivity (fileCode*10), camera (cameraCode). */
    private static void showChooser(final Activity activity, final Starter starter, final Intent fileIntent,
                                    final int fileCode, final int cameraCode) {
        // The order of this array fixes the index that onClick receives: 0 is document, 1 is
        // gallery, 2 is camera.
        String[] options = {activity.getString(R.string.util_document), activity.getString(R.string.util_gallery),
                activity.getString(R.string.util_camera)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.util_choose_file)
                .setItems(options, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            starter.start(fileIntent, fileCode);
                        } else if (which == 1) {
                            // Gallery results use fileCode times ten so the caller can tell them
                            // from document results; for example, fileCode 5 gives 50.
                            starter.start(new Intent(activity, ImagePickerActivity.class), fileCode * 10);
                        } else {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // A null result means no app can take the picture, and the tap then
                            // does nothing.
                            if (cameraIntent.resolveActivity(activity.getPackageManager()) != null) {
                                File photoFile = null;
                                try {
                                    File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                                    photoFile = File.createTempFile("PoCRA_", ".png", storageDir);
                                } catch (IOException ex) {
                                    // A failure to create the file is logged and leaves photoFile
                                    // null, so the camera is not started.
                                    AppLogger.appendLog(ex.toString());
                                }
                                if (photoFile != null) {
                                    // The camera app writes through a FileProvider content Uri
                                    // whose authority is the package name plus .provider. That
                                    // authority must match the provider declared for FileProvider.
                                    Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile);
                                    // imageUrl is set before launch because the result may carry
                                    // no path when EXTRA_OUTPUT is given. It is a single static,
                                    // so a second capture replaces it.
                                    imageUrl = photoFile.getAbsolutePath();
                                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                    starter.start(cameraIntent, cameraCode);
                                }
                            }
                        }
                    }
                })
                .show();
    }

    public static void setLanguageEnglish(Activity activity) {
        setLanguage(activity, "en");
    }

    public static void setLanguageMarathi(Activity activity) {
        setLanguage(activity, "mr");
    }

    /** Switches the app's resources to the language and reloads the screen, so R.string.lang follows. */
    private static void setLanguage(Activity activity, String language) {
        // The country is fixed to IN. setDefault also changes the default locale for formatting
        // everywhere in the process.
        Locale locale = new Locale(language, "IN");
        Locale.setDefault(locale);
        // Both the application's and the activity's Resources are updated, so strings fetched
        // through either context follow the new locale.
        for (Resources resources : new Resources[]{activity.getApplicationContext().getResources(), activity.getResources()}) {
            Configuration configuration = new Configuration(resources.getConfiguration());
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        // Recreating re-inflates this activity so its views show the new strings.
        activity.recreate();
    }

    /** Returns a copy of the photo with the date-time and, when known, the coordinates drawn on it. */
    public static Bitmap timestampItAndSave(Context context, Bitmap photo, String latitude, String longitude) {
        // A mutable ARGB_8888 copy is made so the Canvas can draw on it; the input bitmap is not
        // changed.
        Bitmap stamped = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(stamped);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.YELLOW);
        // The text size is a 25th of the width, but at least 12 px; for example, 1000 px wide
        // gives 40 px text.
        paint.setTextSize(Math.max(12, stamped.getWidth() / 25f));
        paint.setShadowLayer(2f, 1f, 1f, Color.BLACK);
        // The baseline sits half a text height above the bottom: with 40 px text on a 750 px
        // image, y is 730. When coordinates are drawn there, the date moves up 1.2 text heights,
        // 48 px to 682, so the two lines do not overlap.
        float y = stamped.getHeight() - paint.getTextSize() / 2;
        if (latitude != null && longitude != null) {
            canvas.drawText("Lat: " + latitude + " Long: " + longitude, 10, y, paint);
            y -= paint.getTextSize() * 1.2f;
        }
        canvas.drawText(new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.ENGLISH).format(new Date()), 10, y, paint);
        return stamped;
    }

    public static boolean isNetworkEnabled(Context context) {
        // True also while a connection is still being set up.
        return ConnectionHelper.isConnectedOrConnecting(context);
    }

    /** True for non-empty digits that fit in an int, so Integer.parseInt never fails after it. */
    public static boolean isValidNumber(String text) {
        // The regex rejects signs, spaces and empty text, and leading zeros pass. parseInt then
        // rejects digit runs past Integer.MAX_VALUE: 2147483647 returns true, but 2147483648
        // returns false.
        if (text == null || !text.matches("[0-9]+")) {
            return false;
        }
        try {
            Integer.parseInt(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 8 to 15 characters with a capital letter, a small letter, a digit and a special character (err_password). */
    public static boolean isValidPassword(String password) {
        // Each character class has its own regex, so they may appear in any order. The
        // special-character test accepts anything that is not a letter or digit, but a space is
        // refused outright. For example, Abcdef1! passes at 8 characters, while Abcdef1 fails on
        // both length and the special character.
        return password != null && password.length() >= 8 && password.length() <= 15 && !password.contains(" ")
                && password.matches(".*[A-Z].*") && password.matches(".*[a-z].*")
                && password.matches(".*[0-9].*") && password.matches(".*[^A-Za-z0-9].*");
    }

    /** What the device keeps of a password: its PBKDF2 hash salted with the user name, not the password. */
    public static String passwordHash(String userName, String password) {
        try {
            // The salt comes from the user name, so the same password hashes differently for
            // different users but the same on every call for one user, which lets a stored hash be
            // compared with a fresh one. It uses 10000 iterations and a 256-bit key, which is 32
            // bytes and 44 Base64 characters without line breaks.
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), ("user:" + userName).getBytes(StandardCharsets.UTF_8), 10000, 256);
            return Base64.encodeToString(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(spec).getEncoded(), Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            // Missing PBKDF2 support surfaces as an unchecked exception, so callers never receive
            // a hash value in that case.
            throw new IllegalStateException(e);
        }
    }

    /**
     * getRunningServices is deprecated and on newer Android versions reports only the caller's own
     * services. The match is by fully qualified class name.
     */
    @SuppressWarnings("deprecation")
    public static boolean isMyServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // Falls back to a new View when nothing has focus, so there is still a view to take a
            // window token from.
            view = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Geocodes off the main thread; sends what 1 with the "address" string, or what 0 when none is found. */
    public static void getAddressFromLocation(final double latitude, final double longitude,
                                              final Context context, final Handler handler) {
        // Geocoder lookups block, so this runs on a new thread. The reply goes back through the
        // caller's Handler and is handled on that Handler's thread.
        new Thread() {
            @Override
            public void run() {
                String result = null;
                try {
                    // Only the first match is asked for.
                    List<Address> addresses = new Geocoder(context, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && addresses.size() > 0) {
                        Address address = addresses.get(0);
                        StringBuilder sb = new StringBuilder();
                        // getMaxAddressLineIndex is inclusive, hence the <=, and lines are joined
                        // with a comma and space, so two lines give "line0, line1". With no lines
                        // it is -1, the loop is skipped, and the empty string still counts as
                        // found, sending what 1.
                        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                            if (i > 0) {
                                sb.append(", ");
                            }
                            sb.append(address.getAddressLine(i));
                        }
                        result = sb.toString();
                    }
                } catch (Exception e) {
                    // Geocoder failures are logged and reported as not found, with what 0.
                    AppLogger.appendLog(e.toString());
                }
                // obtain with the handler sets the message's target, so sendToTarget delivers to
                // that handler.
                Message message = Message.obtain(handler);
                if (result != null) {
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    message.setData(bundle);
                } else {
                    message.what = 0;
                }
                message.sendToTarget();
            }
        }.start();
    }
}
