/*
 * Shows a themed, untitled progress dialog for a shred run, with an icon, a title, a message, a
 * percentage bar, optional positive and negative buttons and a banner ad loaded on creation.
 * Callers set the contents through the setters. The buttons stay hidden until their setters make
 * them visible.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;

public class ShredProgressDialog extends Dialog {
    /**
     * Values understood by getButton: 1 selects the positive button, and any other value selects
     * the negative one.
     */
    public static int BUTTON_NEGATIVE = 0;
    public static int BUTTON_POSITIVE = 1;

    private ImageView iconView;

    private TextView titleView;
    private TextView messageView;
    private TextView progressView;
    private Button positiveButton;
    /**
     * Both buttons remain null until the matching set method looks them up, so getButton returns
     * null before that.
     */
    private Button negativeButton;
    private ProgressBar progressBar;
    private AdView adView;
    private Activity activity;

    public ShredProgressDialog(Activity activity) {
        super(activity, AppSettings.getInstance().getAppTheme());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress);

        this.activity = activity;

        iconView = (ImageView) findViewById(R.id.iv_icon);
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        progressView = (TextView) findViewById(R.id.tv_progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress);

        adView = (AdView) findViewById(R.id.ad_view);
        // An ad request is built and loaded as soon as the dialog is constructed, before it is
        // shown.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void setProgress(int value) {
        // Values above 100 are ignored, leaving both bar and text unchanged; for example 45 sets
        // the bar to 45 and the text to "45%".
        if (value <= 100) {
            progressBar.setProgress(value);
            progressView.setText(value + "%");
        }
    }

    public void setIconImage(Drawable icon) {
        iconView.setImageDrawable(icon);
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }

    public void setPositiveButton(String title, View.OnClickListener listener) {
        // Looked up and made visible on each call, so calling again replaces the title and
        // listener.
        positiveButton = (Button) findViewById(R.id.button_positive);
        positiveButton.setText(title);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setOnClickListener(listener);
    }

    public void setMax(int value) {
        progressBar.setMax(value);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        // Mirrors setPositiveButton: the button starts hidden and is only revealed here.
        negativeButton = (Button) findViewById(R.id.button_negative);
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setOnClickListener(listener);
    }

    public Button getButton(int which) {
        return which == 1 ? positiveButton : negativeButton;
    }
}
