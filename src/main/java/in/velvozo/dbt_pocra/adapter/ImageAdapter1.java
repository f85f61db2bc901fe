/*
 * Shows a list of uploaded-document responses in documents_item_2 rows and routes each row's view
 * action by file type. At bind time a row gets its serial number, its details text and a click
 * listener on the action view. The listener reads the upload path only when tapped. It then either
 * asks the system to show the file at a fixed base address followed by the path, or hands the bare
 * path to Image_Activity_2 under the "Image" extra.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.Models.Display_Documents_Response;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.pocraofficials.Image_Activity_2;

import java.util.List;

/**
 * Lists the documents uploaded at the completion desk with serial number and name; tapping a row's action
 * view opens a PDF in a viewer app and any other file in Image_Activity_2.
 */
public class ImageAdapter1 extends RecyclerView.Adapter<ImageAdapter1.ViewHolder> {
    public List<Display_Documents_Response> responses;
    public Context context;

    public ImageAdapter1(Context context, List<Display_Documents_Response> responses) {
        this.context = context;
        this.responses = responses;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_Serial_Number;
        public TextView textView_Document_Details;
        public TextView textView_View;

        public ViewHolder(View itemView) {
            super(itemView);
            textView_Serial_Number = (TextView) itemView.findViewById(R.id.textNo_2);
            textView_Document_Details = (TextView) itemView.findViewById(R.id.textView_Document_Details);
            textView_View = (TextView) itemView.findViewById(R.id.textView_20);
        }
    }

    @Override
    public ImageAdapter1.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.documents_item_2, viewGroup, false);
        return new ImageAdapter1.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageAdapter1.ViewHolder viewHolder, final int position) {
        // Serial numbers count from 1: the first row shows 1 and the tenth shows 10.
        viewHolder.textView_Serial_Number.setText(String.valueOf(viewHolder.getAdapterPosition() + 1));
        viewHolder.textView_Document_Details.setText(responses.get(position).getDocumentDetails());
        viewHolder.textView_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The path is looked up at tap time, using the position captured when the row was
                // bound.
                String path = responses.get(position).getDocumentUplodadpath();
                Intent intent;
                // The extension test ignores case, so a path ending in .PDF or .Pdf also takes the
                // viewer route.
                if (path.toLowerCase().endsWith(".pdf")) {
                    // ACTION_VIEW on the full address leaves opening it to whichever installed app
                    // handles that kind of address.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://files.example" + path));
                } else {
                    intent = new Intent(context.getApplicationContext(), Image_Activity_2.class);
                    // Image_Activity_2 receives the stored path as it is, without the base address
                    // in front.
                    intent.putExtra("Image", path);
                }
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return responses.size();
    }
}
