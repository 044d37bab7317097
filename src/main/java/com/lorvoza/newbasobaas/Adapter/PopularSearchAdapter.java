/*
 * Shows popular search texts as search_round_text chips in a RecyclerView. Tapping a chip's card
 * opens SearchResultActivity with that chip's text under "keyword". No FLAG_ACTIVITY_NEW_TASK is
 * set, unlike in the area list.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.SearchResultActivity;
import com.lorvoza.newbasobaas.Models.PopularSearch;
import com.lorvoza.newbasobaas.R;

import java.util.List;

public class PopularSearchAdapter extends RecyclerView.Adapter<PopularSearchAdapter.MyViewHolder> {
    private Context context;
    private List<PopularSearch> popularSearches;

    public PopularSearchAdapter(Context context, List<PopularSearch> popularSearches) {
        this.context = context;
        this.popularSearches = popularSearches;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with the constructor's context rather than the parent's, so the chip takes that
        // context's theme.
        View v = LayoutInflater.from(this.context).inflate(R.layout.search_round_text,parent,false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, final int position) {
        myViewHolder.searches.setText(popularSearches.get(position).getSearchText());

        myViewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // position is the one captured at bind time, so the text is read again from the
                // list at that index when tapped rather than taken from the view.
                context.startActivity(new Intent(context,SearchResultActivity.class).putExtra("keyword",popularSearches.get(position).getSearchText()));

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list gives zero chips.
        if (popularSearches == null) {
            return 0;
        } else {
            return popularSearches.size();
        }
    }

    /**
     * The listener goes on the card (popular_searches), so a tap anywhere on the chip counts, not
     * only on its text.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView searches;
        public CardView layout;


        public MyViewHolder(View itemView) {
            super(itemView);
            searches = itemView.findViewById(R.id.popular_searches_tv);
            layout = itemView.findViewById(R.id.popular_searches);

        }
    }
}
