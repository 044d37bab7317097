package com.lorvoza.newbasobaas.Fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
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
 * Lists the blog posts of one category. The first batch loads when the view is created, and later
 * pages load as the list is scrolled to its end.
 */
public class BlogLifestyleFragment extends Fragment {
    ApiInterface apiInterface;
    private BlogAdapterMain adapter;
    private RecyclerView recyclerView;
    private ArrayList<Blog> list;
    private ShimmerFrameLayout mShimmerLayout;
    /**
     * Next page to request. A successful loadBlog moves it from 1 to 2, so the first
     * scroll-triggered request asks for page 2, then 3, and so on. It advances only once the
     * requested page has arrived.
     */
    int page = 1;
    /**
     * True while a next page is on its way, so reaching the bottom again meanwhile asks for
     * nothing more.
     */
    boolean loadingPage = false;
    public BlogLifestyleFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_blog_lifestyle, container, false);
        recyclerView = view.findViewById(R.id.blog_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // A new view starts a new list, so paging starts again from page 1.
        list = new ArrayList<>();
        page = 1;
        mShimmerLayout = view.findViewById(R.id.shimmer_layout);
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();
        loadBlog();


        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (dy > 0) //check for scroll down
                {
                    // Only the sign of the argument matters here. A positive value asks whether
                    // the list can still move down, so false means the last row is in view.
                    if (!recyclerView.canScrollVertically(130) && !loadingPage) //if bottom reached
                    {
                        // This catch only sees errors thrown while the call is built and enqueued,
                        // because the response is handled later in the callback. If one is thrown,
                        // loadingPage stays false and the next bottom scroll asks again.
                        try{
                            getnextPage(page);
                            loadingPage = true;
                        }
                        catch (Exception e){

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
     * Appends one page of posts to the list the adapter was built over. Relies on adapter having
     * been created by a successful loadBlog.
     */
    private void getnextPage(int page) {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // Uses the same category id as loadBlog.
        apiInterface.getNextBlogByCategory(223,page).enqueue(new Callback<List<BlogPost>>() {
            @Override
            public void onResponse(@NonNull Call<List<BlogPost>> call, @NonNull Response<List<BlogPost>> response) {
                loadingPage = false;
                if(response.isSuccessful()) {
                    // This page has arrived, so the next bottom scroll asks for the one after it.
                    // After a failure page is unchanged, and the same page is asked for again.
                    BlogLifestyleFragment.this.page = page + 1;
                    System.out.println("Success in blog");
                    for(int i=0;i<response.body().size();i++) {
                        System.out.println("Size is "+response.body().size());
                        String title = response.body().get(i).getTitle().getRendered().toString();
                        String url = "";
                        // The image comes from the embedded featured media. Any step missing in
                        // this chain, including an empty media list, leaves url as an empty
                        // string.
                        try {
                            url = response.body().get(i).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getMedium().getSourceUrl();
                        }
                        catch (Exception e){

                        }
                        String link = response.body().get(i).getGuid().getRendered();
                        Blog blog=new Blog();
                        blog.setTitle(title);
                        blog.setDescription("");
                        blog.setImage(url);

                        blog.setLink(link);
                        System.out.println("Content is "+response.body().get(i).getContent().getRendered().length());
                        blog.setContent(response.body().get(i).getContent().getRendered());
                        list.add(blog);
                    }
                    // Needed because the posts were added to the shared list directly, not through
                    // the adapter.
                    adapter.notifyDataSetChanged();
                    System.out.println("List size is "+list.size());
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);

                }
            }

            @Override
            public void onFailure(@NonNull Call<List<BlogPost>> call, @NonNull Throwable t) {
                loadingPage = false;
                System.out.println("Failure in blog");
            }
        });
    }

    /**
     * Fetches the first batch, builds the adapter over list and hides the shimmer. An empty result
     * still installs an adapter and still advances page.
     */
    private void loadBlog() {
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        apiInterface.getBlogByCategory(223).enqueue(new Callback<List<BlogPost>>() {
            @Override
            public void onResponse(@NonNull Call<List<BlogPost>> call, @NonNull Response<List<BlogPost>> response) {
                if(response.isSuccessful()) {
                    page++;
                    System.out.println("Success in blog");

                    for(int i=0;i<response.body().size();i++) {
                        String title = response.body().get(i).getTitle().getRendered().toString();
                        String url = "";
                        // An exception here leaves url as an empty string, while a null return is
                        // stored as it is.
                        try {
                            url = response.body().get(i).getJetpack_featured_media_url();
                        }
                        catch (Exception e){

                        }
                        String link = response.body().get(i).getGuid().getRendered();
                        Blog blog=new Blog();
                        blog.setTitle(title);
                        blog.setDescription("");
                        blog.setImage(url);

                        blog.setLink(link);
                        System.out.println("Content is "+response.body().get(i).getContent().getRendered().length());
                        blog.setContent(response.body().get(i).getContent().getRendered());
                        list.add(blog);
            }
                    adapter = new BlogAdapterMain(getContext(),list);
                    recyclerView.setAdapter(adapter);

                    // Only reached on a successful response. After an unsuccessful response or a
                    // network failure, the shimmer keeps running while the first page is asked for
                    // again.
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);

                }
                else{
                    System.out.println("Success in blog failure");
                    recyclerView.postDelayed(() -> loadBlog(), 2000);
                }
            }

            @Override
            public void onFailure(@NonNull Call<List<BlogPost>> call, @NonNull Throwable t) {
                    System.out.println("Failure in blog "+t);
                    recyclerView.postDelayed(() -> loadBlog(), 2000);
            }
        });
    }


}
