/*
 * Dialog fragment that only inflates the fragment_update_user_image layout, without attaching it
 * to the container; it keeps no state and sets no listeners.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvoza.newbasobaas.R;

public class UpdateUserImageFragment extends DialogFragment {

    /**
     * Android recreates fragments through a public no-argument constructor.
     */
    public UpdateUserImageFragment(){
        //Do nothing
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_update_user_image, container, false);
    }

}
