// Stand-in for Google's flexbox-layout, which no registry serves for the support library: the
// direction in which items are placed. Only rows, left to right, are laid out here.
package com.google.android.flexbox;

public interface FlexDirection {
    int ROW = 0;
}
