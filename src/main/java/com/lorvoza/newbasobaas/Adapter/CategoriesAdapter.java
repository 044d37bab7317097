/*
 * Shows Category items as image tiles from category_card_items with a title and a Glide-loaded
 * image. Only a tap on the image, not the whole tile, starts CategoryActivity, passing the
 * category's id, update date, label color and title as extras. A null list makes getItemCount show
 * a "No Property Found" toast and report zero items.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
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

public class CategoriesAdapter extends RecyclerView.Adapter<CategoriesAdapter.ViewHolder> {

    private Context context;
    private List<Category> categoriesList;
    private ProgressBar progressBar;


    public CategoriesAdapter(Context context, List<Category> categoriesList) {
        this.context = context;
        this.categoriesList = categoriesList;
    }

    @NonNull
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_card_items,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoriesAdapter.ViewHolder holder, int position) {
        // Final so the click listener can read the bound category when the image is tapped.
        final Category model = categoriesList.get(position);
        holder.categoryTitle.setText(model.getTitle());
        // No placeholder is set, so the image view is blank until Glide finishes loading.
        Glide.with(context).load(model.getImage()).into(holder.categoryImage);


        holder.categoryImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = model.getId();
                String title = model.getTitle();
                // The keys ID, Date, LabelColor and Title are case-sensitive and must match what
                // CategoryActivity reads; the new-task flag lets a non-Activity context start it.
                context.startActivity(new Intent(context, CategoryActivity.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra("ID", id)
                        .putExtra("Date",model.getUpdatedAt())
                        .putExtra("LabelColor",model.getLabelColor())
                        .putExtra("Title",title));
            }
        });





    }




    @Override
    public int getItemCount() {
        // The null check comes before size() so a missing list counts as zero instead of throwing;
        // the toast appears on each call that finds it null.
        if (categoriesList == null){
            Toast.makeText(context, "No Property Found", Toast.LENGTH_SHORT).show();
            return 0;
        }
        return categoriesList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView categoryImage;
        public TextView categoryTitle;


        /**
         * Finds the image and title views once per inflated tile.
         */
        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            categoryImage = itemView.findViewById(R.id.category_imageview);
            categoryTitle = itemView.findViewById(R.id.category_textview);


        }
    }
}
