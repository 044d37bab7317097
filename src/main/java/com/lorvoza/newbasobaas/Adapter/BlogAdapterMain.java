/*
 * Shows Blog items as cards from blog_list_main_items, each with title, description and a
 * thumbnail loaded by Glide, and opens BlogDetail on a card tap. Binding works as in the vertical
 * list: each bind attaches a new listener that reads the blog at the bound position and forwards
 * its content, image, title and link as extras.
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

public class BlogAdapterMain extends RecyclerView.Adapter<BlogAdapterMain.ViewHolder> {

    private ArrayList<Blog> blogs;
    private Context context;

    public BlogAdapterMain(Context context,ArrayList<Blog> blogs) {
        this.blogs = blogs;
        this.context = context;
    }

    @Override
    public BlogAdapterMain.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the blog_list_main_items layout, which must contain the same view ids the holder
        // looks up below.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.blog_list_main_items, parent, false);

        return new BlogAdapterMain.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BlogAdapterMain.ViewHolder holder, final int position) {
        Blog blog = blogs.get(position);


        holder.title.setText(blog.getTitle());
        holder.tag.setText(blog.getDescription());
        Glide.with(context).load(blog.getImage()).placeholder(R.drawable.placeholder).into(holder.thumbs);

        // At tap time the listener reads blogs.get(position), so the extras come from whatever
        // item holds that index then.
        holder.card.setOnClickListener(new View.OnClickListener() {
            // RequiresApi is a lint hint for API 21 and adds no run-time version check.
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View view) {
                // FLAG_ACTIVITY_NEW_TASK is needed for startActivity when context is not an
                // Activity.
                Intent intent = new Intent(context, BlogDetail.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                System.out.println("Content is " + blogs.get(position).getTitle());
                // The extras keys content, thumbnail, title and link must match the names read on
                // the receiving side.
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
         * Looks up the title, tag, image and card views once per inflated item.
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
