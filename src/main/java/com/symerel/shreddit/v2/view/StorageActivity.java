/*
 * Lists the storage devices in a grid and opens the file browser at the root of the device the
 * user taps. It also shows the battery level and offers a shred of a whole device through a
 * snackbar action. The floating button reloads the device list. onCreate asks for write permission
 * and wires the drawer, the grid, the battery view and an ad. It may also show a what's-new note,
 * a rating prompt and, 7000 ms later, a PIN setup offer. Each resume reloads the devices without
 * cleaning temp directories.
 */
package com.symerel.shreddit.v2.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.MainActivity;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.adapter.StorageAdapter;
import com.symerel.shreddit.v2.ui.MenuItem2;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.shred.PermissionUtils;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.storage.StorageDevices;
import com.symerel.shreddit.v2.task.ShredTask;
import com.symerel.shreddit.v2.view.dialogs.AlertDialogs;
import com.symerel.shreddit.v2.view.dialogs.SnackbarHelper;

import it.sephiroth.android.library.tooltip.Tooltip;

/**
 * Storage selection view.
 */
public class StorageActivity extends ActivityHost implements AdapterView.OnItemClickListener {
    private final String tag = StorageActivity.class.getSimpleName();

    private GridView deviceGrid;
    private TextView batteryInfoView;
    private AdView adView;
    /**
     * Kept so taps do not stack tooltips: a new one is built only when none exists or the last one
     * is no longer shown.
     */
    private Tooltip.TooltipView tooltip;

