/*
 * Shows a map centred on one property, whose coordinates and name arrive as intent extras, with a
 * bottom sheet of nearby-place categories grouped into four cards. onCreate parses the coordinates
 * into the static latLng, builds the card lists and asks for the map. onMapReady then stores the
 * map in the static mMap and marks the property. The static showType clears the map, toggles the
 * sheet and passes the chosen category to getPlace, whose asynchronous Places search adds a marker
 * per result and fits the camera around them. These methods share the static fields, so showType
 * works only after both onCreate and onMapReady have run.
 */
package com.lorvoza.newbasobaas.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.Map.MapCardDescription;
import com.lorvoza.newbasobaas.Adapter.Map.MapItemDescription;
import com.lorvoza.newbasobaas.Adapter.Map.MapMainAdapter;
import com.lorvoza.newbasobaas.Models.GoogleMap.GoogleMapMain;
import com.lorvoza.newbasobaas.Models.GoogleMap.MapLists;
import com.lorvoza.newbasobaas.Models.GoogleMap.MapListsCollection;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    private String name;

    /**
     * Set in onMapReady and read by the static showType and getPlace; it stays null until the map
     * has loaded.
     */
    public static GoogleMap mMap;
    private FloatingActionButton fab;
    Animation fabOpen;
    Animation fabClose;
    private TextView toolbar_title;
    private TextView textSlide;
    private RecyclerView recyclerView;
    private MapMainAdapter mapAdapter;
    private MapCardDescription essentialsCard;
    private MapItemDescription mapItemDescription;
    private String[] types = {"bank", "hospital", "school", "park", "grocery", "malls", "pharmacies", "movie theatre", "restaurant", "bar" , "airport", ""};
    /**
     * Card titles, used by index in onCreate: 0 essentials, 1 amenities, 2 entertainment, 3
     * transportation.
     */
    private String[] card_name = {"Essentials","Amenities","Entertainment", "Transportation"};
    /**
     * Each *_item_name array lines up index by index with its *_item_src icon and *_item_bg
     * background arrays, so all three in a group must keep the same length. For example,
     * essentials index 1 pairs "Hospital" with ic_add_ and circle_red. The names are also the
     * labels showType switches on.
     */
    private String[] essentials_item_name = {"Bank/ATM", "Hospital", "School", "Park"};
    private String[] amenities_item_name = {"Grocery", "Shopping Mall", "Pharmacy"};
    private String[] entertainment_item_name = {"Movie Theatre", "Restaurant", "Bar"};
    private String[] transportation_name = {"Air Service", "Bus Stop"};

    private LinearLayout hospitalLinear;
    public Bitmap bitmap;
    /**
     * Place types sent as the search keyword; showType picks from them by fixed index, so
     * "Grocery" uses index 7, "supermarket".
     */
    private static String mapTypes[] = {"hospital", "airport", "bank", "atm", "bus_station", "school", "park", "supermarket", "shopping_mall", "pharmacy", "movie_theater", "restaurant", "bar"};
    private int[] essentials_item_src = {R.drawable.ic_bank_line, R.drawable.ic_add_, R.drawable.ic_book_open_line, R.drawable.ic_agriculture_white};
    private int[] essentials_item_bg = {R.drawable.circle_purple, R.drawable.circle_red, R.drawable.circle_orange, R.drawable.circle_green};
    private int[] amenities_item_src = {R.drawable.ic_local_grocery_store, R.drawable.ic_apartment_light, R.drawable.ic_local_pharmacy};
    private int[] amenities_item_bg = {R.drawable.circle_gold, R.drawable.circle_purple, R.drawable.circle_red};
    private int[] entertainment_item_src = {R.drawable.ic_movie_line, R.drawable.ic_restaurant_line, R.drawable.ic_bar_line};
    private int[] entertainment_item_bg = {R.drawable.circle_red, R.drawable.circle_blue, R.drawable.circle_black};
    private int[] transportation_item_src = {R.drawable.ic_flight_takeoff_line, R.drawable.ic_bus_line};
    private int[] transportation_item_bg = {R.drawable.circle_purple, R.drawable.circle_green};
    private List<MapCardDescription> mapCardDescriptionList = new ArrayList<>();
    private List<MapItemDescription> essentialsItems = new ArrayList<>();
    private List<MapItemDescription> amenitiesItems = new ArrayList<>();
    private List<MapItemDescription> entertainmentItems = new ArrayList<>();
    private List<MapItemDescription> transportationItems = new ArrayList<>();
    /**
     * Static so that showType and the tap listener can toggle the sheet; it is set in onCreate.
     */
    private static BottomSheetBehavior bottomSheetBehavior;
    /**
     * Property position parsed in onCreate; every camera move and the search origin use it.
     */
    public static LatLng latLng;
    RelativeLayout tapactionlayout;
    private static GoogleMapMain googleMapResponse;
    private static ApiInterface apiInterface;
    /**
     * The search in flight, kept so that the next getPlace call can cancel it.
     */
    private static Call<GoogleMapMain> placesCall;
    private static List<MapLists> mapList = new ArrayList<>();
    private static List<MapListsCollection> mapListsCollections = new ArrayList<>();
    /**
     * Handles a category tap. The type must equal one of the item names built in onCreate, such as
     * "Bank/ATM". It resets the map to only the property marker at zoom 15, toggles the sheet,
     * then maps the name to an icon and a Places type. A name with no matching case leaves marker
     * null and place empty, and getPlace is still called with those values.
     */
    public static void showType(String type, Context context){
        // Removes the markers of any earlier category, so the property marker has to be added
        // again next.
        mMap.clear();
        mMap.addMarker(new MarkerOptions().position(latLng).title("Demo Property"));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15.0f).tilt(0).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mMap.animateCamera(cameraUpdate);
        // Toggles the sheet: a collapsed sheet expands and every other state collapses.
        if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        }else{
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        }
        BitmapDescriptor marker = null;
        String place = "";
        switch(type){
            case "Hospital":{
                // Hospital and Air Service use the ic_apartment_dark icon; every other category
                // shares ic_add_location_red.
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_apartment_dark);
                place = mapTypes[0];
                break;
            }
            case "Air Service":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_apartment_dark);
                place = mapTypes[1];
                break;
            }
            case "Bank/ATM":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[2];
                break;
            }
            case "Grocery":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[7];
                break;
            }
            case "School":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[5];
                break;
            }
            case "Park":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[6];
                break;
            }
            case "Shopping Mall":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[8];
                break;
            }
            case "Pharmacy":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[9];
                break;
            }
            case "Movie Theatre":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[10];
                break;
            }
            case "Restaurant":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[11];
                break;
            }
            case "Bar":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[12];
                break;
            }
            case "Bus Stop":{
                marker = bitmapDescriptorFromVector(context, R.drawable.ic_add_location_red);
                place = mapTypes[4];
                break;
            }
        }
        // Exceptions thrown while starting the search are swallowed. Results arrive later through
        // the callback in getPlace, not here.
        try {
            getPlace(place, mMap, marker, context);
            System.out.println("marker name is given as "+place);
            mapListsCollections.clear();
        } catch (Exception e) {
        }
    }

    View bottomSheet;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maps);
        // fabOpen runs when the sheet collapses and fabClose when it expands, both from the sheet
        // callback below.
        fabOpen = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_open);
        fabClose = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.fab_close);
        fab = findViewById(R.id.fab);
        toolbar_title = findViewById(R.id.toolbar_title);
        textSlide = findViewById(R.id.textSlide);
        String lat = "";
        String lng = "";
        // Double.parseDouble throws on a missing (null) or non-numeric extra. The catch then
        // leaves through onBackPressed, while the rest of onCreate still runs.
        try {
            Intent intent = getIntent();
            lat = intent.getStringExtra("lat");
            lng = intent.getStringExtra("lng");
            name = intent.getStringExtra("name");
            latLng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
            toolbar_title.setText(name);
            textSlide.setText("Explore "+name);

        }catch (Exception e){
            onBackPressed();
        }
        tapactionlayout = findViewById(R.id.tap_action_layout);
        bottomSheet = findViewById(R.id.bottom_sheet1);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // Peek height is in pixels, so the collapsed strip is 250 px tall on every screen density.
        bottomSheetBehavior.setPeekHeight(250);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        //-----------------------ESSENTIALS CARD---------------------------------------------------
        essentialsCard = new MapCardDescription();
        // Each of the four blocks creates a fresh MapItemDescription per index and attaches the
        // whole list to its card. The mapItemDescription field only holds the item currently being
        // filled.
        essentialsCard.setName(card_name[0]);
        for(int i = 0; i<essentials_item_name.length;i++){
            mapItemDescription = new MapItemDescription();
            mapItemDescription.setItem_name(essentials_item_name[i]);
            mapItemDescription.setItem_background(essentials_item_bg[i]);
            mapItemDescription.setItem_drawable(essentials_item_src[i]);
            essentialsItems.add(mapItemDescription);
        }
        essentialsCard.setMapItemDescriptions(essentialsItems);
        mapCardDescriptionList.add(essentialsCard);
        //-----------------------AMENITIES CARD---------------------------------------------------
        MapCardDescription amenitiesCard = new MapCardDescription();
        amenitiesCard.setName(card_name[1]);
        for(int i = 0; i<amenities_item_name.length;i++){
            mapItemDescription = new MapItemDescription();
            mapItemDescription.setItem_name(amenities_item_name[i]);
            mapItemDescription.setItem_background(amenities_item_bg[i]);
            mapItemDescription.setItem_drawable(amenities_item_src[i]);
            amenitiesItems.add(mapItemDescription);
        }
        amenitiesCard.setMapItemDescriptions(amenitiesItems);
        mapCardDescriptionList.add(amenitiesCard);
        //-----------------------ENTERTAINMENT CARD---------------------------------------------------
        MapCardDescription entertainmentCard = new MapCardDescription();
        entertainmentCard.setName(card_name[2]);
        for(int i = 0; i<entertainment_item_name.length;i++){
            mapItemDescription = new MapItemDescription();
            mapItemDescription.setItem_name(entertainment_item_name[i]);
            mapItemDescription.setItem_background(entertainment_item_bg[i]);
            mapItemDescription.setItem_drawable(entertainment_item_src[i]);
            entertainmentItems.add(mapItemDescription);
        }
        entertainmentCard.setMapItemDescriptions(entertainmentItems);
        mapCardDescriptionList.add(entertainmentCard);
        //-----------------------TRANSPORTATION CARD---------------------------------------------------
        MapCardDescription transportationCard = new MapCardDescription();
        transportationCard.setName(card_name[3]);
        for(int i = 0; i<transportation_name.length;i++){
            mapItemDescription = new MapItemDescription();
            mapItemDescription.setItem_name(transportation_name[i]);
            mapItemDescription.setItem_background(transportation_item_bg[i]);
            mapItemDescription.setItem_drawable(transportation_item_src[i]);
            transportationItems.add(mapItemDescription);
        }
        transportationCard.setMapItemDescriptions(transportationItems);
        mapCardDescriptionList.add(transportationCard);



        recyclerView = findViewById(R.id.map_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        // The adapter receives the cards in the order they were added: essentials, amenities,
        // entertainment, transportation.
        mapAdapter = new MapMainAdapter(getApplicationContext(), mapCardDescriptionList);
        recyclerView.setAdapter(mapAdapter);

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // onMapReady runs later with the map. Until then mMap is null, and the camera calls in
        // showType and the fab listener cannot run.
        mapFragment.getMapAsync(this);

        // Collapsed shows the tap strip, the white circle background and the fab. Expanded
        // switches to the textLight colour and hides the fab. Dragging restores the strip and
        // background. Any other state changes nothing.
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    tapactionlayout.setVisibility(View.VISIBLE);
                    bottomSheet.setBackgroundResource(R.drawable.circle_white);
                    fab.startAnimation(fabOpen);
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setBackgroundResource(R.color.textLight);
                    fab.startAnimation(fabClose);
                }
                if(newState == BottomSheetBehavior.STATE_DRAGGING){
                    tapactionlayout.setVisibility(View.VISIBLE);
                    bottomSheet.setBackgroundResource(R.drawable.circle_white);
                }



            }
            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        tapactionlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same toggle as showType: a collapsed sheet expands and every other state
                // collapses it.
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED){
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }else{
                   bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                }
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Zooms in to 18, closer than the zoom-15 view used elsewhere, centred on the
                // property.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(18.0f).tilt(0).build();
                CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                mMap.animateCamera(cameraUpdate);
            }
        });
    }
    /**
     * Starts an asynchronous Places search for keyword within 500 metres of the property and
     * returns at once; markers are drawn later in the callback. The bounds builder starts with the
     * property, so the final view always includes it.
     */
    public static void getPlace(final String keyword, final GoogleMap mMap, final BitmapDescriptor bitmapDescriptor, final Context context){
        apiInterface = GoogleApiClient.getClient().create(ApiInterface.class);
        // Location is sent as "latitude,longitude", so 27.7 and 85.3 become "27.7,85.3".
        String latLongString = latLng.latitude+","+latLng.longitude;
        System.out.println("Keyword is "+keyword);
        String key = "YOUR_PLACES_API_KEY";
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        builder.include(latLng);
        // A search still pending for the category picked before is cancelled, so its reply draws
        // nothing on the map showType has cleared.
        if (placesCall != null) placesCall.cancel();
        // The radius "500" is in metres, matching the "within 500m" message.
        placesCall = apiInterface.getPlaces(latLongString, "500",keyword, key);
        placesCall.enqueue(new Callback<GoogleMapMain>() {
            @Override
            public void onResponse(Call<GoogleMapMain> call, Response<GoogleMapMain> response) {
                // Only a 200 response is handled. Other codes, and onFailure, leave the map with
                // only the property marker.
                if(response.code() == 200){
                    System.out.println("Response came "+response.body().getResultsList().size());
                    googleMapResponse = response.body();
                    mapList = googleMapResponse.getResultsList();
                    String placeName;
                    // The toast names the Places type rather than the sheet label, e.g. "No
                    // supermarket within 500m." for Grocery.
                    String name = keyword;
                    if(mapList.size()==0){
                        Toast.makeText(context, "No "+name+" within 500m.", Toast.LENGTH_SHORT).show();
                        System.out.println("No "+name);
                    }
                    for(MapLists place : mapList){
                        placeName = place.getName();
                        System.out.println(keyword+" name "+placeName);
                        // This local latLng hides the static property position inside the loop.
                        LatLng latLng = new LatLng(place.getGeometry().getLocation().getLat(), place.getGeometry().getLocation().getLng());
                        builder.include(latLng);
                        // Bounds are rebuilt and the camera is animated for every result; each new
                        // animation replaces the one before. The last one frames the property and
                        // all results with 60 px of padding, so two results give three included
                        // points.
                        LatLngBounds bounds = builder.build();
                        createMarker(mMap, placeName, latLng, bitmapDescriptor);
                        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 60);
                        mMap.animateCamera(cameraUpdate);
                    }
                }
            }
            @Override
            public void onFailure(Call<GoogleMapMain> call, Throwable t) {
            }
        });

    }
    /**
     * Anchor 0.5, 0.5 centres the icon on the point instead of the default bottom-centre.
     */
    private static void createMarker(final GoogleMap mMap, String title, LatLng latLng, BitmapDescriptor bitmapDescriptor) {
        mMap.addMarker(new MarkerOptions().position(latLng).anchor(0.5f, 0.5f).title(title).icon(bitmapDescriptor));
    }
    /**
     * Draws the drawable into a 100 by 100 px ARGB bitmap so that a vector resource can serve as a
     * marker icon. setBounds is needed because a Drawable paints only inside its bounds. The size
     * is in pixels and does not scale with density.
     */
    private static BitmapDescriptor bitmapDescriptorFromVector(Context context, @DrawableRes int vectorDrawableResourceId) {
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorDrawableResourceId);
        vectorDrawable.setBounds(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        mMap.addMarker(new MarkerOptions().position(latLng).title("Demo Property"));
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(15.0f).tilt(0).build();
        CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
        mMap.animateCamera(cameraUpdate);

    }

    /**
     * Scales the bitmap to 200 by 200 px without filtering, then crops it to a circle. The circle
     * is painted first, and SRC_IN keeps bitmap pixels only where the circle covered, so the
     * corners stay transparent.
     */
    private Bitmap resize(Bitmap bm) {
        bm = Bitmap.createScaledBitmap(bm, 200, 200, false);
        Bitmap output = Bitmap.createBitmap(bm.getWidth(),bm.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bm.getWidth(), bm.getHeight());
        paint.setAntiAlias(true);
        // Clears the output to fully transparent, so the area outside the circle stays empty.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawCircle(bm.getWidth()/2, bm.getHeight()/2, bm.getWidth()/2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bm, rect, rect, paint);
        return output;
    }

}
