/*
 * Shows a PDF in the layout's PDFView, treating the launching intent's "pdffile" extra as a local
 * file path.
 */
package in.velvozo.dbt_pocra.pocraofficials;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.pdfview.PDFView;

import in.velvozo.dbt_pocra.R;

import java.io.File;

public class PdfViewer_activity extends AppCompatActivity {

    String fileurl;
    PDFView pdfView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdfview_layout);

        pdfView = (PDFView) findViewById(R.id.pdf_viewer);
        Bundle bundle = getIntent().getExtras();
        // The launcher must supply this extra, since it is used directly as a path.
        fileurl = bundle.getString("pdffile");

        Uri uri = Uri.parse(fileurl);
        // The extra is opened as a filesystem path through File, not as a URI.
        pdfView.fromFile(new File(fileurl)).show();

    }
}
