/*
 * Shows one state of a list or task at a time. Each show method goes through show(), which makes
 * the panel visible, picks which of the spinner, bar, image and detail text appear, and then sets
 * the texts. hide, hideLoading and showContent only set the panel GONE, leaving the children as
 * they were until the next show.
 */
package com.solnevio.installer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.installer.R;

/**
 * The state of a list or a task in one place: loading, progress, a message or the empty list.
 * Hidden, it leaves the content below it in view.
 */
public class StatusView extends LinearLayout {
	private final ProgressBar spinner;
	private final ProgressBar bar;
	private final ImageView image;
	private final TextView text;
	private final TextView detail;

	public StatusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setPadding(16, 16, 16, 16);
		spinner = new ProgressBar(context);
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		image = new ImageView(context);
		text = new TextView(context);
		detail = new TextView(context);
		text.setTextColor(getResources().getColor(R.color.text_dark));
		text.setGravity(Gravity.CENTER);
		detail.setTextColor(getResources().getColor(R.color.text_gray));
		addView(spinner);
		addView(image);
		// Only the bar stretches across the panel; the other children wrap their content.
		addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		addView(text);
		addView(detail);
	}

	/**
	 * The main text has no flag and stays visible in every state, so each state sets its own text.
	 */
	private void show(boolean showSpinner, boolean showBar, boolean showImage, boolean showDetail) {
		setVisibility(View.VISIBLE);
		spinner.setVisibility(showSpinner ? View.VISIBLE : View.GONE);
		bar.setVisibility(showBar ? View.VISIBLE : View.GONE);
		image.setVisibility(showImage ? View.VISIBLE : View.GONE);
		detail.setVisibility(showDetail ? View.VISIBLE : View.GONE);
	}

	public final void showLoading() {
		show(true, false, false, false);
		text.setText(R.string.loading);
	}

	public final void hideLoading() {
		hide();
	}

	public final void showProgress(int textId, int percent, String detailText, boolean indeterminate) {
		show(false, true, false, true);
		// When indeterminate, the bar animates and percent has no visible effect; otherwise
		// percent is read against the bar's default maximum of 100.
		bar.setIndeterminate(indeterminate);
		bar.setProgress(percent);
		text.setText(textId);
		detail.setText(detailText);
	}

	public final void showMessage(int textId) {
		show(false, false, false, false);
		text.setText(textId);
	}

	public final void showEmpty(int imageId, int textId) {
		show(false, false, true, false);
		image.setImageResource(imageId);
		text.setText(textId);
	}

	public final void showContent() {
		hide();
	}

	public final void hide() {
		setVisibility(View.GONE);
	}
}
