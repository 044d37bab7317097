/*
 * Shows a list of images in zoomable PhotoView rows. Each image is loaded from its url with Glide,
 * and a placeholder is shown until the load finishes.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoza.newbasobaas.Models.Image;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.List;

public class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.MyViewHolder>{
    private Context context;
    private List<Image> imageList;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * PhotoView is an ImageView subclass from the PhotoView library that adds pinch zoom.
         */
        public PhotoView images;

        public MyViewHolder(View view) {
            super(view);
                images = view.findViewById(R.id.images);

        }
    }


    public ImagesAdapter(Context context, List<Image> imageList) {
        this.context = context;
        this.imageList = imageList;
    }

    @Override
    public ImagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        @SuppressLint("ResourceType") View itemView = LayoutInflater.from(context)
                .inflate(R.layout.image_list_items, parent, false);

        return new ImagesAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ImagesAdapter.MyViewHolder holder, int position) {
        final Image image = imageList.get(position);

                // The placeholder also covers a recycled holder while its new url is still
                // loading, so the previous row's image is not shown meanwhile.
                Glide.with(context).load(image.getUrl()).placeholder(R.drawable.placeholder).into(holder.images);
            }

    @Override
    public int getItemCount() {
        // There is no null check here, so the list passed to the constructor must not be null.
        return imageList.size();
    }

}
