/*
 * Shows a themed dialog of six image buttons, one for each pairing of sort field (name,
 * modification time, size) with ascending or descending order. The constructor builds everything.
 * It inflates the layout, looks up each button and wires it to save its pairing through the
 * AppSettings singleton and then dismiss. It finishes by giving the button that matches the saved
 * field and order a selected background, after which callers invoke show(). Cancelling the dialog
 * instead asks the owning MainActivity to reload its listing.
 */
package com.symerel.shreddit.v2.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.symerel.shreddit.v2.MainActivity;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.Options.SortField;
import com.symerel.shreddit.v2.Options.SortOrder;
import com.symerel.shreddit.v2.settings.AppSettings;

public class SortOptionsDialog {

	/**
	 * Kept so the cancel listener can reach the host, which must be a MainActivity or the cast in
	 * onCancel throws ClassCastException.
	 */
	private Activity activity;
	
	private Dialog dialog;
	
	private ImageButton sortNameAscButton;
	private ImageButton sortNameDescButton;
	private ImageButton sortDateAscButton;
	private ImageButton sortDateDescButton;
	private ImageButton sortSizeAscButton;
	private ImageButton sortSizeDescButton;

	public SortOptionsDialog(Activity activity) {
		this.activity = activity;
		
		// The theme resource comes from the settings singleton, the same source the AlertDialogs
		// builders use.
		dialog = new Dialog(activity, AppSettings.getInstance().getDialogTheme());
		dialog.setContentView(R.layout.dialog_view_settings);
		dialog.setTitle(R.string.IDS_0148);

		sortNameAscButton = (ImageButton) dialog.findViewById(R.id.opt_sort_name_asc);
		sortNameAscButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button only persists its pairing and closes; nothing here reloads the
				// listing on this path.
				AppSettings.getInstance().saveSort(SortField.NAME,
					SortOrder.ASCENDING);
				dialog.dismiss();
			}
		});

		sortNameDescButton = (ImageButton) dialog.findViewById(R.id.opt_sort_name_desc);
		sortNameDescButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSettings.getInstance().saveSort(SortField.NAME,
					SortOrder.DESCENDING);
				dialog.dismiss();
			}
		});

		sortDateAscButton = (ImageButton) dialog.findViewById(R.id.opt_sort_date_asc);
		sortDateAscButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSettings.getInstance().saveSort(SortField.MTIME,
					SortOrder.ASCENDING);
				dialog.dismiss();
			}
		});

		sortDateDescButton = (ImageButton) dialog.findViewById(R.id.opt_sort_date_desc);
		sortDateDescButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSettings.getInstance().saveSort(SortField.MTIME,
					SortOrder.DESCENDING);
				dialog.dismiss();
			}
		});

		sortSizeAscButton = (ImageButton) dialog.findViewById(R.id.opt_sort_size_asc);
		sortSizeAscButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSettings.getInstance().saveSort(SortField.SIZE,
					SortOrder.ASCENDING);
				dialog.dismiss();
			}
		});

		sortSizeDescButton = (ImageButton) dialog.findViewById(R.id.opt_sort_size_desc);
		sortSizeDescButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppSettings.getInstance().saveSort(SortField.SIZE,
					SortOrder.DESCENDING);
				dialog.dismiss();
			}
		});
		
		// Fires only when the dialog is cancelled, for example by the back key; the dismiss()
		// calls in the button handlers do not trigger it.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				((MainActivity)SortOptionsDialog.this.activity).reloadListing();				
			}
		});
		
		// Must run after all six findViewById calls, because it picks one of those button fields
		// to mark.
		highlightSelectedOption();
	}

	/**
	 * Reads the saved field and order once, so the mark reflects settings as they stood when this
	 * dialog was built; for example SIZE with DESCENDING marks sortSizeDescButton.
	 */
	private void highlightSelectedOption() {
		View selectedView = null;
		SortField sortField = AppSettings.getInstance().getSortField();
		SortOrder sortOrder = AppSettings.getInstance().getSortDir();

		if (SortField.NAME == sortField) {
			selectedView = SortOrder.ASCENDING == sortOrder
				? sortNameAscButton
				: sortNameDescButton;
		} else if (SortField.MTIME == sortField) {
			selectedView = SortOrder.ASCENDING == sortOrder
				? sortDateAscButton
				: sortDateDescButton;
		} else if (SortField.SIZE == sortField) {
			selectedView = SortOrder.ASCENDING == sortOrder
				? sortSizeAscButton
				: sortSizeDescButton;
		}
		
		selectedView.setBackgroundResource(R.drawable.bg_selected_view);
	}
	
	/**
	 * The highlight is not recomputed here, so showing the same instance again keeps the mark set
	 * at construction.
	 */
	public void show() {
		dialog.show();
	}
}
