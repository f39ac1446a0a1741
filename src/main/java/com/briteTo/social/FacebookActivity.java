/*
 * Starts SplashScreen and finishes at once, so this activity leaves nothing of its own in the back
 * stack.
 */
package com.briteTo.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.briteTo.ui.SplashScreen;

public class FacebookActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = new Intent(this, SplashScreen.class);
        startActivity(intent);

        finish();

    }
}
