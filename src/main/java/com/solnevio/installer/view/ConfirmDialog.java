package com.solnevio.installer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.installer.R;

/**
 * A question with OK and cancel, an optional extra option ("also delete the data"), and room for
 * the progress and the result of what OK started.
 */
public class ConfirmDialog extends Dialog {
	private final TextView titleView;
	private final TextView messageView;
	private final CheckBox extraOption;
	private final ProgressBar progressBar;
	private final Button okButton;
	private final Button cancelButton;

	public ConfirmDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_confirm);
		titleView = (TextView) findViewById(R.id.dialog_title_textView);
		messageView = (TextView) findViewById(R.id.dialog_message_textView);
		extraOption = (CheckBox) findViewById(R.id.dialog_extra_checkBox);
		progressBar = (ProgressBar) findViewById(R.id.dialog_progressBar);
		okButton = (Button) findViewById(R.id.dialog_ok_button);
		cancelButton = (Button) findViewById(R.id.dialog_cancel_button);
	}

	public final void setTitleText(int resId) {
		titleView.setText(resId);
	}

	public final void setMessageText(int resId) {
		messageView.setText(resId);
	}

	public final void setMessageText(String text) {
		messageView.setText(text);
	}

	public final void setOkListener(View.OnClickListener listener) {
		okButton.setOnClickListener(listener);
	}

	public final void setCancelListener(View.OnClickListener listener) {
		cancelButton.setOnClickListener(listener);
	}

	public final void showExtraOption() {
		extraOption.setVisibility(View.VISIBLE);
	}

	public final boolean isChecked() {
		return extraOption.isChecked();
	}

	public final void showSingleButton() {
		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * The work started by OK is running: the message and a spinner, no buttons.
	 */
	public final void showProgress(int resId) {
		setCancelable(false);
		messageView.setText(resId);
		progressBar.setVisibility(View.VISIBLE);
		extraOption.setVisibility(View.GONE);
		okButton.setVisibility(View.GONE);
		cancelButton.setVisibility(View.GONE);
	}

	/**
	 * The work has ended: its result and one button.
	 */
	public final void showResult(int resId, View.OnClickListener listener) {
		setCancelable(true);
		messageView.setText(resId);
		progressBar.setVisibility(View.GONE);
		okButton.setVisibility(View.VISIBLE);
		okButton.setOnClickListener(listener);
	}
}
