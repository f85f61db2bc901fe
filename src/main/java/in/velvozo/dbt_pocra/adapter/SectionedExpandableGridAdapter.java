/*
 * Shows a flat list of section headers, each followed by its items, in a grid where a header fills
 * a whole row and each item takes one cell. The constructor installs a span lookup on the grid
 * manager. getItemViewType returns a layout resource id, onCreateViewHolder inflates that id
 * directly, and ViewHolder uses the same id to decide which child views to look up. Items show a
 * thumbnail from an in-memory bitmap or a URL, and a tap opens a PDF viewer, a browser or an image
 * screen. Header toggles report each change to the SectionStateChangeListener and store it in the
 * section's isExpanded flag.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.Item;
import in.velvozo.dbt_pocra.data.MySingleton;
import in.velvozo.dbt_pocra.data.Section;
import in.velvozo.dbt_pocra.pocraofficials.PdfViewer_activity;
import in.velvozo.dbt_pocra.util.Config;
import in.velvozo.dbt_pocra.util.ImageActivity;
import in.velvozo.dbt_pocra.util.ItemClickListener;
import in.velvozo.dbt_pocra.util.SectionStateChangeListener;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class SectionedExpandableGridAdapter extends RecyclerView.Adapter<SectionedExpandableGridAdapter.ViewHolder> {
    /**
     * Layout resource ids double as view types, so the value from getItemViewType can go straight
     * to inflate. The two ids must differ for the switch in onBindViewHolder to tell them apart.
     */
    private static final int VIEW_TYPE_SECTION = R.layout.layout_section;
    private final Context mContext;
    private final SectionStateChangeListener mSectionStateChangeListener;
    //Stores all the data (Section headers and their items in order)
    private ArrayList<Object> mDataArrayList;
    private static final int VIEW_TYPE_ITEM = R.layout.layout_item;
    private ItemClickListener itemClickListener;


    /**
     * The list is kept by reference, not copied, so whoever changes it must call the adapter's
     * notify methods. The span lookup reads the current list on every query. With a span count of
     * 3, a header at position 0 gets span 3 and each item gets 1, so three items fill each row
     * under the header.
     */
    public SectionedExpandableGridAdapter(Context context, ArrayList<Object> dataArrayList,final GridLayoutManager gridLayoutManager,ItemClickListener itemClickListener, SectionStateChangeListener sectionStateChangeListener) {
        mContext = context;
        mSectionStateChangeListener = sectionStateChangeListener;
        mDataArrayList = dataArrayList;
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return isSection(position) ? gridLayoutManager.getSpanCount() : 1;
            }
        });
    }

    /**
     * Any element that is not a Section counts as an item, and onBindViewHolder casts it to Item
     * on that basis.
     */
    private boolean isSection(int position) {
        return (mDataArrayList.get(position) instanceof Section);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Here viewType is a layout id (see getItemViewType). It is stored in the holder so
        // onBindViewHolder can switch on it.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(viewType, parent, false), viewType);


    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The holder's own type, set when it was inflated, decides the branch; RecyclerView only
        // hands a holder to a position whose getItemViewType matches it.
        switch (holder.viewType) {
            case VIEW_TYPE_ITEM:

                final Item item = ((Item) mDataArrayList.get(position));
                String bitmap = String.valueOf(item.getBitmap());
                String url = String.valueOf(item.getUrlPath());
                Log.d("bndgnb", "dndgn");

                // The thumbnail source is picked in order: the in-memory bitmap first, then the
                // URL path. With neither, no load starts and the image view keeps what the
                // recycled holder last showed.
                if (item.getBitmap() != null) {
                    // The bitmap is re-encoded as lossless PNG bytes so Glide can load it as a
                    // byte-array model; PNG ignores the quality value of 100.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    item.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, stream);
                    Glide.with(mContext) //passing context
                            .asBitmap()
                            .load(stream.toByteArray())
                            // into() would crop to the tile's shape; the check below needs the photo's
                            .dontTransform()
                            .listener(new RequestListener<Bitmap>() {
                                // Returning true tells Glide this listener has dealt with the
                                // failure, so the placeholder set here is what shows.
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {

                                    holder.itemImageView.setImageResource(R.drawable.place_holder);
                                    return true;
                                }

                                // Returning true stops Glide from setting the resource on the
                                // target itself, so only the bitmap chosen below is shown.
                                @Override
                                public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                    // A landscape bitmap is turned a quarter-turn clockwise to
                                    // stand upright; for example, 400x300 becomes 300x400. Square
                                    // and portrait bitmaps are shown as loaded.
                                    if (resource.getWidth() > resource.getHeight()) {
                                        Matrix matrix = new Matrix();
                                        matrix.postRotate(90);
                                        // With a matrix, createBitmap returns a new bitmap sized
                                        // to the rotated bounds, and the final true turns on
                                        // filtering.
                                        Bitmap rotatedBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                                        holder.itemImageView.setImageBitmap(rotatedBitmap);
                                    } else
                                        holder.itemImageView.setImageBitmap(resource);
                                    return true;
                                }
                            })
                            .into(holder.itemImageView);
                } else if (item.getUrlPath() != null) {

                    String urlPath = item.getUrlPath();
                    // The extension is whatever follows the last dot, so "a/b.PDF" gives "PDF",
                    // which matches case-insensitively. With no dot, lastIndexOf gives -1 and the
                    // whole path is compared.
                    String extension = urlPath.substring(urlPath.lastIndexOf(".") + 1);

                    if (extension.equalsIgnoreCase("pdf")) {
                        try {
                            // For a PDF path Glide is still asked to decode a bitmap, but both
                            // callbacks end by setting the PDF icon, so the tile shows that icon
                            // whether or not decoding succeeds.
                            Glide.with(mContext)
                                    .asBitmap()
                                    .load(item.getUrlPath())
                                    .listener(new RequestListener<Bitmap>() {
                                        @Override
                                        public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {

                                            holder.itemImageView.setImageResource(R.mipmap.pdf);
                                            return true;
                                        }

                                        @Override
                                        public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                            if (resource.getWidth() > resource.getHeight()) {
                                                Matrix matrix = new Matrix();
                                                matrix.postRotate(90);
                                                Bitmap rotatedBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                                                holder.itemImageView.setImageResource(R.mipmap.pdf);
                                            } else
                                                holder.itemImageView.setImageResource(R.mipmap.pdf);
                                            return true;
                                        }
                                    })
                                    .into(holder.itemImageView);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // Other URLs are handled like the in-memory bitmap: the load is
                        // untransformed, failure shows the placeholder, and landscape images get
                        // the quarter-turn.
                        Glide.with(mContext) //passing context
                                .asBitmap()
                                .load(item.getUrlPath())
                                .dontTransform()
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, boolean isFirstResource) {

                                        holder.itemImageView.setImageResource(R.drawable.place_holder);
                                        return true;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, com.bumptech.glide.request.target.Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {

                                        if (resource.getWidth() > resource.getHeight()) {
                                            Matrix matrix = new Matrix();
                                            matrix.postRotate(90);
                                            Bitmap rotatedBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
                                            holder.itemImageView.setImageBitmap(rotatedBitmap);
                                        } else
                                            holder.itemImageView.setImageBitmap(resource);
                                        return true;
                                    }
                                })
                                .into(holder.itemImageView);
                    }

                }

                // Each bind replaces the listener from the holder's previous position, and the new
                // listener captures this position's item.
                holder.view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        String urlPath = item.getUrlPath();
                        Log.d("sfdg", "dfh dgh");

                        if (urlPath != null) {

                            String extension = urlPath.substring(urlPath.lastIndexOf(".") + 1);
                            if (extension.equalsIgnoreCase("pdf")) {
                                // The pattern matches any path that contains "storage" anywhere.
                                // Such a path is treated as a local file and passed under
                                // "pdffile" to PdfViewer_activity; any other PDF goes out through
                                // ACTION_VIEW.
                                if (urlPath.matches("(.*)storage(.*)")) {
                                    final Intent intent2 = new Intent(mContext, PdfViewer_activity.class);
                                    Bundle bundle = new Bundle();
                                    bundle.putString("pdffile", urlPath);
                                    intent2.putExtras(bundle);
                                    mContext.startActivity(intent2);

                                } else {
                                    // When Config.isNetworkEnabled returns false, tapping a remote
                                    // PDF does nothing.
                                    if (Config.isNetworkEnabled(mContext)) {
                                        Uri webpage = Uri.parse(urlPath);

                                        if (!urlPath.startsWith("http://") && !urlPath.startsWith("https://")) {
                                            webpage = Uri.parse("http://" + urlPath);
                                        }
                                        Intent intent1 = new Intent(Intent.ACTION_VIEW, webpage);
                                        // resolveActivity returns null when no installed app
                                        // handles the intent. The tap is then dropped instead of
                                        // startActivity throwing ActivityNotFoundException.
                                        if (intent1.resolveActivity(mContext.getPackageManager()) != null) {
                                            mContext.startActivity(intent1);
                                        }

                                    }
                                }
                            } else {
                                Intent intent = new Intent(mContext, ImageActivity.class);
                                Bundle bundle = new Bundle();
                                // The item itself travels through the shared MySingleton field.
                                // The intent carries only the "image_details" string "Yes", so the
                                // field is set before the activity starts.
                                MySingleton.getInstance().item = item;
                                bundle.putString("image_details", "Yes");
                                intent.putExtras(bundle);
                                mContext.startActivity(intent);

                            }
                        } else {
                            String path = item.getFilePath();
                            Log.d("bxdvb", "xbxb");
                            // Items with no URL path take the same route as non-PDF URLs: the item
                            // goes through MySingleton and ImageActivity opens.
                            final Intent intent = new Intent(mContext, ImageActivity.class);
                            Bundle bundle = new Bundle();
                            MySingleton.getInstance().item = item;
                            bundle.putString("image_details", "Yes");
                            intent.putExtras(bundle);
                            mContext.startActivity(intent);

                        }


                    }
                });

                break;
            case VIEW_TYPE_SECTION:
                final Section section = ((Section) mDataArrayList.get(position));
                holder.sectionTextView.setText(section.getName());
                holder.sectionTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the header text flips the toggle, which fires the checked-change
                        // listener below. Text taps and button taps therefore follow the same
                        // path.
                        holder.sectionToggleButton.setChecked(!section.isExpanded);
                    }
                });

                // The previous listener is removed and the checked state set before the new
                // listener is attached, so binding does not fire onSectionStateChanged for the
                // previous section.
                holder.sectionToggleButton.setOnCheckedChangeListener(null);
                holder.sectionToggleButton.setChecked(section.isExpanded);
                holder.sectionToggleButton.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The listener runs before isExpanded is updated, so during the callback
                        // the section still reports its old state.
                        mSectionStateChangeListener.onSectionStateChanged(section, isChecked);
                        section.isExpanded = isChecked;
                    }
                });
                break;
            default:
                break;
        }
    }


    @Override
    public int getItemCount() {
        // Headers and items are counted together because both live in the one list.
        return mDataArrayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isSection(position) ? VIEW_TYPE_SECTION : VIEW_TYPE_ITEM;
    }

    /**
     * Each holder looks up only the views for its own type, so the section fields of an item
     * holder stay null, and the reverse. onBindViewHolder must touch only the fields that match
     * viewType.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        int viewType;
        TextView sectionTextView;
        ToggleButton sectionToggleButton;
        ImageView itemImageView;

        /**
         * The row's root view, used as the click target for items.
         */
        View view;


        public ViewHolder(View view, int viewType) {
            super(view);
            this.viewType = viewType;

            this.view = view;
            if (viewType == VIEW_TYPE_ITEM) {
                itemImageView = (ImageView) view.findViewById(R.id.imgTitle);

            } else {
                sectionTextView = (TextView) view.findViewById(R.id.text_section);
                sectionToggleButton = (ToggleButton) view.findViewById(R.id.toggle_button_section);
            }


        }


    }


}
