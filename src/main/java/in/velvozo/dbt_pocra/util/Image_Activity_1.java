/*
 * Shows one inspection image with its coordinates, creation date and a location line, all taken
 * from intent extras. The coordinates are normalised through a NumberFormat. Only when both of
 * them parse is the location row shown and an address lookup started. That lookup's Handler
 * callback fills in the row with the address, or with the raw coordinates. The image is loaded
 * with Glide from a fixed base URL followed by the Image extra, and tapping the location row opens
 * a geo: URI for the coordinates.
 */
package in.velvozo.dbt_pocra.util;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Item;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Image_Activity_1 extends AppCompatActivity {


    private TextView txtLocation;
    private TextView txtRemark5;
    private TextView txtRemark6;
    private TextView txtRemark7;
    private TouchImageView imgForm;

    private Item item;
    private String image;
    private String latitude;
    private String longitude;
    private String Date;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_1);

        imgForm = findViewById(R.id.imgForm1);

        txtLocation = findViewById(R.id.txtLocation1);
        TextView txtRemark1 = findViewById(R.id.txtRemark1);
        txtRemark5 = findViewById(R.id.txtRemark5);
        txtRemark6 = findViewById(R.id.txtRemark6);
        txtRemark7 = findViewById(R.id.txtRemark7);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Inspection Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // The launcher must supply extras: getExtras returns null when there are none, and the
        // reads below would then fail.
        Bundle b = intent.getExtras();

        // A missing key falls back to an empty string, which the length checks below turn into a
        // blank label.
        image = b.getString("Image", "");
        Log.e("Image", "" + image);

        latitude = b.getString("Latitude", "");
        longitude = b.getString("Longitude", "");
        Date = b.getString("CreateDate", "");
        Log.e("Date",""+Date);

        // parse returns a Long when the value is whole and a Double otherwise. Its toString is the
        // text that the later parseDouble and parseFloat calls read.
        NumberFormat nf = NumberFormat.getInstance(new Locale("hin", "IND"));

        boolean parsed = false;
        // parse throws ParseException when no number can be read from the start of the text,
        // including empty text, so parsed becomes true only if both coordinates parse.
        try {
            latitude = nf.parse(latitude).toString();
            longitude = nf.parse(longitude).toString();
            parsed = true;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The location row, and its tap that opens the map, show only when both coordinates parsed.
        if (parsed) txtLocation.setVisibility(View.VISIBLE);

        // Double.parseDouble throws on an empty or non-numeric string, so both coordinates must be
        // present and valid; the lookup runs only when both parsed.
        if (parsed) Config.getAddressFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), this, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result;
                // A message with what 1 carries the looked-up address in its bundle under
                // "address". Any other code falls back to the coordinates, for example "19.5,
                // 75.3".
                switch (msg.what) {
                    case 1:
                        Bundle bundle = msg.getData();
                        result = bundle.getString("address");
                        break;
                    default:
                        result = latitude + ", " + longitude;
                }

                // From Android N onward the flags overload of Html.fromHtml is used, and the
                // one-argument form covers earlier versions. Both render a blue bold label
                // followed by the result in white.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Spanned sp = Html.fromHtml("<font color='#03a9f4'><b>Location: </b></font><font color='#ffffff'>" + result + "</font>", Html.FROM_HTML_MODE_LEGACY);
                    SpannableString span1 = new SpannableString(sp);
                    txtLocation.setText(span1);
                } else {
                    Spanned sp = Html.fromHtml("<font color='#03a9f4'><b>Location: </b></font><font color='#ffffff'>" + result + "</font>");
                    SpannableString span1 = new SpannableString(sp);
                    txtLocation.setText(span1);
                }

            }
        });

        txtLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String map = "geo:%f,%f?q=%f,%f";
                // Locale.ENGLISH keeps a dot as the decimal separator in %f on any device locale.
                // The coordinates fill both the geo point and the q search term.
                String url = String.format(Locale.ENGLISH, map, Float.parseFloat(latitude), Float.parseFloat(longitude)
                        , Float.parseFloat(latitude), Float.parseFloat(longitude));
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            }
        });


        // Glide loads the image off the main thread and fills imgForm when it is ready. An empty
        // Image extra requests only the base URL.
        Glide.with(this)
                .load("https://media.example" + image)
                .into(imgForm);


        // Empty values leave the label blank instead of showing a bare prefix such as "Lat : ".
        if (latitude.length() == 0) {
            txtRemark5.setText("");
        } else {
            txtRemark5.setText("Lat : " + latitude);
        }
        if (longitude.length() == 0) {
            txtRemark6.setText("");
        } else {
            txtRemark6.setText("Long : " + longitude);

        }

        if (Date.length() == 0) {
            txtRemark7.setText("");
        } else {
            txtRemark7.setText("Create Date : " + Date);

        }

        // Rebuilt only for the log, with the same address that was passed to Glide above.
        String ImgUrl = "https://media.example" + image;
        Log.e("ImageUrl", "" + ImgUrl);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);

    }
}
