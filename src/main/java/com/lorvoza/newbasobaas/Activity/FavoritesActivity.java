/*
 * Lists the signed-in user's favourite properties in a RecyclerView and loads further pages as the
 * list scrolls. onCreate wires up the list and an endless scroll listener. It then either shows a
 * login dialog, when the session user ID is 0, or calls getFav for the first page. getFav builds
 * the adapter over the returned list and stores the next-page URL; onLoadMore hands that URL to
 * getNextData, which appends each further page to the same list and stores the following URL.
 * nextPageURL is the shared state that gates paging, and the first page must arrive first, because
 * getNextData uses the adapter that getFav creates.
 */
package com.lorvoza.newbasobaas.Activity;

import android.content.Intent;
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
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.FavoriteAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.EndlessRecyclerViewScrollListener;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.helper.UtilityFunctions;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ApiInterface apiInterface;
    /**
     * getFav replaces this with the first page's list; later pages are appended to that same
     * object.
     */
    private List<Property> propertyList = new ArrayList<>();
    private Datum datum;
    public ProgressBar progressBar;
    private Session session;
    /**
     * Null means no page is to be requested: either none are left, or one is already in flight.
     */
    private String nextPageURL = null;
    private EndlessRecyclerViewScrollListener scrollListener;
    private FavoriteAdapter favoriteAdapter;
    private TextView last_page, favCount;
    private ShimmerFrameLayout mShimmerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);

        Toolbar toolbar = findViewById(R.id.toolBar);
        setSupportActionBar(toolbar);

        favCount = findViewById(R.id.favourite_count);

        ImageView back_ic = findViewById(R.id.back_arrow);
        back_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }

        });


        progressBar = findViewById(R.id.progressBAr);
        recyclerView = findViewById(R.id.favorites_recyclerView);
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The listener casts layoutManager, so that field must remain a LinearLayoutManager.
        scrollListener = new EndlessRecyclerViewScrollListener((LinearLayoutManager) layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A page is requested only while a URL is held. The URL is cleared once the
                // request is queued and set again from that page's answer, or put back if it
                // fails, so scroll events in between do nothing.
                if (nextPageURL != null) {
                    progressBar.setVisibility(View.VISIBLE);
                    // The request runs 100 ms later on the main thread. nextPageURL is read then
                    // and cleared right after the call is queued; Retrofit delivers the answer
                    // later on the main thread, so the callback's assignment comes after this
                    // clearing.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNextData(nextPageURL);
                            nextPageURL = null;
                        }
                    }, 100);

                }


            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        session = new Session(this);
        // A user ID of 0 counts as not logged in: the dialog leads to LoginActivity, and no
        // favourites are fetched.
        if (session.getUserID() == 0) {
            UtilityFunctions.showInfoDialogWithAction(FavoritesActivity.this, "Login Required", "Please Login to access this feature.", new Intent(this, LoginActivity.class));
        } else {
            getFav();
        }

        // A 200 response or a failure in getFav stops and hides the shimmer.
        mShimmerLayout = findViewById(R.id.shimmer_layout);
        // The field is assigned after getFav has queued its call; the callbacks run later on the
        // main thread, so they find it already set.
        mShimmerLayout.setVisibility(View.VISIBLE);
        mShimmerLayout.startShimmerAnimation();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * page is the full next-page URL taken from the previous answer. On a non-200 answer or a
     * failure it is written back to nextPageURL and loadFailed is called on the listener, so a
     * later scroll asks for the same page again.
     */
    private void getNextData(String page) {

        progressBar.setVisibility(View.VISIBLE);
        session = new Session(this);
        apiInterface.getNxtPage(session.getAccessToken(), page).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {

                if (response.code() == 200) {
                    datum = response.body();
                    // Appends to the list object given to the adapter in getFav;
                    // notifyDataSetChanged then rebinds every row.
                    propertyList.addAll(datum.getPropertyList());
                    favoriteAdapter.notifyDataSetChanged();
                    String nextPageUrl = datum.getNextPageUrl();
                    // A null next URL ends paging, because onLoadMore does nothing while
                    // nextPageURL is null.
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = nextPageUrl;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }
                    progressBar.setVisibility(View.GONE);

                } else {
                    nextPageURL = page;
                    scrollListener.loadFailed();
                    progressBar.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                nextPageURL = page;
                scrollListener.loadFailed();
                progressBar.setVisibility(View.GONE);
                Toast.makeText(FavoritesActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void getFav() {
        session = new Session(getApplicationContext());
        session.getUserID();
        apiInterface.userFav(session.getAccessToken(), session.getUserID()).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if (response.code() == 200) {
                    datum = response.body();
                    // The body's list becomes propertyList itself, and the adapter is built over
                    // that same object, so later appends in getNextData reach the list it was
                    // given.
                    propertyList = datum.getPropertyList();
                    // The session stores the size of this first page only; for example, a first
                    // page of 10 stores 10 even when more pages follow.
                    session.setFav(propertyList.size());
                    if (propertyList.isEmpty()) {
                        Toast.makeText(getApplicationContext(), "No Favorites", Toast.LENGTH_SHORT).show();
                    }
                    favoriteAdapter = new FavoriteAdapter(propertyList, FavoritesActivity.this);
                    recyclerView.setAdapter(favoriteAdapter);

                    datum.getCurrentPage();
                    String nextPageUrl = datum.getNextPageUrl();
                    if (datum.getNextPageUrl() != null) {
                        nextPageURL = nextPageUrl;
                    } else if (datum.getNextPageUrl() == null) {
                        nextPageURL = null;
                    }
                    mShimmerLayout.stopShimmerAnimation();
                    mShimmerLayout.setVisibility(View.GONE);
                    // Scrolls back to the first row once the new adapter is attached.
                    recyclerView.smoothScrollToPosition(0);


                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                mShimmerLayout.stopShimmerAnimation();
                mShimmerLayout.setVisibility(View.GONE);
                Toast.makeText(FavoritesActivity.this, "Please check your internet connection.", Toast.LENGTH_SHORT).show();
            }
        });
    }
}
