/*
 * Shows the images picked for a new property as thumbnails, each with a delete button. The button
 * hands the row's index to the static PostNewProperty.deleteItem. The adapter never changes its
 * list itself, and removal goes through that call.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Fragments.PostNewProperty;
import com.lorvoza.newbasobaas.Models.Images;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder>{
    /**
     * The empty initial list is replaced by the constructor argument, which may be null.
     * getItemCount guards against that.
     */
    private List<Images> imageUri=new ArrayList<>();
    private Context context;

    public GalleryAdapter(List<Images> imageUri,Context context) {
        this.imageUri=imageUri;
        this.context= context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, final int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_image,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final GalleryAdapter.ViewHolder holder, final int position) {

        // Each thumbnail is loaded asynchronously by Glide from the image's url.
        Glide.with(context).load(imageUri.get(position).getUrl()).into(holder.picked_image);
        System.out.println("Images urls are "+imageUri.get(position).getUrl());
        System.out.println("galab po "+imageUri.size());
        holder.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when this row was last bound, so it is the row's
                // index as of that bind.
                PostNewProperty.deleteItem(position);
            }
        });
        System.out.println("Image is "+imageUri.get(position));
    }

    @Override
    public int getItemCount() {

        // A null list yields zero rows instead of throwing.
        if (imageUri == null)
            return 0;
        else
            return imageUri.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView picked_image;
        private ImageView delete_image;
        private TextView select_text;

        public ViewHolder(View itemView) {
            super(itemView);
            picked_image=itemView.findViewById(R.id.picked_image);
            delete_image=itemView.findViewById(R.id.deleteImage);

        }
    }
}
