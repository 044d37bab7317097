/*
 * Shows the images of a property being edited with delete buttons and supports drag reordering
 * through ItemTouchHelperAdapter. A delete tap first calls EditPropertyActivity.deleteImage with
 * the session access token and the image url, then removes the row through
 * EditPropertyActivity.deleteItem. Both steps use the holder's position at tap time. onItemMove
 * reorders the list held by reference in place.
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

import com.lorvoza.newbasobaas.Activity.EditPropertyActivity;
import com.lorvoza.newbasobaas.Adapter.SwipeAndDrag.ItemTouchHelperAdapter;
import com.lorvoza.newbasobaas.Models.Images;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GalleryUrlAdapterEdit extends RecyclerView.Adapter<GalleryUrlAdapterEdit.ViewHolder> implements ItemTouchHelperAdapter {
    /**
     * The placeholder empty list is replaced by the constructor argument. A null argument is
     * tolerated by getItemCount.
     */
    private List<Images> imageUri=new ArrayList<>();
    private Context context;

    public GalleryUrlAdapterEdit(List<Images> imageUri,Context context) {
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
    public void onBindViewHolder(@NonNull final GalleryUrlAdapterEdit.ViewHolder holder, final int position) {

        Glide.with(context).load(imageUri.get(position).getUrl()).into(holder.picked_image);
        System.out.println("Images urls are "+imageUri.get(position).getUrl());
        System.out.println("galab po "+imageUri.size());
        holder.delete_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the tap happens, so it follows drags made after
                // binding. The url is taken before deleteItem, so the server request and the row
                // removal refer to the same image.
                new EditPropertyActivity().deleteImage(context,new Session(context).getAccessToken(),imageUri.get(holder.getAdapterPosition()).getUrl());
                EditPropertyActivity.deleteItem(holder.getAdapterPosition());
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
        // Indices at or beyond the list size skip the move, and true is still returned below.
        if (fromPosition < imageUri.size() && toPosition < imageUri.size()) {
            if (fromPosition < toPosition) {
                // Swapping neighbours one step at a time carries the dragged item to its target.
                // For example, [A,B,C] moved from 0 to 2 becomes [B,A,C] and then [B,C,A].
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(imageUri, i, i + 1);
                }
            } else {
                // For a move toward the front, [A,B,C] moved from 2 to 0 becomes [A,C,B] and then
                // [C,A,B].
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(imageUri, i, i - 1);
                }
            }
            // Only the move is announced, so the drag goes on; each row's delete listener reads its
            // holder's current position.
            notifyItemMoved(fromPosition, toPosition);
        }
        return true;
    }

    /**
     * Swipes are not handled, so no item is removed by this callback.
     */
    @Override
    public void onItemDismiss(int position) {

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
