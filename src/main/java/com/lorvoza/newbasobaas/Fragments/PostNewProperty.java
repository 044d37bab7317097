/*
 * Builds a full-screen form for posting a new property listing, fills one shared CreateProperty
 * from the user's taps and typing, and sends it to the server. onCreateView wires every view,
 * requests the user profile, the feature list and the areas, and seeds createProperty with
 * defaults. After that, tile clicks, spinners and text watchers keep writing into it and setting
 * per-field verification flags. The submit button runs getRadio, then validateData, then
 * uploadBody, which reads the spinners once more and posts the result. Picked pictures go through
 * onActivityResult, uploadPickedImages, compressBitmap, getRealPathFromUri and uploadImage, and
 * the server URLs end up in the static imagesList shown by galleryUrlAdapter. The map, the
 * coordinates, the image lists, the features and createProperty are static and outlive the
 * fragment, so each onCreateView resets them.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Adapter.FeatureAdapter;
import com.lorvoza.newbasobaas.Adapter.GalleryAdapter;
import com.lorvoza.newbasobaas.Adapter.GalleryUrlAdapter;
import com.lorvoza.newbasobaas.Adapter.SwipeAndDrag.EditItemTouchHelperCallback;
import com.lorvoza.newbasobaas.Adapter.SwipeAndDrag.OnStartDragListener;
import com.lorvoza.newbasobaas.Models.Areas;
import com.lorvoza.newbasobaas.Models.CreateProperty;
import com.lorvoza.newbasobaas.Models.DeleteImage;
import com.lorvoza.newbasobaas.Models.Feature;
import com.lorvoza.newbasobaas.Models.Features;
import com.lorvoza.newbasobaas.Models.Image;
import com.lorvoza.newbasobaas.Models.ImageUpload;
import com.lorvoza.newbasobaas.Models.Images;
import com.lorvoza.newbasobaas.Models.Owner;
import com.lorvoza.newbasobaas.Models.RequestSimpleResponse;
import com.lorvoza.newbasobaas.Models.User;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiClient;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves both as the form's view host and as the single click listener for every tile, room-count
 * button and back arrow, all routed through onClick by view id. The Runnable, Google API
 * connection and LocationListener callbacks it declares have empty bodies, so the coordinates sent
 * with a listing arrive only through the static putLocation, never through these callbacks.
 */
