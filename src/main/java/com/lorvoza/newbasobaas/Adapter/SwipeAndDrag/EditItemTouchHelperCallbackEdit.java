package com.lorvoza.newbasobaas.Adapter.SwipeAndDrag;

import com.lorvoza.newbasobaas.Adapter.GalleryUrlAdapterEdit;

/**
 * The same drag handling for the gallery of the edit screen.
 */
public class EditItemTouchHelperCallbackEdit extends EditItemTouchHelperCallback {

    public EditItemTouchHelperCallbackEdit(GalleryUrlAdapterEdit adapter) {
        super(adapter);
    }
}
