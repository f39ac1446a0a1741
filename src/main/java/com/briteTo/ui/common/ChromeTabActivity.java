package com.briteTo.ui.common;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;

import com.briteTo.R;

/**
 * Opens the "URL" extra in a Custom Tab and closes itself when the user returns from the tab.
 */
public class ChromeTabActivity extends BaseActivity {

    private CustomTabsIntent.Builder tabIntent;
    private boolean finishOnResume = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // tabIntent is created first because the other calls dereference it. onPreviousMonth must
        // run last because it builds and launches the tab.
        tabIntent = new CustomTabsIntent.Builder();
        applyToolbarColor();
        setTabAnimations();
        onPreviousMonth();

    }

    private void setTabAnimations() {
        tabIntent.setStartAnimations(this, R.anim.push_right_in, R.anim.push_left_out);
        tabIntent.setExitAnimations(this, R.anim.push_left_in, R.anim.push_right_out);
    }

    private void applyToolbarColor() {
        tabIntent.setToolbarColor(getResources().getColor(R.color.legend_balance_hybrid));
    }

    private void onPreviousMonth() {
        finishOnResume = true;
        String url = getIntent().getStringExtra("URL");
        CustomTabsIntent customTab = tabIntent.build();
        // The tab binds this app's keep-alive service, so the app stays alive behind it.
        customTab.intent.putExtra("android.support.customtabs.extra.KEEP_ALIVE", new Intent(this, KeepAliveService.class));
        customTab.launchUrl(this, Uri.parse(url));

    }


    @Override
    public void onResume() {

        // The flag is set at launch and cleared here, so finish() runs on only one resume.
        if(finishOnResume) {
            finishOnResume = false;
            finish();
        }
        super.onResume();
    }
}
