package com.symerel.shreddit.v2;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts activities as the system does and makes files in the emulated external storage.
 */
public final class AppTestSupport {

  private AppTestSupport() {
  }

  /** Starts the intent's activity, then each of our activities it starts; returns the last one. */
  public static Activity follow(Intent intent) throws ClassNotFoundException {
    Activity last = null;
    while (intent != null && intent.getComponent() != null) {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      last = Robolectric.buildActivity(type, intent).setup().get();
      intent = shadowOf(last).getNextStartedActivity();
    }
    ShadowLooper.idleMainLooper();
    return last;
  }

  public static File makeFile(File dir, String name, int size) throws IOException {
    dir.mkdirs();
    File file = new File(dir, name);
    try (FileOutputStream out = new FileOutputStream(file)) {
      out.write(new byte[size]);
    }
    return file;
  }
}
