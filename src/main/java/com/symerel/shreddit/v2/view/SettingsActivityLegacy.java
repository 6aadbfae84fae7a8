/*
 * Legacy single-screen settings, inflated from one preference XML, with a listener for each entry
 * that needs an action. The static openSettings launches it from whatever activity is current,
 * unless a shred job is running. onCreate applies the theme and locale first. It then wires clicks
 * that open system screens, dialogs or a share chooser, and change listeners that restart the
 * activity for theme or language or update the home folder summary.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.widget.Toast;

import com.symerel.shreddit.v2.AboutDialog;
import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.task.ShredState;
import com.symerel.shreddit.v2.view.dialogs.AlertDialogs;

@SuppressWarnings("deprecation")
public class SettingsActivityLegacy extends PreferenceActivity {

    private static String TAG = SettingsActivityLegacy.class.getSimpleName();

    /**
     * Does nothing when no activity is current, and shows an error instead of opening while
     * ShredState reports a running job.
     */
    public static void openSettings () {
        Activity a = App.getCurrentActivity();

        if(a != null) {
            if (ShredState.isRunning()) {
                AlertDialogs.showError(a);
            } else {
                a.startActivity(new Intent(a, SettingsActivityLegacy.class));
            }
        }
    }

	private void updateHomeDirSummary() {
		Preference pref = findPreference("homeDir");
		// Shows the stored home folder's absolute path under the entry.
		pref.setSummary(AppSettings.getInstance().getHomeDir().getAbsolutePath());
	}
	
	// onCreate(Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The theme and locale are applied before super.onCreate so the screen is built with them.
		setTheme(AppSettings.getInstance().getAppTheme());
		FileUtils.applyLocale();
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preference_headers_legacy);
		
		// Every key looked up here must exist in preference_headers_legacy, since the results are
		// used without a null check.
		Preference pref = findPreference("shred.cache");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				try{
					// Opens the system app-details page for this package. Any exception, such as
					// no activity being able to handle it, is only logged.
					Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
							    Uri.parse("package:" + App.getContext().getPackageName()));
					intent.addCategory(Intent.CATEGORY_DEFAULT);
					startActivity(intent);
                }catch(Exception e){
                	Log.e(TAG, " > onPreferenceClick() > e = ", e);
                }
				
				return true;
			}
		});
		
		pref = findPreference("pref.whatsnew");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				AlertDialogs.showVersionInfo(SettingsActivityLegacy.this);
				return true;
			}
		});
		
		pref = findPreference("pref_opt_eula");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				new AboutDialog(SettingsActivityLegacy.this).showAbout();				
				return true;
			}
		});
		
		pref = findPreference("pref_opt_pin");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				new PinSetupDialog(SettingsActivityLegacy.this).show();
				return true;
			}
		});
		
		pref = findPreference("pref_opt_share");
		pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.IDS_0171));
				intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.IDS_0001));
				startActivity(Intent.createChooser(intent, getString(R.string.IDS_0054)));
				
				return true;
			}
		});
		
		pref = findPreference("view.theme");
		pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				App.restartActivity(SettingsActivityLegacy.this);
				Toast.makeText(SettingsActivityLegacy.this, R.string.IDS_0292, Toast.LENGTH_LONG).show();
				// Returning true accepts the change, so the preference stores the new value.
				return true;
			}
		});
		
		pref = findPreference("ui.lang");
		pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
				FileUtils.applyLocale();
				App.restartActivity(SettingsActivityLegacy.this);
				Toast.makeText(SettingsActivityLegacy.this, R.string.IDS_0290, Toast.LENGTH_LONG).show();
				return true;
			}
		});
				
		pref = findPreference("homeDir");
		pref.setOnPreferenceChangeListener(new OnPreferenceChangeListener() {
			
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				// Shows the incoming value right away. When the screen is created,
				// updateHomeDirSummary reads the stored setting instead.
				preference.setSummary(newValue.toString());
				return true;
			}
		});
		updateHomeDirSummary();
	}
		
}
