/*
 * Builds the blog screen: a toolbar with a back arrow above five blog-list fragments in a
 * ViewPager, with a TabLayout on top. The fragments go into a ViewPagerAdapter in tab order before
 * the adapter is set on the pager. The tabs are linked last so they can take their titles from
 * that adapter.
 */
package com.lorvoza.newbasobaas.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import com.lorvoza.newbasobaas.Adapter.ViewPagerAdapter;
import com.lorvoza.newbasobaas.Fragments.BlogBnspacesFragment;
import com.lorvoza.newbasobaas.Fragments.BlogCareerFragment;
import com.lorvoza.newbasobaas.Fragments.BlogHomedecorFragment;
import com.lorvoza.newbasobaas.Fragments.BlogLifestyleFragment;
import com.lorvoza.newbasobaas.Fragments.BlogNewsFragment;
import com.lorvoza.newbasobaas.R;

/**
 * The blog: one tab per blog list, News first.
 */
public class BlogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog);

        Toolbar toolBar = findViewById(R.id.toolBar);
        setSupportActionBar(toolBar);
        ImageView back_arrow = findViewById(R.id.back_arrow);
        // The arrow runs the same back handling as the system back key.
        back_arrow.setOnClickListener(v -> onBackPressed());

        ViewPager viewPager = findViewById(R.id.blog_viewPager);
        // The order of the addFragment calls is the tab order, and each title becomes its tab's
        // text through getPageTitle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new BlogNewsFragment(), "News");
        adapter.addFragment(new BlogLifestyleFragment(), "Lifestyle");
        adapter.addFragment(new BlogHomedecorFragment(), "Home decor");
        adapter.addFragment(new BlogCareerFragment(), "Career");
        adapter.addFragment(new BlogBnspacesFragment(), "BN Spaces");
        viewPager.setAdapter(adapter);
        // All five tabs keep their views, so a revisited tab keeps its list and its page counter.
        viewPager.setOffscreenPageLimit(5);

        TabLayout tabLayout = findViewById(R.id.blog_tab_layout);
        // The adapter is already set on the pager here, so one tab is built per page with the page
        // titles.
        tabLayout.setupWithViewPager(viewPager);
    }
}