    /**
     * Updates battery status info text view.
     *
     * @param view The info text view.
     */
    private void updateBatteryInfo(TextView view) {
        final int batteryPercentage = FileUtils.getBatteryPercentage();
        // A negative percentage means the level could not be read, so the view is hidden.
        if (batteryPercentage < 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText("  " + batteryPercentage + "%");
            // Bands: 70 and above is full and green, 31 to 69 is moderate with warning colour, and
            // anything else is low with error colour. For example 30 is low and 31 is moderate.
            if (batteryPercentage >= 70) {
                view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_battery_full, 0, 0, 0);
                view.setTextColor(ContextCompat.getColor(this, R.color.genericGreen));
            } else if (batteryPercentage > 30 && batteryPercentage < 70) {
                view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_battery_mod, 0, 0, 0);
                view.setTextColor(ContextCompat.getColor(this, R.color.genericTextWarning));
            } else {
                view.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_battery_low, 0, 0, 0);
                view.setTextColor(ContextCompat.getColor(this, R.color.genericTextError));
            }
        }
    }

    /**
     * Opens file browser in selected path.
     *
     * @param path Path of the directory to open.
     */
    private void openStoragePath(String path) {
        Intent intent = new Intent(StorageActivity.this, MainActivity.class);
        // The chosen path reaches MainActivity as an intent extra under selectedDeviceKey.
        intent.putExtra(Constants.ExtraKeys.selectedDeviceKey, path);
        startActivity(intent);
    }

    private void loadDevices(boolean verbose) {
        // verbose is true from onCreate and the refresh button and false from onResume.
        final StorageAdapter adapter = new StorageAdapter(this, StorageDevices.loadDevices(verbose));
        if (verbose) {
            // Temp directories are only cleaned on verbose loads, not on every resume.
            StorageDevices.cleanAllTempDirs();
        }
        deviceGrid.setAdapter(adapter);
        // The battery text is refreshed with the grid, so each reload also updates the level.
        updateBatteryInfo(batteryInfoView);
    }

    public void showDeviceActions(final StorageDevice device, final boolean readOnly) {
        // Checked in order: a read-only request for a root that cannot be written is refused
        // first, then a locked device gets a toast, and only otherwise is the shred action
        // offered.
        if (readOnly && !StorageDevice.canWriteToDir(device.getRoot())) {
            SnackbarHelper.showSnackbar(this.getString(R.string.IDS_0279, device.toString()));
        } else if (device.isLocked()) {
            Toast.makeText(this, this.getString(R.string.IDS_0261, device.toString()), Toast.LENGTH_SHORT).show();
        } else {
            SnackbarHelper.showSnackbarWithAction(this.getString(R.string.IDS_0273, device.toString()), new MenuItem2(this.getString(R.string.IDS_0043), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new task is created per tap and run on the thread pool executor, so it
                    // runs alongside other AsyncTasks instead of waiting on the default serial
                    // executor.
                    final ShredTask shredTask = new ShredTask(StorageActivity.this, device.getPath(), readOnly);
                    shredTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, device.getPath());
                }
            }));
        }
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Storage entries open the browser at that root; the SD card entry does nothing if its
        // root no longer exists.
        if (id == R.id.nav_istorage) {
            openStoragePath(Storage.getExternalStorageRoot().getAbsolutePath());
        } else if (id == R.id.nav_sdcard) {
            if (com.symerel.shreddit.v2.shred.files.FileUtils.isExisting(Storage.getSdCardRoot())) {
                openStoragePath(Storage.getSdCardRoot().getAbsolutePath());
            }
        }
        // Delegating lets the base class handle the shared items and close the drawer for every
        // selection.
        return super.onNavigationItemSelected(item);
    }

    @Override
    protected void refreshContent() {

    }

    @Override
    public boolean updateDrawerStorage() {
        super.updateDrawerStorage();
        // The base result is discarded; this override always reports true.
        return true;
    }

    @Override
    public void onBackPressed() {
        // handleBackPress may finish or minimise the activity; the base back handling called after
        // it only closes the drawer if it is open.
        handleBackPress();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Requested before super.onCreate, so the permission prompt is started before any device
        // listing runs; the answer arrives in onRequestPermissionsResult.
        PermissionUtils.requestWritePermission(this);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_storage);

        fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refreshing uses the verbose load, which also cleans temp directories, and then
                // confirms with a snackbar.
                loadDevices(true);
                SnackbarHelper.showSnackbar(StorageActivity.this.getString(R.string.IDS_0260));
            }
        });
        fab.setBackgroundTintList(ColorStateList.valueOf(App.getAppResources().getColor(R.color.genericGreen)));
        fab.setImageDrawable((App.getAppResources().getDrawable(R.mipmap.ic_action_refresh_light)));

        // Must follow setContentView, because the navigation view only exists once the base layout
        // is inflated.
        updateDrawerStorage();

        batteryInfoView = (TextView) findViewById(R.id.tv_battery_info);
        batteryInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tooltip == null || !tooltip.isShown()) {
                    // The tooltip is at most half the screen wide, sits left of the battery text
                    // and closes on any touch or after 6000 ms.
                    tooltip = Tooltip.make(StorageActivity.this,
                            new Tooltip.Builder(101)
                                    .maxWidth(getResources().getDisplayMetrics().widthPixels / 2)
                                    .anchor(view, Tooltip.Gravity.LEFT)
                                    .closePolicy(Tooltip.ClosePolicy.TOUCH_ANYWHERE, 6000L)
                                    .text(getString(R.string.IDS_0264))
                                    .animate(false)
                                    .showDelay(200L)
                                    .activateDelay(50L)
                                    .withStyleId(R.style.ToolTipLayoutCustomStyle)
                                    .build()
                    );
                    tooltip.show();
                }
            }
        });

        deviceGrid = (GridView) findViewById(R.id.gridview_storage_devices);
        deviceGrid.setOnItemClickListener(this);
        // The first load is verbose, so temp directories are cleaned when the screen is created.
        loadDevices(true);

        adView = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        // Both prompts depend only on stored flags; the rating prompt is not forced, so it still
        // checks whether a rating was requested.
        if (!AppSettings.getInstance().isWhatsNewShown())
            AlertDialogs.showVersionInfo(this);
        if (AppSettings.getInstance().isRatingPromptDue())
            RatingDialog.showRatingDialog(false, this);

        if (!AppSettings.getInstance().isPinSetupAcknowledged()) {
            // Posted 7000 ms later on the main looper; both the action and a dismissal of the
            // snackbar record the PIN setup as acknowledged.
            new Handler(getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A screen closed or recreated in the meantime shows no prompt.
                    if (isDestroyed()) {
                        return;
                    }
                    SnackbarHelper.showSnackbarWithActionAndCallback(StorageActivity.this.getString(R.string.IDS_0263), new MenuItem2(StorageActivity.this.getString(R.string.IDS_0265), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final PinSetupDialog pinSetupDialog = new PinSetupDialog(StorageActivity.this);
                            pinSetupDialog.show();
                            // Recorded as acknowledged as soon as the dialog opens, whether or not
                            // a PIN is then saved.
                            AppSettings.getInstance().acknowledgePinSetup(true);
                        }
                    }), new Snackbar.Callback() {
                        @Override
                        public void onDismissed(Snackbar snackbar, int event) {
                            super.onDismissed(snackbar, event);
                            AppSettings.getInstance().acknowledgePinSetup(true);
                        }
                    });
                }
            }, 7000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.options_menu_storage_activity, menu);
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
        // The item comes from the grid's current adapter, which loadDevices replaces on each
        // reload.
        final StorageDevice storageDevice = (StorageDevice) deviceGrid.getAdapter().getItem(pos);
        openStoragePath(storageDevice.getRoot().getAbsolutePath());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                SettingsActivityLegacy.openSettings();
                break;
            case R.id.menu_online_help:
                FileUtils.openWebLink(this, "http://apps.vendor.example/android/help/en/User-Guide.pdf");
                break;
            default:
                super.onOptionsItemSelected(item);
                break;
        }
        // Reports every item as handled, including those passed to the base class.
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked; an empty result array is treated as a denial and shows
        // the warning toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Log.v(tag, "Permission: " + permissions[0] + " is " + grantResults[0]);
        } else {
            Log.v(tag, "Permission denied by user");
            Toast.makeText(this, R.string.IDS_0201, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes reload quietly, so coming back to this screen refreshes the device list and
        // battery text without cleaning temp directories.
        loadDevices(false);
    }
}
