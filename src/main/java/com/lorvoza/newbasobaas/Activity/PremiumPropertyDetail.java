package com.lorvoza.newbasobaas.Activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.bumptech.glide.Glide;

/**
 * A premium listing: the property screen with its YouTube video on top, shown as the video's
 * thumbnail; a tap opens the video.
 */
public class PremiumPropertyDetail extends PropertyDetail {

    @Override
    protected int contentLayout() {
        return R.layout.activity_premium_property_detail;
    }

    @Override
    protected void showProperty(Property property) {
        super.showProperty(property);
        // The listing's own video stands in when the extra is missing.
        String video = getIntent().getStringExtra("Video_id");
        if (TextUtils.isEmpty(video)) {
            video = property.getVideo();
        }
        if (TextUtils.isEmpty(video)) {
            return;
        }
        final String videoId = video;
        FrameLayout video_layout = findViewById(R.id.video_layout);
        ImageView video_thumb = findViewById(R.id.video_thumb);
        Glide.with(this).load("https://img.youtube.com/vi/" + videoId + "/0.jpg").into(video_thumb);
        video_layout.setVisibility(View.VISIBLE);
        video_layout.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + videoId))));
    }
}
