/*
 * Routes link clicks inside the fund-board WebView. Mailto links become an email send intent,
 * links with one app-specific scheme become a plain-text share aimed at a single package, and
 * every other link loads in the same WebView. It shows the progress bar while a page loads and
 * hides it when loading ends. After each finished page it asks the shared controller to log in, so
 * the controller must be initialised before the first page loads.
 */
package com.briteTo.socxo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.briteTo.R;

class LinkWebViewClient extends WebViewClient {

    private ProgressBar progressBar;
    private SocxoController controller;
    private Context context;

    LinkWebViewClient(ProgressBar progressBar, SocxoController controller, Context context) {
        this.progressBar = progressBar;
        this.controller = controller;
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("mailto:")) {

            // Adding the double slash makes the URI hierarchical, because Uri.getQueryParameter
            // throws on opaque URIs such as a bare mailto:x?subject=y.
            Uri mailUri = Uri.parse(url.replace("mailto:","mailto://"));
            String addr = mailUri.getQueryParameter("subject");
            String body = mailUri.getQueryParameter("body");

            Intent sendIntent = new Intent(Intent.ACTION_SEND);

            sendIntent.setType("message/rfc822");
            // Recipients come from MailTo's parse of the unmodified URL; a comma list of two
            // recipients becomes a two-element EXTRA_EMAIL array, and an empty list sets no
            // recipients.
            String to = MailTo.parse(url).getTo();
            if (!TextUtils.isEmpty(to)) {
                sendIntent.putExtra(Intent.EXTRA_EMAIL, to.split(","));
            }
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, addr);
            sendIntent.putExtra(Intent.EXTRA_TEXT, body);

            context.startActivity(sendIntent);

        } else if (url.startsWith("whatsapp://")) {

            // If no launchable app exists for the package, the link is dropped and only a toast is
            // shown.
            if (isAppInstalled("com.whatsapp")) {
                Uri shareUri = Uri.parse(url);
                String shareText = shareUri.getQueryParameter("text");
                Intent whatsappIntent = new Intent();
                whatsappIntent.setAction(Intent.ACTION_SEND);
                whatsappIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                whatsappIntent.setType("text/plain");
                whatsappIntent.setPackage("com.whatsapp");
                context.startActivity(whatsappIntent);
            } else {
                Toast.makeText(context, R.string.whatsapp_not_found, Toast.LENGTH_LONG).show();
            }

        } else {
            view.loadUrl(url);
        }
        // Returning true stops the WebView from loading the URL itself, so every branch, including
        // the plain load above, is the whole handling.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (controller != null) {
            // This runs after every finished page, so each navigation issues a fresh token
            // request.
            controller.login();
        }
    }

    /**
     * Checks whether the given package can be launched on this device
     * @param packageName - package of the app to look for
     * @return true if a launch intent exists for the package
     */
    private boolean isAppInstalled(String packageName) {
        return context.getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

}
