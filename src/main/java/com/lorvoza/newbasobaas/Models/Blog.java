/*
 * Holds a post's title, description, image, link and content as plain strings with no JSON mapping
 * of its own, so each value is whatever its setter was last given, and null before that. Each
 * field has one getter and one setter, and nothing here validates or transforms a value.
 */
package com.lorvoza.newbasobaas.Models;

/**
 * A blog post as the blog lists show it, filled from a BlogPost on the device.
 */
public class Blog {

    private String title;
    private String description;
    private String image;
    private String link;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
