/*
 * Shows popular areas as popular_search rows whose text is "Properties in " followed by the area
 * name. Tapping a row opens PopularAreaResult with the area's id under "ID" and its name under
 * "Area". FLAG_ACTIVITY_NEW_TASK is set, so the context passed in need not be an Activity.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.PopularAreaResult;
import com.lorvoza.newbasobaas.Models.PopularArea;
import com.lorvoza.newbasobaas.R;

import java.util.List;

public class PopularAreaAdapter extends RecyclerView.Adapter<PopularAreaAdapter.ViewHolder> {

    /**
     * Held by reference and only read; null counts as an empty list.
     */
    private List<PopularArea> popularAreas;
    private Context context;
    private long mLastClickTime = 0;

    public PopularAreaAdapter(List<PopularArea> popularAreas, Context context) {
        this.popularAreas = popularAreas;
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.popular_search, parent, false);
        return (new PopularAreaAdapter.ViewHolder(view));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final PopularArea model = popularAreas.get(position);

        // An area named "Lakeside" gives "Properties in Lakeside"; a null name prints as "null".
        holder.popular_searches_tv.setText("Properties in " + model.getArea());

        holder.popular_searches_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                int id = model.getId();
                String area = model.getArea();

                // The model captured at bind time supplies both extras, so each row opens its own
                // area even after its holder is reused and rebound.
                context.startActivity(new Intent(context, PopularAreaResult.class)
                        .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("ID", id)
                        .putExtra("Area", area));


            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows, so the adapter can be attached before data arrives.
        if (popularAreas == null)
            return 0;
        else
            return popularAreas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * The only view per row; it both shows the label and takes the tap.
         */
        private TextView popular_searches_tv;

        public ViewHolder(View view) {
            super(view);

            popular_searches_tv = view.findViewById(R.id.popular_searches_tv);
        }
    }
}
