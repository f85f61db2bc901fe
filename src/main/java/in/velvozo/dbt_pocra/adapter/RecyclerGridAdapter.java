/*
 * Shows each path in the list as a centre-cropped Glide thumbnail in grid_image_item cells. A tap
 * ends the hosting activity with RESULT_OK and the tapped path, so the result goes back to
 * whatever started that activity for a result. The list is read at tap time, at the holder's
 * current position.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import in.velvozo.dbt_pocra.R;

import java.util.ArrayList;

/**
 * Thumbnail grid of image file paths for ImagePickerActivity; tapping one returns its path to the
 * caller in the "PickFile" extra.
 */
public class RecyclerGridAdapter extends RecyclerView.Adapter<RecyclerGridAdapter.MyViewHolder> {

    private final Activity activity;
    private final ArrayList<String> paths;

    public RecyclerGridAdapter(Activity activity, ArrayList<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imgThumb;

        MyViewHolder(View view) {
            super(view);
            imgThumb = view.findViewById(R.id.imgGridThumb);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_image_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // Glide loads the path off the main thread and ties the request to the activity's
        // lifecycle; centerCrop fills the cell and trims whatever overflows.
        Glide.with(activity).load(paths.get(position)).centerCrop().into(holder.imgThumb);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setResult has to come before finish for the path to reach the caller.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("PickFile", paths.get(holder.getAdapterPosition())));
                activity.finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }
}
