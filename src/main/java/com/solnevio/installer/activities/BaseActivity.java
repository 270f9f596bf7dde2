/*
 * Common base for the app's screens: it wires a shared header bar (back area, titles, right
 * button), can listen for package broadcasts, and fixes the setup order for subclasses.
 * setContentView with a layout id looks up the header views and hooks the back and settings
 * clicks. It then calls findViews, initData and onContentReady in that order. The package receiver
 * is registered only when a subclass calls registerPackageReceiver and is unregistered in
 * onDestroy. BaseActivityHandler refreshes or removes app entries and reports them back through
 * onDataLoaded.
 */
package com.solnevio.installer.activities;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevio.installer.MyApplication;
import com.solnevio.installer.R;
import com.solnevio.installer.model.AppEntry;

public abstract class BaseActivity extends FragmentActivity {

    public View leftLine;
    public TextView leftTitle;
    public TextView middleTitle;
    public View rightLine;

    public ImageView leftImage;
    public View backButton;
    public ImageButton rightButton;

    public MyApplication app;
    /**
     * BaseActivityHandler reads app from this activity, so app must be set by setContentView with
     * a layout id before its messages arrive.
     */
    public Handler handler = new BaseActivityHandler(this);

    private BroadcastReceiver packageReceiver = new PackageChangeReceiver(this);

    // Returns the package name carried by a package broadcast, or null if there is none.
    static String getPackageNameFromIntent(Intent intent) {
        String packageName = null;
        // Package broadcasts carry a package: URI, whose scheme-specific part is the package name;
        // for example, package:com.example.app yields com.example.app.
        Uri data = intent.getData();
        if (data != null) {
            String schemeSpecificPart = data.getSchemeSpecificPart();
            if (schemeSpecificPart != null) {
                packageName = schemeSpecificPart;
            }
        }
        return packageName;
    }

    protected abstract void onContentReady();

    protected abstract void onDataLoaded(int status, AppEntry appEntry);

    protected abstract void initData();

    protected abstract void findViews();

    /**
     * Enables the back area through showHeadBack, then swaps the finish-on-click listener from
     * setContentView(int) for the given one.
     */
    public final void showBackAction(View.OnClickListener listener) {
        showHeadBack();
        backButton.setOnClickListener(listener);

        rightLine.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
    }

    /**
     * backButton starts disabled in setContentView(int); this method is what enables it.
     */
    public final void showHeadBack() {
        leftImage.setVisibility(View.VISIBLE);
        leftLine.setVisibility(View.VISIBLE);

        rightLine.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);

        leftImage.setImageResource(R.drawable.back);
        leftTitle.setText(R.string.back);
        backButton.setEnabled(true);
    }

    public final void showTitle(int resId) {
        middleTitle.setVisibility(View.VISIBLE);
        middleTitle.setText(resId);
        middleTitle.setOnClickListener(null);
    }

    /**
     * Leaves only the middle title visible; showTitle also clears any click listener on that
     * title.
     */
    public final void showTitleOnly(int resId) {
        showTitle(resId);

        leftImage.setVisibility(View.GONE);

        leftLine.setVisibility(View.GONE);
        rightLine.setVisibility(View.GONE);

        rightButton.setVisibility(View.GONE);

        leftTitle.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.b.a.a_2.c(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // which happens unless registerPackageReceiver ran. The catch absorbs that case.
        try {
            unregisterReceiver(packageReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.b.a.a_2.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.b.a.a_2.b(this);
    }

    /**
     * The data scheme is required: these broadcasts carry a package: URI, and a filter with no
     * scheme would not match them.
     */
    public final void registerPackageReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        intentFilter.addDataScheme("package");
        registerReceiver(this.packageReceiver, intentFilter);
    }

    /**
     * app and the header fields are set only on this path; the setContentView(View) overload sets
     * neither.
     */
    @Override
    public void setContentView(int resId) {
        super.setContentView(resId);
        app = ((MyApplication) getApplication());

        leftLine = findViewById(R.id.head_left_textView_line);
        rightLine = findViewById(R.id.head_right_textView_line);

        leftTitle = (TextView) findViewById(R.id.head_left_textView);
        middleTitle = (TextView) findViewById(R.id.head_middle_textView);

        leftImage = ((ImageView) findViewById(R.id.head_left_imageView));
        backButton = findViewById(R.id.head_back_button);
        // Disabled until showHeadBack enables it, so taps do nothing on screens that never show
        // the back area.
        backButton.setEnabled(false);
        backButton.setOnClickListener(new BaseBackClickListener(this));

        rightButton = ((ImageButton) findViewById(R.id.head_right_button));
        rightButton.setOnClickListener(new BaseSettingClickListener(this));

        // The subclass hooks run after the header views are found, so findViews and initData may
        // use them.
        findViews();
        initData();
        onContentReady();
    }

    /**
     * Runs only the three subclass hooks; header methods such as showTitle need fields that this
     * path never sets.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        findViews();
        initData();
        onContentReady();
    }
}
