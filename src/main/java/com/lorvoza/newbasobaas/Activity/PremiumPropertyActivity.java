/*
 * Shows a paged list of premium properties, with a shimmer placeholder while the first page loads
 * and a progress bar for later pages. loadFirstPage fetches page one, builds the adapter and
 * stores the next page URL. An EndlessRecyclerViewScrollListener then calls onLoadMore as the user
 * scrolls, and onLoadMore posts a request for that URL after 100 ms. nextPageURL and datum are
 * shared by the scroll callback and both network callbacks, all of which run on the main thread. A
 * failed next-page request restores the URL and calls loadFailed on the scroll listener.
 */
package com.lorvoza.newbasobaas.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.NormalPropertyAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.EndlessRecyclerViewScrollListener;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PremiumPropertyActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private List<Property> propertyList=new ArrayList<>();
    private NormalPropertyAdapter propertyAdapter;
    private ApiInterface apiInterface;
    private Session session;
    /**
     * Latest page response. getNextData takes the URL to request from here. It is first set by the
     * 200 response in loadFirstPage, and until then nextPageURL stays null and no page load is
     * posted.
     */
    Datum datum;
    /**
     * Non-null only while a next page exists and no request for it is in progress.
     */
    private String nextPageURL=null;
    private ShimmerFrameLayout mShimmerLayout;

    public ProgressBar progressBar;
    EndlessRecyclerViewScrollListener scrollListener;
    LinearLayoutManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium_property);
        apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Toolbar category_toolBar=findViewById(R.id.category_toolBar);
        setSupportActionBar(category_toolBar);
        progressBar=findViewById(R.id.progressBAr);
        ImageView back_arrow=findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        recyclerView=findViewById(R.id.premium_recyclerView);
         manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // to have the Recyclerview scroll fast

        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        scrollListener = new EndlessRecyclerViewScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // The progress bar is shown at once, before the 100 ms delay runs out.
                if(nextPageURL!=null) {
                    progressBar.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // getNextData only enqueues the call, and its response is delivered
                            // later on the main thread. So the clearing below always happens
                            // before the response stores the next URL, and never overwrites it.
                            getNextData(nextPageURL);
                            // Cleared once the request is started, so further onLoadMore calls
                            // post nothing until the response stores the next URL. If the request
                            // fails, getNextData puts it back.
                            nextPageURL=null;
                        }
                    }, 100);
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        mShimmerLayout = findViewById(R.id.shimmer_layout);
        loadFirstPage();
    }


    private void getNextData(String pageUrl) {
        // The bar is hidden when any response or a failure arrives.
        progressBar.setVisibility(View.VISIBLE);
        session=new Session(PremiumPropertyActivity.this);
        // The URL requested comes from datum, the most recent successful response. pageUrl serves
        // only to restore nextPageURL if this load fails.
        apiInterface.getNxtPage(session.getAccessToken(),datum.getNextPageUrl())
                .enqueue(new Callback<Datum>() {
                    @Override
                    public void onResponse(Call<Datum> call, Response<Datum> response) {
                        if(response.code()==200){
                            datum=response.body();
                            // Appends into the list the adapter was built with in loadFirstPage,
                            // then redraws all rows.
                            propertyList.addAll(datum.getPropertyList());
                            propertyAdapter.notifyDataSetChanged();
                            nextPageURL=datum.getNextPageUrl();
                            progressBar.setVisibility(View.GONE);
                        } else {
                            nextPageURL=pageUrl;
                            // A non-200 reply is handled like the network failure below, except
                            // that no toast is shown.
                            scrollListener.loadFailed();
                            progressBar.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<Datum> call, Throwable t) {
                        nextPageURL=pageUrl;
                        scrollListener.loadFailed();
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(PremiumPropertyActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void loadFirstPage() {
        // The shimmer runs until a 200 response replaces it with the list, or a failure.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();
        session=new Session(PremiumPropertyActivity.this);
        apiInterface.getPremiumProperty(session.getAccessToken()).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if(response.code()==200){
                    datum=response.body();
                    // The response's list becomes the adapter's backing list, and later pages are
                    // appended into it.
                    propertyList=datum.getPropertyList();
                    propertyAdapter=new NormalPropertyAdapter(propertyList,PremiumPropertyActivity.this);
                    recyclerView.setAdapter(propertyAdapter);
                    // Null here means there is a single page, so onLoadMore posts nothing.
                    nextPageURL=datum.getNextPageUrl();
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                // A failure leaves nextPageURL null, so scrolling loads no pages.
                mShimmerLayout.stopShimmerAnimation();
                mShimmerLayout.setVisibility(View.GONE);
                Toast.makeText(PremiumPropertyActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

}
