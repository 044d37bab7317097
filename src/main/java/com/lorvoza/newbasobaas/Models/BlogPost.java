/*
 * Maps a WordPress post and the nested objects that lead to its picture. Gson fills title, content
 * and guid through the shared Rendered wrapper. The medium-size image URL sits at the end of a
 * chain: getEmbedded(), then an item of getWpFeaturedmedia(), then getMediaDetails(), getSizes(),
 * getMedium() and getSourceUrl(). Any step can be null and the list can be empty, so each link
 * needs a check.
 */
package com.lorvoza.newbasobaas.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A post from the WordPress REST API (/blog/wp-json/wp/v2/posts). The picture is reached through
 * _embedded, which is only present when the request asks for _embed.
 */
public class BlogPost {

    @SerializedName("title")
    @Expose
    private Rendered title;
    @SerializedName("content")
    @Expose
    private Rendered content;
    @SerializedName("guid")
    @Expose
    private Rendered guid;
    @SerializedName("link")
    @Expose
    private String link;
    /**
     * A top-level URL string, so it is read without walking the _embedded chain; it is null when
     * the key is absent from the response.
     */
    @SerializedName("jetpack_featured_media_url")
    @Expose
    private String jetpack_featured_media_url;
    @SerializedName("_embedded")
    @Expose
    private Embedded embedded;

    public Rendered getTitle() {
        return title;
    }

    public Rendered getContent() {
        return content;
    }

    public Rendered getGuid() {
        return guid;
    }

    public String getLink() {
        return link;
    }

    public String getJetpack_featured_media_url() {
        return jetpack_featured_media_url;
    }

    public Embedded getEmbedded() {
        return embedded;
    }

    /**
     * WordPress's {"rendered": ...} wrapper, used by title, content and guid.
     */
    public static class Rendered {

        @SerializedName("rendered")
        @Expose
        private String rendered;

        public String getRendered() {
            return rendered;
        }

    }

    public static class Embedded {

        /**
         * The key contains a colon, so it cannot be a Java name and is mapped here through
         * SerializedName.
         */
        @SerializedName("wp:featuredmedia")
        @Expose
        private List<WpFeaturedmedium> wpFeaturedmedia = null;

        public List<WpFeaturedmedium> getWpFeaturedmedia() {
            return wpFeaturedmedia;
        }

    }

    public static class WpFeaturedmedium {

        @SerializedName("media_details")
        @Expose
        private MediaDetails mediaDetails;

        public MediaDetails getMediaDetails() {
            return mediaDetails;
        }

    }

    public static class MediaDetails {

        @SerializedName("sizes")
        @Expose
        private Sizes sizes;

        public Sizes getSizes() {
            return sizes;
        }

    }

    /**
     * Only the medium size is mapped; any other sizes in the JSON are ignored when parsing.
     */
    public static class Sizes {

        @SerializedName("medium")
        @Expose
        private Medium medium;

        public Medium getMedium() {
            return medium;
        }

    }

    public static class Medium {

        @SerializedName("source_url")
        @Expose
        private String sourceUrl;

        public String getSourceUrl() {
            return sourceUrl;
        }

    }

}
