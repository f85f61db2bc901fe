package in.velvozo.dbt_pocra.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app log: each call appends one time-stamped line to log.txt in the app's external files
 * directory (the path getExternalFilesDir(null) gives, as no Context is passed in).
 */
public class AppLogger {

    public static void appendLog(String text) {
        Log.e("AppLogger", "" + text);
        try {
            File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/in.velvozo.dbt_pocra/files");
            dir.mkdirs();
            FileWriter writer = new FileWriter(new File(dir, "log.txt"), true);
            try {
                writer.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date()))
                        .append(" ").append(String.valueOf(text)).append("\n");
            } finally {
                writer.close();
            }
        } catch (Exception e) {
            Log.e("AppLogger", "log file not written: " + e);
        }
    }
}
