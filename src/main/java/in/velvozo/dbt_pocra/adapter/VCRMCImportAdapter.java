/*
 * Binds each meeting record into a row that shows its serial number, meeting date and GP code, and
 * gives the row a popup menu. The menu entries open the beneficiary list, ask the host fragment to
 * upload minutes, or show the stored minutes and photographs. Menu actions look the record up
 * again through getAdapterPosition when tapped, not through the bound position, so they still
 * reach the right record if items shift. The host fragment must be a VCRMCImportFragment, because
 * the upload entry casts to it. A row slides in from the left only the first time its position is
 * reached going down the list.
 */
package in.velvozo.dbt_pocra.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.VCRMCImportData;
import in.velvozo.dbt_pocra.fragment.VCRMCImportFragment;
import in.velvozo.dbt_pocra.util.ImageActivity;

import java.util.ArrayList;

public class VCRMCImportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private Activity activity;
    private ArrayList<VCRMCImportData> applications;
    private Fragment fragment;
    /**
     * Highest position animated so far; it starts at -1 so that position 0 animates on its first
     * bind.
     */
    private int lastPosition = -1;
    /**
     * Holds only the record from the most recent bind; the click listeners do not read it and
     * fetch their record by adapter position instead.
     */
    private VCRMCImportData application;
    /**
     * Replaced on every tap, so it refers only to the most recently opened popup.
     */
    private PopupMenu popup;

    /**
     * The list is kept by reference, so changes made to it elsewhere appear here once the adapter
     * is notified.
     */
    public VCRMCImportAdapter(Fragment fragment,Activity activity, ArrayList<VCRMCImportData> applications) {
        this.activity = activity;
        this.applications = applications;
        this.fragment=fragment;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.vcrmc_import_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns MyViewHolder, so this check passes for every holder
        // this adapter creates.
        if (holder instanceof MyViewHolder) {
            application = applications.get(position);
            final MyViewHolder myViewHolder = (MyViewHolder) holder;
            // The serial number is one-based; for example, position 2 shows "3".
            myViewHolder.txtNo.setText(String.valueOf(position+1));
            myViewHolder.txtDate.setText(application.getMeetingDate());
            myViewHolder.txtGPCode.setText(application.getGPCode());

            myViewHolder.imgSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The menu is rebuilt on each tap, so the optional entries match the record's
                    // file fields as they are at that moment.
                    popup = new PopupMenu(activity, myViewHolder.imgSelect);

                    popup.getMenu().add("View List of beneficiary");
                    popup.getMenu().add("Upload Minute of Meeting");
                    // The view entry is added only for a non-null, non-empty path;
                    // equalsIgnoreCase("") is just an emptiness test.
                    if(applications.get(myViewHolder.getAdapterPosition()).getFileMinuteOfMeeting()!=null && !applications.get(myViewHolder.getAdapterPosition()).getFileMinuteOfMeeting().equalsIgnoreCase("")){
                        popup.getMenu().add("View Minute of Meeting");
                    }
                    if(applications.get(myViewHolder.getAdapterPosition()).getPhotographsOfMeeting()!=null && !applications.get(myViewHolder.getAdapterPosition()).getPhotographsOfMeeting().equalsIgnoreCase("")){
                        popup.getMenu().add("View Photographs of Meeting");
                    }
                    popup.setGravity(Gravity.TOP | Gravity.RIGHT);
                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Items are matched by title, ignoring case, so each title here must
                            // match the text added to the menu above.
                            if(item.getTitle().toString().equalsIgnoreCase("View List of beneficiary")) {
                                // An empty beneficiary path opens nothing, but the click is still
                                // reported as handled.
                                if(!applications.get(myViewHolder.getAdapterPosition()).getListOfBeneficiary().equalsIgnoreCase("")) {
                                    activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse("http://dbt-api.project.example/app"+applications.get(myViewHolder.getAdapterPosition()).getListOfBeneficiary())));
                                }
                                return true;
                            }
                            else if(item.getTitle().toString().equalsIgnoreCase("Upload Minute of Meeting")){
                                ((VCRMCImportFragment)fragment).showDialog(myViewHolder.getAdapterPosition());
                                // Upload is handed to the fragment's showDialog, which receives
                                // the adapter position of the row that was tapped.
                                return true;
                            }
                            else if(item.getTitle().toString().equalsIgnoreCase("View Minute of Meeting")){
                                // PDFs open in the browser, anything else in the image viewer
                                if(applications.get(myViewHolder.getAdapterPosition()).getFileMinuteOfMeeting().toLowerCase().endsWith(".pdf")){
                                    // The extension test lower-cases the path first, so
                                    // "minutes.PDF" also opens in the browser; the stored path is
                                    // appended to the fixed base address unchanged.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://datastore.example"+applications.get(myViewHolder.getAdapterPosition()).getFileMinuteOfMeeting()));
                                    activity.startActivity(browserIntent);
                                }
                                else {
                                    // In the image case the raw stored path goes under the "url"
                                    // extra, without the base address that the PDF branch adds.
                                    Intent intent = new Intent(activity, ImageActivity.class).putExtra("url", applications.get(myViewHolder.getAdapterPosition()).getFileMinuteOfMeeting());
                                    activity.startActivity(intent);
                                }
                                return true;
                            }
                            else if(item.getTitle().toString().equalsIgnoreCase("View Photographs of Meeting")){
                                // Photographs are split between PDF and image in the same way as
                                // the minutes.
                                if(applications.get(myViewHolder.getAdapterPosition()).getPhotographsOfMeeting().toLowerCase().endsWith(".pdf")){
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://datastore.example"+applications.get(myViewHolder.getAdapterPosition()).getPhotographsOfMeeting()));
                                    activity.startActivity(browserIntent);
                                }
                                else {
                                    Intent intent = new Intent(activity, ImageActivity.class).putExtra("url",  applications.get(myViewHolder.getAdapterPosition()).getPhotographsOfMeeting());
                                    activity.startActivity(intent);
                                }
                            }
                            // Every item, including the photographs entry, ends here and is
                            // reported as handled.
                            return true;
                        }
                    });
                    popup.show();
                }
            });

            setAnimation(holder.itemView, position);
        }
    }

    @Override
    public int getItemCount() {
        return applications.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions beyond lastPosition animate, so scrolling back up rebinds rows without
        // animation; for example, after rows 0–7 have appeared, rebinding row 5 skips it.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Looks up the four views once for each inflated row, so binds reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView txtNo,txtDate,txtGPCode;
        ImageView imgSelect;
        MyViewHolder(@NonNull final View itemView) {
            super(itemView);
            txtNo=(TextView)itemView.findViewById(R.id.txtNo);
            txtDate=(TextView)itemView.findViewById(R.id.txtDate);
            txtGPCode=(TextView)itemView.findViewById(R.id.txtGPCode);
            imgSelect=(ImageView)itemView.findViewById(R.id.imgSelect);
        }
    }
}
