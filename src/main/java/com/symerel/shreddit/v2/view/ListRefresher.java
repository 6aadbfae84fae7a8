/*
 * Sends a refresh request to the activity's refreshContent when that activity is an ActivityHost.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;

/**
 * Reloads the content of the app's main windows.
 */
public final class ListRefresher {

    private ListRefresher() {
    }

    /**
     * Refreshes the activity's content when it is an ActivityHost; other activities are left
     * alone.
     */
    public static void refresh(boolean force, Activity activity) {
        // For MainActivity this re-lists the open folder, if one has been listed.
        if (activity instanceof ActivityHost) {
            ((ActivityHost) activity).refreshContent();
        }
    }
}
