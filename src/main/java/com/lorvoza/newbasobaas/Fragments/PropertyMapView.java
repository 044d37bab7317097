/*
 * Lets the user pick a location on a map. The MapView gets its lifecycle calls forwarded from this
 * fragment's onResume, onPause, onDestroy and onLowMemory, as MapView requires. onCreateView
 * creates the map view with the saved state and asks for the map asynchronously. When the map is
 * ready, a click listener records each tap in pickedLatLng and marks it. The Select button reads
 * pickedLatLng, so it works only after at least one tap.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Full-screen map on which the user taps the property's place. "Select" hands the last tapped
 * point to PostNewProperty.putLocation and closes the dialog.
 */
public class PropertyMapView extends DialogFragment {

    /**
     * Assigned in onCreateView; the lifecycle forwards below run after that and use it.
     */
    private MapView mapView;
    /**
     * Null until onMapReady runs; only the click listener set there uses it.
     */
    private GoogleMap map;
    /**
     * Shows the picked point as "latitude, longitude" in decimal degrees.
     */
    private TextView picked_location;
    /**
     * The last point tapped; null until the first tap.
     */
    private LatLng pickedLatLng;

    public PropertyMapView() {
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_property_map_view, container, false);

        ImageView back_arrow = v.findViewById(R.id.back_arrow);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        picked_location = v.findViewById(R.id.picked_location);

        mapView = v.findViewById(R.id.pick_mapView);
        // onCreate must get the saved state before getMapAsync is called on the view.
        mapView.onCreate(savedInstanceState);
        try {
            // An initialization failure is only logged; the map request below still runs.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                map = googleMap;
                // Taps made before this callback runs have no listener, so pickedLatLng stays null
                // until the map is ready.
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                // Starts where PostNewProperty's own map starts.
                CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(27.6844538, 85.334286)).zoom(15).build();
                map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                    @Override
                    public void onMapClick(LatLng latLng) {
                        // Stored before the marker is drawn, so Select always uses the latest tap.
                        pickedLatLng = latLng;
                        // Only the latest tap stays marked.
                        map.clear();
                        map.addMarker(new MarkerOptions().position(latLng).title("Property location"));
                        // Double concatenation prints the full decimal form of each coordinate,
                        // for example "27.68, 85.33".
                        picked_location.setText(latLng.latitude + ", " + latLng.longitude);
                    }
                });
            }
        });

        Button select_location = v.findViewById(R.id.select_location);
        select_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Select before any tap only warns, and the dialog stays open.
                if (pickedLatLng == null) {
                    Toast.makeText(getContext(), "Tap on the map to pick the location", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The coordinates go to PostNewProperty through a static method, so no reference
                // to the opening screen is needed here.
                PostNewProperty.putLocation(pickedLatLng.latitude, pickedLatLng.longitude);
                dismiss();
            }
        });

        return v;
    }

    /**
     * Untitled dialog with a white background and a match-parent window, so it covers the screen.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A placeholder: DialogFragment later sets the view from onCreateView as the dialog's
        // content.
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
