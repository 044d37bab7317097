/*
 * Shows a new property's uploaded images with delete buttons and supports drag reordering through
 * ItemTouchHelperAdapter. A delete tap first calls PostNewProperty.deleteImage with the session
 * access token and the image's url, then removes the row with PostNewProperty.deleteItem. Both
 * steps use the holder's position at tap time. onItemMove reorders the shared list in place with
 * adjacent swaps.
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

import com.lorvoza.newbasobaas.Adapter.SwipeAndDrag.ItemTouchHelperAdapter;
import com.lorvoza.newbasobaas.Fragments.PostNewProperty;
import com.lorvoza.newbasobaas.Models.Images;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryUrlAdapter extends RecyclerView.Adapter<GalleryUrlAdapter.ViewHolder> implements ItemTouchHelperAdapter {
    private List<Images> imageUri=new ArrayList<>();
    private Context context;

    public GalleryUrlAdapter(List<Images> imageUri,Context context) {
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
    public void onBindViewHolder(@NonNull final GalleryUrlAdapter.ViewHolder holder, final int position) {

        Glide.with(context).load(imageUri.get(position).getUrl()).into(holder.picked_image);
        System.out.println("Images urls are "+imageUri.get(position).getUrl());
        System.out.println("galab po "+imageUri.size());
        holder.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so it follows drag moves made since the
                // bind. The url is read before deleteItem runs, so it belongs to the row being
                // removed.
                new PostNewProperty().deleteImage(context,new Session(context).getAccessToken(),imageUri.get(holder.getAdapterPosition()).getUrl());
                PostNewProperty.deleteItem(holder.getAdapterPosition());
            }
        });
        System.out.println("Image is "+imageUri.get(position));
    }

    @Override
    public int getItemCount() {

        if (imageUri == null)
            return 0;
        else
            return imageUri.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // A move where either index is at or past the end is skipped, and true is still returned.
        if (fromPosition < imageUri.size() && toPosition < imageUri.size()) {
            if (fromPosition < toPosition) {
                // Adjacent swaps shift the items in between by one. For example, moving [A,B,C,D]
                // from 0 to 2 swaps (0,1) then (1,2), which gives [B,C,A,D].
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(imageUri, i, i + 1);
                }
            } else {
                // Moving toward the front walks downward. For example, [A,B,C,D] moved from 3 to 1
                // swaps (3,2) then (2,1), which gives [A,D,B,C].
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(imageUri, i, i - 1);
                }
            }
            // notifyItemMoved animates the drag without rebinding rows; the delete listeners read
            // their holder's current position.
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    /**
     * A swipe dismissal does nothing, so the list and rows are left unchanged.
     */
    @Override
    public void onItemDismiss(int position) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * Holds the full image for the row. delete_image carries the tap handler set in
         * onBindViewHolder.
         */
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
