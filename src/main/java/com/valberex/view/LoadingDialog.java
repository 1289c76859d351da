package com.valberex.view;

import android.app.Dialog;
import android.content.Context;

import com.valberex.R;

/**
 * Dialog showing a spinner with the loading text (layout loading), shown and dismissed by
 * HomeActivity.startLoadingDialog / stopLoadingDialog.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.loading);
	}
}
