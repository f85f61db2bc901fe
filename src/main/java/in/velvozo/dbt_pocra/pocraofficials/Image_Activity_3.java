/*
 * Shows one inspection photo with its coordinates, a resolved address and its creation date, all
 * read from the launching intent's extras. onCreate parses the coordinates, asks Config for an
 * address asynchronously through a Handler, makes a tap on the location text open a map app, loads
 * the image with Glide, and fills the remark rows. The coordinate fields are shared by the address
 * callback and the click listener, and both read them after onCreate has reparsed them.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.TouchImageView;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public class Image_Activity_3 extends AppCompatActivity {

    LinearLayout linearlatitude;
    private TouchImageView imgForm;
    private TextView txtLocation;
    private String latitude, longitude;
    private String image,Date;
    private TextView txtRemark5,txtRemark6,txtRemark7;
    private Item item;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_image_1);

        linearlatitude = (LinearLayout)findViewById(R.id.linearlatitude);

        imgForm = (TouchImageView)findViewById(R.id.imgForm1);
        txtLocation = (TextView)findViewById(R.id.txtLocation1);
        TextView txtRemark1 = (TextView) findViewById(R.id.txtRemark1);
        txtRemark5 = (TextView) findViewById(R.id.txtRemark5);
        txtRemark6 = (TextView) findViewById(R.id.txtRemark6);
        txtRemark7 = (TextView) findViewById(R.id.txtRemark7);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Inspection Image");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        // Missing extras fall back to empty strings, and later code treats an empty string as "no
        // value".
        image = extras.getString("Image", "");
        Log.e("Image", "" + image);
        latitude = extras.getString("Latitude", "");
        longitude = extras.getString("Longitude", "");
        Date = extras.getString("CreateDate", "");
        Log.e("Date", "" + Date);

        txtLocation.setVisibility(View.VISIBLE);

        // Normalise locale-specific digits in the coordinates
        NumberFormat format = NumberFormat.getInstance(new Locale("hin", "IND"));

        try {
            // NumberFormat.parse yields a Long for whole numbers and a Double otherwise, so
            // "19.50" comes back as "19.5" and "19" as "19". If latitude fails to parse, the jump
            // to the catch skips the longitude parse too, so longitude keeps its value as given.
            Number number = format.parse(latitude);
            latitude = number.toString();
            number = format.parse(longitude);
            longitude = number.toString();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The address lookup runs only when both coordinates are present; otherwise the location
        // text is never set here.
        if (latitude.length() != 0 && longitude.length() != 0) {
            Config.getAddressFromLocation(Double.parseDouble(latitude), Double.parseDouble(longitude), Image_Activity_3.this, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    String locationAddress = null;
                    // A what of 1 carries the looked-up address under "address"; any other code
                    // falls back to the raw pair, e.g. "19.5, 75.3".
                    switch (message.what) {
                        case 1:
                            Bundle bundle = message.getData();
                            locationAddress = bundle.getString("address");
                            break;
                        default:
                            locationAddress = latitude + ", " + longitude;
                            break;
                    }

                    SpannableString ss1 = null;
                    // API 24 added the overload of Html.fromHtml that takes flags; older devices
                    // use the single-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        ss1 = new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>Location: </b></font>" + "<font color='#ffffff'>" + locationAddress + "</font>", Html.FROM_HTML_MODE_LEGACY));
                        txtLocation.setText(ss1);
                    } else {
                        ss1 = new SpannableString(Html.fromHtml("<font color='#03a9f4'><b>Location: </b></font>" + "<font color='#ffffff'>" + locationAddress + "</font>"));
                        txtLocation.setText(ss1);
                    }

                }
            });
        }

        txtLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locale.ENGLISH keeps a dot as the decimal separator so the geo URI parses on
                // every device locale. The click is ignored when either coordinate is empty.
                if (latitude.length() == 0 || longitude.length() == 0) {
                    return;
                }
                // %f prints six decimals, so 19.5 and 75.3 become
                // geo:19.500000,75.300000?q=19.500000,75.300000, where the q part asks the map app
                // to place a marker at the point.
                String geoUri = String.format(Locale.ENGLISH, "geo:%f,%f?q=%f,%f", Float.parseFloat(latitude), Float.parseFloat(longitude), Float.parseFloat(latitude), Float.parseFloat(longitude));
                Intent map = new Intent(Intent.ACTION_VIEW, Uri.parse(geoUri));
                startActivity(map);
            }
        });

        // The image value from the intent is appended to the base URL as it stands, with no
        // separator added.
        String imageUrl = "https://storage.example" + image;

        Glide.with(this)
                .load(imageUrl)
                .into(imgForm);

        // These three checks share one container; an empty date hides the row only when both
        // coordinates are empty too.
        if (latitude.length() ==  0 ) {
            linearlatitude.setVisibility(View.GONE);
            txtRemark5.setText("");
        } else{
            linearlatitude.setVisibility(View.VISIBLE);
            txtRemark5.setText("Latitude : "+latitude);
        }
        if (longitude.length() ==  0 ) {
            linearlatitude.setVisibility(View.GONE);
            txtRemark6.setText("");
        } else{
            linearlatitude.setVisibility(View.VISIBLE);
            txtRemark6.setText("Longitude : "+longitude);
        }

        if (Date.length() ==  0 ) {
            if (latitude.length() == 0 && longitude.length() == 0) {
                linearlatitude.setVisibility(View.GONE);
            }
            txtRemark7.setText("");
        } else{
            linearlatitude.setVisibility(View.VISIBLE);
            txtRemark7.setText("Create Date : "+Date);
        }

        // Builds the same URL as imageUrl again, only for the log line.
        String ImageUrl = "https://storage.example" + image;
        Log.e("ImageUrl", ""+ImageUrl);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case handles the up arrow enabled in onCreate by acting as a back press.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