public class PostNewProperty extends DialogFragment implements View.OnClickListener, OnStartDragListener, Runnable, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Passed with both permission requests. verifyStoragePermissions returns false right after
     * asking, so the picker opens only on a later tap, once the permission has been granted.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Tags the gallery picker request, so onActivityResult handles only results that carry this
     * code and RESULT_OK.
     */
    private static final int GALLERY_REQUEST_CODE = 2;

    private ImageButton ib_close;
    private LinearLayout gallery, camera, linear_builltUpArea, linear_amneties;
    private ImageView image_indicator;
    private ProgressBar gpsProgress;
    private AVLoadingIndicatorView progress_indicator;
    public int areadID;
    //Map
    public static GoogleMap map;
    MapView mapView;
    private static TextView gpsTexBtn, mapTexBtn;
    /**
     * Text forms of the last coordinates passed to putLocation. They are null until it runs on
     * this form and are sent unchanged with the property.
     */
    public static String lat, lng;
    /**
     * Holds the file path produced for the picture most recently handled in the uploadPickedImages
     * loop, and is overwritten on each iteration.
     */
    String imagePath;
    private List<String> mPath;
    private RadioButton radio_sale,radio_rent,radio_lease, radio_use_my_info;
    private RecyclerView gallery_recyclerView, feature_recycler;
    private Spinner spinner_area, spinner_city, spinner_road_type, spinner_price_label,
            spinner_builtUpArea,spinner_totalArea, spinner_property_face,built_year,
            spinner_unit_roadAccess, total_floors;
    private static GalleryAdapter galleryAdapter;
    /**
     * Ordered image URLs returned by the server, one entry per uploaded picture. galleryUrlAdapter
     * is built over this same list object, so any add or remove followed by notifyDataSetChanged
     * updates the strip. uploadBody refuses to submit while the list is empty and otherwise sends
     * it as the listing's images.
     */
    public static List<Images> imagesList = new ArrayList<>();
    /**
     * Rebuilt by deleteItem as a fresh list holding the same elements.
     */
    public static List<Image> imageList = new ArrayList<>();
    /**
     * Receives every URI the user picked, in the order uploadPickedImages processes them, and is
     * cleared when a new form is created.
     */
    public static List<Uri> imageUris = new ArrayList<>();
    /**
     * Local file paths of the compressed copies saved to the media store, one for each picture
     * that decoded successfully.
     */
    public static List<String> imagesPath = new ArrayList<>();
    private Boolean uploadedImage;
    private RelativeLayout image_pick,loading_indicator;
    private static RelativeLayout mapBtn;
    private Button uploadBtn;
    private LinearLayoutManager manager;
    /**
     * Static so that the static deleteItem can refresh the strip. It is still null during the very
     * first onCreateView, until the adapter is created further down in that method.
     */
    public static GalleryUrlAdapter galleryUrlAdapter;
    /**
     * Attached to the gallery strip in onCreateView; onStartDrag forwards drag starts to it.
     */
    public ItemTouchHelper mItemTouchHelper;
    /**
     * Initialised when the fragment is constructed. onCreateView and uploadImage replace it with a
     * fresh instance from the same client.
     */
    ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
    private EditText address,post_property_builtUp_area, post_property_price, post_property_road_access,
            post_property_description,post_property_total_area, post_property_title,
            post_property_youtube_videoId, post_property_user_name, post_property_user_email,
            post_property_user_phone;
    private LocationRequest locationRequest;
    private Animation swipe_left, swipe_right;
    private LinearLayout bed_edit_linear, bath_edit_linear,
            kitchen_edit_linear,living_edit_linear,park_edit_linear;
    private ImageView bed_back_arrow, bath_back_arrow,kitchen_back_arrow, living_back_arrow, park_back_arrow,
            totalArea_warning, builtArea_warning,roadAccess_warning,price_warning,
            description_warning, address_warning;
    private FlexboxLayout bed_flex,bath_flex,
            kitchen_flex,living_flex,park_flex;
    private EditText bed_count_edit,bath_count_edit,
            kitchen_count_edit,living_count_edit,park_count_edit;
    public Session session;
    /**
     * Collects the path of each processed picture and is cleared whenever an image upload returns
     * 200.
     */
    public List<String> galleryImages= new ArrayList<>();
    public List<Bitmap> galleryBitmap= new ArrayList<>();
    /**
     * Replaced by the body of each successful image upload response.
     */
    ImageUpload imageUpload = new ImageUpload();
    public FusedLocationProviderClient providerClient;
    /**
     * Scratch value used by showSelectedButton: it copies the row's count before the tap so the
     * method can tell a repeated tap from a new choice.
     */
    private int currentCount;
    /**
     * Overlay that is made visible while the city spinner shows its placeholder. Tapping it
     * explains that a city has to be chosen first.
     */
    private RelativeLayout cityDialog;

    /**
     * Bound to the main looper so the runnable posted from the picker's worker thread can touch
     * views.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public List<String> imageUrls = new ArrayList<>();
    /**
     * Lets the first validateData call, made from onCreateView, only install the text watchers
     * without focusing fields or showing toasts. Every later call also checks the flags.
     */
    private Boolean firstTime =true;

    public String accessToken;
    /**
     * Static set read by uploadBody at submit time; each new form empties it in onCreateView.
     */
    public static Set<Features> features = new HashSet<>();
    public Boolean pressedOnce = false;
    public Boolean typeHasFeatures = true;
    public Boolean categoryHasFeatures = true;
    /**
     * The five room counts use 0 to mean not chosen. They are set either by the numbered buttons
     * in showSelectedButton or by the custom-count text fields, and uploadBody copies a count into
     * createProperty only when it is non-zero.
     */
    public int bedroom_count = 0;
    public int bathroom_count = 0;
    public int living_count = 0;
    public int kitchen_count = 0;
    public int parking_space_count = 0;
    int check;
    /**
     * True while "use my info" is unchecked. In that case uploadBody attaches an Owner built from
     * the three contact fields and sets show_owner_info to false.
     */
    public boolean differentInfo =false;
    /**
     * Static and shared by every handler on the form. It is recreated with defaults on each
     * onCreateView and filled step by step until uploadBody sends it.
     */
    public static CreateProperty createProperty;
    /**
     * URIs of the current pick. It is cleared at the start of every onActivityResult and handed by
     * reference to the worker thread in uploadPickedImages.
     */
    public List<Uri> galleryUri = new ArrayList<>();

    /**
     * The id arrays run in parallel: the same index in a layout array, its image array and its
     * text array names one tile. That index is what showSelected, showSelectedCategory and
     * showSelectedFurnishing receive from onClick.
     */
    private int[] main_linear_id = {R.id.residential_linear,R.id.commercial_linear,R.id.agriculture_linear};
    private int[] furnished_linear_id = {R.id.fullFurnished_linear, R.id.semiFurnished_linear, R.id.unFurnished_linear};
    private int[] main_image_id = {R.id.residential_image,R.id.commercial_image,R.id.agriculture_image};
    private int[] main_textView_id = {R.id.residential_textView,R.id.commercial_textView,R.id.agriculture_textView};
    private int[] furnish_textView_id = {R.id.fullFurnished_textView, R.id.semiFurnished_textView, R.id.unFurnished_textView};
    private int[] linear_id = {R.id.house_linear,R.id.land_linear,R.id.flat_linear,R.id.apartment_linear,R.id.business_linear,R.id.office_space_linear,R.id.hostel_linear};
    private int[] image_id = {R.id.house_image,R.id.land_image, R.id.flat_image, R.id.apartment_image,R.id.business_image, R.id.office_space_image,R.id.hostel_image};
    private int[] textView_id = {R.id.house_textView,R.id.land_textView, R.id.flat_textView, R.id.apartment_textView, R.id.business_textView, R.id.office_space_textView
            , R.id.hostel_textView};
    /**
     * Six buttons per room row. Indices 0 to 4 stand for counts 1 to 5, and index 5 opens that
     * row's custom-count text field.
     */
    private int[] bedroom_id = {R.id.bed1,R.id.bed2, R.id.bed3, R.id.bed4, R.id.bed5, R.id.bed6};
    private int[] bathroom_id = {R.id.bath1,R.id.bath2, R.id.bath3, R.id.bath4, R.id.bath5, R.id.bath6};
    private int[] park_id = {R.id.park1,R.id.park2, R.id.park3, R.id.park4, R.id.park5, R.id.park6};
    private int[] living_id ={R.id.living1,R.id.living2, R.id.living3, R.id.living4, R.id.living5, R.id.living6};
    private int[] kitchend_id ={R.id.kitchen1,R.id.kitchen2, R.id.kitchen3, R.id.kitchen4, R.id.kitchen5, R.id.kitchen6};
    private TextView mainTextView[] = new TextView[3];
    private TextView furnishTextView[] = new TextView[3];
    private TextView textViews[] = new TextView[7];
    private ImageView mainImageView[] = new ImageView[3];
    private ImageView imageViews[] = new ImageView[7];
    private LinearLayout mainLinearLayouts[] = new LinearLayout[3];
    private LinearLayout furnishLinearLayouts[] = new LinearLayout[3];
    private LinearLayout linearLayouts[] = new LinearLayout[7];
    private Button bedCountBtn[] = new Button[bedroom_id.length];
    private Button bathCountBtn[] = new Button[bathroom_id.length];
    private Button parkCountBtn[] = new Button[park_id.length];
    private Button livingCountBtn[] = new Button[living_id.length];
    private Button kitchenCountBtn[] = new Button[kitchend_id.length];

    /**
     * 78 slots hold the "Built Year" placeholder plus the 77 years filled in onCreateView.
     */
    private String[] years = new String[78];
    /**
     * 22 slots hold the "Total Floors" placeholder plus the values 0 through 20.
     */
    private String[] floors = new String[22];
    private String[] area_units = {"Sq. Feet","Sq. Meter","Ropani","Bigha","Kattha","Dhur","Haat","Aana","Paisa","Daam"};
    /**
     * Entry 0 is a placeholder. When it is still selected, both the price watcher and uploadBody
     * send an empty postfix instead.
     */
    private String[] price_label = {"Select label", "onwards","per month","per Ropani","per Bigha","per Kattha","per Dhur","per Haat","per Aana","per Paisa","per Daam"};
    String[] property_face = {"East","West","South","North","South East","South West","North West","North East",};
    private String[] road_type ={"Soil Stabilized","Gravelled","Paved","Blacktopped","Concrete","Alley"};
    //Boolean flags for form field validation
    private Boolean totalAreaVerified = false;
    private Boolean builtAreaVerified = false;
    private Boolean roadAccessVerified = false;
    private Boolean proppertyPriceVerified = false;
    private Boolean propertyUserNameVerified = true;
    private Boolean propertyUserPhoneVerified = false;
    private Boolean propertyUserEmailVerified = false;
    private Boolean propertyDescriptionVerified = false;
    private Boolean propertyAddressVerified = false;
    public String type;
    public int categoryID;
    public LocationCallback locationCallback;
    /**
     * Stays an empty User until the profile request succeeds. The "use my info" listener copies
     * its name, phone and email back into the form whenever the box is checked.
     */
    User user = new User();
    /**
     * Replaced by the body of the getAreas response. uploadBody searches it to turn the chosen
     * area name into an area id.
     */
    public List<Areas> areas = new ArrayList<>();
    private InputMethodManager imm;
    /**
     * Obtained from the application context exposed by FacebookSdk when the fragment is
     * constructed. onPause and onStop unregister this fragment from it, and isLocationEnabled
     * queries it.
     */
    LocationManager locationManager = (LocationManager) FacebookSdk.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    String[] permissions = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        System.out.println("Pause");
        if (locationManager != null) {

            locationManager.removeUpdates(this);
        }

        if (locationCallback != null) {
            providerClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        if (locationCallback != null) {
            providerClient.removeLocationUpdates(locationCallback);
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onStop() {
        System.out.println("Stop");
        super.onStop();
        if (locationManager != null) {
            locationManager.removeUpdates(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_post_new_property, container, false);
        // mapView.onCreate must receive the saved state before getMapAsync is called, which is why
        // it comes right after the lookup.
        mapView = view.findViewById(R.id.mapView);
        mapView.onCreate(savedInstanceState);
        // Initialisation failures are only printed. The form still builds, and the map may simply
        // stay blank.
        try {
            MapsInitializer.initialize(this.getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The callback runs later on the main thread and stores the map in the static field that
        // putLocation relies on. It places the camera at a fixed default point at zoom 18 until a
        // location is chosen.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                LatLng customLatLng = new LatLng(27.6844538,85.334286);
                // Move the camera to the default location
                CameraPosition cameraPosition = new CameraPosition.Builder().target(customLatLng).zoom(18).build();
                map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
            }

        });
        // Used only to remove a location callback in onPause and onDestroy.
        providerClient = new FusedLocationProviderClient(getActivity());

        cityDialog = view.findViewById(R.id.cityDialog);
        try {
            // The image lists, the chosen features and the map point are static and outlive this
            // fragment, so each new form starts by emptying them. On the first creation
            // galleryUrlAdapter is still null. The catch absorbs that exception, which is thrown
            // only after all of them have already been cleared.
            imagesList.clear();
            imageUris.clear();
            features.clear();
            lat = lng = null;
            galleryUrlAdapter.notifyDataSetChanged();

        }
        catch (Exception e){

        }

        loading_indicator = view.findViewById(R.id.loading_indicator);
        image_indicator = view.findViewById(R.id.image_indicator);
        address = view.findViewById(R.id.address);
        linear_builltUpArea = view.findViewById(R.id.linear_builtUp_area);
        linear_amneties = view.findViewById(R.id.linear_amneties);
        // Closing removes the fragment through its manager. Nothing is saved and no pending
        // request is cancelled.
        ib_close = view.findViewById(R.id.ib_close);
        ib_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction().remove(PostNewProperty.this).commit();
            }
        });
        // Lets the feature chips wrap into as many rows as they need.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(getContext());
        manager.setFlexDirection(FlexDirection.ROW);
        try {
            // Only enqueues the request. Its callback runs after onCreateView has returned, and by
            // then feature_recycler has been assigned further down, so the callback can attach the
            // adapter to it.
            fetchFeatures();
        }
        catch (Exception e){

        }
        feature_recycler = view.findViewById(R.id.feature_recycler);
        feature_recycler.setLayoutManager(manager);
        feature_recycler.setItemAnimator(new DefaultItemAnimator());
        feature_recycler.setHasFixedSize(true);

        // Defaults sent when the user never taps a tile or radio button: Residential, Sale,
        // category id 2 (the id the house tile also sets) and Full Furnished.
        createProperty = new CreateProperty();
        createProperty.setType("Residential");
        createProperty.setStatus("Sale");
        createProperty.setCategory_id(2);
        createProperty.setFurnishing("Full Furnished");
        radio_sale = view.findViewById(R.id.radio_sale);
        radio_rent = view.findViewById(R.id.radio_rent_out);
        radio_lease = view.findViewById(R.id.radio_lease_out);
        spinner_totalArea = view.findViewById(R.id.spinner_unit_totalArea);
        spinner_builtUpArea = view.findViewById(R.id.spinner_unit_builtUpArea);
        spinner_property_face = view.findViewById(R.id.spinner_property_face);
        spinner_road_type = view.findViewById(R.id.spinner_road_type);
        spinner_city = view.findViewById(R.id.spinner_city);
        spinner_area = view.findViewById(R.id.spinner_area);
        spinner_price_label = view.findViewById(R.id.spinner_price_label);
        spinner_unit_roadAccess = view.findViewById(R.id.spinner_unit_roadAccess);

        imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        //Edit texts
        post_property_total_area= view.findViewById(R.id.post_property_total_area);
        post_property_builtUp_area= view.findViewById(R.id.post_property_builtUp_area);
        post_property_road_access= view.findViewById(R.id.post_property_road_access);
        post_property_youtube_videoId= view.findViewById(R.id.post_property_youtube_videoId);
        post_property_price= view.findViewById(R.id.post_property_price);
        post_property_user_name = view.findViewById(R.id.post_property_user_name);
        post_property_user_phone = view.findViewById(R.id.post_property_user_number);
        post_property_user_email = view.findViewById(R.id.post_property_user_email);
        post_property_description = view.findViewById(R.id.post_property_description);
        post_property_youtube_videoId = view.findViewById(R.id.post_property_youtube_videoId);
        post_property_title = view.findViewById(R.id.post_property_title);

        //Warning images
        totalArea_warning = view.findViewById(R.id.total_area_warning);
        address_warning = view.findViewById(R.id.address_warning);
        builtArea_warning = view.findViewById(R.id.builtUp_area_warning);
        roadAccess_warning= view.findViewById(R.id.road_access_warning);
        price_warning = view.findViewById(R.id.price_warning);
        description_warning = view.findViewById(R.id.description_warning);

        // Every required field starts with an asterisk icon. Its watcher later switches the icon
        // to a check when the input is accepted, or, for the area fields, to a warning when the
        // format is rejected.
        totalArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        address_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        builtArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        roadAccess_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        price_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        description_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
        Drawable drawable = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        //Spinners for built year and total floors
        built_year = view.findViewById(R.id.built_year);
        total_floors = view.findViewById(R.id.total_floors);

        //total area spinner adapter
        ArrayAdapter<String> areaUnitAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, area_units);
        areaUnitAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_totalArea.setAdapter(areaUnitAdapter);
        //built area spinner adapter
        spinner_builtUpArea.setAdapter(areaUnitAdapter);
        ArrayAdapter<String> propertyFaceAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, property_face);
        propertyFaceAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_property_face.setAdapter(propertyFaceAdapter);
        ArrayAdapter<String> roadTypeAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, road_type);
        roadTypeAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_road_type.setAdapter(roadTypeAdapter);

        ArrayAdapter<String> priceLabelAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, price_label);
        priceLabelAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        spinner_price_label.setAdapter(priceLabelAdapter);
        String[] length_units = {"Feet","Meter"};

        // years[1] is "2076" and years[77] is "2000": 77 years counting down after the placeholder
        // fill the 78 slots.
        years[0] = "Built Year";
        // i counts down from 76 while j counts up from 1, giving years[j] = 2000 + i. For example,
        // j = 1 gets "2076" and j = 77 gets "2000".
        for(int i = 76, j=1;i>=0;j++)
        {
            years[j] = String.valueOf(2000+i);
            i--;
        }
        //Setting total floor
        floors[0] = "Total Floors";
        // floors[j + 1] gets the value i with i equal to j, so floors[1] is "0" and floors[21] is
        // "20".
        for(int i = 0, j=0;i<=20;j++)
        {
            floors[j+1] = String.valueOf(i);
            i++;
        }
        //built year adapter
        ArrayAdapter<String> yearAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, years);
        yearAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        built_year.setAdapter(yearAdapter);
        //total_floors adapter
        ArrayAdapter<String> floorAdapter = new ArrayAdapter<>(
                getActivity(), R.layout.spinner_item, floors);
        floorAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
        total_floors.setAdapter(floorAdapter);


        // Each tile layout gets this fragment as its click listener, and onClick tells the tiles
        // apart by view id.
        for (int i = 0; i < main_linear_id.length; i++) {
            mainLinearLayouts[i] = view.findViewById(main_linear_id[i]);
            mainImageView[i] = view.findViewById(main_image_id[i]);
            mainTextView[i] = view.findViewById(main_textView_id[i]);
            mainLinearLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < furnished_linear_id.length; i++) {
            furnishLinearLayouts[i] = view.findViewById(furnished_linear_id[i]);
            furnishTextView[i] = view.findViewById(furnish_textView_id[i]);
            furnishLinearLayouts[i].setOnClickListener(this);
        }
        for (int i = 0; i < linear_id.length; i++) {
            linearLayouts[i] = view.findViewById(linear_id[i]);
            imageViews[i] = view.findViewById(image_id[i]);
            textViews[i] = view.findViewById(textView_id[i]);
            linearLayouts[i].setOnClickListener(this);
        }
        // The loop bound comes from bathroom_id, which has the same six entries as bedroom_id.
        for (int i = 0; i < bathroom_id.length; i++) {
            bedCountBtn[i] = view.findViewById(bedroom_id[i]);
            bedCountBtn[i].setOnClickListener(this);
        }
        for (int i = 0; i < kitchend_id.length; i++) {
            kitchenCountBtn[i] = view.findViewById(kitchend_id[i]);
            kitchenCountBtn[i].setOnClickListener(this);
        }
        for (int i = 0; i < living_id.length; i++) {
            livingCountBtn[i] = view.findViewById(living_id[i]);
            livingCountBtn[i].setOnClickListener(this);
        }
        for (int i = 0; i < bathroom_id.length; i++) {
            bathCountBtn[i] = view.findViewById(bathroom_id[i]);
            bathCountBtn[i].setOnClickListener(this);
        }
        for (int i = 0; i < park_id.length; i++) {
            parkCountBtn[i] = view.findViewById(park_id[i]);
            parkCountBtn[i].setOnClickListener(this);
        }
        image_pick = view.findViewById(R.id.image_pick);
        uploadBtn = view.findViewById(R.id.uploadBtn);
        gallery_recyclerView = view.findViewById(R.id.gallery_recyclerView);
        // Horizontal and not reversed, so the last element of imagesList sits at the right end of
        // the strip.
        this.manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        gallery_recyclerView.setLayoutManager(this.manager);
        gallery_recyclerView.setHasFixedSize(true);
        gallery_recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter wraps the static imagesList itself, so uploadImage and deleteItem only need
        // to change that list and call notifyDataSetChanged.
        galleryUrlAdapter = new GalleryUrlAdapter(imagesList, getContext());
        gallery_recyclerView.setAdapter(galleryUrlAdapter);
        // Enables drag-to-reorder and swipe gestures on the gallery strip through the adapter's
        // callback.
        ItemTouchHelper.Callback callback = new EditItemTouchHelperCallback(galleryUrlAdapter);
        mItemTouchHelper = new ItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(gallery_recyclerView);
        radio_use_my_info = view.findViewById(R.id.radio_use_my_info);

       // This local session shadows the field; it is used only for the profile request.
       Session session = new Session(getContext());
        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The profile request prefills the owner fields and locks them. If it fails or returns no
        // body, the contact fields stay empty and editable, and the phone and email flags stay
        // false.
        Call<User> userCall = apiInterface.getUser(session.getAccessToken(), session.getUserID());

       try {
           userCall.enqueue(new Callback<User>() {
               @Override
               public void onResponse(Call<User> call, Response<User> response) {
                   // An error status has no body; user then stays the empty account.
                   if (response.body() == null) return;
                   user = response.body();
                   try {
                       post_property_user_name.setText(user.getName());
                       post_property_user_phone.setText(user.getPhone());
                       post_property_user_email.setText(user.getEmail());

                       disableEditText(post_property_user_email);
                       disableEditText(post_property_user_phone);
                       disableEditText(post_property_user_name);

                       // Prefilled contact data is taken as valid without going through the phone
                       // and email checks.
                       propertyUserNameVerified = true;
                       propertyUserPhoneVerified = true;
                       propertyUserEmailVerified = true;


                   }
                   catch (Exception e){

                   }

               }

               @Override
               public void onFailure(Call<User> call, Throwable t) {

               }
           });
       }
       catch (Exception e){

       }

        // Checking the box restores the profile values, locks the fields and marks all three flags
        // valid. Unchecking it clears the fields and unlocks them, marks the phone invalid and the
        // email valid, because an empty email is accepted, and leaves the name flag unchanged.
        radio_use_my_info.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (radio_use_my_info.isChecked()){
                    differentInfo = false;
                    post_property_user_name.setText(user.getName());
                    post_property_user_phone.setText(user.getPhone());
                    post_property_user_email.setText(user.getEmail());

                    disableEditText(post_property_user_name);
                    disableEditText(post_property_user_email);
                    disableEditText(post_property_user_phone);

                    propertyUserNameVerified = true;
                    propertyUserPhoneVerified = true;
                    propertyUserEmailVerified = true;

                }
                else {
                    differentInfo = true;
                    post_property_user_name.setText("");
                    post_property_user_phone.setText("");
                    post_property_user_email.setText("");
                    enableEditText(post_property_user_name);
                    enableEditText(post_property_user_email);
                    enableEditText(post_property_user_phone);

                    propertyUserPhoneVerified = false;
                    propertyUserEmailVerified = true;
                }

            }
        });
        // The gallery opens at once only when the write-storage permission is already granted.
        // Otherwise this tap only triggers the permission request.
        image_pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyStoragePermissions(getActivity()))
                    openGallery();
            }

        });

        // getRadio runs first so the status matches the radio buttons. The button is disabled
        // before the upload so it cannot be pressed twice, and every exit path of uploadBody
        // re-enables it. If uploadBody throws synchronously, only the dialog is dismissed.
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getRadio();
                if (validateData()){
                    uploadBtn.setEnabled(false);
                    uploadBtn.setBackgroundResource(R.drawable.spinner_background);
                    uploadBtn.setTextColor(getResources().getColor(R.color.textDark));
                    System.out.println("Image uploading process");
                    ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Submitting form");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    try {
                        uploadBody(progressDialog);
                    }
                    catch (Exception e){
                        progressDialog.dismiss();
                    }

                }
                // Runs the checks again after every press. Each validateData call also registers a
                // new set of watchers on the same fields, so after n calls every keystroke runs n
                // copies that write the same values.
                validateData();
            }
        });

        // getAreas only enqueues its request. The validateData call that follows is the first one,
        // so it installs the field watchers without reporting anything.
        getAreas();
        validateData();


        //Initialize layout variables
        bed_flex = view.findViewById(R.id.bed_flex);
        bath_flex = view.findViewById(R.id.bath_flex);
        kitchen_flex = view.findViewById(R.id.kitchen_flex);
        living_flex = view.findViewById(R.id.living_flex);
        park_flex = view.findViewById(R.id.park_flex);
        bed_edit_linear = view.findViewById(R.id.bed_edit_linear);
        bath_edit_linear = view.findViewById(R.id.bath_edit_linear);
        kitchen_edit_linear = view.findViewById(R.id.kitchen_edit_linear);
        living_edit_linear = view.findViewById(R.id.living_edit_linear);
        park_edit_linear = view.findViewById(R.id.park_edit_linear);

        swipe_left = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.right_to_left);
        swipe_right = AnimationUtils.loadAnimation(getContext().getApplicationContext(), R.anim.left_to_right);


        bed_back_arrow =view.findViewById(R.id.bed_back_arrow);
        bath_back_arrow =view.findViewById(R.id.bath_back_arrow);
        kitchen_back_arrow =view.findViewById(R.id.kitchen_back_arrow);
        living_back_arrow =view.findViewById(R.id.living_back_arrow);
        park_back_arrow =view.findViewById(R.id.park_back_arrow);

        bed_count_edit = view.findViewById(R.id.bed_count_edit);
        bath_count_edit = view.findViewById(R.id.bath_count_edit);
        kitchen_count_edit = view.findViewById(R.id.kitchen_count_edit);
        living_count_edit = view.findViewById(R.id.living_count_edit);
        park_count_edit = view.findViewById(R.id.park_count_edit);

        //set on clicklistener
        bed_back_arrow.setOnClickListener(this);
        bath_back_arrow.setOnClickListener(this);
        kitchen_back_arrow.setOnClickListener(this);
        living_back_arrow.setOnClickListener(this);
        park_back_arrow.setOnClickListener(this);

        // The address counts as valid as soon as it has any character, including a single space.
        address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    address.setBackgroundResource(R.drawable.round_white_button);
                    propertyAddressVerified = true;
                    address_warning.setBackgroundResource(R.drawable.ic_check_);
                }
                else {
                    address.setBackgroundResource(R.drawable.spinner_background);
                    propertyAddressVerified = false;
                    address_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                }
            }
        });
        // A typed count replaces any count chosen with the buttons, and clearing the field sets it
        // back to 0. The text is parsed with Integer.parseInt after trimming.
        bed_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")){
                    bedroom_count = Integer.parseInt(s.toString().trim());
                }
                else {
                    bedroom_count = 0;
                }

            }
        });

        bath_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")){
                    bathroom_count = Integer.parseInt(s.toString().trim());
                }
                else {
                    bathroom_count = 0;
                }

            }
        });
        kitchen_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")){
                    kitchen_count = Integer.parseInt(s.toString().trim());
                }
                else {
                    kitchen_count = 0;
                }
            }
        });
        living_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")){
                    living_count = Integer.parseInt(s.toString().trim());
                }
                else {
                    living_count = 0;
                }
            }
        });
        park_count_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!s.toString().equals("")){
                    parking_space_count = Integer.parseInt(s.toString().trim());
                }
                else {
                    parking_space_count = 0;
                }
            }
        });
        // Only paints the title field white once it has text. The title is optional: uploadBody
        // sends it only when it is non-empty.
        post_property_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0){
                    post_property_title.setBackgroundResource(R.drawable.round_white_button);
                }
            }
        });
        post_property_youtube_videoId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()>0){
                    post_property_youtube_videoId.setBackgroundResource(R.drawable.round_white_button);
                }
            }
        });

        mapBtn = view.findViewById(R.id.mapBtn);
        mapTexBtn = view.findViewById(R.id.mapTextBtn);
        // Opens the map picker as a child dialog of this fragment. The chosen point is held only
        // in the static lat and lng that putLocation sets.
        mapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentManager fragmentManager = getChildFragmentManager();
                PropertyMapView mapDialog= new PropertyMapView();
                mapDialog.show(fragmentManager, "Post Fragment");
            }
        });

        return view;
    }

    /**
     * Static so that code holding no reference to this fragment can set the point. For example,
     * latitude 27.7 is stored as the string "27.7". The method needs map to be set, clears every
     * earlier marker so only one pin remains, and zooms out to 12 around the new point.
     */
    public static void putLocation(double latitude, double longitude){
        lat = ""+latitude;
        lng=""+longitude;

        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).title("My Location");
        CameraPosition cameraPosition = new CameraPosition.Builder().target(latLng).zoom(12).build();
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        map.clear();
        map.addMarker(markerOptions);
    }
    private static void makeWhiteBtn(RelativeLayout button, TextView textView) {
        button.setBackgroundResource(R.drawable.round_white_button);
        textView.setTextColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.textDark));
    }
    private static void makeBlueBtn(RelativeLayout button, TextView textView) {
        button.setBackgroundResource(R.drawable.round_blue_button);
        textView.setTextColor(FacebookSdk.getApplicationContext().getResources().getColor(R.color.textLight));
    }

    private void showAlert() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(FacebookSdk.getApplicationContext());
        dialog.setTitle("Enable Location")
                .setMessage("Your Locations Settings is set to 'Off'.\nPlease Enable Location to use this app")
                .setPositiveButton("Location Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent myIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(myIntent);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
        dialog.show();
    }

    /**
     * TYPE_NULL keeps the keyboard from opening, and with focus turned off the prefilled text
     * cannot be edited.
     */
    private void disableEditText(EditText editText){
        editText.setInputType(InputType.TYPE_NULL);
        editText.setFocusable(false);
    }
    /**
     * Reverses disableEditText. Only the email field gets the email-address input variation; the
     * others get plain text.
     */
    private void enableEditText(EditText editText){
        editText.setFocusableInTouchMode(true);
        if (editText==post_property_user_email){
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
        else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }

    }

    private FeatureAdapter featureAdapter;
    /**
     * Whatever list the server returns, including a null body on an error status, is handed to a
     * new FeatureAdapter. A network failure leaves the feature list without an adapter.
     */
    private void fetchFeatures(){
        session = new Session(getContext());
        apiInterface.getFeatures(session.getAccessToken()).enqueue(new Callback<List<Feature>>() {
            @Override
            public void onResponse(Call<List<Feature>> call, Response<List<Feature>> response) {
                List<Feature> features = response.body();
                featureAdapter = new FeatureAdapter(getContext(), features);
                feature_recycler.setAdapter(featureAdapter);
            }

            @Override
            public void onFailure(Call<List<Feature>> call, Throwable t) {

            }
        });

    }

    /**
     * When none of the three radio buttons is checked, the status keeps its previous value, which
     * starts as "Sale".
     */
    private void getRadio(){
        if (radio_sale.isChecked()){
            createProperty.setStatus("Sale");
        }
        else if (radio_rent.isChecked()){
            createProperty.setStatus("Rent");
        }
        else if (radio_lease.isChecked()){
            createProperty.setStatus("Lease");
        }
        System.out.println("Status is "+createProperty.getStatus());
    }
    /**
     * Takes the already-shown progress dialog. Three checks come first: city, area and at least
     * one image. Each failing check dismisses the dialog, re-enables the button and stops.
     * Otherwise the method copies the spinner values and form fields into createProperty and posts
     * it. The server's answer decides between a success alert and an error toast.
     */
    private void uploadBody(final ProgressDialog progressDialog){

        spinner_city.setFocusable(true);
        spinner_area.setFocusable(true);
        // The city placeholder is the literal placed at index 0 of the city array, and the spinner
        // returns that same String object, so the reference comparison recognises it.
        if (spinner_city.getSelectedItem().toString() == "Select city"){
            Toast.makeText(getContext(), "Please select a city.", Toast.LENGTH_SHORT).show();
            spinner_city.requestFocus();
            progressDialog.dismiss();
            uploadBtn.setEnabled(true);
            uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
            uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
        }else if (spinner_area.getSelectedItem().toString() == "Select area"){
            Toast.makeText(getContext(), "Please select an area.", Toast.LENGTH_SHORT).show();
            spinner_area.requestFocus();
            progressDialog.dismiss();
            uploadBtn.setEnabled(true);
            uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
            uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
        } else if (imagesList.size()==0){
            progressDialog.dismiss();
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Please select atleast one image.")
                        .setCancelable(false)
                        .setIcon(R.mipmap.ic_launcher_basobaas_round)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                openGallery();
                            }
                        })
                        .setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {

                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("Success!");
                alert.show();
                Button okBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                okBtn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                uploadBtn.setEnabled(true);
                uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
        }
        else {


            // The area id is found by matching the chosen name against the loaded areas by
            // reference. The spinner items are the String objects taken from these same areas, and
            // trim returns the same object when there is nothing to trim. When several areas
            // match, the last one wins. When none matches, the previous area id is kept.
            String district_name = spinner_area.getSelectedItem().toString().trim();
            for (Areas area : areas) {
                if (area.getName() == district_name) {
                    createProperty.setArea_id(area.getId());
                }
            }
            System.out.println("Upload body enters");
            // lat and lng are static and stay null until putLocation has run on this form. In
            // that case the property is posted with null coordinates.
            createProperty.setGpslat(lat);
            createProperty.setGpslng(lng);
            System.out.println("GPS "+lat+lng);

            // Land and agricultural listings send neither features, built-up area nor room counts.
            // The counts are forced to 0 whatever was selected.
            if (typeHasFeatures == false || categoryHasFeatures == false){
                //Nullify features not to save other feature with agricultural and land
                createProperty.setFeatures(null);
                createProperty.setBuiltup_area(null);
                createProperty.setBedroom_count(0);
                createProperty.setBathroom_count(0);
                createProperty.setKitchen_count(0);
                createProperty.setParking_space_count(0);
                createProperty.setLivingroom_count(0);
            }
            // Read at submit time, so the postfix and the units match the spinners even if they
            // changed after the price or the areas were typed.
            createProperty.setPrice_postfix(spinner_price_label.getSelectedItem().toString().trim());
            createProperty.setArea_units(spinner_totalArea.getSelectedItem().toString().trim());
            createProperty.setBuiltup_area_units(spinner_builtUpArea.getSelectedItem().toString().trim());
            createProperty.setAccess_road_units(spinner_unit_roadAccess.getSelectedItem().toString().trim());
            System.out.println("label iss "+spinner_price_label.getSelectedItem().toString().trim());
            createProperty.setRoad_type(spinner_road_type.getSelectedItem().toString());
            createProperty.setCategory_id(createProperty.getCategory_id());
            createProperty.setProperty_face(spinner_property_face.getSelectedItem().toString().trim());
            // years[0] is this same literal, and trim() returns the same String when there is
            // nothing to trim, so the reference comparison finds the placeholder. An unchosen year
            // is sent as an empty string.
            if (built_year.getSelectedItem().toString().trim() == "Built Year"){
                createProperty.setBuilt_year("");
            }
            else{
                createProperty.setBuilt_year(built_year.getSelectedItem().toString().trim());
            }
            // An unchosen floor count is sent as "0". The comparison relies on the same literal
            // identity as the built-year check.
            if (total_floors.getSelectedItem().toString().trim() != "Total Floors"){
                createProperty.setFloors(total_floors.getSelectedItem().toString().trim());
            }
            else {
                createProperty.setFloors("0");
            }
            createProperty.setAddress(address.getText().toString());
            System.out.println("Address is "+address.getText().toString());
            // Copies the static feature set before filtering it. Only entries whose value passes
            // the reference test against the literal "1" are sent.
            List<Features> featureList = new ArrayList<>(PostNewProperty.features);
            List<Features> checkedFeatures = new ArrayList<>();
            for (Features features : featureList) {
                if (features.getValue() == "1") {
                    checkedFeatures.add(features);
                    System.out.println("Feature name " + features.getFeature_id() + "\tFeature value " + features.getValue() + "\n");
                }
            }
            //Add filtered bedroom count, bathroom count and the list of selected features
            if (typeHasFeatures == true && categoryHasFeatures == true){
                if (bedroom_count!=0){
                    createProperty.setBedroom_count(bedroom_count);
                }
                if (bathroom_count!=0){
                    createProperty.setBathroom_count(bathroom_count);
                }
                if (living_count!=0){
                    createProperty.setLivingroom_count(living_count);
                }
                if (kitchen_count!=0){
                    createProperty.setKitchen_count(kitchen_count);
                }
                if (parking_space_count!=0){
                    createProperty.setParking_space_count(parking_space_count);
                }
                System.out.println("Bedroom/bathroom/living/park "+bedroom_count+" "+bathroom_count+" "+living_count+" "+parking_space_count);
                createProperty.setFeatures(checkedFeatures);
            }
            // Sends the live imagesList object, so the order shown in the strip is the order sent.
            createProperty.setImages(imagesList);
            if (!TextUtils.isEmpty(post_property_youtube_videoId.getText().toString().trim())){
                createProperty.setVideo(post_property_youtube_videoId.getText().toString().trim());
            }

            if (!TextUtils.isEmpty(post_property_title.getText().toString().trim())){
                createProperty.setProperty_name(post_property_title.getText().toString().trim());
            }
            // Each contact value is copied only when it is non-blank. A blank field leaves the
            // previous value in createProperty.
            if (!TextUtils.isEmpty(post_property_user_name.getText().toString().trim())){
                createProperty.setOwner_name(post_property_user_name.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(post_property_user_phone.getText().toString().trim())){
                createProperty.setOwner_phone(post_property_user_phone.getText().toString().trim());
            }
            if (!TextUtils.isEmpty(post_property_user_email.getText().toString().trim())){
                createProperty.setOwner_email(post_property_user_email.getText().toString().trim());
            }
            createProperty.setDescription(post_property_description.getText().toString().trim());
            createProperty.setShow_owner_info(true);

            System.out.println("Bedroom count is " + PostNewProperty.features.toString());
            showData(createProperty);
            // Turns the price-label placeholder into an empty postfix, because the spinner value
            // copied a few steps above may still be "Select label".
            if (createProperty.getPrice_postfix().equals("Select label") ){
                createProperty.setPrice_postfix("");
            }
            System.out.println("For debug : " + createProperty.toString());
            // The Owner is always built, but it is attached only when differentInfo is true, that
            // is, when the user typed different contact details. Its phone is copied without
            // trimming.
            Owner owner = new Owner();
            if (!TextUtils.isEmpty(post_property_user_name.getText().toString().trim())) {
                owner.setName(post_property_user_name.getText().toString().trim());
            }
            else {
                owner.setName("");
            }
            if (!TextUtils.isEmpty(post_property_user_email.getText().toString().trim())) {
                owner.setEmail(post_property_user_email.getText().toString().trim());
            }
            else {
                owner.setEmail("");
            }
                owner.setPhone(post_property_user_phone.getText().toString());
                // Overrides the show_owner_info value set a few steps above: listings posted with
                // separate contact details send false.
                if (differentInfo){
                    createProperty.setUser(owner);
                    createProperty.setShow_owner_info(false);
                }
                else {
                    createProperty.setShow_owner_info(true);
                }

//          Communication with server to save entered data

            session = new Session(getActivity().getApplicationContext());
            // Any status from 200 to 210 counts as success. The body is parsed as JSON only to log
            // it. If reading or parsing throws, the exception is swallowed before the button is
            // restored, and only the dismiss at the end of onResponse runs.
            apiInterface.createProperty(session.getAccessToken(), createProperty).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    System.out.println("Success in getting response "+response.code());
                    System.out.println("Test bedroom"+createProperty.getBedroom_count());
                    if (response.code() >= 200 && response.code()<=210){
                        System.out.println("Success in getting response 200");
                        try {
                            String responseData = response.body().string();
                            JSONObject jsonObject = new JSONObject(responseData);
                            System.out.println("JSON Object is "+jsonObject);
                            uploadBtn.setEnabled(true);
                            uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                            uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                            System.out.println("Success in posting your property");
                            progressDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setMessage("Your listing is on the way.\nYou can edit, view it in \"My property\" section.")
                                    .setCancelable(false)
                                    .setIcon(R.mipmap.ic_launcher_basobaas_round)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Ok closes the form by removing the fragment. The
                                            // static lists are cleared the next time a form is
                                            // created.
                                            getFragmentManager().beginTransaction().remove(PostNewProperty.this).commit();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.setTitle("Success!");
                            alert.show();
                            Button okBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                            okBtn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));

                        }catch (Exception e){

                        }

                    }
                    else {
                        // Any other status restores the button and dismisses the dialog, so the
                        // user can submit again without retyping.
                        Toast.makeText(getActivity(), "Error in posting your property.", Toast.LENGTH_SHORT).show();
                        uploadBtn.setEnabled(true);
                        uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                        uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                        progressDialog.dismiss();
                    }
                    progressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Toast.makeText(getActivity(), "Failure in submit body", Toast.LENGTH_SHORT).show();
                    System.out.println("Error in upload body is "+t);
                    uploadBtn.setEnabled(true);
                    uploadBtn.setBackgroundResource(R.drawable.green_round_btn);
                    uploadBtn.setTextColor(getResources().getColor(R.color.textLight));
                    progressDialog.dismiss();
                    Toast.makeText(getActivity(), "Error in posting your property.", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }
    /**
     * Decodes the picture, re-encodes it as JPEG at quality 100 and measures the result in
     * megabytes as bytes / 1024 / 1024. For example, 6291456 bytes give 6.0, which is above 5 and
     * triggers the too-large toast.
     */
    private void getImageSize(Uri uri) throws IOException {
        Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), uri);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        long length = bytes.toByteArray().length;

        Float dataSize=length/1024f;
        dataSize=dataSize/1024f;
        System.out.println("image size is "+Long.toString(length));
        if (dataSize>5){
            Toast.makeText(getContext(), "File size "+dataSize+"mb is too large", Toast.LENGTH_SHORT).show();
        }
        System.out.println("image size is "+dataSize);
        Toast.makeText(FacebookSdk.getApplicationContext(), Long.toString(length), Toast.LENGTH_SHORT).show();
    }

    /**
     * Installs the watchers that keep the flags and createProperty current, then, on every call
     * after the first, walks the flags in a fixed order. The first false flag focuses its field,
     * shows one toast and ends the check, so only one problem is reported per press. The method
     * returns true only when all nine flags are true.
     */
    private Boolean validateData(){
        Boolean noFieldEmpty=false;
        post_property_total_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().trim().length()==0) {
                    post_property_total_area.setBackgroundResource(R.drawable.spinner_background);
                    totalArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    totalAreaVerified = false;
                }else if (!s.toString().trim().matches("^[0-9]*(-[0-9]+)*$")){
                    post_property_total_area.setBackgroundResource(R.drawable.round_white_button);
                    post_property_total_area.setBackgroundResource(R.drawable.spinner_background_error);
                    totalArea_warning.setBackgroundResource(R.drawable.ic_warning_sign);
                    totalAreaVerified = false;
                }
                else {
                    post_property_total_area.setBackgroundResource(R.drawable.round_white_button);
                    totalArea_warning.setBackgroundResource(R.drawable.ic_check_);
                    totalAreaVerified = true;
                    // Value and unit are copied when the text changes; uploadBody reads the unit
                    // again at submit time, so a unit chosen afterwards is the one sent.
                    createProperty.setArea_covered(s.toString().trim());
                    // Units are read from the spinner only while a valid value is typed. The
                    // submit-time copy in uploadBody is what keeps them in step with later spinner
                    // changes.
                    createProperty.setArea_units(spinner_totalArea.getSelectedItem().toString().trim());
                    System.out.println("Area unit is ");
                }
            }
        });
        post_property_builtUp_area.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.toString().trim().length()<1) {
                    builtArea_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    post_property_builtUp_area.setBackgroundResource(R.drawable.spinner_background);
                    builtAreaVerified = false;
                }
                else if (!s.toString().trim().matches("^[0-9]*(-[0-9]+)*$")){
                    post_property_builtUp_area.setBackgroundResource(R.drawable.spinner_background_error);
                    builtArea_warning.setBackgroundResource(R.drawable.ic_warning_sign);
                    builtAreaVerified = false;
                }
                else {
                    post_property_builtUp_area.setBackgroundResource(R.drawable.round_white_button);
                    builtArea_warning.setBackgroundResource(R.drawable.ic_check_);
                    builtAreaVerified = true;
                    // Same rule as total area: the unit is read again at submit time.
                    // uploadBody sends a null built-up area for land and agricultural listings,
                    // whatever was typed here.
                    createProperty.setBuiltup_area(s.toString().trim());
                    createProperty.setBuiltup_area_units(spinner_builtUpArea.getSelectedItem().toString().trim());
                }
            }
        });
        post_property_road_access.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text is accepted, with no format check. The length test runs on
                // the untrimmed text, so a space alone passes and is stored as an empty string.
                if (s.toString().length()<1) {
                    roadAccess_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    post_property_road_access.setBackgroundResource(R.drawable.spinner_background);
                    roadAccessVerified = false;
                }
                else {
                    post_property_road_access.setBackgroundResource(R.drawable.round_white_button);
                    roadAccessVerified = true;
                    roadAccess_warning.setBackgroundResource(R.drawable.ic_check_);
                    createProperty.setAccess_road(s.toString().trim());
                    createProperty.setAccess_road(s.toString().trim());
                    createProperty.setAccess_road_units(spinner_unit_roadAccess.getSelectedItem().toString().trim());
                    createProperty.setRoad_type(spinner_road_type.getSelectedItem().toString().trim());
                }
            }
        });
        post_property_price.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()<1) {
                    Drawable uncheck = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    uncheck.setBounds(0, 0, uncheck.getIntrinsicWidth(), uncheck.getIntrinsicHeight());
                    post_property_price.setBackgroundResource(R.drawable.spinner_background);
                    price_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    proppertyPriceVerified = false;
                }
                else {
                    System.out.println("Label ");
                    post_property_price.setBackgroundResource(R.drawable.round_white_button);
                    price_warning.setBackgroundResource(R.drawable.ic_check_);
                    proppertyPriceVerified = true;
                    // Every accepted price also sets last_price to "N/A".
                    createProperty.setPrice(s.toString().trim());
                    createProperty.setLast_price("N/A");
                    System.out.println("Selected label is "+spinner_price_label.getSelectedItem().toString().trim());
                    if (spinner_price_label.getSelectedItem().toString().trim().equals("Select label")){
                        createProperty.setPrice_postfix("");
                    }
                    else {
                        System.out.println("Selected label is "+spinner_price_label.getSelectedItem().toString().trim());
                        createProperty.setPrice_postfix(spinner_price_label.getSelectedItem().toString().trim());
                    }

                }
            }
        });
        post_property_description.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        post_property_description.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length()<1) {
                    post_property_description.setBackgroundResource(R.drawable.spinner_background);
                    description_warning.setBackgroundResource(R.drawable.ic_asterisk_symbol);
                    propertyDescriptionVerified = false;
                }
                else {
                    post_property_description.setBackgroundResource(R.drawable.round_white_button);
                    description_warning.setBackgroundResource(R.drawable.ic_check_);
                    propertyDescriptionVerified = true;
                    createProperty.setDescription(s.toString().trim());

                }
            }
        });

        post_property_user_email.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // An empty email is accepted and marked valid. Any other text must match the
                // pattern in the next branch.
                if(s.toString().trim().length()==0){
                    Drawable uncheck = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    uncheck.setBounds(0, 0, uncheck.getIntrinsicWidth(), uncheck.getIntrinsicHeight());
                    post_property_user_email.setBackgroundResource(R.drawable.round_white_button);
                    propertyUserEmailVerified = true;
                }
                else if(s.toString().matches("^[\\w-_\\.+]*[\\w-_\\.]\\@([\\w]+\\.)+[\\w]+[\\w]$")){
                    post_property_user_email.setBackgroundResource(R.drawable.round_white_button);
                    propertyUserEmailVerified = true;
                }
                else {
                    post_property_user_email.setBackgroundResource(R.drawable.spinner_background_error);
                    propertyUserEmailVerified = false;
                }
            }
        });

        post_property_user_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().length()>0){
                    post_property_user_name.setBackgroundResource(R.drawable.round_white_button);
                }
            }
        });
        post_property_user_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The length test runs on the untrimmed text while the digit test and the parse
                // use the trimmed text, and any failure marks the field with the error background.
                if (s.toString().trim().length() >0){
                    post_property_user_phone.setBackgroundResource(R.drawable.round_white_button);
                }
                // Valid numbers have 10 digits and start with 98 or 97
                if ( s.toString().length()==10 && s.toString().trim().matches("[0-9]+") && (((Long.parseLong(s.toString().trim()))/100000000)==98 || ((Long.parseLong(s.toString().trim()))/100000000==97)) ){
                    Drawable check = getResources().getDrawable(R.drawable.ic_check_);
                    check.setBounds(0, 0, check.getIntrinsicWidth(), check.getIntrinsicHeight());
                    // Worked example: "9812345678" divided by 100000000 in integer arithmetic
                    // gives 98, so it passes; "9612345678" gives 96 and fails. Nine or eleven
                    // digits fail the length test before any parse.
                    propertyUserPhoneVerified = true;

                }
                else {
                    Drawable uncheck = getResources().getDrawable(R.drawable.ic_asterisk_symbol);
                    uncheck.setBounds(0, 0, uncheck.getIntrinsicWidth(), uncheck.getIntrinsicHeight());
                    propertyUserPhoneVerified = false;
                    post_property_user_phone.setBackgroundResource(R.drawable.spinner_background_error);
                }
            }
        });

        // The nested checks run in the order total area, built-up area, road access, price, name,
        // email, phone, description, address. An earlier failure hides any later ones until it is
        // corrected.
        if (firstTime==false){
            if (totalAreaVerified){
                if (builtAreaVerified){
                    if (roadAccessVerified){
                        if (proppertyPriceVerified){
                            if (propertyUserNameVerified){
                                if (propertyUserEmailVerified){
                                    if (propertyUserPhoneVerified){
                                        if (propertyDescriptionVerified){
                                            if (propertyAddressVerified){
                                                noFieldEmpty = true;
                                            }
                                            else {
                                                address.requestFocus();
                                                Toast.makeText(getContext(), "Property address has no input", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        else {
                                            post_property_description.requestFocus();
                                            Toast.makeText(getContext(), "Property description has invalid input", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                    else {
                                        post_property_user_phone.requestFocus();
                                        Toast.makeText(getContext(), "Property user phone has invalid input", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else {
                                    post_property_user_email.requestFocus();
                                    Toast.makeText(getContext(), "Property user email has invalid input", Toast.LENGTH_SHORT).show();
                                }
                            }
                            else {
                                post_property_user_name.requestFocus();
                                Toast.makeText(getContext(), "Property username has invalid input", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else {
                            post_property_price.requestFocus();
                            Toast.makeText(getContext(), "Property price has invalid input", Toast.LENGTH_SHORT).show();
                        }
                    }
                    else {
                        post_property_road_access.requestFocus();
                        Toast.makeText(getContext(), "Road access has invalid input", Toast.LENGTH_SHORT).show();

                    }
                }
                else {
                    post_property_builtUp_area.requestFocus();
                    Toast.makeText(getContext(), "Built area has invalid input", Toast.LENGTH_SHORT).show();

                }
            }
            else {
                post_property_total_area.requestFocus();
                // Forces the keyboard open for total area, the first field checked.
                imm.showSoftInput(post_property_total_area, InputMethodManager.SHOW_FORCED);
                Toast.makeText(getContext(), "Total area has invalid input", Toast.LENGTH_SHORT).show();

            }

        }
        // Cleared after the first pass, so every later call both checks and reports.
        firstTime = false;
        return noFieldEmpty;
    }


    /**
     * Sends a single picture and appends the server's URLs to the gallery. The picker is hidden
     * while the request runs and shown again on either outcome. The loading indicator is not
     * hidden here; uploadPickedImages hides it.
     */
    private void uploadImage(final String path){

        image_pick.setVisibility(View.GONE);
        loading_indicator.setVisibility(View.VISIBLE);

        apiInterface = ApiClient.getClient().create(ApiInterface.class);
        final List<MultipartBody.Part> images = new ArrayList<>();
        final int[] partsNumber = {0};
        System.out.println("Size +s "+imagesPath.size());
            File file = new File(path);
            RequestBody fileReqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //Create MultipartBody.Part using file request-body,file name
            MultipartBody.Part part = MultipartBody.Part.createFormData("input_img[]", path, fileReqBody);
            // partsNumber[0] is 0 here, so the part is inserted at the head of the empty list,
            // which is the same as appending it.
            images.add(partsNumber[0], part);

        Session session = new Session(getContext());
        accessToken = session.getAccessToken();
        apiInterface.uploadImages(session.getAccessToken(),images).enqueue(new Callback<ImageUpload>() {
            @Override
            public void onResponse(Call<ImageUpload> call, Response<ImageUpload> response) {
                if (response.code()==200){
                    imageUpload= response.body();
                    galleryImages.clear();
                    try {
                        imageUrls = imageUpload.getImages();
                        List<String> urls = imageUpload.getImages();
                        // The returned URLs are reversed before being appended. For example, a
                        // response of [a, b] adds b and then a to the end of imagesList, each with
                        // position 0.
                        Collections.reverse(urls);
                        for (String url:urls){
                            Images images = new Images();
                            images.setPosition(0);
                            images.setUrl(url);
                            imagesList.add(images);
                            System.out.println("new image url is "+url);
                        }
                        galleryUrlAdapter.notifyDataSetChanged();
                        // Scrolls to the newest entry, which is the last index. Any exception in
                        // this block is swallowed, leaving the list as far as it got.
                        gallery_recyclerView.smoothScrollToPosition(imagesList.size()-1);
                    }
                    catch (Exception e){

                    }
                }
                else {
                    Toast.makeText(getActivity(), "Error ", Toast.LENGTH_SHORT).show();
                }
                image_pick.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<ImageUpload> call, Throwable t) {
                partsNumber[0] = 0;
                Toast.makeText(getActivity(), "Error ", Toast.LENGTH_SHORT).show();
                System.out.println("Image upload error "+t);
                Toast.makeText(getActivity(), "Image upload error", Toast.LENGTH_SHORT).show();
                image_pick.setVisibility(View.VISIBLE);
            }

        });
    }

    /**
     * Loads every area once. It fills the city spinner with distinct city names behind a
     * placeholder, and installs a listener that rebuilds the area spinner whenever the city
     * changes. The loaded list is also kept for the area-id lookup in uploadBody.
     */
    private void getAreas(){
        session = new Session(getActivity());
        apiInterface.getAreas(session.getAccessToken()).enqueue(new Callback<List<Areas>>() {
            @Override
            public void onResponse(Call<List<Areas>> call, Response<List<Areas>> response) {
                areas = response.body();
                String arealist[] = new String[areas.size()];

                String city[];
                // Keyed by city name, so cities repeated across areas collapse to one entry. For
                // example, ten areas in three cities give three names plus the placeholder, four
                // spinner items. The order comes from the HashMap, not from the server.
                Map<String, Integer> map = new HashMap<String, Integer>();
                for (int i = 0; i < areas.size(); i++) {
                    Areas area = areas.get(i);
                    arealist[i] = area.getName();
                    map.put(area.getCity().getName() , area.getCity_id());
                }
                city = new String[map.size()+1];
                city[0] = "Select city";
                int count = 1;
                for (Map.Entry<String, Integer> entry: map.entrySet()){
                    city[count] = entry.getKey();
                    System.out.println("Test test "+city[count]);
                    count++;
                }
                try {
                    ArrayAdapter<String> cityAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.spinner_item, city);
                    cityAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_city.setAdapter(cityAdapter);
                }
                catch (Exception e){

                }
                Map<String, Integer> cityMap = new HashMap<>();
                // Seeds the area spinner with the areas of whichever city the map yields first.
                // With an empty area list this next() call throws NoSuchElementException, because
                // the map is empty.
                Map.Entry<String, Integer> firstEntry = map.entrySet().iterator().next();
                List<String> firstCityAreas = new ArrayList<>();
                firstCityAreas = getArea(firstEntry.getValue(), areas);
                try {
                    // The whole list is wrapped as one item, so until a city is chosen the area
                    // spinner shows a single entry whose text is the list's toString.
                    ArrayAdapter<List<String>> areaAdapter = new ArrayAdapter<>(
                            getActivity(), R.layout.spinner_item, Collections.singletonList(firstCityAreas));
                    areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                    spinner_area.setAdapter(areaAdapter);
                }
                catch (Exception e){

                }


                spinner_city.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String city= spinner_city.getSelectedItem().toString();
                        // The placeholder check compares by reference, which works because the
                        // spinner hands back the literal stored at index 0 of the city array.
                        if (city != "Select city"){
                            cityDialog.setVisibility(View.GONE);
                            int cityId = 0;
                            for (Areas area: areas) {
                                System.out.println("selected city "+city);
                                // Matching by reference succeeds when getName returns the same
                                // String object that was put in the map. Every area of a city
                                // gives the same id, so keeping the last match is enough. If
                                // nothing matches, cityId stays 0.
                                if (city == area.getCity().getName()){
                                    cityId = area.getCity_id();
                                    System.out.println("Selected city id"+cityId);
                                }
                            }
                            List<String> cityAreas = new ArrayList<>();
                            cityAreas = getArea(cityId, areas);
                            // Puts the "Select area" placeholder first, so uploadBody can refuse
                            // to submit until the user picks a real area.
                            String[] areaItems = new String[cityAreas.size()+1];
                            areaItems[0] = "Select area";
                            int index = 1;
                            for (String areaName: cityAreas) {
                                areaItems[index] = areaName;
                                index++;
                            }
                            ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(
                                    getActivity(), R.layout.spinner_item, areaItems);
                            areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            spinner_area.setAdapter(areaAdapter);
                            spinner_area.setVisibility(View.VISIBLE);
                        }
                        else {
                            // Choosing the city placeholder again brings back the overlay and
                            // empties the area spinner down to its placeholder.
                            cityDialog.setVisibility(View.VISIBLE);
                            String[] emptyArray = new String[1];
                            emptyArray[0] = "Select area";
                            ArrayAdapter<String> areaAdapter = new ArrayAdapter<>(
                                    getActivity(), R.layout.spinner_item, emptyArray);
                            areaAdapter.setDropDownViewResource(android.R.layout.simple_dropdown_item_1line);
                            spinner_area.setAdapter(areaAdapter);
                            cityDialog.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                                    builder.setMessage("You need to select a city first.")
                                            .setCancelable(false)
                                            .setIcon(R.mipmap.ic_launcher_basobaas_round)
                                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {

                                                }
                                            });
                                    AlertDialog alert = builder.create();
                                    alert.setTitle("Sorry!");
                                    alert.show();
                                    Button okBtn = alert.getButton(AlertDialog.BUTTON_POSITIVE);
                                    okBtn.setTextColor(getActivity().getResources().getColor(R.color.colorPrimary));
                                }
                            });

                        }


                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }

            @Override
            public void onFailure(Call<List<Areas>> call, Throwable t) {
                // Shows the literal text "t" and logs the real error.
                Toast.makeText(getContext(), "t", Toast.LENGTH_SHORT).show();
                System.out.println("Error is "+t);
            }
        });

    }
    /**
     * Returns the names of the areas whose city id equals city_id, in the order of the areas list,
     * or an empty list when none match.
     */
    private List<String> getArea(Integer city_id, List<Areas> areas){
        List<String> areaNames = new ArrayList<String>();
        for(int i = 0; i < areas.size(); i++)
        {
            Areas area = areas.get(i);
            if(city_id==area.getCity_id()){
                areaNames.add(area.getName());
            }

        }
        return areaNames;

    }
    /**
     * Static so the gallery adapter can call it without a fragment reference. It removes the URL
     * at position from the shared list and refreshes the strip. A position outside the list throws
     * IndexOutOfBoundsException. The image copy loop only replaces imageList with a list holding
     * the same elements.
     */
    public static void deleteItem(int position) {
        System.out.println("Adapter position " + position);
        imagesList.remove(position);
        List<Image> list = new ArrayList<>();
        for (Image image : imageList) {
            list.add(image);
        }
        imageList = list;
        galleryUrlAdapter.notifyDataSetChanged();


    }

    private void moveItem(int oldPosition, int newPosition) {
        try {
            String urlPath = imagesPath.get(oldPosition);
            String newUrlPath = imagesPath.get(newPosition);

            imagesPath.remove(oldPosition);
            imagesPath.add(newPosition, urlPath);
            imagesPath.clear();
            for (String items : imagesPath) {
                imagesPath.add(items);
            }
            System.out.println("Size s " + imagesPath.size());
            galleryUrlAdapter.notifyDataSetChanged();
        }
        catch (Exception e){

        }

    }


    /**
     * Asks for JPEG and PNG pictures with multiple selection allowed. The result comes back to
     * onActivityResult under GALLERY_REQUEST_CODE.
     */
    private void openGallery() {
        //intent to pick image
        Intent photoPicker = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        photoPicker.setType("image/*");
        photoPicker.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png", "image/jpg"});
        photoPicker.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        startActivityForResult(photoPicker, GALLERY_REQUEST_CODE);

    }

    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Checks only the write permission, but asks for both read and write. Returns false whenever
     * it had to ask.
     */
    private boolean verifyStoragePermissions(FragmentActivity activity) {

        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            return false;
        }
        return true;
    }


    private static String [] PERMISSION_LOCATION = {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    /**
     * Checks fine location, asks for fine and coarse together, and reuses the storage request
     * code.
     */
    private boolean verifyLocationPermission(FragmentActivity activity) {

        // Check if we have location permission
        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity,
                    PERMISSION_LOCATION,
                    REQUEST_EXTERNAL_STORAGE
            );
            return false;
        }
        return true;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The previous pick is cleared even when the picker was cancelled.
        galleryUri.clear();

        if (resultCode == Activity.RESULT_OK && requestCode == GALLERY_REQUEST_CODE) {
            // image_pick stays disabled until the posted loop in uploadPickedImages has finished, so a
            // second pick cannot start while images are still being processed.
            image_pick.setEnabled(false);
            try {
                // Logs the number of picked items. A single pick has no ClipData, and the
                // resulting exception is swallowed.
                System.out.println("image is "+data.getClipData().getItemCount());
            }
            catch (Exception e){

            }
            //if multiple images are selected
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();

                for (int i = 0; i < count; i++) {
                    Uri imageUri = data.getClipData().getItemAt(i).getUri();
                    galleryUri.add(imageUri);
                }
                System.out.println("gallery uri size " + galleryUri.size());
                uploadPickedImages(galleryUri);
            } else {
                //if single image is selected
                Uri imageUri = data.getData();
                galleryUri.add(imageUri);
                uploadPickedImages(galleryUri);
            }
        }
    }

    /**
     * A worker thread waits one second and then posts the whole loop to the main thread. Decoding,
     * compressing, saving to the media store and starting each upload therefore all run on the
     * main thread. Once the loop ends, the indicator and preview are reset and the picker is
     * enabled again.
     */
    private void uploadPickedImages(List<Uri> galleryUri) {
        System.out.println("gallery uri size in thread" + galleryUri.size());
        Thread t = new Thread() {
            @Override
            public void run() {
                try {
                    // An interrupt that arrives during the sleep is logged and the loop is never
                    // posted, which leaves image_pick disabled.
                    if (!isInterrupted()) {
                        Thread.sleep(1000);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                for (Uri pickedUri : galleryUri) {
                                    loading_indicator.setVisibility(View.VISIBLE);
                                    System.out.println("Uri hitting");
                                    // Each URI is recorded before decoding, so pictures that fail
                                    // to decode are still listed in imageUris.
                                    imageUris.add(pickedUri);
                                    Bitmap bitmap = null;
                                    Uri uri = null;
                                    try {
                                        bitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), pickedUri);
                                    } catch (IOException e) {
                                        // A picture that cannot be read is skipped; the others go on.
                                        e.printStackTrace();
                                        continue;
                                    }

                                    try {
                                        // compressBitmap saves a copy to the media store and
                                        // returns its content URI, which getRealPathFromUri then
                                        // turns into the file path that is uploaded.
                                        uri = compressBitmap(bitmap);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    imagePath = getRealPathFromUri(uri);
                                    imagesPath.add(imagePath);
                                    System.out.println("Image is path " + imagePath);
                                    galleryImages.add(imagePath);
                                    // Shows the current picture in the preview while the loop
                                    // runs. After the loop the preview goes back to the
                                    // add-property icon.
                                    Glide.with(getContext()).load(imagePath).into(image_indicator);
                                    uploadImage(imagePath);
                                }
                                loading_indicator.setVisibility(View.GONE);
                                Glide.with(getContext()).load(R.drawable.ic_add_property).into(image_indicator);
                                image_pick.setEnabled(true);
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    Log.v("InterruptedException", e.getMessage());
                }
            }
        };

        t.start();
    }

    /**
     * Asks the server to delete one image URL and toasts only on a 200 status. The local lists are
     * left untouched.
     */
    public void deleteImage(Context context, String accessToken, String url){
        DeleteImage deleteImage = new DeleteImage();
        deleteImage.setUrl(url);
        apiInterface.deleteImage(accessToken, deleteImage).enqueue(new Callback<RequestSimpleResponse>() {
            @Override
            public void onResponse(Call<RequestSimpleResponse> call, Response<RequestSimpleResponse> response) {
                if (response.code() == 200){
                    Toast.makeText(context, "Images "+url+" deleted", Toast.LENGTH_SHORT).show();
                    System.out.println("Success in deleting image");
                }
                else {
                    System.out.println("Error in deleting image"+response.message()+url);
                }
            }
            @Override
            public void onFailure(Call<RequestSimpleResponse> call, Throwable t) {
                System.out.println("Error in deleting image"+url);
            }
        });
    }
    /**
     * Encodes the bitmap as JPEG at quality 100 to measure it. Above 5 MB, both width and height
     * are multiplied by 5 / size. For example, a 10 MB encoding of a 4000 × 3000 picture gives a
     * factor of 0.5 and a 2000 × 1500 result. The picture, scaled or not, is then inserted into
     * the media store under the title "Title", and the returned string is parsed into a URI.
     */
    private Uri compressBitmap(Bitmap bitmap) throws InterruptedException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        long length = bytes.toByteArray().length;

        Float dataSize=length/1024f;
        dataSize=dataSize/1024f;
        if (dataSize>5){
            Float scalingFactor;
            scalingFactor=5/dataSize;
            int myWidth = bitmap.getWidth();
            int myHeight = bitmap.getHeight();

            int auxWidth = (int)(myWidth*scalingFactor);
            int auxHeight = (int)(myHeight*scalingFactor);
             bitmap = Bitmap.createScaledBitmap(bitmap, auxWidth, auxHeight, true);
        }
        System.out.println("image size is "+dataSize);

        ByteArrayOutputStream scaledBytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, scaledBytes);

        String path = MediaStore.Images.Media.insertImage(getContext().getContentResolver(), bitmap, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Decodes in two passes over two streams. The first reads only the bounds and returns null
     * when either dimension is -1, meaning the stream could not be decoded; the second decodes the
     * full picture in ARGB_8888.
     */
    private Bitmap getBitmap(Uri path) throws IOException {

        Bitmap bitmap = null;
        InputStream in = getContext().getContentResolver().openInputStream(path);

        // Decode image size
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        options.inDither = true;//optional
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;//optional
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        if ((options.outWidth == -1) || (options.outHeight == -1))
            return null;

        int originalSize = (options.outHeight > options.outWidth) ? options.outWidth
                : options.outHeight;

        BitmapFactory.Options bfOptions = new BitmapFactory.Options();
        bfOptions.inDither = true;//optional
        bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        in = getContext().getContentResolver().openInputStream(path);
        bitmap = BitmapFactory.decodeStream(in, null, bfOptions);
        in.close();

        return bitmap;
    }

    /**
     * Looks up the DATA column for the URI and returns the first row's file path. loadInBackground
     * runs synchronously on the calling thread, which here is the main thread.
     */
    private String getRealPathFromUri(Uri contentUri) {

        System.out.println("Result is input "+contentUri);

        String[] proj = {MediaStore.Images.Media.DATA};
        CursorLoader loader = new CursorLoader(getContext(), contentUri, proj, null, null, null);
        Cursor cursor = loader.loadInBackground();
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String result = cursor.getString(column_index);
        System.out.println("Result is "+result);
        cursor.close();
        return result;
    }


    /**
     * Builds a plain title-less dialog that covers the whole screen on a white background, sits at
     * the bottom and uses the DialogAnimation window style.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LinearLayout wrapper = new LinearLayout(getActivity());

        wrapper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.setContentView(wrapper);
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();

        //Setting Animation to Dialog
        wmlp.windowAnimations = R.style.DialogAnimation;

        //Setting Gravity to Dialog
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        return dialog;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId())
        {

            // typeHasFeatures follows the property type and categoryHasFeatures follows the
            // category. Built-up area and amenities are shown and sent only while both are true.
            case R.id.residential_linear:
                typeHasFeatures = true;
                createProperty.setType("Residential");
                showFeatures();
                showSelected(0);
                type = "Residential";
                break;
            case R.id.commercial_linear:
                typeHasFeatures = true;
                createProperty.setType("Commercial");
                showFeatures();
                showSelected(1);
                type = "Commercial";
                break;
            case R.id.agriculture_linear:
                typeHasFeatures = false;
                builtAreaVerified = true;
                showFeatures();
                createProperty.setType("Agricultural");
                showSelected(2);
                type = "Agricultural";
                break;
            case R.id.fullFurnished_linear:
                createProperty.setFurnishing("Full Furnished");
                showSelectedFurnishing(0);
                break;
            case R.id.semiFurnished_linear:
                createProperty.setFurnishing("Semi Furnished");
                showSelectedFurnishing(1);
                break;
            case R.id.unFurnished_linear:
                createProperty.setFurnishing("Unfurnished");
                showSelectedFurnishing(2);
                break;
            // Category ids sent per tile: house 2, land 5, flat 3, apartment 1, business 7, office
            // space 6, hostel 4. Each tile also records the id in categoryID.
            case R.id.house_linear:
                createProperty.setCategory_id(2);
                categoryHasFeatures = true;
                showSelectedCategory(0);
                showFeatures();
                categoryID = 2;
                break;
            case R.id.land_linear:
                createProperty.setCategory_id(5);
                categoryHasFeatures = false;
                builtAreaVerified = true;
                showFeatures();
                showSelectedCategory(1);
                categoryID = 5;
                break;
            case R.id.flat_linear:
                createProperty.setCategory_id(3);
                categoryHasFeatures = true;
                showFeatures();
                showSelectedCategory(2);
                categoryID = 3;
                break;
            case R.id.apartment_linear:
                createProperty.setCategory_id(1);
                categoryHasFeatures = true;
                showFeatures();
                showSelectedCategory(3);
                categoryID = 1;
                break;
            case R.id.business_linear:
                createProperty.setCategory_id(7);
                categoryHasFeatures = true;
                showFeatures();
                showSelectedCategory(4);
                categoryID = 7;
                break;
            case R.id.office_space_linear:
                createProperty.setCategory_id(6);
                categoryHasFeatures = true;
                showFeatures();
                showSelectedCategory(5);
                categoryID = 6;
                break;
            case R.id.hostel_linear:
                createProperty.setCategory_id(4);
                categoryHasFeatures = true;
                showFeatures();
                showSelectedCategory(6);
                categoryID = 4;
                break;
            case R.id.bed1:
                showSelectedButton(0, 1);
                break;
            case R.id.bed2:
                showSelectedButton(1, 1);
                break;
            case R.id.bed3:
                showSelectedButton(2, 1);
                break;
            case R.id.bed4:
                showSelectedButton(3, 1);
                break;
            case R.id.bed5:
                showSelectedButton(4, 1);
                break;
            // The sixth button swaps the button row for a text field with the keyboard open.
            // showSelectedButton with index 5 only deselects the other buttons; the count then
            // comes from that field's watcher.
            case R.id.bed6:
                //Show linear edit text
                bed_flex.setVisibility(View.GONE);
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(bed_count_edit,  InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                bed_count_edit.requestFocus();
                bed_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 1);
                break;
            case R.id.bed_back_arrow:
                //Back arrow on bed edit text layout
                bed_count_edit.setText("");
                bed_edit_linear.setVisibility(View.GONE);
                bed_flex.setVisibility(View.VISIBLE);
                bed_count_edit.clearFocus();
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bed_count_edit.getWindowToken(),0);
                break;
            case R.id.bath1:
                showSelectedButton(0, 2);
                break;
            case R.id.bath2:
                showSelectedButton(1, 2);
                break;
            case R.id.bath3:
                showSelectedButton(2,2);
                break;
            case R.id.bath4:
                showSelectedButton(3,2);
                break;
            case R.id.bath5:
                showSelectedButton(4,2);
                break;
            case R.id.bath6:
                //Show linear edit text
                bath_flex.setVisibility(View.GONE);
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(bath_count_edit,  InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                bath_count_edit.requestFocus();
                bath_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 2);
                break;
            case R.id.bath_back_arrow:
                //Back arrow on bath edit text layout
                bath_count_edit.setText("");
                bath_edit_linear.setVisibility(View.GONE);
                bath_flex.setVisibility(View.VISIBLE);
                bath_count_edit.clearFocus();
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bath_count_edit.getWindowToken(),0);
                break;
            case R.id.living1:
                showSelectedButton(0,3);
                break;
            case R.id.living2:
                showSelectedButton(1,3);
                break;
            case R.id.living3:
                showSelectedButton(2,3);
                break;
            case R.id.living4:
                showSelectedButton(3,3);
                break;
            case R.id.living5:
                showSelectedButton(4,3);
                break;
            case R.id.living6:
                //Show linear edit text
                living_flex.setVisibility(View.GONE);
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(living_count_edit,  InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                living_count_edit.requestFocus();
                living_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 3);
                break;
            case R.id.living_back_arrow:
                //Back arrow on living edit text layout
                living_count_edit.setText("");
                living_edit_linear.setVisibility(View.GONE);
                living_flex.setVisibility(View.VISIBLE);
                living_count_edit.clearFocus();
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(living_count_edit.getWindowToken(),0);
                break;

            case R.id.kitchen1:
                showSelectedButton(0,4);
                break;
            case R.id.kitchen2:
                showSelectedButton(1,4);
                break;
            case R.id.kitchen3:
                showSelectedButton(2,4);
                break;
            case R.id.kitchen4:
                showSelectedButton(3,4);
                break;
            case R.id.kitchen5:
                showSelectedButton(4,4);
                break;
            case R.id.kitchen6:
                //Show linear edit text
                kitchen_flex.setVisibility(View.GONE);
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(kitchen_count_edit,  InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                kitchen_count_edit.requestFocus();
                kitchen_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 4);
                break;
            case R.id.kitchen_back_arrow:
                //Back arrow on kitchen edit text layout
                kitchen_count_edit.setText("");
                kitchen_edit_linear.setVisibility(View.GONE);
                kitchen_flex.setVisibility(View.VISIBLE);
                kitchen_count_edit.clearFocus();
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(kitchen_count_edit.getWindowToken(),0);
                break;

            case R.id.park1:
                showSelectedButton(0,5);
                break;
            case R.id.park2:
                showSelectedButton(1,5);
                break;
            case R.id.park3:
                showSelectedButton(2,5);
                break;
            case R.id.park4:
                showSelectedButton(3,5);
                break;
            case R.id.park5:
                showSelectedButton(4,5);
                break;
            case R.id.park6:
                //Show linear edit text
                park_flex.setVisibility(View.GONE);
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(park_count_edit,  InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,0);
                park_count_edit.requestFocus();
                park_edit_linear.setVisibility(View.VISIBLE);
                showSelectedButton(5, 5);
                break;
            case R.id.park_back_arrow:
                //Back arrow on parking edit text layout
                park_count_edit.setText("");
                park_edit_linear.setVisibility(View.GONE);
                park_flex.setVisibility(View.VISIBLE);
                park_count_edit.clearFocus();
                imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden using the back arrow's window token, which belongs to the
                // same window as the text field.
                imm.hideSoftInputFromWindow(park_back_arrow.getWindowToken(),0);
                break;


        }
    }

    /**
     * Reads both flags after the caller has updated one of them, so the tap that changed a flag
     * also changes the section visibility.
     */
    private void showFeatures() {
        if (typeHasFeatures == true && categoryHasFeatures == true) {
            linear_builltUpArea.setVisibility(View.VISIBLE);
            linear_amneties.setVisibility(View.VISIBLE);
        } else {
            linear_builltUpArea.setVisibility(View.GONE);
            linear_amneties.setVisibility(View.GONE);
        }
    }

    /**
     * Highlights the tapped furnishing tile and resets the other two of the three to white with
     * dark text.
     */
    private void showSelectedFurnishing(int i){
        furnishLinearLayouts[i].setBackgroundResource(R.drawable.round_blue_button);
        furnishTextView[i].setTextColor(getResources().getColor(R.color.textLight));
        for ( int j = 0; j < 3; j++){
            if ( j != i ){
                furnishLinearLayouts[j].setBackgroundResource(R.drawable.round_white_button);
                furnishTextView[j].setTextColor(getResources().getColor(R.color.textDark));
            }
        }

    }
    private void setType(String type){
        createProperty.setType(type);
    }
    /**
     * button is the 0-based button index. room picks the row: 1 bed, 2 bath, 3 living, 4 kitchen,
     * anything else parking. Tapping an unselected button sets the count to button+1 and deselects
     * the rest; tapping the selected one again sets the count to 0. Example: bed3 gives button=2
     * and bedroom_count=3, and a second tap gives 0. button=5 is the custom entry and only
     * deselects the others.
     */
    private void showSelectedButton(int button, int room) {

        if (room==1){
            // Tapping the custom button keeps the existing count. For example, with bed 3
            // selected, tapping bed6 leaves bedroom_count at 3 until something is typed in the
            // field.
            currentCount= bedroom_count;
            //Condition for custom value button layout
            if (button+1 != 6) {
                //Normal clicked button action layouts
                if (currentCount == button+1){
                    bedCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    bedCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    bedroom_count = 0;
                }
                else {
                    bedroom_count = button+1;
                    bedCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    bedCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != button) {
                            bedCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            bedCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }
                }
            }
            else {
                for (int k = 0; k < 6; k++) {
                    if (k != button) {
                        bedCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        bedCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }

        }
        else if (room==2){
            currentCount = bathroom_count;
            //Condition for custom value button layout
            if (button+1 != 6) {
                //Normal clicked button action layouts
                if (currentCount == button+1){
                    bathCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    bathCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    bathroom_count = 0;
                }
                else {
                    bathroom_count = button+1;
                    bathCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    bathCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != button) {
                            bathCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            bathCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }
                }
            }
            else {
                for (int k = 0; k < 6; k++) {
                    if (k != button) {
                        bathCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        bathCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }

        }
        else if (room==3){
            currentCount = living_count;
            //Condition for custom value button layout
            if (button+1 != 6) {
                //Normal clicked button action layouts
                if (currentCount == button+1){
                    livingCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    livingCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    living_count = 0;
                }
                else {
                    living_count = button+1;
                    livingCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    livingCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != button) {
                            livingCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            livingCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }
                }
            }
            else {
                for (int k = 0; k < 6; k++) {
                    if (k != button) {
                        livingCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        livingCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }

        }
        else if (room==4){
            currentCount = kitchen_count;
            System.out.println("i = "+currentCount + " j = "+kitchen_count);
            //Condition for custom value button layout
            if (button+1 != 6) {
                //Normal clicked button action layouts
                if (currentCount == button+1){
                    kitchenCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    kitchenCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    kitchen_count = 0;
                }
                else {
                    kitchen_count = button+1;
                    System.out.println("i= = "+button);
                    kitchenCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    kitchenCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != button) {
                            kitchenCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            kitchenCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }
                }
            }
            else {
                for (int k = 0; k < 6; k++) {
                    if (k != button) {
                        kitchenCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        kitchenCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }

        }
        else {
            currentCount = parking_space_count;
            //Condition for custom value button layout
            if (button+1 != 6) {
                //Normal clicked button action layouts
                if (currentCount == button+1){
                    parkCountBtn[button].setBackgroundResource(R.drawable.room_unselected_background);
                    parkCountBtn[button].setTextColor(getResources().getColor(R.color.pureBlack));
                    parking_space_count = 0;
                }
                else {
                    parking_space_count = button+1;
                    parkCountBtn[button].setBackgroundResource(R.drawable.room_selected_background);
                    parkCountBtn[button].setTextColor(getResources().getColor(R.color.textLight));
                    for (int k = 0; k < 6; k++) {
                        if (k != button) {
                            parkCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                            parkCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                        }
                    }
                }
            }
            else {
                for (int k = 0; k < 6; k++) {
                    if (k != button) {
                        parkCountBtn[k].setBackgroundResource(R.drawable.room_unselected_background);
                        parkCountBtn[k].setTextColor(getResources().getColor(R.color.pureBlack));
                    }
                }
            }

        }
    }
    /**
     * Highlights one of the three type tiles. The icon is tinted with SRC_IN, so its shape is kept
     * and only the colour changes.
     */
    private void showSelected(int i){
        int selectedColor = ContextCompat.getColor(getActivity(), R.color.textLight);
        int unselectedColor = ContextCompat.getColor(getActivity(), R.color.textDark);

        mainLinearLayouts[i].setBackgroundResource(R.drawable.round_blue_button);
        mainTextView[i].setTextColor(getResources().getColor(R.color.textLight));
        mainImageView[i].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        for ( int j = 0; j < 3; j++){
            if ( j != i ){
                mainLinearLayouts[j].setBackgroundResource(R.drawable.round_white_button);
                mainTextView[j].setTextColor(getResources().getColor(R.color.textDark));
                mainImageView[j].setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            }
        }

    }
    /**
     * Same as showSelected, but over the seven category tiles.
     */
    private void showSelectedCategory(int i){
        int selectedColor = ContextCompat.getColor(getActivity(), R.color.textLight);
        int unselectedColor = ContextCompat.getColor(getActivity(), R.color.textDark);

        linearLayouts[i].setBackgroundResource(R.drawable.round_blue_button);
        textViews[i].setTextColor(getResources().getColor(R.color.textLight));
        imageViews[i].setColorFilter(selectedColor, PorterDuff.Mode.SRC_IN);
        for ( int j = 0; j < 7; j++){
            if ( j != i ){
                linearLayouts[j].setBackgroundResource(R.drawable.round_white_button);
                textViews[j].setTextColor(getResources().getColor(R.color.textDark));
                imageViews[j].setColorFilter(unselectedColor, PorterDuff.Mode.SRC_IN);
            }
        }

    }

    /**
     * Hands the touched row to the ItemTouchHelper so a drag can begin.
     */
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        mItemTouchHelper.startDrag(viewHolder);
    }



    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    private void showData(CreateProperty createProperty){

    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void run() {

    }

    /**
     * True when either the GPS provider or the network provider is enabled.
     */
    private boolean isLocationEnabled(){
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    public void callPermission(){

    }
}
