/*
 * Shows a dialog in which the user enters and confirms an app PIN, with a checkbox that shows the
 * digits in plain text. The PIN field starts with the stored PIN. OK validates the input and only
 * stores a non-empty PIN of at least four characters that matches the confirmation. Cancel closes
 * without saving.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.FileUtils;

/**
 * PIN setup dialog.
 */
public class PinSetupDialog extends Dialog {
    private EditText pinEdit;
    private EditText confirmEdit;
    private Button okButton;
    private Button cancelButton;
    private TextView errorText;
    private CheckBox showPinCheck;
    /**
     * Input type of the PIN field as inflated, captured before any toggling and restored on both
     * fields when the show-PIN box is cleared.
     */
    private int originalInputType = 0;
    private Activity activity;

    public PinSetupDialog(Activity activity) {
        super(activity, AppSettings.getInstance().getAppTheme());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_setup_pin);
        this.activity = activity;

        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.IDS_0221);

        pinEdit = (EditText) findViewById(R.id.edit_text_pin);
        // Prefilled with the stored PIN while the confirmation starts empty, so accepting the
        // unchanged PIN still needs it typed again.
        pinEdit.setText(AppSettings.getInstance().getAppPin());
        confirmEdit = (EditText) findViewById(R.id.edit_text_confirm_pin);
        originalInputType = pinEdit.getInputType();

        errorText = (TextView) findViewById(R.id.text_error);
        okButton = (Button) findViewById(R.id.button_ok);
        showPinCheck = (CheckBox) findViewById(R.id.checkbox_show_pin);

        showPinCheck.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // plain PIN
                    pinEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    confirmEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                } else {
                    // original input type
                    pinEdit.setInputType(originalInputType);
                    confirmEdit.setInputType(originalInputType);
                }
            }
        });

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: empty, fewer than four characters, then match. For example
                // "123" fails on length even when confirmed, and "1234" against "1243" fails as a
                // mismatch.
                errorText.setText("");
                if (TextUtils.isEmpty(pinEdit.getText())) {
                    // not specified PIN
                    errorText.setText(R.string.IDS_0222);
                } else if (pinEdit.getText().length() < 4) {
                    errorText.setText(R.string.IDS_0247);
                } else if (TextUtils.equals(pinEdit.getText(), confirmEdit.getText())) {
                    // valid, matching passwords
                    AppSettings.getInstance().setAppPin(pinEdit.getText().toString());
                    // The confirmation toast appears only when the PIN reads back non-empty from
                    // the settings after saving.
                    if (!FileUtils.isNullOrEmpty(AppSettings.getInstance().getAppPin())) {
                        Toast.makeText(activity, App.getAppResources().getString(R.string.IDS_0286), Toast.LENGTH_LONG).show();
                    }
                    dismiss();
                } else {
                    // invalid, not matching passwords
                    errorText.setText(R.string.IDS_0219);
                }
            }
        });

        cancelButton = (Button) findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without writing, so the stored PIN stays as it was.
                dismiss();
            }
        });
    }
}
