/*
 * Shows a paged list of properties for one area, whose id and name arrive in the launching Intent.
 * onCreate sets up a vertical list and requests the first page, and that response creates the
 * adapter and stores the next page URL. Scrolling down to the bottom takes that URL, clears the
 * field and, half a second later, fetches the next page. That page's items are appended and its
 * next URL is stored in turn. Keeping nextPageURL null while a request is in flight stops
 * duplicate page loads, and a failed load puts the URL back.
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
import android.widget.TextView;

import com.lorvoza.newbasobaas.Adapter.NormalPropertyAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularAreaResult extends AppCompatActivity {

    private RecyclerView areaResultRecycler;
    private List<Property> propertyList=new ArrayList<>();
    private NormalPropertyAdapter propertyAdapter;
    private ApiInterface apiInterface;
    private Session session;
    /**
     * Latest page response. getNextData reads the next page URL from it, so it must be set before
     * any scroll load. Scroll loads start only once nextPageURL is non-null, which happens only
     * after the first 200 response has set this field.
     */
    Datum datum;
    /**
     * Null means no page can be loaded now: either none remains or a request for one is in flight.
     */
    private String nextPageURL=null;
    private ImageView back_arrow;
    private Toolbar tool;
    private TextView toolbar_title;
    public int id;
    public String area;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_area_result);
        apiInterface= ApiClient.getClient().create(ApiInterface.class);
        Intent intent=getIntent();
        // Bundle.getInt returns 0 when no ID extra is present.
        id=intent.getExtras().getInt("ID");
        area=intent.getStringExtra("Area");
        System.out.println("Id and area "+id+area);
        toolbar_title= findViewById(R.id.toolbar_title);
        toolbar_title.setText("Properties in "+area);
        back_arrow=findViewById(R.id.back_arrow);
        areaResultRecycler=findViewById(R.id.areaResultRecycler);
        RecyclerView.LayoutManager manager=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        areaResultRecycler.setLayoutManager(manager);
        areaResultRecycler.setItemAnimator(new DefaultItemAnimator());
        areaResultRecycler.setHasFixedSize(true);
        loadFirstPage();
        areaResultRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if(dy>0){
                    // canScrollVertically treats any positive argument as the downward direction,
                    // so this is true once the list can scroll no further down.
                    if(!recyclerView.canScrollVertically(130)) {
                        if (nextPageURL != null) {
                            // Taken once, so further scrolls at the bottom wait for this page.
                            final String pageUrl = nextPageURL;
                            nextPageURL = null;
                            // Handler() binds to the looper of the main thread that runs this
                            // listener, so getNextData runs on the UI thread 500 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    getNextData(pageUrl);
                                }
                            }, 500);
                        }else {
                            nextPageURL=null;
                        }
                    }
                }
            }

            @Override
            protected void finalize() throws Throwable {
                super.finalize();
            }
        });
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void getNextData(String pageUrl) {
        session=new Session(PopularAreaResult.this);
        // The URL sent is read again from the stored datum, and pageUrl is used only to restore
        // nextPageURL when the load fails. The five empty strings fill the remaining filter
        // parameters.
        apiInterface.getNextFilterPage(session.getAccessToken(),datum.getNextPageUrl(),"","","","","")
        .enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if(response.code()==200){
                    datum=response.body();
                    // Appends to the list that was handed to the adapter with the first page, then
                    // redraws every row.
                    propertyList.addAll(datum.getPropertyList());
                    propertyAdapter.notifyDataSetChanged();
                    nextPageURL=datum.getNextPageUrl();
                }else {
                    // A non-200 reply and a network failure both restore the URL the scroll
                    // listener took, so the next scroll to the bottom asks for the same page
                    // again.
                    nextPageURL=pageUrl;
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                nextPageURL=pageUrl;
            }
        });
    }

    private void loadFirstPage() {
        session=new Session(PopularAreaResult.this);
         apiInterface.getPropertyByArea(session.getAccessToken(),id).enqueue(new Callback<Datum>() {
            @Override
            public void onResponse(Call<Datum> call, Response<Datum> response) {
                if (response.code() == 200) {
                    datum = response.body();
                    if(datum.getPropertyList().isEmpty()){

                    }
                    // The list object from the response becomes the adapter's list, and
                    // getNextData later adds pages into this same object.
                    propertyList = datum.getPropertyList();
                    propertyAdapter = new NormalPropertyAdapter(propertyList, PopularAreaResult.this);
                    areaResultRecycler.setAdapter(propertyAdapter);
                    // Setting this enables scroll loading. A non-200 first response leaves it
                    // null, so no further pages are requested.
                    nextPageURL = datum.getNextPageUrl();
                }
            }

            @Override
            public void onFailure(Call<Datum> call, Throwable t) {
                // Cancelled calls are not logged. Other failures are only printed, leaving the
                // list without an adapter and paging disabled.
                if(!call.isCanceled()){
                    t.printStackTrace();
                }
            }
        });
    }
}
