/*
 * Checks StorageActivity. On first start it shows the version dialog, the row hint and, when the
 * battery line is tapped, the battery tooltip. The version dialog and row hint are not repeated on
 * a second start. The battery line's text, colour and icon follow level bands. Refresh removes
 * left-over files, and menu and drawer entries start their intents. A grid row reused for another
 * device acts on the device it now shows. popupShows searches the activity's other windows, where
 * tooltips appear, and shows searches one view tree.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.symerel.shreddit.v2.AppTestSupport;
import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.MainActivity;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.adapter.StorageAdapter;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.files.FileUtils;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.task.ShredTaskTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

  /**
   * Resetting both before and after keeps devices registered here, such as the small card, out of
   * other test classes.
   */
  @Before
  @After
  public void clearState() {
    Screens.reset();
  }

  /** Whether a window of the activity other than its own shows the text. */
  private static boolean popupShows(Activity activity, int text) {
    // The shadow window manager lists every view added to it, including popup windows that are
    // outside the activity's own tree.
    for (View window : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews()) {
      // The activity's own decor view is skipped, and so are windows no longer attached, so a
      // closed tooltip is not counted.
      if (window != activity.getWindow().getDecorView() && window.isAttachedToWindow() && shows(window, activity.getString(text))) {
        return true;
      }
    }
    return false;
  }

  private static boolean shows(View view, String text) {
    // Every node is visited rather than stopping at a match; the |= keeps a true found in any
    // child.
    boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      found |= shows(((ViewGroup) view).getChildAt(i), text);
    }
    return found;
  }

  @Test
  public void firstStartShowsVersionDialogBatteryAndTheRowHintOnce() throws Exception {
    // Sent before launch so the sticky level is there when the screen first reads it.
    Screens.battery(80);
    Activity storage = Screens.launch();
    Dialog version = ShadowDialog.getLatestDialog();
    assertEquals(storage.getString(R.string.IDS_0303), Screens.message(version));
    version.findViewById(android.R.id.button1).performClick();
    Screens.idle(300);
    assertTrue(AppSettings.getInstance().isWhatsNewShown());
    assertTrue(popupShows(storage, R.string.IDS_0262));

    TextView battery = (TextView) storage.findViewById(R.id.tv_battery_info);
    // The line is two spaces, the level and a percent sign.
    assertEquals("  80%", battery.getText().toString());
    assertFalse(popupShows(storage, R.string.IDS_0264));
    battery.performClick();
    Screens.idle(300);
    assertTrue(popupShows(storage, R.string.IDS_0264));

    // With both tooltips timed out and the version dialog forgotten, a second StorageActivity that
    // shows neither the dialog nor the row hint proves they are first-start only.
    Screens.idle(6000); // both tooltips close after their time
    ShadowDialog.reset();
    Activity again = Robolectric.buildActivity(StorageActivity.class).setup().get();
    Screens.idle(300);
    assertNull(ShadowDialog.getLatestDialog());
    assertFalse(popupShows(again, R.string.IDS_0262));
  }

  @Test
  public void batteryLineFollowsTheLevelBands() {
    ActivityController<StorageActivity> controller = Robolectric.buildActivity(StorageActivity.class).setup();
    TextView battery = (TextView) controller.get().findViewById(R.id.tv_battery_info);
    // No battery broadcast has been sent in this test, and the line stays hidden.
    assertEquals(View.GONE, battery.getVisibility());

    // Each row is level, colour and icon. 70 and above is green and full, 31 to 69 is warning and
    // moderate, and 30 and below is error and low; the pairs 70/69 and 31/30 test each edge.
    int[][] bands = {{70, R.color.genericGreen, R.mipmap.ic_battery_full}, {69, R.color.genericTextWarning, R.mipmap.ic_battery_mod},
        {31, R.color.genericTextWarning, R.mipmap.ic_battery_mod}, {30, R.color.genericTextError, R.mipmap.ic_battery_low}};
    for (int[] band : bands) {
      Screens.battery(band[0]);
      // Pausing and resuming makes the screen read the newest sticky level again.
      controller.pause().resume();
      assertEquals("  " + band[0] + "%", battery.getText().toString());
      assertEquals(ContextCompat.getColor(battery.getContext(), band[1]), battery.getCurrentTextColor());
      assertEquals(band[2], shadowOf(battery.getCompoundDrawables()[0]).getCreatedFromResId());
    }
  }

  @Test
  public void refreshMenuAndDrawerItems() throws Exception {
    Activity storage = Screens.launch();
    // A .dlt file in tmp1 under the app's package folder on external storage; the floating
    // button's refresh deletes it and shows the IDS_0260 text.
    File leftOver = AppTestSupport.makeFile(new File(Storage.getAppPackageFolder(Storage.getExternalStorageRoot()), "tmp1"), "x.dlt", 8);
    storage.findViewById(R.id.fab).performClick();
    Screens.idle(300);
    assertFalse(leftOver.exists());
    assertTrue(shows(storage.getWindow().getDecorView(), storage.getString(R.string.IDS_0260)));

    shadowOf(storage).clickMenuItem(R.id.menu_online_help);
    assertEquals(Intent.ACTION_VIEW, shadowOf(storage).getNextStartedActivity().getAction());

    NavigationView drawer = (NavigationView) storage.findViewById(R.id.nav_view);
    File root = Storage.getExternalStorageRoot();
    // The drawer title puts used space (total minus free) and total space, both formatted by
    // FileUtils.formatSize, into IDS_0229.
    assertEquals(storage.getString(R.string.IDS_0229, FileUtils.formatSize(root.getTotalSpace() - root.getFreeSpace()),
        FileUtils.formatSize(root.getTotalSpace())), drawer.getMenu().findItem(R.id.nav_istorage).getTitle());

    drawer.getMenu().performIdentifierAction(R.id.nav_istorage, 0);
    Intent browse = shadowOf(storage).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), browse.getComponent().getClassName());
    assertEquals(root.getAbsolutePath(), browse.getStringExtra(Constants.ExtraKeys.selectedDeviceKey));
    drawer.getMenu().performIdentifierAction(R.id.nav_settings, 0);
    assertEquals(SettingsActivityLegacy.class.getName(), shadowOf(storage).getNextStartedActivity().getComponent().getClassName());
    // Share, send and bug report each start an ACTION_VIEW intent.
    for (int link : new int[] {R.id.nav_share, R.id.nav_send, R.id.nav_report_bug}) {
      drawer.getMenu().performIdentifierAction(link, 0);
      assertEquals(Intent.ACTION_VIEW, shadowOf(storage).getNextStartedActivity().getAction());
    }
  }

  @Test
  public void aReusedRowErasesTheDeviceItNowShows() throws Exception {
    // Registering a second device gives the grid two rows, the card and external storage.
    StorageDevice card = ShredTaskTest.registerSmallDevice(new File(Screens.app().getCacheDir(), "card"));
    StorageActivity storage = Robolectric.buildActivity(StorageActivity.class).setup().get();
    GridView grid = (GridView) storage.findViewById(R.id.gridview_storage_devices);
    // cardAt is the card's position and 1 - cardAt the other row; for example, with the card at 0,
    // the row laid out for position 1 is reused.
    int cardAt = ((StorageAdapter) grid.getAdapter()).getItemAt(0) == card ? 0 : 1;
    // Passing the other position's child as the convert view makes the adapter rebind a row that
    // showed the other device.
    View row = grid.getAdapter().getView(cardAt, grid.getChildAt(1 - cardAt), grid);
    row.findViewById(R.id.storage_gv_item_popup).performClick();
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.menu_erase_empty));
    ShadowLooper.idleMainLooper();
    // The message must name the card, so the popup acts on the device bound last, not on the one
    // the row held first.
    assertTrue(shows(storage.getWindow().getDecorView(), storage.getString(R.string.IDS_0273, card.toString())));
  }
}
