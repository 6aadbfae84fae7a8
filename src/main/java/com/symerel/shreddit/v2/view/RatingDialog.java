/*
 * Builds and shows a rating prompt with five tappable stars, a no-thanks button and a remind-later
 * button. showRatingDialog picks a random prompt line and creates the dialog. show() only displays
 * it when forced or when no rating was requested before. Tapping a star fills the stars up to it
 * and records the request. After a short pause it opens the app's store page and closes the
 * dialog.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.FileUtils;

import java.util.Random;

/**
 * Rating dialog - random phrase selection and layout
 */
public class RatingDialog implements View.OnClickListener {
    private final static String TAG = RatingDialog.class.getSimpleName();
    /**
     * Shared by all instances; picks which line of the prompt string array is shown.
     */
    private static Random random = new Random();

    /**
     * Five star views in display order; updateStars fills them by index.
     */
    private ImageView[] ratingStars = new ImageView[5];
    private Dialog dialog;
    private Activity activity;
    /**
     * When true, show() ignores whether a rating was already requested.
     */
    private boolean force;

    /**
     * Prepares dialog, but does not display.
     *
     * @param title    Dialog title.
     * @param text     Dialog prompt.
     * @param forceRun Show dialog even if rating was already requested.
     */
    public RatingDialog(String title, String text, boolean forceRun, Activity activity) {
        this.force = forceRun;
        this.activity = activity;

        dialog = new Dialog(activity, AppSettings.getInstance().getDialogTheme());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_request_rating);

        ((TextView) dialog.findViewById(R.id.tv_title)).setText(title);
        ((TextView) dialog.findViewById(R.id.tv_prompt)).setText(text);

        ratingStars[0] = (ImageView) dialog.findViewById(R.id.iv_rat_1);
        ratingStars[0].setOnClickListener(this);

        ratingStars[1] = (ImageView) dialog.findViewById(R.id.iv_rat_2);
        ratingStars[1].setOnClickListener(this);

        ratingStars[2] = (ImageView) dialog.findViewById(R.id.iv_rat_3);
        ratingStars[2].setOnClickListener(this);

        ratingStars[3] = (ImageView) dialog.findViewById(R.id.iv_rat_4);
        ratingStars[3].setOnClickListener(this);

        ratingStars[4] = (ImageView) dialog.findViewById(R.id.iv_rat_5);
        ratingStars[4].setOnClickListener(this);

        Button noThanks = (Button) dialog.findViewById(R.id.btn_no_thanks);
        noThanks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records the request, so later non-forced show() calls do nothing; remind-later
                // below only dismisses and leaves the flag unset.
                AppSettings.getInstance().setRatingRequested(true);
                dialog.dismiss();
            }
        });

        Button remindLater = (Button) dialog.findViewById(R.id.btn_remind_later);
        remindLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    private void updateStars(int total) {
        // Stars with an index below total get the filled image and the rest the empty one; total 3
        // fills indices 0 to 2.
        for (int i = 0; i < 5; i++) {
            if (i < total) {
                ratingStars[i].setBackgroundResource(R.mipmap.bookmark_icon);
            } else {
                ratingStars[i].setBackgroundResource(R.mipmap.ic_nav_rate_l);
            }
        }
    }

    /**
     * Display rating request dialog.
     *
     * @param force This is shown on rate menu option selection.
     */
    public static void showRatingDialog(boolean force, Activity activity) {
        String[] lines = App.getAppResources().getStringArray(R.array.IDS_0266);
        // nextInt over the array length gives each prompt line an equal chance.
        int line = random.nextInt(lines.length);
        final RatingDialog ratingDialog = new RatingDialog(activity.getString(R.string.IDS_0167), lines[line], force, activity);
        ratingDialog.show();
    }

    private void openStorePage() {
        final String appName = App.getContext().getPackageName();
        // Builds a market: scheme link from the running package name and hands it to openWebLink.
        final String url = "market://details?id=" + appName;
        FileUtils.openWebLink(activity, url);
    }

    public void show() {
        try {
            // Forced calls, such as from the rate menu item, always show; others show only while
            // no rating was requested.
            if (force) {
                dialog.show();
            } else if (!AppSettings.getInstance().isRatingRequested()) {
                dialog.show();
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onClick(View view) {
        // The tapped star's view tag gives its rating; a view without a tag counts as 5, and a
        // non-numeric tag would throw NumberFormatException.
        final int rating = view.getTag() != null ? Integer.parseInt(view.getTag().toString()) : 5;
        updateStars(rating);
        AppSettings.getInstance().setRatingRequested(true);

        // The filled stars stay visible for 2000 ms before the store page opens and the dialog is
        // dismissed.
        new Handler(activity.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                openStorePage();
                dialog.dismiss();
            }
        }, 2000);
    }
}
