/*
 * Shows the fund-board site in a WebView under a collapsible disclaimer panel. onCreate binds the
 * views, creates the controller and sets the investor flag from the MenuOption extra. When the
 * device is online, it configures the WebView and loads a login URL built by the controller. Pages
 * call native.ShowShareOptions with JSON, which opens an activity picker; the picked app comes
 * back in onActivityResult, where the share is posted through the controller before that app
 * starts. For two menu options, a Timer sends sync requests until the activity is destroyed.
 */
package com.briteTo.socxo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.ui.IPruMFApplication;
import com.briteTo.ui.common.BaseActivity;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SOCXOActivity extends BaseActivity implements SocxoListener {

    private WebView webView;
    private View bottomLayout;
    private ImageView disclaimerImage;
    private RelativeLayout bottomContainer;
    private TextView disclaimerText;
    private SocxoController controller;
    private ProgressBar progressBar;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_socxo);
        bindDisclaimerViews();
        // The timer must exist before startSyncTimer runs below, and onDestroy cancels it.
        timer = new Timer();
        controller = new SocxoControllerImpl();

        // Stays true unless MenuOption is one of the two fund-board strings; either one, including
        // the investor-menu string, sets it false and starts syncing.
        boolean investor = true;
        if (getIntent() != null) {
            Intent i = getIntent();
            if(i.hasExtra("MenuOption")) {
                String menuOption = i.getStringExtra("MenuOption");
                if(menuOption.equals("Visited Fund Board from Distributor menu") || menuOption.equals("Visited Fund Board from Investor menu")) {
                    investor = false;
                    startSyncTimer();
                }
            }
        }

        // This must come before onNextMonth: the page load reaches LinkWebViewClient, whose
        // onPageFinished calls controller.login, and login needs the repository created here.
        controller.init(this, investor);
        // When offline, only the error dialog is shown and the WebView is left unconfigured and
        // empty.
        if (NetworkUtils.isNetworkConnected(this)) {
            onNextMonth();
        } else {
            DialogUtils.showNetworkError((Context) this);
        }
    }


    /**
     * Wires the WebView's clients, JavaScript bridge and settings, then loads the login URL;
     * webView and progressBar must already be bound by bindDisclaimerViews.
     */
    private void onNextMonth() {

        controller.showDocument(this, getIntent().getStringExtra("MenuOption"));

        // just in case if requested url is a link
        webView.setWebViewClient(new LinkWebViewClient(progressBar, controller, this));
        // The frame holds any popup WebViews that the chrome client stacks on top of the main one.
        setupChromeClient(this, (FrameLayout) findViewById(R.id.web_view_frame));

        // exposes the share chooser to the page's scripts
        webView.addJavascriptInterface(new NativeBridge(webView),"native");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.addJavascriptInterface(new NativeBridge(webView),"native");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setLoadsImagesAutomatically(true);

        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);

        settings.setAppCacheEnabled(true);

        // Together with the next line, this routes the page's window.open calls to onCreateWindow
        // in the chrome client.
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, where this setting exists, a secure page may load some
            // insecure content.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The URL is the fund-board base plus the query string from buildLoginUrl, which sends the
        // device's Android ID as deviceid.
        webView.loadUrl("https://fundboard.example/" + controller.buildLoginUrl(IPruMFApplication.getAndroidId(this)));
    }

    private void setupChromeClient(final Context context, final FrameLayout frameLayout) {

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {

                // Each window the page opens gets a fresh WebView with settings like the main one
                // and its own bridge, stacked full size on top inside frameLayout.
                final WebView newWebView = new WebView(context);
                newWebView.setVerticalScrollBarEnabled(false);
                newWebView.setHorizontalScrollBarEnabled(false);
                newWebView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        AppLogger.debug("onPageFinished", url);
                        // Once the popup reaches the external login callback page, it is hidden
                        // and removed, which uncovers the main WebView again.
                        if (url.startsWith("https://fundboard.example/Account/ExternalLoginCallback")) {
                            if (view != null) {
                                view.setVisibility(View.GONE);
                                frameLayout.removeView(view);
                                view = null;
                            }
                        }
                        super.onPageFinished(view, url);
                    }

                });
                WebSettings webSettings = newWebView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setSupportMultipleWindows(true);
                webSettings.setLoadsImagesAutomatically(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setDatabaseEnabled(true);

                // This bridge is bound to the popup, so ShowShareOptions checks the popup's URL,
                // not the main view's.
                newWebView.addJavascriptInterface(new NativeBridge(newWebView),"native");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                }
                newWebView.setLayoutParams(new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                frameLayout.addView(newWebView);

                // Passing the new view back through the transport and sending the message makes
                // WebView load the popup's content into it; returning true confirms the window was
                // created.
                WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
                transport.setWebView(newWebView);
                resultMsg.sendToTarget();
                return true;
            }
        });
    }

    /**
     * Looks up the disclaimer views as well as webView and progressBar, so it must run before
     * onNextMonth; clicks on the bottom layout go to onClick, which toggles the panel.
     */
    private void bindDisclaimerViews() {

        bottomLayout = findViewById(R.id.transaction_userInfo_bottom_layout);
        bottomLayout.setClickable(true);
        bottomLayout.setOnClickListener(this);
        disclaimerImage = (ImageView) findViewById(R.id.transaction_userInfo_disclaimer_image);
        bottomContainer = (RelativeLayout) findViewById(R.id.transaction_userInfo_bottom_textContainer);
        disclaimerText = (TextView) findViewById(R.id.distributor_disclaimer_textview);

        setPageTitle((CharSequence) getString(R.string.socxo));
        showBackButtonHidePanel();

        if (DeviceUtils.isTablet((Context) this)) {
            hideMessageContainer();
            hideTransactionImage();
        }
        webView = (WebView) findViewById(R.id.socxo_web_view);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        hideDisclaimerOnTouch();
    }

    private void hideDisclaimerOnTouch() {
        if (webView != null) {
            // Any touch on the page collapses an open disclaimer; returning false still lets the
            // WebView handle the touch for scrolling and taps.
            webView.setOnTouchListener((view, motionEvent) -> {
                if(bottomContainer.getVisibility() == View.VISIBLE) {
                    bottomContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);
                }
                return false;
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // Handles the back button and the disclaimer bar here; clicks on any other view fall
        // through to BaseActivity.
        if (view.getId() == R.id.back_btn) {
            onBackPressed();
        } else if (view.getId() == R.id.transaction_userInfo_bottom_layout) {
            toggleDisclaimer();
        } else {
            super.onClick(view);
        }
    }

    /**
     * Refreshes the text, then flips the panel: a visible panel is hidden with an up chevron, and
     * a hidden one slides in with a down chevron.
     */
    private void toggleDisclaimer() {
        disclaimerText.setText(getString(R.string.socxo_disclaimer));
        if (bottomContainer.getVisibility() == View.VISIBLE) {
            bottomContainer.setVisibility(View.GONE);
            disclaimerImage.setImageResource(R.drawable.chevron_up);
        } else {
            slideInBottomBar();
            disclaimerImage.setImageResource(R.drawable.chevron_down);
        }
    }

    private void slideInBottomBar() {
        // The same animation is set on the bar and the panel, so both slide up together as the
        // panel becomes visible.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        bottomLayout.setAnimation(animation);
        bottomContainer.setAnimation(animation);
        bottomContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String errorMessage) {

    }

    @Override
    public void onNewClientRequested() {

    }

    /**
     * Back first undoes in-app state: off the fund-board base URL it reloads the login page, and
     * an open disclaimer is closed, and both can happen on one press. The default back runs only
     * when neither applies.
     */
    @Override
    public void onBackPressed() {
        Boolean url_redirected = false;
        Boolean msg_dialog_closed = false;
        try {
            if (webView != null) {
                if (!webView.getUrl().startsWith("https://fundboard.example/")) {
                    webView.loadUrl("https://fundboard.example/" + controller.buildLoginUrl(IPruMFApplication.getAndroidId(this)));
                    url_redirected = true;
                }
                if (bottomContainer.getVisibility() == View.VISIBLE) {
                    msg_dialog_closed = true;
                    bottomContainer.setVisibility(View.GONE);
                    disclaimerImage.setImageResource(R.drawable.chevron_up);
                }

                if (msg_dialog_closed == false && url_redirected == false) {
                    super.onBackPressed();
                }
            } else
                super.onBackPressed();
        } catch (NullPointerException e) {
            // Reached when getUrl returns null, so back then behaves as usual.
            super.onBackPressed();
        }
    }

    private class NativeBridge {

        private final Activity activity = SOCXOActivity.this;
        private final WebView host;

        NativeBridge(WebView host) {
            this.host = host;
        }

        /**
         * Page JavaScript calls this on a WebView background thread; the work is posted to the
         * host view's UI thread, where getUrl may be called.
         */
        @JavascriptInterface
        public void ShowShareOptions(final String jsonStr) {
            host.post(() -> {
                // Only pages under the fund-board base URL may open the chooser; a call from any
                // other page is dropped.
                if (!isFundBoardPage(host.getUrl())) {
                    return;
                }
                // Expects JSON with title and url keys; malformed JSON or a missing key ends the
                // call with no chooser. The raw string is passed on so that onActivityResult can
                // read the blurb fields.
                try {
                    JSONObject jsonParent = new JSONObject(jsonStr);
                    launchShareChooser("Share to", jsonParent.getString("title"), jsonParent.getString("url"), jsonStr);
                } catch (Exception e) {
                }
            });
        }

        private boolean isFundBoardPage(String url) {
            return url != null && url.startsWith("https://fundboard.example/");
        }

        /**
         * Builds a plain-text send intent carrying the text and URL, plus the raw JSON as
         * BlurbJson, and lists one package-targeted send intent per app that can handle it. It
         * then opens ACTION_PICK_ACTIVITY, which returns the picked intent instead of launching
         * it. If no app matches, nothing opens.
         */
        void launchShareChooser(String title, String text, String url, String blurbRawJson) {
            List<Intent> intentList = new ArrayList<>();
            Intent socialIntent = new Intent(android.content.Intent.ACTION_SEND);
            socialIntent.setType("text/plain");
            socialIntent.putExtra(Intent.EXTRA_TITLE, title);
            socialIntent.putExtra(Intent.EXTRA_TEXT, url);
            socialIntent.putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
            socialIntent.putExtra("BlurbJson", blurbRawJson);

            List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(socialIntent, 0);
            if (!resInfo.isEmpty()) {
                for (ResolveInfo info : resInfo) {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.setPackage(info.activityInfo.packageName.toLowerCase());
                    intentList.add(shareIntent);
                }

                Intent chooserIntent = new Intent();
                chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
                chooserIntent.putExtra(Intent.EXTRA_TITLE, title);
                chooserIntent.putExtra(Intent.EXTRA_INTENT, socialIntent);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Intent[0]));
                activity.startActivityForResult(chooserIntent, 503);

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with a component means an app was chosen; a cancelled picker gives null data
        // and nothing happens.
        if(requestCode == 503) {
            // if user selects an app.
            if(data != null && data.getComponent() != null && !TextUtils.isEmpty(data.getComponent().flattenToShortString())) {
                // The picked app's package becomes the blurb's provider, the other fields come
                // from the camel-case JSON keys, and externalPostId is set to null.
                String packageName = data.getComponent().getPackageName();
                String rawBlurbJson = data.getStringExtra("BlurbJson");
                try {
                    JSONObject jsonBlurb = new JSONObject(rawBlurbJson);
                    BlurbPost blurb = new BlurbPost();
                    blurb.userBlurbId = jsonBlurb.getString("userBlurbId");
                    blurb.comment = jsonBlurb.getString("comment");
                    blurb.description = jsonBlurb.getString("description");
                    blurb.externalPostId = null;
                    blurb.provider = packageName;
                    blurb.title = jsonBlurb.getString("title");
                    // When offline, the post is skipped with an error dialog, but the picked app
                    // is still started below.
                    if(NetworkUtils.isNetworkConnected(this)) {
                        controller.postBlurb(blurb);
                    } else {
                        DialogUtils.showNetworkError((Context) this);
                    }
                } catch (Exception e) {
                }

                // Runs whether or not the JSON parsed or the post was sent, so the user's chosen
                // app opens either way.
                startActivity(data);
            }

        }
    }

    private void startSyncTimer() {
        // Fires immediately, then every 50,000 ms (50 s), on the Timer's own thread rather than
        // the UI thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                controller.requestSync();
            }
        }, 0, 50000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the sync task so it does not keep running after the activity is gone.
        timer.cancel();
    }
}
