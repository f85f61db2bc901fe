/*
 * Shows one inspection image in a zoomable TouchImageView. The "Image" extra from the launching
 * intent is appended to a fixed base URL, and Glide loads the resulting address into the view; the
 * Up arrow behaves like back.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.util.TouchImageView;

public class Image_Activity_2 extends AppCompatActivity {

  private Item item;
  private TextView txtLocation, txtRemark5, txtRemark6, txtRemark7;
  private String latitude, longitude, Date,image;
  private TouchImageView imgForm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_image__2);

    imgForm = findViewById(R.id.imgForm2);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setTitle("Inspection Image");
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    Intent intent = getIntent();
    // getExtras must be non-null when this is called. A missing "Image" key yields "", so only the
    // base URL is requested.
    image = intent.getExtras().getString("Image","");
    Log.e("gjhhghgj",""+image);
    Glide.with(this).load("https://files.example"+image).into(imgForm);


  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    // The Up arrow returns to the previous screen.
    if (id == android.R.id.home) {
      onBackPressed();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }


}
