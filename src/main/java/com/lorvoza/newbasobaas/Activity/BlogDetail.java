/*
 * Displays one blog post passed in through intent extras: a title, a thumbnail loaded with Glide,
 * and HTML content rendered in a WebView. The share button toggles two smaller floating buttons
 * through animateFab. Tapping either of them closes the pair again before sharing the post's link,
 * one through the Facebook share dialog and one through a send chooser. isFabOpen is the state
 * they share, and it tells animateFab which way to toggle.
 */
package com.lorvoza.newbasobaas.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

public class BlogDetail extends AppCompatActivity {
    private ImageView blogThumb;
    private FloatingActionButton share, fab_facebook, fab_viber;
    private ImageView back_arrow;
    /**
     * Starts false, so the first tap on share runs the open branch of animateFab; only animateFab
     * changes it.
     */
    public Boolean isFabOpen = false;
    private Animation fab_open, fab_close;
    private WebView rendered;
    private TextView blogTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blog_detail);
        share = findViewById(R.id.share);
        fab_facebook = findViewById(R.id.fab_facebook);
        fab_viber = findViewById(R.id.fab_viber);
        fab_open = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_open);
        fab_close = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fab_close);
        back_arrow = findViewById(R.id.back_arrow);
        Intent intent = getIntent();
        // Each extra is null when the sender left it out, and the title, image and HTML calls
        // below then receive null.
        final String content = intent.getStringExtra("content");
        final String thumb = intent.getStringExtra("thumbnail");
        final String title = intent.getStringExtra("title");
        final String link = intent.getStringExtra("link");

        rendered = findViewById(R.id.rendered);
        // Requests the farthest default zoom for the rendered post.
        rendered.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);

        blogThumb = findViewById(R.id.blog_thumb);
        blogTitle = findViewById(R.id.blog_title);
        blogTitle.setText(title);
        Glide.with(this).load(thumb).into(blogThumb);

        rendered.getSettings().setJavaScriptEnabled(true);
        // Loads the content string directly as UTF-8 HTML instead of from a URL; JavaScript is
        // enabled just above so scripts inside the post can run.
        rendered.loadDataWithBaseURL("", content, "text/html; charset=utf-8", "UTF-8", "");

        share.setOnClickListener(view -> animateFab());
        fab_facebook.setOnClickListener(view -> {

            // Closing the pair first keeps isFabOpen in step with the screen before the share UI
            // takes over.
            animateFab();
            System.out.println("Link is " + link);

            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(link))
                    .build();

            // Opens the Facebook share UI for the post link built just above.
            ShareDialog.show(BlogDetail.this, linkContent);
        });
        fab_viber.setOnClickListener(view -> {

            animateFab();
            // Builds a plain-text ACTION_SEND intent limited to one fixed app package and carrying
            // the post link as EXTRA_TEXT, then shows it in a chooser titled "Share with".
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.setPackage("com.twitter.android");
            if (shareIntent != null) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, link);
                startActivity(Intent.createChooser(shareIntent, "Share with"));
            } else {
                Toast.makeText(this, "Viber is not Installed", Toast.LENGTH_SHORT).show();
            }

        });

        back_arrow.setOnClickListener(view -> onBackPressed());
    }

    /**
     * Toggles the two share buttons. When they are open it plays the close animation on both and
     * sets them GONE; otherwise it plays the open animation and makes them VISIBLE. It then flips
     * isFabOpen.
     */
    private void animateFab() {
        if (isFabOpen) {
            fab_facebook.startAnimation(fab_close);
            fab_viber.startAnimation(fab_close);
            fab_facebook.setVisibility(View.GONE);
            fab_viber.setVisibility(View.GONE);

            isFabOpen = false;
        } else {
            fab_facebook.startAnimation(fab_open);
            fab_viber.startAnimation(fab_open);
            fab_facebook.setVisibility(View.VISIBLE);
            fab_viber.setVisibility(View.VISIBLE);
            isFabOpen = true;
        }
    }
}
