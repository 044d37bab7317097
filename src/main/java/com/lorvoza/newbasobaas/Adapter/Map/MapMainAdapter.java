/*
 * Binds the map-sheet cards. Each card shows its group name, then one map_item view per place
 * type, inflated by hand into a LinearLayout, with its background, icon and name. A tap on an item
 * passes the item's name and the adapter's context to MapsActivity.showType. Cards come from the
 * list given at construction, which this adapter only reads.
 */
package com.lorvoza.newbasobaas.Adapter.Map;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.MapsActivity;
import com.lorvoza.newbasobaas.R;

import java.util.List;

/**
 * One card per group of place types, with a row of its items. Tapping an item searches the
 * places of that type through MapsActivity.showType.
 */
public class MapMainAdapter extends RecyclerView.Adapter<MapMainAdapter.ViewHolder> {

    private Context context;
    private List<MapCardDescription> mapCardDescriptions;

    public MapMainAdapter(Context context, List<MapCardDescription> mapCardDescriptions) {
        this.context = context;
        this.mapCardDescriptions = mapCardDescriptions;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.map_card, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        MapCardDescription card = mapCardDescriptions.get(position);
        holder.map_card_name.setText(card.getName());
        // Holders are recycled, so the previous card's items must be cleared before this card's
        // are added, or the rows would pile up.
        holder.map_card_items.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        // A null item list throws here; an empty one leaves the row blank.
        for (final MapItemDescription item : card.getMapItemDescriptions()) {
            // attachToRoot is false because addView below does the attaching; passing the parent
            // still applies map_item's layout params.
            View itemView = inflater.inflate(R.layout.map_item, holder.map_card_items, false);
            ImageView image = itemView.findViewById(R.id.map_item_image);
            image.setBackgroundResource(item.getItem_background());
            image.setImageResource(item.getItem_drawable());
            TextView name = itemView.findViewById(R.id.map_item_name);
            name.setText(item.getItem_name());
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's constructor context is passed on, not the view's.
                    MapsActivity.showType(item.getItem_name(), context);
                }
            });
            holder.map_card_items.addView(itemView);
        }
    }

    @Override
    public int getItemCount() {
        return mapCardDescriptions.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView map_card_name;
        LinearLayout map_card_items;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            map_card_name = itemView.findViewById(R.id.map_card_name);
            map_card_items = itemView.findViewById(R.id.map_card_items);
        }
    }
}
