/*
 * Builds its dialog window in onCreateDialog as an untitled, transparent, full-width sheet
 * anchored to the bottom, while onCreateView inflates the menu content that DialogFragment places
 * into that window. Both menu actions use the property ID read from the arguments. Adding to
 * favourites needs a signed-in user and otherwise offers a login prompt. The interested action
 * forwards the ID and slug to InterestedFragment and closes this menu.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.lorvoza.newbasobaas.Activity.LoginActivity;
import com.lorvoza.newbasobaas.Models.Favourite;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.APIUtilityfunctions;
import com.lorvoza.newbasobaas.helper.Session;

/**
 * Bottom dialog offering "add to favourites" and "interested" for one property. The property's ID
 * arrives as the "ID" argument and its slug as "SLUG".
 */
public class PopUpMenu extends DialogFragment {

    private LinearLayout addToFav, interested_menu;
    private Session session;
    int index, propid;
    String slug;

    public PopUpMenu() {
        // Required empty public constructor
    }


    /**
     * Sets no arguments, so the caller must add "ID" and "SLUG" with setArguments before showing
     * it.
     */
    public static PopUpMenu newInstance() {
        return new PopUpMenu();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_pop_up_menu, container, false);

        session = new Session(getContext());

        // Without arguments index stays 0 and slug null; with arguments but no "ID" key, getInt
        // also returns 0.
        if (getArguments() != null) {
            index = getArguments().getInt("ID");
            slug = getArguments().getString("SLUG");
        }


        addToFav = view.findViewById(R.id.addFavPop);

        addToFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new Favourite();

                // A session user ID of 0 counts as not signed in, so a login prompt replaces the
                // action and this menu stays open.
                if (session.getUserID() == 0)
                {
                    AlertDialog.Builder builder
                            = new AlertDialog.Builder(getContext());

                    builder.setTitle("Login");
                    builder.setIcon(R.mipmap.ic_launcher_basobaas_round);
                    builder.setCancelable(true);

                    builder.setMessage(R.string.login_to_continue);

                    builder.setNegativeButton(
                            "Cancel",
                            (dialog, which) -> {
                                dialog.cancel();
                            });

                    builder.setPositiveButton(
                            "Login",
                            (dialog, which) -> {
                                // Only opens the login screen; the favourite is not added on this
                                // path.
                                startActivity(new Intent(getContext(), LoginActivity.class));
                            });
                    builder.show();
                }
                else {
                    // The removal commit is asynchronous, so during this click the fragment is
                    // still attached and getContext() stays valid for the call and the toast
                    // below.
                    getFragmentManager()
                            .beginTransaction()
                            .remove(PopUpMenu.this)
                            .commit();
                    {
                        APIUtilityfunctions.addFavourite(getContext(), session.getUserID(), index);
                        // The toast does not depend on any outcome of addFavourite.
                        Toast.makeText(getContext(), "Added To Favorites", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        interested_menu = view.findViewById(R.id.interested_menu);

        interested_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast requires the host context to be a FragmentActivity.
                FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                InterestedFragment interestedFragment = new InterestedFragment();

                // Passes the property ID and slug under the same "ID" and "SLUG" keys, so
                // InterestedFragment reads them the same way this menu does.
                Bundle bundle = new Bundle();
                bundle.putInt("ID", index);
                bundle.putString("SLUG", slug);
                interestedFragment.setArguments(bundle);
                interestedFragment.show(fm, "Dialog Fragment");
                // Closes this menu once the interested dialog has been scheduled, so only that
                // dialog remains.
                dismiss();
            }
        });


        return view;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A placeholder content view; DialogFragment replaces it with the view returned by
        // onCreateView.
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Dialog dialog = new Dialog(getActivity());
        // Must come before setContentView, since a window's features are fixed once its content is
        // set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(linearLayout);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationFast;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // A transparent window background lets the menu layout's own background show, and the
        // setLayout call below stretches the sheet across the screen width.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        return dialog;

    }

}
