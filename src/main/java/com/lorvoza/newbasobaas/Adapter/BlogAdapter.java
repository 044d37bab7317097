/*
 * Shows Blog items as cards from blog_list_items with title, description and a Glide-loaded
 * thumbnail, and opens BlogDetail when a card is tapped. Each bind sets a new click listener on
 * the card, and that listener reads the blog at the bound position and passes its content, image,
 * title and link as extras.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.BlogDetail;
import com.lorvoza.newbasobaas.Models.Blog;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class BlogAdapter extends RecyclerView.Adapter<BlogAdapter.ViewHolder> {

    private ArrayList<Blog> blogs;
    private Context context;

    public BlogAdapter(Context context,ArrayList<Blog> blogs) {
        this.blogs = blogs;
        this.context = context;
    }

    @Override
    public BlogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because the RecyclerView attaches the card itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_list_items,parent,false);

        return new BlogAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlogAdapter.ViewHolder holder, final int position) {
        Blog blog = blogs.get(position);


        holder.title.setText(blog.getTitle());
        holder.tag.setText(blog.getDescription());
        Glide.with(context).load(blog.getImage()).placeholder(R.drawable.placeholder).into(holder.thumbs);

        // The listener re-reads blogs.get(position) at tap time, so it sends whichever item sits
        // at that index in the list when tapped.
        holder.card.setOnClickListener(new View.OnClickListener() {
            // RequiresApi only informs lint that this method needs API 21; nothing checks the
            // version at run time.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an Activity,
                // such as an application context.
                Intent intent = new Intent(context, BlogDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                System.out.println("Content is " + blogs.get(position).getTitle());
                // The keys content, thumbnail, title and link must match the names the receiving
                // activity reads.
                intent.putExtra("content", blogs.get(position).getContent());
                intent.putExtra("thumbnail", blogs.get(position).getImage());
                intent.putExtra("title", blogs.get(position).getTitle());
                intent.putExtra("link", blogs.get(position).getLink());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return blogs.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title,tag;
        public ImageView thumbs;
        public CardView card;

        /**
         * Finds the four views once per inflated card so binds only set their contents.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.news_blog_vertical_title);
            tag = itemView.findViewById(R.id.news_blog_vertical_tag);
            thumbs = itemView.findViewById(R.id.news_blog_vertical_imageView);
            card = itemView.findViewById(R.id.blog_card);
        }
    }
}
