/*
 * Starts the app from its launcher under Robolectric, and gives the view tests the same launch
 * path through launcherIntent and follow. start first sends a sticky battery broadcast with the
 * host's level. It builds the launcher intent, or a send intent for the files in the share
 * property, and follows it through each activity started. It then draws the front screen, and any
 * dialog still showing, to PNG files and prints their visible texts.
 */
package com.symerel.shreddit.v2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android does: the manifest's launcher activity with the
 * launcher intent (or a share of the files in -Dshare=a,b,c), then each activity it starts, to the
 * one left in front. Saves target/screen.png (and target/dialog.png for a dialog on top) and
 * prints the activity's name and the texts on screen. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart {

  @Test
  public void start() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The system's sticky battery broadcast, with the host's level where it has a battery.
    context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, hostBatteryLevel())
        .putExtra(BatteryManager.EXTRA_SCALE, 100));

    // The launcher intent is built even for a share, because its component names the class the
    // share is sent to.
    Intent intent = launcherIntent(context);
    String share = System.getProperty("share", "");
    if (!share.isEmpty()) {
      ArrayList<Uri> uris = new ArrayList<Uri>();
      for (String path : share.split(",")) {
        // getAbsoluteFile resolves relative paths against the working directory, so every file Uri
        // is absolute.
        uris.add(Uri.fromFile(new File(path).getAbsoluteFile()));
      }
      // One path gives ACTION_SEND with a single EXTRA_STREAM Uri. Two or more, for example
      // -Dshare=a,b, give ACTION_SEND_MULTIPLE with a list.
      intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE)
          .setClassName(context, intent.getComponent().getClassName()).setType("*/*");
      if (uris.size() == 1) {
        intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
      } else {
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
      }
    }

    Activity front = follow(intent);
    System.out.println("Activity: " + front.getClass().getName());
    save(front.getWindow().getDecorView(), "target/screen.png");
    printTexts(front.getWindow().getDecorView());
    // Only a dialog still showing is drawn; an earlier dismissed one is skipped.
    Dialog dialog = ShadowDialog.getLatestDialog();
    if (dialog != null && dialog.isShowing()) {
      System.out.println("Dialog:");
      save(dialog.getWindow().getDecorView(), "target/dialog.png");
      printTexts(dialog.getWindow().getDecorView());
    }
  }

  /** The launcher's intent for the manifest's launcher activity. */
  public static Intent launcherIntent(Context context) {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
    // resolveActivity finds this package's MAIN/LAUNCHER activity, and its name becomes the
    // explicit component follow needs to load the class.
    return intent.setClassName(context, context.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
  }

  /** Starts the intent's activity, then each activity it starts; returns the one left in front. */
  public static Activity follow(Intent intent) throws ClassNotFoundException {
    Activity front = null;
    while (intent != null) {
      // An intent without an explicit component ends the chain, since there is no class to build
      // here.
      if (intent.getComponent() == null) {
        // For another app, such as the system's permission request.
        System.out.println("Asked the system: " + intent.getAction());
        break;
      }
      // asSubclass throws ClassCastException if the named class is not an Activity.
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity started = Robolectric.buildActivity(type, intent).setup().get();
      // The first activity always becomes front, and a later one replaces it only if it is not
      // finishing. For example, a gate that starts StorageActivity and finishes leaves
      // StorageActivity in front.
      if (front == null || !started.isFinishing()) {
        front = started;
      }
      // Only the next intent each activity started is followed; null ends the loop.
      intent = shadowOf(started).getNextStartedActivity();
    }
    // Runs posted work, such as dialogs shown after start, before the front activity is returned.
    ShadowLooper.idleMainLooper();
    return front;
  }

  private static int hostBatteryLevel() {
    // Each supply under this folder is tried, and the first whose capacity file holds an integer
    // gives the level. Without the folder, listFiles returns null and the level is 100.
    File[] supplies = new File("/sys/class/power_supply").listFiles();
    if (supplies != null) {
      for (File supply : supplies) {
        try {
          // A supply without a capacity file, or with text that is not a number, throws and is
          // skipped.
          return Integer.parseInt(new String(Files.readAllBytes(Paths.get(supply.getPath(), "capacity"))).trim());
        } catch (Exception notABattery) {
          // next supply
        }
      }
    }
    return 100;
  }

  private static void save(View view, String path) throws Exception {
    // The bitmap takes the view's laid-out size, which the Config qualifiers fix at a 411 by 731
    // dp screen.
    Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    try (FileOutputStream out = new FileOutputStream(path)) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Saved " + path);
  }

  private static void printTexts(View view) {
    // A view that is not shown is skipped along with all its children, so only text on screen is
    // printed.
    if (!view.isShown()) {
      return;
    }
    // Empty texts are not printed.
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      System.out.println("  " + ((TextView) view).getText());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        printTexts(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
