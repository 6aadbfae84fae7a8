/*
 * Reads and writes the app's options in the default shared preferences of the stored context, and
 * each getter supplies its own default when its key is absent. Setters group their puts in one
 * editor and call commit, which writes synchronously and, where its value is returned, reports
 * whether the write succeeded. getInstance caches one object tied to App.getContext(), while the
 * public constructor also allows instances over any other context. The what's-new and EULA flags
 * are keyed by app version code, so they read as unset again once the version code changes.
 */
package com.symerel.shreddit.v2.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.preference.PreferenceManager;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.error.ShredException;
import com.symerel.shreddit.v2.Options.Language;
import com.symerel.shreddit.v2.Options.SortField;
import com.symerel.shreddit.v2.Options.SortOrder;
import com.symerel.shreddit.v2.Options.Theme;
import com.symerel.shreddit.v2.Options.WipeMethod;
import com.symerel.shreddit.v2.shred.PackageUtils;

import java.io.File;

/**
 * Class that gives access to app options
 */
public final class AppSettings {

    /**
     * Context whose default preferences back every read and write here; getInstance compares it by
     * identity.
     */
    private Context context;
    /**
     * Prefix joined with the package version code to form the per-version EULA key, for example
     * "eula_" plus 12 gives "eula_12".
     */
    private String eulaPrefix = "eula_";
    /**
     * Prefix joined with PackageUtils.getVersionCode() to form the per-version what's-new key.
     */
    private String whatsNewPrefix = "whatsnew_";

    /**
     * Cached object handed out by getInstance; it is replaced, not changed, when the context
     * differs.
     */
    private static AppSettings instance;

    public AppSettings(Context context) {
        this.context = context;
    }

    /**
     * One shared instance over the application context, made anew when that context changes.
     */
    public static synchronized AppSettings getInstance() {
        // The != test compares references, so any distinct context object from App.getContext()
        // builds a new instance, even one equal in content.
        if (instance == null || instance.context != App.getContext()) {
            instance = new AppSettings(App.getContext());
        }
        return instance;
    }



