/*
 * Builds the shared frame for the app's screens: setContentView wraps each subclass layout in a
 * drawer layout with a toolbar and navigation view, and the drawer's storage entries show used and
 * total space. The theme, locale and a shared-preference listener are set up in onCreate, before
 * subclasses inflate their views. Any preference change rebuilds the shred strategy and asks the
 * subclass to refresh its content. Back presses only close the drawer by default. Subclasses call
 * handleBackPress to get the double-press exit, which only minimises the app while a shred is
 * running.
 */
package com.symerel.shreddit.v2.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.task.ShredState;
import com.symerel.shreddit.v2.view.dialogs.SnackbarHelper;

/**
 * Basic main window scaffold.
 */
public abstract class ActivityHost extends AppCompatActivity implements SharedPreferences.OnSharedPreferenceChangeListener, NavigationView.OnNavigationItemSelectedListener {
    /**
     * Assigned by subclasses after setContentView; onResume hands it to SnackbarHelper as the
     * snackbar anchor, so it must be set before the first resume.
     */
    protected FloatingActionButton fab;
    protected Menu menu;
    /**
     * Assigned in setContentView; isDrawerOpen and closeDrawer rely on it, so both need
     * setContentView to have run first.
     */
    DrawerLayout drawerLayout;
    AppSettings settings;
    protected NavigationView navigationView;
    boolean unusedFlag = false;
    /**
     * Set by the first back press in handleBackPress and cleared 3000 ms later, so only a second
     * press inside that window finishes the activity.
     */
    boolean backPressedOnce = false;

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Ids matched by no branch fall through to the same ending, so every selection closes the
        // drawer and is reported as handled.
        if (id == R.id.nav_settings) {
            SettingsActivityLegacy.openSettings();
        } else if (id == R.id.nav_share) {
            FileUtils.shareOnFacebook(this, "https://play.google.com/store/apps/details?id=com.example.app");
        } else if (id == R.id.nav_send) {
            FileUtils.openWebLink(this, "http://apps.vendor.example/android/");
        } else if (id == R.id.nav_rate) {
            RatingDialog.showRatingDialog(true, this);
        } else if (id == R.id.nav_report_bug) {
            FileUtils.openWebLink(this, "https://bitbucket.org/example-user/example-app");
        }
        closeDrawer();
        return true;
    }

    /**
     * Called after every shared preference change, once the shred strategy is rebuilt, so
     * subclasses can re-read settings their content depends on.
     */
    protected abstract void refreshContent();

    /**
     * Returns false without touching anything when the navigation view is not yet set, which is
     * the case until setContentView has run.
     */
    protected boolean updateDrawerStorage() {
        boolean result = false;

        if (navigationView != null) {
            final Menu menu = navigationView.getMenu();

            // update / rebuild nav-menu
            long iStorageTotalSpace = Storage.getExternalStorageRoot().getTotalSpace();
            // Used space is total minus free; for example 32 GB total with 12 GB free gives a
            // title showing 20 GB of 32 GB, both sizes formatted by formatSize.
            long iStorageUsedSpace = iStorageTotalSpace - Storage.getExternalStorageRoot().getFreeSpace();
            menu.findItem(R.id.nav_istorage).setTitle(getString(R.string.IDS_0229, com.symerel.shreddit.v2.shred.files.FileUtils.formatSize(iStorageUsedSpace), com.symerel.shreddit.v2.shred.files.FileUtils.formatSize(iStorageTotalSpace)));
            if (com.symerel.shreddit.v2.shred.files.FileUtils.isExisting(Storage.getSdCardRoot())) {
                long sdCardTotalSpace = Storage.getSdCardRoot().getTotalSpace();
                long sdCardUsedSpace = sdCardTotalSpace - Storage.getSdCardRoot().getFreeSpace();
                menu.findItem(R.id.nav_sdcard).setTitle(getString(R.string.IDS_0230, com.symerel.shreddit.v2.shred.files.FileUtils.formatSize(sdCardUsedSpace), com.symerel.shreddit.v2.shred.files.FileUtils.formatSize(sdCardTotalSpace)));
            } else {
                // Without an existing SD card root the item is removed from the menu rather than
                // hidden.
                menu.removeItem(R.id.nav_sdcard);
            }
            navigationView.setNavigationItemSelectedListener(this);

            result = true;
        }
        return result;
    }

    protected boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // Replaces the platform back handling with closing the drawer only; leaving the screen is
        // left to handleBackPress, which subclasses call themselves.
        closeDrawer();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settings = AppSettings.getInstance();
        // Applied here, before subclasses call setContentView, so the views they inflate pick up
        // the configured theme.
        setTheme(settings.getAppTheme());
        // Registered here and unregistered in onDestroy, so the listener is active for exactly the
        // activity's lifetime.
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
        FileUtils.applyLocale();
    }

    @Override
    protected void onDestroy() {
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records this screen as the current one each time it comes to the front, so code that
        // needs the visible activity finds this one.
        App.setCurrentActivity(this);
        SnackbarHelper.setAnchorButton(fab);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        // Runs for every changed key, not just shred-related ones.
        ShredStrategy.rebuild();
        refreshContent();
    }

    protected void closeDrawer() {
        if (isDrawerOpen()) {
            drawerLayout.closeDrawer(Gravity.START);
        }
    }

    /**
     * Carry out operations on back button press unless drawer is open.
     * Minimise app, protecting from shred operation termination,
     * in case of ongoing shred operation.
     * Exit app if back pressed twice.
     *
     * @return "true" if the activity is being finished.
     */
    protected boolean handleBackPress() {
        boolean result = false;
        if (!isDrawerOpen()) {
            if (ShredState.isRunning()) {
                // While a shred runs, the task is only moved to the background instead of
                // finished, so the running work is kept.
                moveTaskToBack(true);
            } else if (backPressedOnce) {
                // super here is the platform handling, bypassing this class's drawer-only
                // override; finish() then closes the activity and the method reports true.
                super.onBackPressed();
                finish();
                result = true;
            } else {
                Toast.makeText(this, this.getString(R.string.IDS_0019), Toast.LENGTH_SHORT).show();
                backPressedOnce = true;
                // Posted on the main looper so the reset runs on the UI thread that reads the
                // flag.
                new Handler(getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressedOnce = false;
                    }
                }, 3000);
            }
        }
        return result;
    }

    public synchronized AppSettings getSettings() {
        return settings;
    }

    @Override
    public void setContentView(int layoutResID) {
        // The subclass layout is inflated into the activity_content frame of a shared drawer
        // layout, so every screen gets the same toolbar and navigation drawer.
        final DrawerLayout fullView = (DrawerLayout) getLayoutInflater().inflate(R.layout.activity_base, null);
        final FrameLayout actContentView = (FrameLayout) fullView.findViewById(R.id.activity_content);
        getLayoutInflater().inflate(layoutResID, actContentView, true);
        super.setContentView(fullView);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawerLayout = (DrawerLayout) findViewById(R.id.activity_container);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        // syncState aligns the toolbar's drawer indicator with the drawer's current open or closed
        // state.
        toggle.syncState();

        navigationView = (NavigationView) findViewById(R.id.nav_view);
        menu = navigationView.getMenu();
    }
}
