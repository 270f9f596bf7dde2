/*
 * Base for screens shown as a dialog. onCreate inflates act_dialog through
 * BaseActivity.setContentView, whose findViews call finds the container and buttons, and then adds
 * the subclass's createContentView result to the container. Subclasses configure the two buttons
 * through setOkButton and setCancelButton. Touches outside the window's bounds are swallowed, and
 * back is not passed on to super.onKeyDown.
 */
package com.solnevio.installer.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solnevio.installer.R;
import com.solnevio.installer.model.AppEntry;
import com.solnevio.installer.view.StatusView;

public abstract class DialogActivity extends BaseActivity {

    private Button okButton;
    private Button cancelButton;
    private LinearLayout container;
    private StatusView statusView;

    protected abstract View createContentView(LayoutInflater inflater);

    @Override
    protected void onContentReady() {
    }

    /**
     * A null listener leaves whatever listener the cancel button already had.
     */
    public final void setCancelButton(int resId, View.OnClickListener listener) {
        cancelButton.setText(resId);
        cancelButton.setVisibility(View.VISIBLE);
        cancelButton.setEnabled(true);
        if (listener != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    /**
     * status sets the enabled state and visibility takes a View constant such as View.GONE; a null
     * listener keeps the earlier one.
     */
    public final void setOkButton(int resId, View.OnClickListener listener, boolean status, int visibility) {
        okButton.setText(resId);
        okButton.setVisibility(visibility);
        okButton.setEnabled(status);
        if (listener != null) {
            okButton.setOnClickListener(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        Rect rect = new Rect();
        getWindow().getDecorView().getHitRect(rect);
        if (!rect.contains((int) motionEvent.getX(), (int) motionEvent.getY()))
            return true;
        return super.dispatchTouchEvent(motionEvent);
    }

    @Override
    protected final void onDataLoaded(int status, AppEntry appEntry) {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews() {
        container = ((LinearLayout) findViewById(R.id.dialog_container));

        okButton = (Button) findViewById(R.id.ok_button);

        cancelButton = (Button) findViewById(R.id.cancel_button);

        statusView = (StatusView) findViewById(R.id.list_status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog);
        // container is set by findViews during setContentView, so the order here matters.
        container.addView(createContentView(getLayoutInflater()), ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is reported as not handled, instead of being passed to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }
}
