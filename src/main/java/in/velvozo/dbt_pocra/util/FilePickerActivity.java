/*
 * Starts the system picker only on a fresh start and has no layout of its own. In the picker's
 * result it copies the chosen content to a local file, then returns RESULT_OK with the copied
 * path, or RESULT_CANCELED on a cancel or any failure, and finishes.
 */
package in.velvozo.dbt_pocra.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The document option of Config.documentDialog: lets the user pick a PDF or image through the
 * system picker, copies it into the app's files under its own name and returns that path in the
 * "PickFile" extra, as the callers' onActivityResult read it.
 */
public class FilePickerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking the saved state keeps a recreated activity, such as after rotation, from
        // opening a second picker while the first one's result is still pending.
        if (savedInstanceState == null) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "image/*"});
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            startActivityForResult(Intent.createChooser(intent, "Choose File to Upload.."), 1);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                Uri uri = data.getData();
                // The last path segment is only a fallback name; the provider's DISPLAY_NAME
                // column replaces it when present.
                String name = uri.getLastPathSegment();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst() && cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME) >= 0) {
                        name = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                    }
                    cursor.close();
                }
                // getName strips any directory part from the name, so the copy stays inside the
                // app's Documents folder. An existing file with the same name is truncated and
                // overwritten.
                File file = new File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), new File(name).getName());
                try (InputStream in = getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(file)) {
                    // Copies in 11 KiB chunks rather than reading the whole file into memory.
                    byte[] buffer = new byte[1024 * 11];
                    int bytesRead;
                    while ((bytesRead = in.read(buffer)) != -1) {
                        out.write(buffer, 0, bytesRead);
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("PickFile", file.getAbsolutePath()));
            } catch (Exception e) {
                AppLogger.appendLog(e.toString());
                setResult(RESULT_CANCELED);
            }
        } else {
            setResult(RESULT_CANCELED);
        }
        // Reached on every branch, so the caller's onActivityResult runs after each pick attempt.
        finish();
    }
}
