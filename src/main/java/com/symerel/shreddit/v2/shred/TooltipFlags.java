/*
 * Keeps tooltip bits packed into one int in the default shared preferences; setFlag sets or clears
 * bits by reading, changing and writing that int, and isFlagSet tests them, with an absent key
 * reading as all clear.
 */
package com.symerel.shreddit.v2.shred;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.symerel.shreddit.v2.App;

/**
 * Tooltip bit-flags
 */
public class TooltipFlags {

    static String FLAGS_KEY = "tooltip.flags.grp1";

    public static int DEFAULT_FLAG = 0x00000001;

    static void setFlag(int flag, boolean set) {

        int flags = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getInt(FLAGS_KEY, 0);

        if (set) {
            flags |= flag;
        } else {
            // Clearing masks the bits out: flags 0x3 with flag 0x1 become 0x2.
            flags &= (~flag);
        }

        final SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(App.getContext()).edit();
        edit.putInt(FLAGS_KEY, flags);
        edit.commit();
    }

	public static void setDefaultFlag(boolean set) {
		setFlag(DEFAULT_FLAG, set);
	}

	public static boolean isDefaultFlagSet() {
		return isFlagSet(DEFAULT_FLAG);
	}

    static boolean isFlagSet(int flag) {
        int flags = PreferenceManager.getDefaultSharedPreferences(App.getContext()).getInt(FLAGS_KEY, 0);
        // True only when every bit of flag is set, so a flag of 0 always reads as set.
        return (flags & flag) == flag;
    }
}
