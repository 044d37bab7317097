package com.lorvoza.newbasobaas.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * Small dialogs shown from several screens. The context must be an Activity.
 */
public class UtilityFunctions {

    public static void showAlert(Context context, String title, String message) {
        showInfoDialog(context, title, message);
    }

    /**
     * A dialog with an OK button that only closes it. The title may be null.
     */
    public static void showInfoDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * A dialog whose OK button starts the given intent.
     */
    public static void showInfoDialogWithAction(Context context, String title, String message, Intent action) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> {
                    dialog.dismiss();
                    context.startActivity(action);
                })
                .show();
    }
}
