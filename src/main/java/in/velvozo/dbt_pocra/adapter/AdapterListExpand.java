/*
 * Binds each ExpandableModel to one row and keeps the open or closed state on the model itself
 * rather than on the view. A tap flips that flag and asks for the row to be bound again, so
 * onBindViewHolder alone decides what a row shows. Because holders are recycled, every bind must
 * set all texts, the icon and the visibility afresh.
 */
package in.velvozo.dbt_pocra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.velvozo.dbt_pocra.R;
import in.velvozo.dbt_pocra.data.ExpandableModel;

import java.util.ArrayList;

/**
 * Expandable rows of ExpandableModel: the sub-division name always shows; a tap on the row opens
 * or closes its deadline lines.
 */
public class AdapterListExpand extends RecyclerView.Adapter<AdapterListExpand.MyViewHolder> {

    private Context context;
    /**
     * The caller's list itself, not a copy; after changing it the caller must notify the adapter
     * for the rows to follow.
     */
    private ArrayList<ExpandableModel> list;

    public AdapterListExpand(Context context, ArrayList<ExpandableModel> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.timeline_expand_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final ExpandableModel model = list.get(position);
        holder.txtSubdivision.setText(model.getSubdivision_name());
        holder.txtArDeadline.setText(model.getArdeadline());
        holder.txtAcrDeadline.setText(model.getAcrdeadline());
        holder.txtAcrrDeadline.setText(model.getAcrrdeadline());
        holder.txtAcrrrDeadline.setText(model.getAcrrrdeadline());
        holder.txtAcrrrrDeadline.setText(model.getAcrrrrdeadline());
        // An image of 0 means no icon; the drawable is cleared so that a recycled row does not
        // keep the previous row's icon.
        if (model.image != 0) {
            holder.imgIcon.setImageResource(model.image);
        } else {
            holder.imgIcon.setImageDrawable(null);
        }
        // Set on every bind for the same reason: a recycled holder may still show another row's
        // open deadline lines.
        holder.llDeadlines.setVisibility(model.isExpanded() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state lives on the model, so it survives scrolling and the recycling of this
                // holder.
                model.setExpanded(!model.isExpanded());
                // getAdapterPosition gives the row's current place, which can differ from the
                // position it was bound at if items have moved since.
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up its views once, so binding a recycled row does not repeat findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtSubdivision, txtArDeadline, txtAcrDeadline, txtAcrrDeadline, txtAcrrrDeadline, txtAcrrrrDeadline;
        ImageView imgIcon;
        LinearLayout llDeadlines;

        MyViewHolder(View itemView) {
            super(itemView);
            txtSubdivision = (TextView) itemView.findViewById(R.id.txtSubdivision);
            txtArDeadline = (TextView) itemView.findViewById(R.id.txtArDeadline);
            txtAcrDeadline = (TextView) itemView.findViewById(R.id.txtAcrDeadline);
            txtAcrrDeadline = (TextView) itemView.findViewById(R.id.txtAcrrDeadline);
            txtAcrrrDeadline = (TextView) itemView.findViewById(R.id.txtAcrrrDeadline);
            txtAcrrrrDeadline = (TextView) itemView.findViewById(R.id.txtAcrrrrDeadline);
            imgIcon = (ImageView) itemView.findViewById(R.id.imgIcon);
            llDeadlines = (LinearLayout) itemView.findViewById(R.id.llDeadlines);
        }
    }
}
