/*
 * Keeps the application context and the foreground activity in static fields, so code with no
 * context of its own can reach resources, the battery broadcast and the current screen. The
 * context is set in onCreate, so every static getter that uses it needs onCreate to have run
 * first. The activity slot is read and written under the class lock.
 */
package com.symerel.shreddit.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;

/**
 * The application object; it holds the application context and the activity in the foreground
 * for code that has no context of its own.
 */
public class App extends Application {

  private static Context context;
  private static Activity currentActivity;

  @Override
  public void onCreate() {
    super.onCreate();
    context = getApplicationContext();
  }

  public static Context getContext() {
    return context;
  }

  public static Resources getAppResources() {
    return context.getResources();
  }

  /**
   * The sticky battery broadcast; registering a null receiver only reads it.
   */
  public static Intent getBatteryStatus() {
    return context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
  }

  /**
   * Callers set this themselves; nothing in this class clears it when the activity goes away.
   */
  public static synchronized void setCurrentActivity(Activity activity) {
    currentActivity = activity;
  }

  public static synchronized Activity getCurrentActivity() {
    return currentActivity;
  }

  /**
   * Re-creates the activity, so a changed theme or language is applied.
   */
  public static void restartActivity(Activity activity) {
    activity.recreate();
  }
}
