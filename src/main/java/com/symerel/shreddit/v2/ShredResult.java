/*
 * Lists each shred outcome with a numeric code, a message string resource and a ServiceMode
 * category. The category decides how the outcome reaches the user: done outcomes appear as a short
 * toast, and every other outcome appears as a dialog whose title matches its category. Messages
 * are resolved through App resources when they are needed, not when the constant is created.
 */
package com.symerel.shreddit.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import com.symerel.shreddit.v2.Constants.ServiceMode;
import com.symerel.shreddit.v2.settings.AppSettings;

public enum ShredResult {

  UNKNOWN(-1, R.string.IDS_0205, ServiceMode.error),
  SUCCESS(0, R.string.IDS_0206, ServiceMode.done),
  ACCESS_DENIED(1, R.string.IDS_0207, ServiceMode.error),
  ERASER_FAILED(2, R.string.IDS_0208, ServiceMode.error),
  FAILED(4, R.string.IDS_0209, ServiceMode.error),
  INTERRUPTED(5, R.string.IDS_0253, ServiceMode.cancelled),
  DEVICE_LOCKED(6, R.string.IDS_0280, ServiceMode.locked),
  SUCC_DEVICE_SHRED(7, R.string.IDS_0259, ServiceMode.done);

  /**
   * Used only by toString; nothing in this enum looks constants up by code.
   */
  private final int code;
  private final int messageResId;
  private final int category;
  private static final String TAG = ShredResult.class.getSimpleName();

  ShredResult(int code, int messageResId, int category) {
    this.code = code;
    this.messageResId = messageResId;
    this.category = category;
  }

  public int getCategory() {
    return this.category;
  }

  /**
   * Maps the category to a dialog title resource. Each declared constant has one of the four
   * categories tested here, so the fallback of 0 is never returned for them.
   */
  private int getTitleResId() {

    int result = 0;

    if (getCategory() == ServiceMode.cancelled) {
      result = R.string.IDS_0254;
    } else if (getCategory() == ServiceMode.locked) {
      result = R.string.IDS_0255;
    } else if (getCategory() == ServiceMode.error) {
      result = R.string.IDS_0046;
    } else if (getCategory() == ServiceMode.done) {
      result = R.string.IDS_0047;
    }

    return result;
  }

  public String getMessage() {
    return App.getAppResources().getString(messageResId);
  }

  /**
   * Shows this result's own message. Use showPrompt to show a different text.
   */
  public void show(Activity parent) {
    showPrompt(parent, getMessage());
  }

  public void showPrompt(Activity parent, String message) {

    // Done results (SUCCESS, SUCC_DEVICE_SHRED) get a short toast. Every other category gets a
    // titled dialog with an OK button.
    if (getCategory() == ServiceMode.done) {
      Toast.makeText(parent, message, Toast.LENGTH_SHORT).show();
    } else {
      // Any exception thrown while building or showing the dialog is logged and swallowed, so
      // callers of show and showPrompt never see it.
      try {

        new AlertDialog.Builder(parent, AppSettings.getInstance().getDialogTheme())
                .setTitle(getTitleResId()).setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                  }
                })
                .show();

      } catch (Exception e) {
        Log.e(TAG, "> FATAL EXCEPTION: showPrompt() > ", e);
      }
    }

  }

  /**
   * For FAILED this gives "4: " followed by the resolved message text.
   */
  @Override public String toString() {
    return code +  ": " + getMessage();
  }
}
