/*
 * Shows categories as cards with a title and a Glide-loaded image. Tapping a card's image starts
 * CategoryActivity with the category's id, update date, label colour and title as extras. A null
 * list gives zero items and a toast.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.CategoryActivity;
import com.lorvoza.newbasobaas.Models.Category;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

import java.util.List;

public class MainCategoriesAdapter extends RecyclerView.Adapter<MainCategoriesAdapter.ViewHolder> {

    private ProgressBar progressBar;

    private Context context;
    private List<Category> categoriesList;

    public MainCategoriesAdapter(Context context, List<Category> categoriesList) {
        this.context = context;
        this.categoriesList = categoriesList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_card_items, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        final Category model = categoriesList.get(position);
        holder.categoryTitle.setText(model.getTitle());
        Glide.with(context)
                .load(model.getImage())
                .into(holder.categoryImage);

        // The listener captures the model from this bind, and each rebind replaces it, so a tap
        // always opens the category the card currently shows.
        holder.categoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = model.getId();
                String title = model.getTitle();
                // FLAG_ACTIVITY_NEW_TASK lets the activity start when the context is not an
                // Activity. The extras go under the keys "ID", "Date", "LabelColor" and "Title".
                context.startActivity(new Intent(context, CategoryActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("ID", id)
                        .putExtra("Date", model.getUpdatedAt())
                        .putExtra("LabelColor", model.getLabelColor())
                        .putExtra("Title", title));

            }
        });
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this method repeatedly, so the toast appears on each call while the
        // list is null.
        if(categoriesList == null) {
            Toast.makeText(context, "No Property Found", Toast.LENGTH_SHORT).show();
            return 0;
        }
        return categoriesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView categoryImage;
        public TextView categoryTitle;

        public ViewHolder(View v) {
            super(v);
            categoryImage = v.findViewById(R.id.category_imageview);
            categoryTitle = v.findViewById(R.id.category_textview);
        }
    }
}