    public boolean isShowDirsFirst() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showDirsFirst", true);
    }

    public boolean saveSort(SortField field, SortOrder order) {
        // Both sort keys go into one editor, so a single commit stores them together and its
        // return value covers both.
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("sort.dir", order.toString());
        edit.putString("sort.field", field.toString());
        return edit.commit();
    }

    public boolean setAppPin(String pin) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putString("app.pin", pin);

        return edit.commit();
    }

    public boolean acknowledgePinSetup(boolean ack) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("pinsetup.ack", true);

        return edit.commit();
    }

    public void setRatingRequested(boolean ack) {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("rating.requested", ack);

        edit.commit();
    }

    public boolean isAutoRefreshEnabled() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("autoRefresh", true);
    }

    public boolean isShowHiddenEntries() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showHiddenEntries", true);
    }

    public boolean isUseBackButton() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("useBackButton", true);
    }

    public SortField getSortField() {
        return SortField.parse(PreferenceManager.getDefaultSharedPreferences(context).getString("sort.field", SortField.MTIME.toString()));
    }


	public WipeMethod getShredAlgorithm() {
		return WipeMethod.parse(PreferenceManager.getDefaultSharedPreferences(context).getString("shred.algo", WipeMethod.ZERO_FILLER.toString()));
	}

    /**
     * The pass count is stored as text; parseInt turns it into an int and throws
     * NumberFormatException if the stored text is not a whole number, while an absent key gives
     * one pass.
     */
    public int getNumberOfPasses() {
        return Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(context).getString("number_of_passes", "1"));
    }

    public SortOrder getSortDir() {
        return SortOrder.parse(PreferenceManager.getDefaultSharedPreferences(context).getString("sort.dir", SortOrder.DESCENDING.toString()));
    }

    public Language getLanguage() {
        return Language.parse(PreferenceManager.getDefaultSharedPreferences(context).getString("ui.lang", Language.def.toString()));
    }

    @Override
    public int hashCode() {
        return super.hashCode();

    }

    /**
     * Only a value that parses to Theme.LIGHT selects the light style; every other parsed theme
     * maps to AppTheme_Dark, and an absent key counts as light.
     */
    public int getAppTheme() {
        return Theme.parse(PreferenceManager.getDefaultSharedPreferences(context).getString("view.theme", Theme.LIGHT.toString())) == Theme.LIGHT ?
                R.style.AppTheme_Light : R.style.AppTheme_Dark;
    }

    /**
     * Reads the same view.theme key as getAppTheme, so dialogs follow the app's light or dark
     * choice.
     */
    public int getDialogTheme() {
        return Theme.parse(PreferenceManager.getDefaultSharedPreferences(context).getString("view.theme", Theme.LIGHT.toString())) == Theme.LIGHT ?
                R.style.AppTheme_Light_Dialog : R.style.AppTheme_Dark_Dialog;
    }

    public File getHomeDir() {
        // An unset home directory falls back to the filesystem root "/".
        String homeDir = PreferenceManager.getDefaultSharedPreferences(context).getString("homeDir", "/");
        return new File(homeDir);
    }

    public boolean isShowSysFiles() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showSysFiles", false);
    }

    public File getZipDir() throws ShredException {

        File zipDir;
        String zipFolderDefault = "/sdcard/zipped";
        String zipPath = PreferenceManager.getDefaultSharedPreferences(context).getString("zipLocation", zipFolderDefault);
        // When this option is off the method returns null whatever zipLocation holds, so callers
        // must handle a null folder.
        Boolean zipFolder = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("useZipFolder", false);
        if (zipFolder) {
            zipDir = new File(zipPath);
            // Example: if the path is an existing regular file, isDirectory fails, exists holds,
            // and a ShredException carrying the path is thrown; a missing path gets mkdirs and is
            // returned; an existing directory skips both branches.
            if (!zipDir.exists() || !zipDir.isDirectory()) {
                if (zipDir.exists()) {
                    throw new ShredException(zipPath);
                }
                zipDir.mkdirs();
            }
        } else {
            zipDir = null;
        }
        return zipDir;
    }

    public boolean isFocusOnParent() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("focusOnParent", true);
    }

    public boolean isSecureDeletedMode() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("secureDeletedMode", true);
    }

    public boolean isShowChecksumInProperties() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("showChecksumInProperties", true);
    }

    public boolean isWhatsNewShown() {
        // Example: version code 7 gives "whatsnew_7"; markWhatsNewShown writes the same key, so
        // the pair shows what's new once per version code.
        final String whatsNewKey = whatsNewPrefix + PackageUtils.getVersionCode();
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(whatsNewKey, false);
    }

    public boolean markWhatsNewShown() {
        final String whatsNewKey = whatsNewPrefix + PackageUtils.getVersionCode();
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(whatsNewKey, true);
        return edit.commit();
    }

    public boolean markAboutShown() {
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean("about.shown", true);
        return edit.commit();
    }

    public boolean isEulaAccepted() {
        // The version code here comes from PackageInfo through the context; acceptEula builds the
        // same key, so an acceptance holds only for the version code it was recorded under.
        PackageInfo pInfo = PackageUtils.getPackageInfo(context);

        final String eulaKey = eulaPrefix + pInfo.versionCode;
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(eulaKey, false);
    }

    public boolean acceptEula() {
        PackageInfo pInfo = PackageUtils.getPackageInfo(context);

        final String eulaKey = eulaPrefix + pInfo.versionCode;
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putBoolean(eulaKey, true);
        return edit.commit();
    }

    public String getAppPin() {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("app.pin", "");
    }

    public boolean isPinSetupAcknowledged() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("pinsetup.ack", false);
    }

    public boolean isRatingRequested() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("rating.requested", false);
    }

    public void incrementShredJobCount() {
        // Reads the stored count, 0 when absent, and writes it back plus one, so a stored 2
        // becomes 3.
        final int count = PreferenceManager.getDefaultSharedPreferences(context).getInt("shredjob.count", 0) + 1;
        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
        edit.putInt("shredjob.count", count);
        edit.commit();
    }

    public boolean isRatingPromptDue() {
        // Counts 0, 1 and 2 give false; after the third incrementShredJobCount call the count is 3
        // and this returns true from then on.
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("shredjob.count", 0) >= 3;
    }
}
