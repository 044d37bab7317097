package com.lorvoza.newbasobaas.Adapter.Map;

import android.support.annotation.DrawableRes;

/**
 * One place type on a map card: its name (the label showType matches), the background drawn
 * behind its icon and the icon.
 */
public class MapItemDescription {

    private String item_name;
    private int item_background;
    private int item_drawable;

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    @DrawableRes
    public int getItem_background() {
        return item_background;
    }

    public void setItem_background(@DrawableRes int item_background) {
        this.item_background = item_background;
    }

    @DrawableRes
    public int getItem_drawable() {
        return item_drawable;
    }

    public void setItem_drawable(@DrawableRes int item_drawable) {
        this.item_drawable = item_drawable;
    }
}
