/*
 * Checks that both the app theme and the dialog theme follow the stored view.theme preference.
 * Storing null removes the key, and that or an unrecognised value selects the light styles, while
 * DARK selects the dark ones. The stored value is also the message of each assertion.
 */
package com.symerel.shreddit.v2.settings;

import android.preference.PreferenceManager;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

  @Test
  public void themeAndDialogThemeFollowTheStoredTheme() {
    AppSettings settings = AppSettings.getInstance();
    String[][] stored = {{null, "light"}, {"DARK", "dark"}, {"unknown", "light"}};
    for (String[] theme : stored) {
      PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit().putString("view.theme", theme[0]).commit();
      boolean light = theme[1].equals("light");
      assertEquals(theme[0], light ? R.style.AppTheme_Light : R.style.AppTheme_Dark, settings.getAppTheme());
      assertEquals(theme[0], light ? R.style.AppTheme_Light_Dialog : R.style.AppTheme_Dark_Dialog, settings.getDialogTheme());
    }
  }
}
