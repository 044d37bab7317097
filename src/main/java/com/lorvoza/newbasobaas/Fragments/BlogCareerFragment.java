/*
 * Lists the posts of blog category 363 and adds more as the list is scrolled to its end.
 * onCreateView shows a shimmer and calls loadBlog. loadBlog fetches the first page, converts each
 * post into a Blog with its title, guid link, featured image URL and rendered content, and builds
 * the adapter. If that fails it asks again after two seconds. A downward scroll that reaches the
 * bottom calls getnextPage with the page counter, and the new posts join the same list. The
 * loadingPage flag allows only one such request at a time, and the counter advances only when a
 * page arrives.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoza.newbasobaas.Adapter.BlogAdapterMain;
import com.lorvoza.newbasobaas.Models.Blog;
import com.lorvoza.newbasobaas.Models.BlogPost;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 */
public class BlogCareerFragment extends Fragment {
    private RecyclerView recyclerView;
    private BlogAdapterMain adapter;
    private ArrayList<Blog> list;
    /**
     * Replaced with a new client from ApiClient each time loadBlog or getnextPage runs.
     */
    ApiInterface apiInterface;
    private ShimmerFrameLayout mShimmerLayout;
    /**
     * Next page to request. A successful loadBlog moves it from 1 to 2. Each bottom scroll sends
     * the current value, which advances once that page has arrived.
     */
    int page=1;
    /**
     * True while a next page is on its way, so reaching the bottom again meanwhile asks for
     * nothing more.
     */
    boolean loadingPage=false;


    public BlogCareerFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_blog_career, container, false);
        recyclerView=view.findViewById(R.id.blog_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Shared with the adapter. Both loaders add to it and never replace it. A new view starts
        // a new list, so paging starts again from page 1.
        list=new ArrayList<>();
        page=1;

        mShimmerLayout=view.findViewById(R.id.shimmer_layout);
        // Stays visible until the first successful reply from either loader hides it.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();

        // The first page is requested as soon as the view is built. The scroll listener is
        // attached after this call.
        loadBlog();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0){
                    // canScrollVertically with a positive argument checks downward scrolling, so
                    // this is true at the end of the list. The check runs only for downward
                    // movement and only while no next page is pending.
                    if (!recyclerView.canScrollVertically(130) && !loadingPage){
                        try{
                            // Passes the current counter. The field only changes in a successful
                            // reply, so a failed page is requested again on a later bottom scroll.
                            getnextPage(page);
                            // Set after the call is queued. The reply comes later on the main
                            // thread, so the callback's reset cannot come first.
                            loadingPage=true;
                        }catch (Exception e){

                        }

                    }
                }

            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });



        return view;
    }
    /**
     * Fetches one page of category 363 and appends it. It expects the adapter that loadBlog
     * creates to exist already.
     */
    private void getnextPage(final int page){

        // A new client is created for each page.
        apiInterface= ApiClient.getClient().create(ApiInterface.class);
        // The parameter is final so the callback can use the number it requested. For example, a
        // successful request for page 3 leaves the counter at 4.
        apiInterface.getNextBlogByCategory(363,page).enqueue(new Callback<List<BlogPost>>() {
            @Override
            public void onResponse(Call<List<BlogPost>> call, Response<List<BlogPost>> response) {
                // Reset for any reply, so a later bottom scroll can try again.
                loadingPage=false;
                if(response.isSuccessful())
                {
                    // This page has arrived, so the next bottom scroll asks for the one after it.
                    BlogCareerFragment.this.page=page+1;
                    System.out.println("Success in blog");
                    for (int i=0;i<response.body().size();i++)
                    {
                        System.out.println("Size is "+response.body().size());
                        String title=response.body().get(i).getTitle().getRendered().toString();
                        String link=response.body().get(i).getGuid().getRendered();
                        String image_url="";
                        try
                        {
                             // Reads the medium-size featured image from the embedded media. If
                             // any part of this chain is missing it throws, and the image URL
                             // stays empty.
                             image_url=response.body().get(i).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getMedium().getSourceUrl();

                        }catch (Exception e)
                        {

                        }
                        Blog blog=new Blog();
                        blog.setTitle(title);
                        // Posts carry no description here, so it is always blank.
                        blog.setDescription("");
                        blog.setImage(image_url);
                        blog.setLink(link);
                        System.out.println("Content is "+response.body().get(i).getContent().getRendered().length());
                        blog.setContent(response.body().get(i).getContent().getRendered());

                        list.add(blog);
                    }

                    // Tells the adapter that loadBlog built to redraw the list with the appended
                    // posts.
                    adapter.notifyDataSetChanged();
                    System.out.println("List size is "+list.size());
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(Call<List<BlogPost>> call, Throwable t) {
                loadingPage=false;
                // The counter is not advanced, so the same page will be asked for again.
                System.out.println("Failure in blog");

            }
        });

    }
    /**
     * Fetches the first page of category 363 without a page number. It asks again every two
     * seconds until a reply is successful, and only then builds the adapter.
     */
    private void loadBlog()
    {
        apiInterface= ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getBlogByCategory(363).enqueue(new Callback<List<BlogPost>>() {
            @Override
            public void onResponse(Call<List<BlogPost>> call, Response<List<BlogPost>> response) {
                if(response.isSuccessful())
                {
                    // Advances only on success, so the first bottom scroll asks for page 2.
                    page++;
                    System.out.println("Success in blog");
                    for (int i=0;i<response.body().size();i++)
                    {
                        String title=response.body().get(i).getTitle().getRendered().toString();
                        String image_url="";
                        try
                        {
                            // This field comes from the Jetpack featured image URL, unlike the
                            // embedded media that getnextPage reads.
                            image_url=response.body().get(i).getJetpack_featured_media_url();
                        }catch (Exception e)
                        {

                        }

                        String link=response.body().get(i).getGuid().getRendered();
                        Blog blog=new Blog();
                        blog.setTitle(title);
                        blog.setDescription("");
                        blog.setImage(image_url);
                        blog.setLink(link);
                        System.out.println("Content is "+response.body().get(i).getContent().getRendered().length());
                        blog.setContent(response.body().get(i).getContent().getRendered());

                        list.add(blog);

                    }
                    // The adapter is built over the same list that getnextPage later appends to.
                    adapter=new BlogAdapterMain(getContext(),list);
                    recyclerView.setAdapter(adapter);
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);

                }
                else
                {
                    System.out.println("Success in blog failure");
                    // The shimmer stays while the first page is asked for again.
                    recyclerView.postDelayed(() -> loadBlog(), 2000);
                }

            }

            @Override
            public void onFailure(Call<List<BlogPost>> call, Throwable t) {
                System.out.println("Failure in blog "+t);
                // A network failure also asks again after two seconds, with no limit on attempts.
                // The retry is posted on the RecyclerView.
                recyclerView.postDelayed(() -> loadBlog(), 2000);
            }
        });
    }

}
