/*
 * Lists Feature items as tappable chips from feature_post. Each bind finds the feature's stored
 * Features entry in the static PostNewProperty.features collection and paints the chip from its
 * value. The holder's check text ("y" or "n") is the state the click handler reads and flips,
 * updating the same entry object. Because that collection is static, selections outlive the
 * adapter and are visible to any code that reads PostNewProperty.features.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Fragments.PostNewProperty;
import com.lorvoza.newbasobaas.Models.Feature;
import com.lorvoza.newbasobaas.Models.Features;
import com.lorvoza.newbasobaas.R;

import java.util.List;

/**
 * Toggle chips for property features. A feature's first tap adds its Features entry to the static
 * PostNewProperty.features set; later taps change that entry's value.
 */
public class FeatureAdapter extends RecyclerView.Adapter<FeatureAdapter.ViewHolder> {

    private Context context;
    /**
     * Besides supplying rows, this list is scanned on every tap to match the tapped label by
     * title.
     */
    private List<Feature> featuresLists;

    public FeatureAdapter(Context context, List<Feature> featuresLists) {
        this.context = context;
        this.featuresLists = featuresLists;
    }

    @NonNull
    @Override
    public FeatureAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's, so the chip takes that
        // context's theme.
        View view = LayoutInflater.from(context).inflate(
                R.layout.feature_post,parent,false
        );
        return new FeatureAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final FeatureAdapter.ViewHolder holder, final int position) {
        final Feature feature = featuresLists.get(position);

        holder.feature_name.setText(feature.getTitle());

        // The feature's entry from an earlier bind, if it has one, so a reused holder shows this
        // feature's state and its taps change that same entry. Adding it again to the set is a
        // no-op.
        Features entry = new Features();
        // If several entries share the id, the last one found wins; with none, the new Features
        // has no value of "1" and the chip starts off.
        for (Features f : PostNewProperty.features) {
            if (f.getFeature_id() == feature.getId()) {
                entry = f;
            }
        }
        final Features features = entry;
        // Comparing from the literal keeps a null value counting as unselected instead of
        // throwing.
        boolean selected = "1".equals(features.getValue());
        // This y/n text is the state the click handler reads, so it must be set on every bind
        // along with the colors.
        holder.check.setText(selected ? "y" : "n");
        holder.linearLayout.setBackgroundResource(selected ? R.drawable.round_blue_button : R.drawable.round_white_button);
        holder.feature_name.setTextColor(context.getResources().getColor(selected ? R.color.textLight : R.color.textDark));

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The tap finds its Feature by label text, so the toggle below runs once for each
                // Feature whose title equals the label.
                String selectedFeature = holder.feature_name.getText().toString();
                System.out.println("Selected feature " + selectedFeature);

                for (Feature f: featuresLists) {
                   if (f.getTitle().equals(selectedFeature)){
                       System.out.println("Selected features enters");

                       // Any text other than "n" takes the else branch and turns the chip off.
                       if (holder.check.getText().equals("n")){
                           holder.check.setText("y");
                           holder.linearLayout.setBackgroundResource(R.drawable.round_blue_button);
                           holder.feature_name.setTextColor(context.getResources().getColor(R.color.textLight));
                           // Setting the id on each tap gives a freshly created entry its id
                           // before its first add.
                           features.setFeature_id(featuresLists.get(position).getId());
                           features.setValue("1");
                           // The same entry object is added on every tap, so a later value change
                           // is already visible through the reference stored by the first add.
                           PostNewProperty.features.add(features);
                           System.out.println("List size "+ PostNewProperty.features.size());
                       }
                       else {
                           holder.check.setText("n");
                           features.setFeature_id(featuresLists.get(position).getId());
                           // Deselecting keeps the entry with value "0"; only "1" entries are
                           // posted.
                           features.setValue("0");
                           holder.linearLayout.setBackgroundResource(R.drawable.round_white_button);
                           holder.feature_name.setTextColor(context.getResources().getColor(R.color.textDark));
                           PostNewProperty.features.add(features);
                           System.out.println("List size "+ PostNewProperty.features.size());
                       }
                   }
                }


            }
        });


    }


    @Override
    public int getItemCount() {

        // Counts the Feature list, not the stored selections.
        return featuresLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView feature_name,check;
        public CardView cardView;
        private LinearLayout linearLayout;

        /**
         * Finds the chip background, label and check views once per inflated chip.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.feature_linear_back);

            feature_name = itemView.findViewById(R.id.feature_name);
            check = itemView.findViewById(R.id.check);
        }
    }
}
