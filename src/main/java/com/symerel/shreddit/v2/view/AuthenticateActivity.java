/*
 * Gates entry to the app behind a PIN and carries along files shared from other apps. onCreate
 * turns an ACTION_SEND or ACTION_SEND_MULTIPLE intent into a ShredRequest. If no PIN is stored it
 * forwards at once; otherwise it shows a keypad whose buttons edit the PIN text. Each edit is
 * checked with KeyVerifier, and a match opens MainActivity with the request when the launch came
 * from a share, or StorageActivity otherwise, then finishes.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.MainActivity;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.security.KeyVerifier;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.storage.ShredRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AuthenticateActivity extends Activity implements OnClickListener {

	private static final String TAG = AuthenticateActivity.class
			.getSimpleName();
	
	Button pinButton0, pinButton1, pinButton2, pinButton3, pinButton4,
			pinButton5, pinButton6, pinButton7, pinButton8, pinButton9;
	ImageButton backspaceButton;

	TextView pinText;
	TextView errorText;

	/**
	 * Starts as an empty request in onCreate and is replaced only when a shared intent carries a
	 * URI list or a single URI.
	 */
	ShredRequest shredRequest;
	/**
	 * Set only for the two share actions with a non-null MIME type, and it chooses MainActivity
	 * over StorageActivity as the next screen.
	 */
	boolean fromShare;
	
	int pinCount = 0;
		
	/**
	 * bindPinButtons()
	 *  
	 */
	private void bindPinButtons() {
		
		setTitle(R.string.IDS_0223);		
		
		pinButton0 = (Button) findViewById(R.id.pin_button_0);
		pinButton0.setOnClickListener(this);

		pinButton1 = (Button) findViewById(R.id.pin_button_1);
		pinButton1.setOnClickListener(this);

		pinButton2 = (Button) findViewById(R.id.pin_button_2);
		pinButton2.setOnClickListener(this);

		pinButton3 = (Button) findViewById(R.id.pin_button_3);
		pinButton3.setOnClickListener(this);

		pinButton4 = (Button) findViewById(R.id.pin_button_4);
		pinButton4.setOnClickListener(this);

		pinButton5 = (Button) findViewById(R.id.pin_button_5);
		pinButton5.setOnClickListener(this);

		pinButton6 = (Button) findViewById(R.id.pin_button_6);
		pinButton6.setOnClickListener(this);

		pinButton7 = (Button) findViewById(R.id.pin_button_7);
		pinButton7.setOnClickListener(this);

		pinButton8 = (Button) findViewById(R.id.pin_button_8);
		pinButton8.setOnClickListener(this);

		pinButton9 = (Button) findViewById(R.id.pin_button_9);
		pinButton9.setOnClickListener(this);

		backspaceButton = (ImageButton) findViewById(R.id.pin_button_backspace);
		// The backspace is an ImageButton, so it gets its own listener instead of onClick, which
		// casts to Button. On empty text it does nothing.
		backspaceButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String pin = pinText.getText().toString();
				if (pin.length() > 0) {
					pin = pin.substring(0, pin.length() - 1);
					pinText.setText(pin);
				}
			}
		});

		pinText = (TextView) findViewById(R.id.text_pin);
		pinText.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// check pin
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String cpin = s.toString();
				// There is no submit step. The whole text is checked after every digit or
				// backspace, so the screen moves on as soon as the entered text verifies.
				boolean verifyKey = KeyVerifier.verify(cpin);

				if (verifyKey) {

					if (fromShare) {
						Intent intent = new Intent(AuthenticateActivity.this, MainActivity.class);
						intent.putExtra(Constants.ExtraKeys.shredderSessionKey, shredRequest);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(AuthenticateActivity.this, StorageActivity.class);
						startActivity(intent);
						finish();
					}
				}
			}
		});

		errorText = (TextView) findViewById(R.id.text_error);
	}

	//handleSingleShare(Intent)
	private void handleSingleShare(final Intent intent) {
        final Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        List<File> files = new ArrayList<File>();
        String targetPath = "";
		// With no stream URI, the default request from onCreate stays in place.
		if (uri != null) {			
	       	String filePath = FileUtils.getPathFromUri(this, uri);
	       	File f = new File(filePath);
	       	targetPath = f.getParent();
	       	files.add(f);
			Log.d(TAG, "FILE SEND >>" + filePath);

			shredRequest = new ShredRequest(true, targetPath, files);

		}
	}

    //handleMultipleShare(Intent)
	private void handleMultipleShare(final Intent intent) {
        final ArrayList<Uri> uris = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        String targetPath = "";
        List<File> files = new ArrayList<File>();
        
    	if (uris != null) {
			Log.d(TAG, "FILE(s) SEND >>" + uris.size());
            for (Uri uri : uris) {
            	String filePath = FileUtils.getPathFromUri(this, uri);
            	File f = new File(filePath);
            	// Each URI overwrites targetPath, so it ends as the last file's folder; sharing
            	// /a/x.txt then /b/y.txt gives /b.
            	targetPath = f.getParent();
            	files.add(f);
			    Log.d(TAG, "\tSEND >>" + filePath);
            }

			shredRequest = new ShredRequest(true, targetPath, files);
    	}
		
	}

	// onClick(View)
	@Override
	public void onClick(View v) {
		// Shared by all ten digit buttons. Each appends its own label, which fires the text
		// watcher's check.
		Button b = (Button) v;
		pinText.append(b.getText());
	}

	// onCreate(Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		shredRequest = new ShredRequest();
		    
		Intent intent = getIntent();
	    String action = intent.getAction();
	    String type = intent.getType();

	    if (Intent.ACTION_SEND.equals(action) && type != null) {
	   		Log.d(TAG, "INTENT SEND >>" + type);

	   		handleSingleShare(intent);
	   		fromShare = true;
	    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action) && type != null) {
	   		Log.d(TAG, "INTENT SEND MULTIPLE >>" + type);

	   		handleMultipleShare(intent);
	   		fromShare = true;
	    }
		
		// The theme is set before super.onCreate so the window is built with it.
		setTheme(AppSettings.getInstance().getAppTheme());
		super.onCreate(savedInstanceState);

		// With no PIN stored, the keypad is skipped and the same routing as a correct PIN happens
		// straight away.
		if (FileUtils.isNullOrEmpty(AppSettings.getInstance().getAppPin())) {
			if (fromShare) {
				Intent sIntent = new Intent(AuthenticateActivity.this, MainActivity.class);
				sIntent.putExtra(Constants.ExtraKeys.shredderSessionKey, shredRequest);
				startActivity(sIntent);
				finish();
			} else {
				Intent oIntent = new Intent(this, StorageActivity.class);
				startActivity(oIntent);
				finish();
			}    
		}

		setContentView(R.layout.activity_pin);
		bindPinButtons();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
