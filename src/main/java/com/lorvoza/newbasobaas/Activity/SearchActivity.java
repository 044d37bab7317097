/*
 * Builds the search screen. Its parts are a search box that hands the typed keyword to
 * SearchResultActivity on the keyboard's search action, popular searches and categories fetched
 * from the API into two wrapping flex lists, and spinners filled from fixed option arrays. The two
 * fetches start in onCreate, and their callbacks fill the lists and hide filter_sort_layout. Four
 * methods sort propertyList in place, by creation time or by price. The toolbar arrow and the
 * system back both close the screen with the same enter and exit animations.
 */
package com.lorvoza.newbasobaas.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Adapter.NormalPropertyAdapter;
import com.lorvoza.newbasobaas.Adapter.PopularSearchAdapter;
import com.lorvoza.newbasobaas.Adapter.SearchCategoryAdapter;
import com.lorvoza.newbasobaas.Models.Category;
import com.lorvoza.newbasobaas.Models.PopularSearch;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {
    private EditText search;
    private ImageView back_button;
    private RecyclerView searchRecyclerView, popularSeArchRecycler, categoryRecyclerView;
    /**
     * Sorted in place by the sortby methods; it starts empty.
     */
    private List<Property> propertyList = new ArrayList<>();
    private NormalPropertyAdapter propertyAdapter;
    private PopularSearchAdapter popularSearchAdapter;
    private SearchCategoryAdapter searchCategoryAdapter;
    ApiInterface apiInterface;
    private Session session;
    private LinearLayout searchItems, filter, filter_sort_layout, filterLayout, sort_by, sortLayout;
    private ShimmerFrameLayout mShimmerLayout;

    private Spinner sort_spinner;
    Spinner property_status_spinner, price_spinner, property_type_spinner, property_face_spinner, category_spinner;
    private Button filter_btn;
    RelativeLayout no_property;
    public String keyword, status;

    /**
     * Each label names the order that one of the four sortby methods produces.
     */
    String[] sort = {"Newest", "Oldest", "Highest Price", "Lowest Price"};
    String[] property_status = {"", "Sell", "Rent", "Lease"};
    String[] max_price = {"", "1Cr", "1.5Cr", "2Cr", "2.5Cr", "3Cr", "3.5Cr", "4Cr", "4.5Cr", "5Cr", "10Cr", "15Cr"};
    String[] property_type = {"", "Commercial", "Residential"};
    String[] property_face = {"", "East", "West", "South",
            "North", "South East", "South West", "North West", "North East"};
    String[] category = {"", "Apartment", "House", "Flat", "Hostel", "Business",
            "Land", "Office Space"};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Toolbar tool=findViewById(R.id.search_toolBar);
        setSupportActionBar(tool);
        no_property=findViewById(R.id.no_property);
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        sortLayout = findViewById(R.id.sort_layout);
        sort_spinner = findViewById(R.id.sort_spinner);
        ArrayAdapter<String> sort_spinner_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, sort);
        sort_spinner_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        sort_spinner.setAdapter(sort_spinner_adapter);
        searchItems = findViewById(R.id.search_items);
        // These fetches are only enqueued here. On Android, Retrofit delivers their callbacks on
        // the main thread after onCreate returns. By then searchRecyclerView, categoryRecyclerView
        // and filter_sort_layout, which are assigned further down, are already set.
        popularSearches();
        categores();
        property_status_spinner = findViewById(R.id.status_spinner);
        ArrayAdapter<String> property_status_Adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, property_status);
        property_status_Adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_status_spinner.setAdapter(property_status_Adapter);

        price_spinner = findViewById(R.id.price_spinner);
        ArrayAdapter<String> price_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, max_price);
        price_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        price_spinner.setAdapter(price_adapter);

        property_type_spinner = findViewById(R.id.type_spinner);
        ArrayAdapter<String> type_spinner_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, property_type);
        type_spinner_adapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_type_spinner.setAdapter(type_spinner_adapter);

        property_face_spinner = findViewById(R.id.face_spinner);
        ArrayAdapter<String> face_adapter_spinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, property_face);
        face_adapter_spinner.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        property_face_spinner.setAdapter(face_adapter_spinner);

        category_spinner = findViewById(R.id.category_spinner);
        ArrayAdapter<String> category_adapter_spinner = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, category);
        category_adapter_spinner.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        category_spinner.setAdapter(category_adapter_spinner);

        filter_sort_layout = findViewById(R.id.filter_sort_layout);
        filter = findViewById(R.id.filter);
        filter_btn = findViewById(R.id.filter_btn);
        search = findViewById(R.id.searchBar);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action opens results. Returning false for any other
                // action lets the default handling go on.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    startActivity(new Intent(SearchActivity.this, SearchResultActivity.class)
                    .putExtra("keyword", search.getText().toString()));
                    return true;
                }
                return false;
            }
        });
        back_button = findViewById(R.id.back_arrow);
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This calls the override at the bottom of the class, which already applies the
                // same animations.
                onBackPressed();
                overridePendingTransition(R.anim.enter, R.anim.exit);
            }
        });

        // Flexbox rows with FLEX_START place items left to right and wrap them onto new lines. A
        // layout manager can be attached to only one RecyclerView, so each list gets its own.
        FlexboxLayoutManager layoutManager=new FlexboxLayoutManager(SearchActivity.this);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);

        FlexboxLayoutManager categoryLayoutManager=new FlexboxLayoutManager(SearchActivity.this);
        categoryLayoutManager.setFlexDirection(FlexDirection.ROW);
        categoryLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        searchRecyclerView = findViewById(R.id.search_result_recyclerView);
        searchRecyclerView.setLayoutManager(layoutManager);
        searchRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchRecyclerView.setHasFixedSize(true);

        categoryRecyclerView=findViewById(R.id.search_category_recyclerView);
        categoryRecyclerView.setLayoutManager(categoryLayoutManager);
        categoryRecyclerView.setItemAnimator(new DefaultItemAnimator());
        categoryRecyclerView.setHasFixedSize(true);

        session = new Session(SearchActivity.this);
    }
    private  void categores(){
        // A fresh Session supplies the access token for this request.
        session=new Session(getApplicationContext());
        Call<List<Category>> call=apiInterface.getCategories(session.getAccessToken());
        call.enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // Any response, whatever its status, shows searchItems and replaces the category
                // adapter with one built from the body.
                List<Category> list=response.body();
                searchItems.setVisibility(View.VISIBLE);
                searchCategoryAdapter=new SearchCategoryAdapter(SearchActivity.this,list);
                categoryRecyclerView.setAdapter(searchCategoryAdapter);
                filter_sort_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {

            }
        });
    }
    private void popularSearches() {
        session = new Session(getApplicationContext());
        Call<List<PopularSearch>> call = apiInterface.getPopularSearch(session.getAccessToken());
        call.enqueue(new Callback<List<PopularSearch>>() {
            @Override
            public void onResponse(Call<List<PopularSearch>> call, Response<List<PopularSearch>> response) {
                List<PopularSearch> list = response.body();

                // Popular searches go into searchRecyclerView, the list whose flex manager is set
                // up in onCreate.
                popularSearchAdapter = new PopularSearchAdapter(SearchActivity.this, list);
                searchRecyclerView.setAdapter(popularSearchAdapter);
                filter_sort_layout.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<List<PopularSearch>> call, Throwable t) {

            }
        });
    }

    /**
     * Orders propertyList by createdAt, earliest first.
     */
    private void sortbyOldestProperty() {
        Collections.sort(propertyList, new Comparator<Property>() {
            // Each comparator holds its own SimpleDateFormat. The format is not thread-safe, and
            // here it is used only by this one sort call.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(Property o1, Property o2) {
                try {
                    // Both timestamps are parsed again on every comparison, so a sort of n items
                    // parses about 2·n·log n strings.
                    return f.parse(o1.getCreatedAt()).compareTo(f.parse(o2.getCreatedAt()));
                } catch (ParseException e) {
                    // A createdAt that is not in yyyy-MM-dd HH:mm:ss form aborts the sort, and the
                    // IllegalArgumentException propagates out of this method.
                    throw new IllegalArgumentException(e);
                }
            }
        });

    }

    private void sortbyNewestProperty() {
        Collections.sort(propertyList, new Comparator<Property>() {
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            @Override
            public int compare(Property o1, Property o2) {
                try {
                    // The operands are swapped relative to sortbyOldestProperty, so the latest
                    // createdAt comes first.
                    return f.parse(o2.getCreatedAt()).compareTo(f.parse(o1.getCreatedAt()));
                } catch (ParseException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        });
    }

    private void sortbyHighPrice() {
        // Prices are strings that Integer.parseInt parses on every comparison, so a non-numeric or
        // out-of-int-range price throws NumberFormatException out of the sort. For prices 500 and
        // 300 with obj1 = 500, the comparator returns -1, so 500 comes first.
        Collections.sort(propertyList, (obj1, obj2) -> {
            // ## Descending order
            if (Integer.parseInt(obj1.getPrice()) < Integer.parseInt(obj2.getPrice())) {
                return 1;
            } else if (Integer.parseInt(obj1.getPrice()) > Integer.parseInt(obj2.getPrice())) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    private void sortbyLowestPrice() {
        // Mirror of sortbyHighPrice: for 500 and 300 with obj1 = 500, it returns 1, placing 300
        // first. Equal prices return 0, and Collections.sort is stable, so ties keep their current
        // order.
        Collections.sort(propertyList, (obj1, obj2) -> {
            // ## Ascending order
            if (Integer.parseInt(obj1.getPrice()) > Integer.parseInt(obj2.getPrice())) {
                return 1;
            } else if (Integer.parseInt(obj1.getPrice()) < Integer.parseInt(obj2.getPrice())) {
                return -1;
            } else {
                return 0;
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, so these animations replace the default transition for
        // the closing activity.
        overridePendingTransition(R.anim.enter, R.anim.exit);
    }
}
