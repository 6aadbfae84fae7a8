// Stand-in for the obfuscated AppCompat alert dialog class android.support.v7.a.e; its nested
// builder a_2 hands on to android.support.v7.app.AlertDialog.Builder from appcompat-v7 28.0.0.
package android.support.v7.a;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class e {

  /** Wraps an {@link AlertDialog.Builder}; each setter returns this wrapper for chaining. */
  public static class a_2 {
    private final AlertDialog.Builder builder;

    public a_2(Context context) {
      builder = new AlertDialog.Builder(context);
    }

    public a_2(Context context, int theme) {
      builder = new AlertDialog.Builder(context, theme);
    }

    /** setTitle(CharSequence) */
    public a_2 a(CharSequence title) {
      builder.setTitle(title);
      return this;
    }

    /** setTitle(int) */
    public a_2 a(int titleId) {
      builder.setTitle(titleId);
      return this;
    }

    /** setMessage(CharSequence) */
    public a_2 b(CharSequence message) {
      builder.setMessage(message);
      return this;
    }

    /** setIcon(int) */
    public a_2 b(int iconId) {
      builder.setIcon(iconId);
      return this;
    }

    /** setPositiveButton(int, OnClickListener) */
    public a_2 a(int textId, DialogInterface.OnClickListener listener) {
      builder.setPositiveButton(textId, listener);
      return this;
    }

    /** setNegativeButton(int, OnClickListener) */
    public a_2 b(int textId, DialogInterface.OnClickListener listener) {
      builder.setNegativeButton(textId, listener);
      return this;
    }

    /** create() */
    public AlertDialog b() {
      return builder.create();
    }

    /** show(): creates the dialog, shows it and returns it. */
    public AlertDialog c() {
      return builder.show();
    }
  }
}
