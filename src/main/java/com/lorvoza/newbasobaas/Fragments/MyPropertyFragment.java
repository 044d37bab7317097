/*
 * Shows the user's own listings in a full-screen dialog with three tabs, PENDING, ACTIVE and
 * REJECTED, each a child fragment paged by a ViewPager. onCreateDialog builds a bare window (no
 * title, white, bottom gravity, match parent), and onCreateView supplies the content. It fills the
 * pager, links the TabLayout to it and tints the tab icons to mark the selected one. The back
 * arrow removes the fragment from its manager.
 */
package com.lorvoza.newbasobaas.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorvoza.newbasobaas.Adapter.ViewPagerAdapter;
import com.lorvoza.newbasobaas.R;

public class MyPropertyFragment extends DialogFragment {

    private ImageView back_arrow;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public MyPropertyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_my_property_fragmet, container, false);

        back_arrow = v.findViewById(R.id.back_arrow);
        viewPager = v.findViewById(R.id.my_property_viewPager);
        // setupViewPager must run before setupWithViewPager and getTabAt, because the tabs are
        // created from the adapter's pages. getTabAt(0) to getTabAt(2) depend on exactly three
        // pages being added.
        setupViewPager(viewPager);
        tabLayout = v.findViewById(R.id.my_property_tab_layout);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.getTabAt(0).setIcon(R.drawable.ic_pending_line);
        tabLayout.getTabAt(1).setIcon(R.drawable.ic_home_smile_line);
        tabLayout.getTabAt(2).setIcon(R.drawable.ic_delete_bin_line);
        viewPager.setCurrentItem(0);
        // With three pages, at most two are ever offscreen, so a limit of 3 keeps every page alive
        // while swiping.
        viewPager.setOffscreenPageLimit(3);

        final int selectedTabColor = ContextCompat.getColor(getActivity(), R.color.colorPrimary);
        final int unselectedTabColor = ContextCompat.getColor(getActivity(), R.color.textDark);
        // At start only the first tab is tinted, matching current item 0. The other icons keep
        // their drawable colour until they are selected and later unselected.
        tabLayout.getTabAt(0).getIcon().setColorFilter(selectedTabColor, PorterDuff.Mode.SRC_IN);
        back_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the dialog through a transaction on the manager that shows it, which
                // takes it off screen.
                getFragmentManager().beginTransaction().remove(MyPropertyFragment.this).commit();
            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(selectedTabColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                tab.getIcon().setColorFilter(unselectedTabColor, PorterDuff.Mode.SRC_IN);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        return v;
    }

    private void setupViewPager(ViewPager viewPager) {
        // The child fragment manager makes the three pages belong to this dialog, so they go away
        // with it.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new PendingProperty(), "PENDING");
        adapter.addFragment(new ActiveProperty(), "ACTIVE");
        adapter.addFragment(new RejectedProperty(), "REJECTED");
        viewPager.setAdapter(adapter);

    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This empty root is only a placeholder; DialogFragment later sets the view returned by
        // onCreateView as the dialog content.
        LinearLayout root = new LinearLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // Sizing the window to match parent on both axes makes the dialog cover the whole screen,
        // anchored at the bottom.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }
}
