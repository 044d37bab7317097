/*
 * Lists popular areas fetched from the server with the session's access token and filters them as
 * the user types. onCreate sets up the list and the back arrow, then calls loadFirstPage. The
 * response callback stores the areas, shows all of them and only then attaches the text watcher,
 * so typing has no effect until a reply arrives. Each edit rebuilds the matching list from the
 * full areas list.
 */
package com.lorvoza.newbasobaas.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.lorvoza.newbasobaas.Adapter.PopularAreaAdapter;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.PopularArea;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PopularAreaActivity extends AppCompatActivity {

    private EditText citySearch;
    private ImageView back_arrow;
    private RecyclerView areaRecycler;
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    private Session session;
    Datum datum;
    public List<PopularArea> areas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_popular_area);
        citySearch = findViewById(R.id.citySearch);
        areaRecycler = findViewById(R.id.areaRecycler);
        areaRecycler.setLayoutManager(new LinearLayoutManager(PopularAreaActivity.this, LinearLayoutManager.VERTICAL, false));
        areaRecycler.setItemAnimator(new DefaultItemAnimator());
        areaRecycler.setHasFixedSize(true);
        back_arrow = findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopularAreaActivity.this.onBackPressed();
            }
        });
        loadFirstPage();
    }

    /**
     * A failed call does nothing, so no adapter is set and the list stays blank.
     */
    private void loadFirstPage() {
        session = new Session(PopularAreaActivity.this);
        apiInterface.getPopularArea(session.getAccessToken()).enqueue(new Callback<List<PopularArea>>() {
            @Override
            public void onResponse(Call<List<PopularArea>> call, Response<List<PopularArea>> response) {

                // The list is whatever body the response carries. An error status carries none,
                // and the list then stays empty.
                if (response.body() != null) {
                    areas = response.body();
                }
                // Kept as the full-list adapter, so clearing the search box can restore it.
                PopularAreaAdapter popularAreaAdapter = new PopularAreaAdapter(areas,PopularAreaActivity.this);
                areaRecycler.setAdapter(popularAreaAdapter);
                citySearch.addTextChangedListener(new TextWatcher() {

                    // Matching is a case-insensitive substring search anywhere in the area name.
                    // With the query "SIDE" over Lakeside and Old Town, only Lakeside matches and
                    // the last adapter holds one item. An empty box sets the full adapter back.
                    // With no areas the loop never runs, and the adapter stays as it was.
                    public void afterTextChanged(Editable s) {
                        List<PopularArea> matches = new ArrayList<>();
                        for (PopularArea city : areas) {
                            String query = s.toString().toLowerCase();
                            String area = city.getArea();
                            area = area.toLowerCase();
                            // A value of -1 means the query does not occur in this area name.
                            int matchIndex = area.indexOf(query);

                            if(s.toString().equals("")){
                                areaRecycler.setAdapter(popularAreaAdapter);
                            }else {
                                // The list grows as matches are found. The adapter set after the
                                // last area holds every match, or nothing when none match.
                                if (matchIndex != -1) {
                                    matches.add(city);
                                    PopularAreaAdapter matchAdapter = new PopularAreaAdapter(matches,PopularAreaActivity.this);
                                    areaRecycler.setAdapter(matchAdapter);
                                } else {
                                    PopularAreaAdapter matchAdapter = new PopularAreaAdapter(matches, PopularAreaActivity.this);
                                    areaRecycler.setAdapter(matchAdapter);
                                }
                            }
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {

                    }
                });
            }

            @Override
            public void onFailure(Call<List<PopularArea>> call, Throwable t) {

            }
        });

    }
}
