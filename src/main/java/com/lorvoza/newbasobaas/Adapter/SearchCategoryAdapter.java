/*
 * Lists category titles as tappable cards for search. Each tap opens SearchResultActivity with the
 * tapped title passed as the search keyword. The list and context come from the constructor and
 * are read directly during binding and in click handlers.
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
import com.lorvoza.newbasobaas.Models.Category;
import com.lorvoza.newbasobaas.R;

import java.util.List;

public class SearchCategoryAdapter extends RecyclerView.Adapter<SearchCategoryAdapter.MyViewHolder> {

    private List<Category> categories;
    private Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView searches;
        public CardView layout;
        public MyViewHolder(View view) {
            super(view);
            searches = view.findViewById(R.id.popular_searches_tv);
            layout = view.findViewById(R.id.popular_searches);
        }
    }

    public SearchCategoryAdapter(Context context, List<Category> categories) {
        this.context = context;
        this.categories = categories;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(context).inflate(R.layout.search_round_text, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The card's text and the keyword it sends are both the category title.
        holder.searches.setText(categories.get(position).getTitle());

        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is captured when the row is bound. The handler reads the title at
                // that index when the card is tapped.
                context.startActivity(new Intent(context,
                        SearchResultActivity.class)
                        .putExtra("keyword", categories.get(position).getTitle()));
            }
        });
    }


    @Override
    public int getItemCount() {
        // The category list must not be null, because its size is read directly.
        return categories.size();
    }
}
