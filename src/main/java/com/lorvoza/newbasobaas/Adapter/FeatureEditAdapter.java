/*
 * Binds the full feature catalogue to toggle tiles on the property edit screen and keeps the
 * static EditPropertyActivity.edtiFeatures list in step with the user's picks. When a row is
 * bound, it first takes its state from any entries already in that shared list. Only a row with no
 * entry there is checked against selectedFeatures and registered as "1". A tap then flips the
 * tile, and the "y"/"n" text of the check view is the toggle state that the click handler reads.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.EditPropertyActivity;
import com.lorvoza.newbasobaas.Fragments.PostNewProperty;
import com.lorvoza.newbasobaas.Models.Feature;
import com.lorvoza.newbasobaas.Models.Features;
import com.lorvoza.newbasobaas.R;

import java.util.List;

/**
 * Shows every feature as a toggle tile. Tiles whose id is in selectedFeatures start highlighted.
 * Each selection is recorded in EditPropertyActivity.edtiFeatures as a Features entry with value
 * "1", and a deselection sets that entry's value to "0".
 */
public class FeatureEditAdapter extends RecyclerView.Adapter<FeatureEditAdapter.ViewHolder>{
    private Context context;
    /**
     * The full catalogue. Its order defines adapter positions and its size is the item count.
     */
    private List<Feature> featuresLists;
    /**
     * Features the property already has. They are only compared by id while binding and are never
     * changed here.
     */
    private List<Feature> selectedFeatures;

    public FeatureEditAdapter(Context context,List<Feature> featuresLists,List<Feature> selectedFeatures) {
        this.context=context;
        this.featuresLists=featuresLists;
        this.selectedFeatures=selectedFeatures;
    }

    @NonNull
    @Override
    public FeatureEditAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView adds the inflated row to the parent
        // itself.
        @SuppressLint("ResourceType") View view= LayoutInflater.from(context).inflate(R.layout.feature_post,viewGroup,false);
        return new FeatureEditAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeatureEditAdapter.ViewHolder viewHolder, final int position) {
        System.out.println("size of selected "+selectedFeatures.size());
        Feature rowFeature= featuresLists.get(position);
        viewHolder.feature_name.setText(rowFeature.getTitle());
        // A reused holder may show another feature's state. A feature with entries in
        // edtiFeatures was bound before: it shows their state and is not registered again.
        boolean registered = false, selected = false;
        for (Features values : EditPropertyActivity.edtiFeatures) {
            if (values.getFeature_id() == rowFeature.getId()) {
                registered = true;
                // selected stays true once any entry for this id holds "1". For example, entries
                // (id 4, "0") then (id 4, "1") leave registered and selected both true, so the
                // tile shows on.
                selected = selected || "1".equals(values.getValue());
            }
        }
        // These three writes run on every bind, so a recycled holder is set to this row's state
        // before the preselection pass below may override it.
        viewHolder.check.setText(selected ? "y" : "n");
        viewHolder.linearLayout.setBackgroundResource(selected ? R.drawable.round_blue_button : R.drawable.round_white_button);
        viewHolder.feature_name.setTextColor(context.getResources().getColor(selected ? R.color.textLight : R.color.textDark));
        // Mark already selected features and register them as enabled
        for (Feature preselected : selectedFeatures){
            // The registered guard stops a rebind from appending another "1" entry for the same id
            // each time the row scrolls back into view.
            if (!registered && preselected.getId()==featuresLists.get(position).getId()){
                Features value=new Features();
                    System.out.println("Feature match");
                    viewHolder.check.setText("y");
                    viewHolder.linearLayout.setBackgroundResource(R.drawable.round_blue_button);
                    viewHolder.feature_name.setTextColor(context.getResources().getColor(R.color.textLight));
                    value.setFeature_id(featuresLists.get(position).getId());
                    value.setValue("1");
                    // The entry goes into the static list shared with EditPropertyActivity, so it
                    // outlives this adapter.
                    EditPropertyActivity.edtiFeatures.add(value);
                System.out.println("Feature size "+EditPropertyActivity.edtiFeatures.size());
            }

        }
        // The handler finds the tapped feature by its displayed title. The id it stores comes from
        // the position captured when this row was bound.
        viewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = viewHolder.feature_name.getText().toString();
                System.out.println("Selected feature "+title);

                for (final Feature feature: featuresLists){
                    if(feature.getTitle().equals(title)){
                        System.out.println("Selected features enters");
                        // Any text other than "n" counts as selected, so the bind code must
                        // already have written "y" or "n" to check.
                        if (viewHolder.check.getText().equals("n")){
                            Features value=new Features();
                            viewHolder.check.setText("y");
                            viewHolder.linearLayout.setBackgroundResource(R.drawable.round_blue_button);
                            viewHolder.feature_name.setTextColor(context.getResources().getColor(R.color.textLight));
                            // The id comes from the bound position, not from the loop's feature, so
                            // the stored id follows the bound row.
                            value.setFeature_id(featuresLists.get(position).getId());
                            value.setValue("1");
                            // Each selection appends a new entry, so select, deselect, select
                            // leaves two entries for the id, first "0" then "1". The bind loop
                            // above reads that as selected.
                            EditPropertyActivity.edtiFeatures.add(value);
                            System.out.println("List size "+PostNewProperty.features.size());
                        }else{
                            Features value=new Features();
                            viewHolder.check.setText("n");
                            value.setFeature_id(featuresLists.get(position).getId());
                            value.setValue("1");
                            viewHolder.linearLayout.setBackgroundResource(R.drawable.round_white_button);
                            viewHolder.feature_name.setTextColor(context.getResources().getColor(R.color.textDark));
                            // Deselected features are kept but flagged as disabled
                            for(Features values: EditPropertyActivity.edtiFeatures){
                                if (values.getFeature_id()== featuresLists.get(position).getId()){
                                    // Every entry for the id is set to "0", including ones added
                                    // by earlier selections, so a later rebind sees this feature
                                    // as off.
                                    values.setValue("0");
                                }
                            }
                            EditPropertyActivity.edtiFeatures.remove(value);
                        }
                    }
                }
            }
        });
}

    @Override
    public int getItemCount() {
        // One tile per catalogue feature, whether or not it is selected.
        return featuresLists.size();
    }

    /**
     * Caches the three views that the bind and click code touch: the tappable background layout,
     * the title and the y/n marker.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView feature_name,check;
        public CardView cardView;
        private LinearLayout linearLayout;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            linearLayout=itemView.findViewById(R.id.feature_linear_back);
            feature_name=itemView.findViewById(R.id.feature_name);
            check=itemView.findViewById(R.id.check);

        }
    }
}
