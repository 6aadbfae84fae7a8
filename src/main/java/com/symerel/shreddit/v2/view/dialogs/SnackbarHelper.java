/*
 * Shows snackbars anchored to one floating action button, which the app registers beforehand in
 * shared static state. The three shorthand methods all funnel into
 * showSnackbarWithActionAndCallback, passing null for the parts they omit. That method silently
 * does nothing until setAnchorButton has supplied a view.
 */
package com.symerel.shreddit.v2.view.dialogs;

import android.graphics.Color;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.widget.TextView;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.ui.MenuItem2;

public class SnackbarHelper {
    private static FloatingActionButton anchorButton;

    public static void setAnchorButton(FloatingActionButton anchorButton) {
        SnackbarHelper.anchorButton = anchorButton;
    }

    public static void showSnackbar(String message) {
        showSnackbarWithActionAndCallback(message, null, null);
    }

    public static void showSnackbarWithCallback(String message, Snackbar.Callback callback) {
        showSnackbarWithActionAndCallback(message, null, callback);
    }

    public static void showSnackbarWithAction(String message, MenuItem2 action) {
        showSnackbarWithActionAndCallback(message, action, null);
    }

    public static void showSnackbarWithActionAndCallback(String message, MenuItem2 action, Snackbar.Callback callback) {
        if (SnackbarHelper.anchorButton != null) {
            // indefinite while an action is offered, long otherwise
            int length = action != null ? -2 : 0;
            Snackbar snackbar = Snackbar.make(anchorButton, message, length);
            if (action != null) {
                // The MenuItem2 supplies both the action label and its click handler.
                snackbar.setAction(action.getTitle(), action.getClickListener());
            }
            if (callback != null) {
                snackbar.setCallback(callback);
            }

            // set the color of the message to white
            TextView textView = (TextView)snackbar.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            snackbar.show();
        }
    }
}
