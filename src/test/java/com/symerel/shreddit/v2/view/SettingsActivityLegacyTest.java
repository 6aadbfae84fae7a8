/*
 * Checks the settings screens. openFromMenu clicks the storage screen's settings item and builds
 * the started SettingsActivityLegacy. Its controller is kept in a field, so later steps read
 * controller.get() after the screen restarts itself. click performs a preference's click and
 * returns the latest dialog, and choose uses it to pick a list entry. The tests cover stored
 * changes, restarts on theme and language, the about entries, refusal while a shred runs, and
 * which fragment SettingsActivity shows for the one named in its intent.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.widget.ListView;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.task.ShredState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityLegacyTest {

  private Activity storage;
  /**
   * Recreation replaces the activity this controller returns, so callers read controller.get()
   * again after each restart.
   */
  private ActivityController<SettingsActivityLegacy> controller;

  @Before
  public void setUp() throws Exception {
    Screens.reset();
    storage = Screens.launch();
  }

  private PreferenceActivity openFromMenu() {
    shadowOf(storage).clickMenuItem(R.id.menu_settings);
    Intent next = shadowOf(storage).getNextStartedActivity();
    // The recorded intent is built into an activity here, because Robolectric records started
    // activities without creating them.
    controller = Robolectric.buildActivity(SettingsActivityLegacy.class, next).setup();
    return controller.get();
  }

  /** Opens a list preference's dialog and picks the entry at index, as a user does. */
  private void choose(PreferenceActivity settings, String key, int index) {
    ListView list = ((AlertDialog) click(settings, key)).getListView();
    // Passing the row view, with the index as both position and id, fires the list's item listener
    // as a tap would. Idling then runs the posted work, such as a restart.
    list.performItemClick(list.getChildAt(index), index, index);
    ShadowLooper.idleMainLooper();
  }

  private Dialog click(PreferenceActivity settings, String key) {
    settings.findPreference(key).performClick(settings.getPreferenceScreen());
    // Dialogs opened by the click may be posted; idling lets them show before getLatestDialog is
    // read.
    ShadowLooper.idleMainLooper();
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void changesAreStoredAndThemeAndLanguageRestartTheScreen() {
    PreferenceActivity settings = openFromMenu();
    assertEquals(R.style.AppTheme_Light, settings.getThemeResId());

    // Index 1 of the theme list gives the dark theme, and the screen comes back as a new instance
    // using it.
    choose(settings, "view.theme", 1);
    PreferenceActivity restarted = controller.get();
    assertNotSame(settings, restarted);
    assertEquals(R.style.AppTheme_Dark, restarted.getThemeResId());

    // The language choice also restarts the screen and shows a toast.
    choose(restarted, "ui.lang", 1);
    assertNotSame(restarted, controller.get());
    assertEquals(storage.getString(R.string.IDS_0290), ShadowToast.getTextOfLatestToast());
    settings = controller.get();

    EditTextPreference home = (EditTextPreference) settings.findPreference("homeDir");
    Dialog edit = click(settings, "homeDir");
    home.getEditText().setText("/sdcard/Download");
    edit.findViewById(android.R.id.button1).performClick();
    ShadowLooper.idleMainLooper();
    assertEquals("/sdcard/Download", home.getSummary());
    // recreate rebuilds the screen from stored preferences, so the summary surviving it shows the
    // path was saved, not only displayed.
    controller.recreate();
    assertEquals("/sdcard/Download", controller.get().findPreference("homeDir").getSummary());

    // The storage screen behind rebuilds the passes on each change.
    settings = controller.get();
    // Index 3 of the pass count list yields 5 passes, and index 6 of the algorithm list then
    // yields 7, as read from ShredStrategy.
    choose(settings, "number_of_passes", 3);
    assertEquals(5, ShredStrategy.getPasses().size());
    choose(settings, "shred.algo", 6);
    assertEquals(7, ShredStrategy.getPasses().size());
  }

  @Test
  public void aboutEntriesOpenTheirScreensAndDialogs() {
    PreferenceActivity settings = openFromMenu();

    click(settings, "shred.cache");
    Intent details = shadowOf(settings).getNextStartedActivity();
    assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
    assertEquals("package:" + settings.getPackageName(), details.getDataString());

    Dialog whatsNew = click(settings, "pref.whatsnew");
    assertEquals(storage.getString(R.string.IDS_0303), Screens.message(whatsNew));
    whatsNew.dismiss();

    Dialog about = click(settings, "pref_opt_eula");
    assertEquals(storage.getString(R.string.IDS_0004), Screens.message(about));
    about.findViewById(android.R.id.button1).performClick();
    ShadowLooper.idleMainLooper();
    assertTrue(AppSettings.getInstance().isEulaAccepted());

    assertTrue(click(settings, "pref_opt_pin") instanceof PinSetupDialog);

    click(settings, "pref_opt_share");
    assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
  }

  @Test
  public void refusedWhileAShredRuns() {
    // The finally block always stops the shred state, even if the click throws, so a running shred
    // does not carry into other tests.
    ShredState.start(storage);
    try {
      shadowOf(storage).clickMenuItem(R.id.menu_settings);
    } finally {
      ShredState.stop();
    }
    // No settings screen starts; a dialog with the refusal text is shown instead.
    assertNull(shadowOf(storage).getNextStartedActivity());
    assertEquals(storage.getString(R.string.IDS_0301), Screens.message(ShadowDialog.getLatestDialog()));
  }

  @Test
  public void settingsActivityShowsTheFragmentItIsStartedWith() {
    // Each row names an inner class of SettingsActivity and a key the test expects in that
    // fragment. The class name is joined with "$", the binary name form of a nested class.
    String[][] shown = {{"ViewPreferences", "homeDir"}, {"ShredderPreferences", "shred.algo"}, {"AboutPreferences", "pref_opt_share"}};
    for (String[] fragment : shown) {
      Intent intent = new Intent(storage, SettingsActivity.class)
          .putExtra(PreferenceActivity.EXTRA_SHOW_FRAGMENT, SettingsActivity.class.getName() + "$" + fragment[0]);
      SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, intent).setup().get();
      PreferenceFragment shownFragment = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
      assertNotNull(fragment[0], shownFragment.findPreference(fragment[1]));
    }
  }
}
