/*
 * A preference screen built from fragments and themed from settings before it is created. Three
 * nested fragments each inflate one preference XML, and the about fragment also wires its share
 * entry to a chooser. The up button is routed to back navigation.
 */
package com.symerel.shreddit.v2.view;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;

import java.util.List;

@SuppressWarnings("deprecation")
public class SettingsActivity extends PreferenceActivity {

	@Override
	protected boolean isValidFragment(String fragmentName) {
	    // Returns true for every fragment name passed in.
	    return true;
	}
	
	// onBuildHeaders(List<Header>)
	@Override
	public void onBuildHeaders(List<Header> target) {
	}

	// onCreate(Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		// Theme is applied before super.onCreate; this uses settings.AppSettings built from the
		// context, not the settings.AppSettings singleton.
		AppSettings appSettings = new AppSettings(this);
		setTheme(appSettings.getAppTheme());
		
		super.onCreate(savedInstanceState);
	}
	
	// onOptionsItemSelected(MenuItem)
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // True marks the item as handled. Any item other than home returns false, so it falls
        // through to default handling.
        boolean returnVal = true;
        
        switch(id) {
        	case android.R.id.home:
        		// The home (up) button behaves like the back key.
        		onBackPressed();
        	break;
    		default: 
    			returnVal = false;
        }
        
        return returnVal;
    }

    
	//ViewPreferences
    public static class ViewPreferences extends PreferenceFragment {
    	
    	//onCreate(Bundle)
    	@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.generic_prefs);
        }
    }
    
    
    //ShredderPreferences
    public static class ShredderPreferences extends PreferenceFragment {
    	
    	//onCreate(Bundle)
    	@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.shredder_prefs);
        }
    }
    
    
    //AboutPreferences
    public static class AboutPreferences extends PreferenceFragment {
    	
    	//onCreate(Bundle)
    	@Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.about_prefs);
            
            // The key must exist in about_prefs, or findPreference returns null and the next line
            // fails.
            Preference pref = findPreference("pref_opt_share");
        	pref.setOnPreferenceClickListener(new OnPreferenceClickListener() {
        		public boolean onPreferenceClick(Preference preference) {
        			// A plain-text ACTION_SEND with the share text and subject, offered through a
        			// chooser titled from a string resource.
        			Intent intent = new Intent(Intent.ACTION_SEND);
        			intent.setType("text/plain");
        			intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.IDS_0171));
        			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.IDS_0001));
        			startActivity(Intent.createChooser(intent, getString(R.string.IDS_0054)));
        			
        			// True marks the click as handled.
        			return true;
        		}
        	});
        }
    }
    
}
