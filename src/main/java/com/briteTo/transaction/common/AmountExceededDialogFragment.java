/*
 * Shows an untitled modal dialog on a transparent window. Its body is HTML taken from the
 * "dialog_title" argument and drawn in a WebView that follows no links, and its OK and Cancel
 * buttons report to an optional DialogActionListener and then dismiss the dialog. Setup runs in
 * onActivityCreated, once the view exists: bind views and read the argument, set the web container
 * to 40% of screen height, then load the HTML or hide the container. The height is worked out
 * again on every configuration change. A listener must be set with setListener before
 * onActivityCreated to receive onDialogReady.
 */
package com.briteTo.transaction.common;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.utils.ScreenUtils;

public class AmountExceededDialogFragment extends DialogFragment {

    private static final String TAG = AmountExceededDialogFragment.class.getSimpleName();
    private Button okButton;
    private Button cancelButton;
    private WebView dialogText;
    private String dialogMessage = null;
    /**
     * Optional. When it is null, the buttons still dismiss the dialog but report nothing.
     */
    private DialogActionListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_transaction_amount_exceeded, container);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        adjustContainerHeight();
        loadContent();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature has to be requested before the dialog gets its content. The
        // transparent background lets the layout's own background show at the corners.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return dialog;
    }

    private void adjustContainerHeight() {
        if (getView() != null) {
            LinearLayout webViewContainer = (LinearLayout) getView().findViewById(R.id.web_view_container);
            if (ScreenUtils.isTablet(getActivity())) {
                if (webViewContainer != null) {
                    // The height is 40% of the screen height, cut to an int. For example, 1920 px
                    // gives (int) 768.0 = 768 px.
                    webViewContainer.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.4);
                }
            } else {
                if (webViewContainer != null) {
                    webViewContainer.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.4);
                }
            }
        }
    }

    private void bindViews() {

        Bundle dialogArgument = getArguments();
        View view = getView();
        if (dialogArgument != null) {
            // With no arguments or no such key, the message stays null, and loadContent then hides
            // the web container.
            dialogMessage = dialogArgument.getString("dialog_title");
        }

        if (view != null) {
            dialogText = (WebView) view.findViewById(R.id.tv_dialog_text);
            dialogText.setBackgroundColor(Color.parseColor("#dad8c9"));
            // Returning false leaves every touch to the WebView's normal handling.
            dialogText.setOnTouchListener((view1, motionEvent) -> false);
            dialogText.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                    // Returning true cancels every navigation, so links in the message never load
                    // a page.
                    return true;
                }
            });

            okButton = (Button) view.findViewById(R.id.btn_ok);
            okButton.setOnClickListener(view12 -> {
                if (listener != null) {
                    listener.onConfirmResult(true);
                }
                // The listener hears the result first, and only then is the dialog dismissed.
                getDialog().dismiss();
            });

            cancelButton = (Button) view.findViewById(R.id.btn_cancel);
            cancelButton.setOnClickListener(view1 -> {
                if (listener != null) {
                    listener.onConfirmResult(false);
                }
                getDialog().dismiss();
            });

            if (listener != null) {
                // Fires only when a view exists, after both buttons are wired and before the HTML
                // is loaded.
                listener.onDialogReady();
            }
        }
    }

    private void loadContent() {
        if (TextUtils.isEmpty(dialogMessage)) {
            // Null or empty text hides the whole container, so the dialog shows only the layout's
            // other views.
            getView().findViewById(R.id.web_view_container).setVisibility(View.GONE);
        } else {
            // With a null base URL, the string is rendered as UTF-8 HTML.
            dialogText.loadDataWithBaseURL(null, dialogMessage, "text/html", "utf-8", null);
        }
    }

    public void setListener(DialogActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        adjustContainerHeight();
    }

    public interface DialogActionListener {
        void onDialogReady();

        void onConfirmResult(boolean okResult);
    }

}
