// Stand-in for Google's flexbox-layout, which no registry serves for the support library: where
// the items of a row go. Only the start of the row is laid out here.
package com.google.android.flexbox;

public interface JustifyContent {
    int FLEX_START = 0;
}
