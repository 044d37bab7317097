/*
 * Shows a screen with a toolbar, a back arrow and an embedded map fragment. onCreate sets up the
 * views and asks the fragment for its map asynchronously. When the map is ready, onMapReady drops
 * a marker on one fixed coordinate and centres on it, then animates to a close zoom and turns on
 * the zoom buttons.
 */
package com.lorvoza.newbasobaas.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.lorvoza.newbasobaas.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class AboutUsActivity extends AppCompatActivity implements OnMapReadyCallback {
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

        Toolbar toolBar = findViewById(R.id.toolBar);
        this.setSupportActionBar(toolBar);
        ImageView back_arrow = findViewById(R.id.back_arrow);
        // The arrow just forwards to onBackPressed, so it behaves like the system back key.
        back_arrow.setOnClickListener(v -> onBackPressed());

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.about_us_map);
        // The map arrives later through onMapReady, so no map call can be made here. The cast
        // assumes the layout holds a SupportMapFragment under this id.
        mapFragment.getMapAsync(AboutUsActivity.this);

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        LatLng latLng = new LatLng(27.680472, 85.330621);
        MarkerOptions marker = new MarkerOptions().position(latLng);
        this.googleMap.addMarker(marker);
        // The camera jumps at once to the marker, so the animation below starts from that point
        // and only changes the zoom.
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLng(latLng));
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        this.googleMap.setBuildingsEnabled(true);

        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(27.680472, 85.330621))
                .zoom(18)
                .build(); // Creates a CameraPosition from the builder
        // Animates to zoom level 18 on the same point; higher levels in this API mean closer
        // views.
        this.googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));


        UiSettings uiSettings = this.googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(true);

    }

}
