/*
 * Picks the image source from the extras in a fixed order: report, then geofence photo, then plain
 * url. Details and coordinates are filled only for the first two, and the url form shows just the
 * picture. When both coordinates are non-empty, it asks Config.getAddressFromLocation for an
 * address. The reply, or the raw coordinates when none is found, goes into the location line,
 * which also opens a map app when tapped.
 */
package in.velvozo.dbt_pocra.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Document;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.MySingleton;

import java.util.Locale;

/**
 * Full-screen zoomable viewer, in the layout of Image_Activity_1. Extra "url": a stored file by
 * its server path. "report_details" = yes: the inspection report in MySingleton.report.
 * "image_details" = Yes: the geofence photo in MySingleton.item. Reports and photos also show
 * their details, coordinates and the address found for them.
 */
public class ImageActivity extends AppCompatActivity {

    /**
     * Kept as a field because the asynchronous geocoding reply writes to it after onCreate
     * returns.
     */
    private TextView txtLocation;
    /**
     * The coordinates are reset to empty after loading, so the length checks and both callbacks
     * never see null.
     */
    private String latitude = "";
    private String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_1);

        TouchImageView imgForm = findViewById(R.id.imgForm1);
        txtLocation = findViewById(R.id.txtLocation1);
        TextView txtRemark1 = findViewById(R.id.txtRemark1);
        TextView txtRemark5 = findViewById(R.id.txtRemark5);
        TextView txtRemark6 = findViewById(R.id.txtRemark6);
        TextView txtRemark7 = findViewById(R.id.txtRemark7);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // b is dereferenced without a check, so the screen has to be started with extras.
        Bundle b = getIntent().getExtras();
        String details = "";
        String date = "";
        // Calling equalsIgnoreCase on the constant accepts "yes" in any case and returns false for
        // a missing extra instead of throwing.
        if ("yes".equalsIgnoreCase(b.getString("report_details"))) {
            Document report = MySingleton.getInstance().report;
            Glide.with(this).load("https://storage.example" + report.getDocumentUploaded()).into(imgForm);
            details = report.getDocTypes() + " - " + report.getDocLevels() + "\n" + report.getDocumentDetails();
            date = report.getCompletionDate();
            latitude = report.getLatitudeMap();
            longitude = report.getLongitudeMap();
        } else if ("yes".equalsIgnoreCase(b.getString("image_details"))) {
            Item item = MySingleton.getInstance().item;
            // A bitmap held in memory is shown directly; otherwise Glide loads the item's URL.
            if (item.getBitmap() != null) {
                imgForm.setImageBitmap(item.getBitmap());
            } else {
                Glide.with(this).load(item.getUrlPath()).into(imgForm);
            }
            details = item.getTitle() + "\n" + item.getRemark();
            latitude = item.getLatitudeMap();
            longitude = item.getLongitudeMap();
        } else {
            Glide.with(this).load("https://storage.example" + b.getString("url", "")).into(imgForm);
        }
        if (latitude == null) latitude = "";
        if (longitude == null) longitude = "";

        // details stays empty in url mode, and trim removes blank edges such as a trailing
        // newline.
        txtRemark1.setText(details == null ? "" : details.trim());
        txtRemark5.setText(latitude.length() == 0 ? "" : "Lat : " + latitude);
        txtRemark6.setText(longitude.length() == 0 ? "" : "Long : " + longitude);
        // Only reports supply a date, so photo and url modes leave this line blank.
        txtRemark7.setText(date == null || date.length() == 0 ? "" : "Date : " + date);

        if (latitude.length() != 0 && longitude.length() != 0) {
            txtLocation.setVisibility(View.VISIBLE);
            // The no-argument Handler binds to the current main-thread looper, so handleMessage
            // may update txtLocation.
            Config.getAddressFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), this, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // what 1 carries the address; what 0 falls back to showing the coordinates,
                    // for example "18.52, 73.85".
                    String result = msg.what == 1 ? msg.getData().getString("address") : latitude + ", " + longitude;
                    // FROM_HTML_MODE_LEGACY requires API 24 or newer.
                    txtLocation.setText(Html.fromHtml("<font color='#03a9f4'><b>Location: </b></font><font color='#ffffff'>" + result + "</font>", Html.FROM_HTML_MODE_LEGACY));
                }
            });
            txtLocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The geo URI centres the map on the point and drops a pin there through q. %f
                    // prints six decimals, such as 18.520000, and going through float keeps only
                    // about seven significant digits.
                    String url = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", Float.parseFloat(latitude), Float.parseFloat(longitude),
                            Float.parseFloat(latitude), Float.parseFloat(longitude));
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
            });
        } else {
            txtLocation.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow in the action bar behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
