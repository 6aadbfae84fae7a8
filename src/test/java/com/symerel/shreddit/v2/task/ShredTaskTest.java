/*
 * Drives whole shreds through the StorageActivity UI and checks the dialogs, toasts,
 * notifications, service and shared ShredState they produce. setUp registers a SmallDevice at
 * cache/card so wipes stay small, and the other test classes reuse registerSmallDevice and
 * forgetDevices on the same static registry. A test starts a shred by picking a device menu item
 * with choose and confirming the snackbar, then polls with await while the worker runs off the
 * main thread. Holding the monitor of AbstractShredder.class or StorageDevice.class pauses the
 * worker, so its state can be checked mid-shred before the lock is released.
 */
package com.symerel.shreddit.v2.task;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.symerel.shreddit.v2.AppTestSupport;
import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.service.ShredderService;
import com.symerel.shreddit.v2.shredder.AbstractShredder;
import com.symerel.shreddit.v2.shredder.ShredProgress;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.storage.StorageDevices;
import com.symerel.shreddit.v2.view.SettingsActivityLegacy;
import com.symerel.shreddit.v2.view.StorageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShredTaskTest {

  /** A device whose free space is a few MB, so no wipe fills the host's disk. */
  public static class SmallDevice extends StorageDevice {
    public SmallDevice(File root) {
      super(root, StorageType.SDCARD);
    }

    @Override
    public long getFreeSpace() {
      // 3 MB plus 100 bytes, an uneven size: with 1 MB chunks the fill splits into three full
      // chunks and a 100-byte remainder.
      return 3 * 1024 * 1024 + 100;
    }
  }

  private Application app;
  private File card;
  private StorageActivity activity;

  /** Empties the device registry, which outlives a test. */
  @After
  public void forgetDevices() {
    // Nulling the static map drops every device registered by this or an earlier test.
    ReflectionHelpers.setStaticField(StorageDevices.class, "devicesByPath", null);
  }

  /** Puts a small device with the given root into an emptied registry. */
  public static StorageDevice registerSmallDevice(File root) throws Exception {
    new ShredTaskTest().forgetDevices();
    root.mkdirs();
    StorageDevice device = new SmallDevice(root);
    // Must run before the put below, because the field was just nulled and needs to hold a map
    // again; the small device is then added under its root path beside whatever loadDevices found.
    StorageDevices.loadDevices(false);
    ReflectionHelpers.<Map<String, StorageDevice>>getStaticField(StorageDevices.class, "devicesByPath").put(root.getPath(), device);
    ShredStrategy.rebuild();
    return device;
  }

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // The system's gallery, which the prompt after a wipe asks about.
    ResolveInfo gallery = new ResolveInfo();
    gallery.activityInfo = new ActivityInfo();
    gallery.activityInfo.packageName = "com.example.gallery";
    shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
    card = new File(app.getCacheDir(), "card");
    registerSmallDevice(card);
    activity = Robolectric.buildActivity(StorageActivity.class).setup().get();
  }

  /**
   * Clicks the popup button of the grid row whose path text equals root, fires the given item
   * through the latest popup's listener, then idles the main looper so the posted UI work runs. If
   * no row matches, the click goes to whatever popup was shown last.
   */
  private void choose(File root, int item) {
    GridView grid = (GridView) activity.findViewById(R.id.gridview_storage_devices);
    for (int i = 0; i < grid.getChildCount(); i++) {
      View row = grid.getChildAt(i);
      if (((TextView) row.findViewById(R.id.storage_gv_item_path)).getText().toString().equals(root.getPath())) {
        row.findViewById(R.id.storage_gv_item_popup).performClick();
      }
    }
    PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
    ShadowLooper.idleMainLooper();
  }

  /**
   * Depth-first search of the view and its descendants for a TextView whose text equals the given
   * string exactly.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
      return true;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      if (shows(((ViewGroup) view).getChildAt(i), text)) {
        return true;
      }
    }
    return false;
  }

  private boolean shows(Dialog dialog, int id) {
    return shows(dialog.getWindow().getDecorView(), app.getString(id));
  }

  /** Waits for the shred to lock the device, or with null, for the shred to end. */
  private static void await(StorageDevice lockedDevice) throws InterruptedException {
    // At most 3000 rounds of 10 ms, about 30 seconds, idling the main looper each round so the
    // worker's posted updates run. The idle after the loop flushes whatever was posted as the wait
    // ended.
    for (int i = 0; i < 3000 && (lockedDevice == null ? ShredState.isRunning() : !lockedDevice.isLocked()); i++) {
      ShadowLooper.idleMainLooper();
      Thread.sleep(10);
    }
    ShadowLooper.idleMainLooper();
  }

  /**
   * A notification with no title turns into the string "null" through String.valueOf, so it never
   * matches a real title.
   */
  private List<Notification> notifications(String title) {
    List<Notification> found = new ArrayList<Notification>();
    for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
      if (title.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
        found.add(n);
      }
    }
    return found;
  }

  @Test
  public void eraseEmptyWipesTheSmallDeviceWhileLockedThenClearsItsAppFolder() throws Exception {
    StorageDevice device = StorageDevices.getDevice(card.getPath());
    File folder = new File(Storage.getAppPackageFolder(card));
    choose(card, R.id.menu_erase_empty);
    synchronized (AbstractShredder.class) { // holds the wipe at its first pass
      activity.findViewById(R.id.snackbar_action).performClick();
      // Waits until the worker has locked the device, so the second pick below meets a shred that
      // is running.
      await(device);
      choose(card, R.id.menu_erase_empty);
      // Picking the same device again during the shred shows the IDS_0261 toast, formatted with
      // the card path, instead of starting another.
      assertEquals(app.getString(R.string.IDS_0261, card.getPath()), ShadowToast.getTextOfLatestToast());
    }
    // Leaving the block lets the wipe finish. It must end with the IDS_0259 dialog, an empty app
    // folder, an unlocked device and the IDS_0268 text in the activity.
    await(null);
    assertTrue(shows(ShadowDialog.getLatestDialog(), R.string.IDS_0259));
    assertEquals(0, folder.list().length);
    assertFalse(device.isLocked());
    assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.IDS_0268)));
  }

  @Test
  public void eraseFullShredsEveryFileUnlessTheRootIsUnwritable() throws Exception {
    File root = Storage.getExternalStorageRoot();
    AppTestSupport.makeFile(new File(root, "docs"), "a.txt", 20000);
    AppTestSupport.makeFile(root, "b.bin", 50000);
    choose(root, R.id.menu_erase_full);
    activity.findViewById(R.id.snackbar_action).performClick();
    await(null);
    // The docs folder with its file and the loose file are both shredded, leaving the root empty.
    assertTrue(shows(ShadowDialog.getLatestDialog(), R.string.IDS_0206));
    assertEquals(0, root.list().length);

    File notADir = AppTestSupport.makeFile(root, "c.bin", 10);
    // A device whose root is a regular file makes the activity show IDS_0279 with that path
    // instead.
    activity.showDeviceActions(new StorageDevice(notADir, StorageDevice.StorageType.INTERNAL), true);
    ShadowLooper.idleMainLooper();
    assertTrue(shows(activity.getWindow().getDecorView(), app.getString(R.string.IDS_0279, notADir.getPath())));
  }

  @Test
  public void progressDialogCancelsOrHidesWhileStateAndServiceFollowTheShred() throws Exception {
    StorageDevice device = StorageDevices.getDevice(card.getPath());
    ShredderService service;
    Dialog progress;
    choose(card, R.id.menu_erase_empty);
    synchronized (AbstractShredder.class) {
      activity.findViewById(R.id.snackbar_action).performClick();
      progress = ShadowDialog.getLatestDialog();
      await(device);
      assertTrue(ShredState.isRunning());
      // The service is built from the intent the shred started and then given a start command, so
      // its notification can be checked.
      service = Robolectric.buildService(ShredderService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
      assertEquals(1, notifications(app.getString(R.string.IDS_0284)).size());
      SettingsActivityLegacy.openSettings();
      assertTrue(shows(ShadowDialog.getLatestDialog(), R.string.IDS_0301));
      activity.onBackPressed();
      assertTrue(shadowOf(activity).isTaskMovedToBack());
      // Cancels while the worker is still held, so the cancel takes effect once the lock is
      // released.
      progress.findViewById(R.id.button_negative).performClick();
    }
    await(null);
    assertTrue(shows(progress, R.string.IDS_0253));
    // The end notification, titled IDS_0282, carries the same IDS_0253 text as the dialog.
    assertEquals(app.getString(R.string.IDS_0253), notifications(app.getString(R.string.IDS_0282)).get(0).extras.getCharSequence(Notification.EXTRA_TEXT));
    assertTrue(shadowOf(service).isStoppedBySelf());
    // A stop action sent after the shred takes the service out of the foreground.
    service.onStartCommand(new Intent(Constants.IntentActions.stopAction), 0, 2);
    assertTrue(shadowOf(service).isForegroundStopped());

    choose(card, R.id.menu_erase_empty);
    activity.findViewById(R.id.snackbar_action).performClick();
    // The positive button hides the progress dialog without stopping the shred, whose end is then
    // reported by the IDS_0259 toast.
    ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
    assertFalse(ShadowDialog.getLatestDialog().isShowing());
    await(null);
    assertEquals(app.getString(R.string.IDS_0259), ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void cancelTappedBeforeTheWorkerStartsEndsTheShredInterrupted() throws Exception {
    // The constructor already shows the progress dialog, so cancel can be tapped before
    // executeOnExecutor starts the worker; the shred must still end with IDS_0253.
    ShredTask task = new ShredTask(activity, card.getPath(), false);
    Dialog progress = ShadowDialog.getLatestDialog();
    progress.findViewById(R.id.button_negative).performClick();
    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, card.getPath());
    await(null);
    assertTrue(shows(progress, R.string.IDS_0253));
  }

  @Test
  public void stateRunsWhileAShredGoesOnAfterAnotherIsCancelled() throws Exception {
    AppTestSupport.makeFile(card, "a.bin", 20000);
    StorageDevice device = StorageDevices.getDevice(card.getPath());
    Dialog wipe;
    synchronized (StorageDevice.class) { // holds the full erase before it lists the files
      choose(card, R.id.menu_erase_full);
      activity.findViewById(R.id.snackbar_action).performClick();
      ShadowDialog.getLatestDialog().findViewById(R.id.button_positive).performClick();
      // Gives the full erase up to a second to reach the held lock.
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      synchronized (AbstractShredder.class) { // holds the wipe at its first pass
        choose(card, R.id.menu_erase_empty);
        activity.findViewById(R.id.snackbar_action).performClick();
        wipe = ShadowDialog.getLatestDialog();
        await(device);
        wipe.findViewById(R.id.button_negative).performClick();
      }
      // Polls for up to about 30 seconds until the cancelled wipe shows IDS_0253, while the full
      // erase is still held.
      for (int i = 0; i < 3000 && !shows(wipe, R.string.IDS_0253); i++) {
        ShadowLooper.idleMainLooper();
        Thread.sleep(10);
      }
      // ShredState still reports running because the held full erase has not finished, even though
      // the wipe has ended.
      assertTrue(ShredState.isRunning());
    }
    await(null);
    assertTrue(shows(wipe, R.string.IDS_0253));
    assertFalse(new File(card, "a.bin").exists());
  }

  @Test
  public void progressShowsTheRoundedPercentInDialogAndNotification() {
    // A total of 3, so each advance of 1 adds a third.
    ShredProgress progress = new ShredProgress(new ShredTask(activity, card.getPath(), false), 3);
    View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
    progress.advance(1);
    ShadowLooper.idleMainLooper();
    // 1 of 3 is 33.3 percent, shown as 33%.
    assertTrue(shows(dialog, "33%"));
    progress.advance(1);
    ShadowLooper.idleMainLooper();
    // 2 of 3 is 66.7 percent, rounded to 67%. The notification title joins this percent with the
    // method name, ZERO_FILLER here.
    assertTrue(shows(dialog, "67%"));
    assertEquals(1, notifications("67% - ZERO_FILLER").size());
  }
}
