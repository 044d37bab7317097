/*
 * Lists property amenities as icon-and-title rows loaded with Glide, and hides both views for the
 * Bedroom, Bathroom and Parking Space entries. Each bind sets visibility in every branch, so a
 * recycled row does not carry over a hidden state from its previous item.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Models.FeaturesList;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Objects;

public class FeaturesAdapter extends RecyclerView.Adapter<FeaturesAdapter.ViewHolder> {
    private Context context;
    private List<FeaturesList> featuresLists;


    public FeaturesAdapter(Context context, List<FeaturesList> featuresLists) {
        this.context=context;
        this.featuresLists=featuresLists;
    }

    @NonNull
    @Override
    public FeaturesAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        @SuppressLint("ResourceType") View view= LayoutInflater.from(context).inflate(R.layout.amenities_list_items,viewGroup,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull FeaturesAdapter.ViewHolder viewHolder, int position) {


        FeaturesList featuresList=featuresLists.get(position);

        // Objects.equals keeps a null title from throwing here. A null title takes the visible
        // branch.
        if (Objects.equals(featuresList.getTitle(), "Bedroom")){
            // Only the two child views are hidden. The row itself stays in the list and in the
            // item count.
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.GONE);
        }
        else if(Objects.equals(featuresList.getTitle(), "Bathroom")){
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.GONE);
        }
        else if(Objects.equals(featuresList.getTitle(), "Parking Space")){
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.title.setVisibility(View.GONE);
        }
        else {
            // Visibility is set back to VISIBLE because a holder hidden for one of the three
            // titles may be reused for this row.
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.title.setVisibility(View.VISIBLE);
            viewHolder.title.setText(featuresList.getTitle());
            // Glide loads the image asynchronously into the reused ImageView and replaces any
            // earlier request made for that view.
            Glide.with(context).load(featuresList.getImage()).into(viewHolder.image);
        }



    }

    @Override
    public int getItemCount() {
        // Hidden rows are included, so the count always equals the list size.
        return featuresLists.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image=itemView.findViewById(R.id.category_imageview);
            title=itemView.findViewById(R.id.category_textview);

        }
    }
}
