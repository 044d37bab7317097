/*
 * Declares one callback, onBackPressed, which returns a boolean to its caller.
 */
package com.lorvoza.newbasobaas.Interface;

public interface OnBackPressedListener {
    boolean onBackPressed();
}
