package com.solnevio.installer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevio.installer.R;

/**
 * The head of a task screen: a title, a description and one action button. The button runs the
 * default action while idle and the running action while the task goes on (showLoading).
 */
public class ActionView extends LinearLayout {
	private final ImageView logo;
	private final ProgressBar spinner;
	private final TextView title;
	private final TextView desc;
	private final ProgressBar bar;
	private final Button actionButton;
	private int titleId;
	private String descText;
	private View.OnClickListener defaultListener;
	private int runningTextId;
	private View.OnClickListener runningListener;
	private boolean runningEnabled;

	public ActionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(12, 12, 12, 12);
		setBackgroundResource(R.color.head_light);
		logo = new ImageView(context);
		logo.setImageResource(R.drawable.icon);
		spinner = new ProgressBar(context);
		spinner.setVisibility(View.GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setPadding(12, 0, 12, 0);
		title = new TextView(context);
		title.setTextSize(18);
		title.setTextColor(getResources().getColor(R.color.text_dark));
		desc = new TextView(context);
		desc.setTextColor(getResources().getColor(R.color.text_gray));
		bar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		bar.setVisibility(View.GONE);
		texts.addView(title);
		texts.addView(desc);
		texts.addView(bar, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		actionButton = new Button(context);
		actionButton.setBackgroundResource(R.drawable.button_bg);
		actionButton.setTextColor(getResources().getColor(R.color.text_light));
		addView(logo, 72, 72);
		addView(spinner, 72, 72);
		addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(actionButton);
	}

	public final void setTitle(int resId) {
		titleId = resId;
		title.setText(resId);
	}

	public final void setDesc(int resId) {
		setDesc(getResources().getString(resId));
	}

	public final void setDesc(String text) {
		descText = text;
		desc.setText(text);
	}

	public final void setDefaultButton(int resId, View.OnClickListener listener) {
		defaultListener = listener;
		resetActionButton(resId, null);
	}

	public final void setRunningButton(int resId, View.OnClickListener listener, boolean enabled) {
		runningTextId = resId;
		runningListener = listener;
		runningEnabled = enabled;
	}

	/**
	 * The task runs: the spinner shows and the button turns to the running action.
	 */
	public final void showLoading() {
		logo.setVisibility(View.GONE);
		spinner.setVisibility(View.VISIBLE);
		setActionButton(runningTextId, runningListener, runningEnabled);
	}

	/**
	 * The task ended: the spinner and the progress bar go.
	 */
	public final void hideLoading() {
		spinner.setVisibility(View.GONE);
		logo.setVisibility(View.VISIBLE);
		bar.setVisibility(View.GONE);
	}

	public final void showProgress() {
		bar.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows percent on the progress bar and on the button, which then runs the running action.
	 */
	public final void setProgressButton(int percent) {
		bar.setProgress(percent);
		setActionButton(0, null, true);
		actionButton.setText(percent + "%");
	}

	/**
	 * A null listener keeps the running action.
	 */
	public final void setActionButton(int resId, View.OnClickListener listener, boolean enabled) {
		if (resId != 0) {
			actionButton.setText(resId);
		}
		actionButton.setEnabled(enabled);
		actionButton.setOnClickListener(listener != null ? listener : runningListener);
	}

	/**
	 * Back to the default action, or to listener when it is not null.
	 */
	public final void resetActionButton(int resId, View.OnClickListener listener) {
		actionButton.setText(resId);
		actionButton.setEnabled(true);
		actionButton.setOnClickListener(listener != null ? listener : defaultListener);
	}

	/**
	 * Shows the title and description set last again.
	 */
	public final void refresh() {
		if (titleId != 0) {
			title.setText(titleId);
		}
		desc.setText(descText);
	}
}
