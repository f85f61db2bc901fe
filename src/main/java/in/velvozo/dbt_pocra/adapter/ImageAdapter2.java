/*
 * Lists inspection images as numbered rows of document details and upload date. Tapping a row's
 * view text opens Image_Activity_1 with that entry's image, map latitude and longitude, and date
 * as intent extras.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.Models.Inspection_Image_Desk_5;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.util.Image_Activity_1;

import java.util.ArrayList;

public class ImageAdapter2 extends RecyclerView.Adapter<ImageAdapter2.ViewHolder> {
    public ArrayList<Inspection_Image_Desk_5> responses;
    public Context context;

    public ImageAdapter2(Context context, ArrayList<Inspection_Image_Desk_5> responses) {
        this.context = context;
        this.responses = responses;
    }


    /**
     * Caches the four text views of one row so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView_Serial_Number;
        public TextView textView_Document_Details;
        public TextView textView_Upload_Date;
        public TextView textView_View;

        public ViewHolder(View itemView) {
            super(itemView);

            textView_Serial_Number = (TextView) itemView.findViewById(R.id.textNo_2);
            textView_Document_Details = (TextView) itemView.findViewById(R.id.textView_Document_Details);
            textView_Upload_Date = (TextView) itemView.findViewById(R.id.textView_Upload_Date);
            textView_View = (TextView) itemView.findViewById(R.id.textView_20);
        }
    }


    @Override
    public ImageAdapter2.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, as RecyclerView requires.
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.documents_item_2, viewGroup, false);

        ImageAdapter2.ViewHolder viewHolder = new ImageAdapter2.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ImageAdapter2.ViewHolder viewHolder, final int position) {
        // Shows a 1-based serial, so the first row reads "1".
        viewHolder.textView_Serial_Number.setText(String.valueOf(viewHolder.getAdapterPosition() + 1));
        viewHolder.textView_Document_Details.setText(responses.get(position).getDocumentDetails());
        viewHolder.textView_Upload_Date.setText(responses.get(position).getDate());
        // The listener captures the bound position and reads that entry when the view text is
        // tapped.
        viewHolder.textView_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The intent is built from the application context, but it is started from the
                // tapped view's own context.
                Intent intent = new Intent(context.getApplicationContext(), Image_Activity_1.class);
                // The extra keys "Image", "Latitude", "Longitude" and "CreateDate" are the names
                // the receiving screen must read.
                intent.putExtra("Image", responses.get(position).getInspectionImage());
                intent.putExtra("Latitude", responses.get(position).getLatitudeMap());
                intent.putExtra("Longitude", responses.get(position).getLongitudeMap());
                intent.putExtra("CreateDate",responses.get(position).getDate());
                v.getContext().startActivity(intent);
            }
        });


    }


    @Override
    public int getItemCount() {
        return responses.size();
    }
}
