/*
 * Lists uploaded documents in a RecyclerView and opens Image_Activity_3 for the row whose view
 * label is tapped. onCreateViewHolder inflates documents_item_3 and the ViewHolder looks up its
 * views once. onBindViewHolder fills in the serial number, document type and completion date. It
 * also attaches a click handler that passes the uploaded path, latitude, longitude and completion
 * date to the opened screen as intent extras.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.Models.Upload_Document;
import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.pocraofficials.Image_Activity_3;

import java.util.ArrayList;

public class Upload_Adapter extends RecyclerView.Adapter<Upload_Adapter.ViewHolder> {


    /**
     * The stored context is used only to build the intent's target component; the activity is
     * started from the clicked view's context.
     */
    public Context context;
    /**
     * Kept by reference, not copied; the adapter reads it on every bind and click.
     */
    public ArrayList<Upload_Document> arrayList;

    public Upload_Adapter(Context applicationContext, ArrayList<Upload_Document> responses) {
        this.context = applicationContext;
        this.arrayList = responses;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView textView_document;
        public TextView textView_Serial_Number;
        public TextView textView_documentView;
        public ImageView imageView_10;
        public TextView textView_date20;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView_10 = (ImageView) itemView.findViewById(R.id.imageView_10);
            textView_Serial_Number=(TextView) itemView.findViewById(R.id.textNo_30);
            textView_document=(TextView) itemView.findViewById(R.id.textView_document30);
            textView_documentView=(TextView) itemView.findViewById(R.id.textView_50);
            textView_date20=(TextView) itemView.findViewById(R.id.textView_date20);

        }


    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.documents_item_3, parent, false);

        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {

        // Serial numbers are 1-based, so the first row shows 1.
        viewHolder.textView_Serial_Number.setText(String.valueOf(viewHolder.getAdapterPosition()+1));
        viewHolder.textView_document.setText(arrayList.get(position).getDocumentType());
        viewHolder.textView_date20.setText(arrayList.get(position).getCompletionDate());

        // Only the view label is clickable, not the whole row. The handler reads arrayList at the
        // position captured when this row was bound.
        viewHolder.textView_documentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The opened activity receives the values under the keys "Image", "Latitude",
                // "Longitude" and "CreateDate".
                Intent intent = new Intent(context.getApplicationContext(), Image_Activity_3.class);
                intent.putExtra("Image", arrayList.get(position).getDocumentUploadedPath());
                intent.putExtra("Latitude", arrayList.get(position).getLatitude());
                intent.putExtra("Longitude", arrayList.get(position).getLongitude());
                intent.putExtra("CreateDate", arrayList.get(position).getCompletionDate());
                // Starting from v.getContext() uses the row's own context rather than the stored
                // one.
                v.getContext().startActivity(intent);


            }
        });

    }



    @Override
    public int getItemCount() {
        return arrayList.size();
    }

}
