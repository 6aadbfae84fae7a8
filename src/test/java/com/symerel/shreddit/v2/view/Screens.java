/*
 * Shared helpers for the view tests: the application context, a reset of static state, a sticky
 * battery broadcast, a launch through AppStart's launcher path, a dialog's message text and a
 * main-looper clock. Tests call reset before launch so devices, the snackbar anchor and the
 * current activity from one test do not leak into the next.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import com.symerel.shreddit.v2.AppStart;
import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.storage.StorageDevices;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.view.dialogs.SnackbarHelper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app from its launcher and plays the system's battery broadcast and clock. */
final class Screens {

  private Screens() {
  }

  static Context app() {
    return RuntimeEnvironment.getApplication();
  }

  /** Clears the static state that outlives a test. */
  static void reset() {
    // Nulling this static field by reflection drops the devices gathered by earlier tests.
    ReflectionHelpers.setStaticField(StorageDevices.class, "devicesByPath", null);
    SnackbarHelper.setAnchorButton(null);
    App.setCurrentActivity(null);
    ShredStrategy.rebuild();
  }

  static void battery(int level) {
    // A scale of 100 makes the level a percentage, so battery(80) is read as 80%. Being sticky, it
    // also reaches receivers registered after it is sent.
    app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
  }

  /** Starts the launcher activity as the launcher does; returns the activity left in front. */
  static Activity launch() throws Exception {
    // Runs the same launcher intent and activity chain as AppStart, so any PIN gate or share
    // handling is passed through as on a device.
    return AppStart.follow(AppStart.launcherIntent(app()));
  }

  static String message(Dialog dialog) {
    return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
  }

  static void idle(long millis) {
    // Runs every main-looper task due within the given time, which is how tests reach delayed
    // snackbars, tooltips and dialogs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }
}
