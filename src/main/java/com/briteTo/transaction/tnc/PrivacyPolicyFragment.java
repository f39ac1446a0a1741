/*
 * Shows a fixed privacy-policy web page in a WebView with JavaScript enabled, covers the load with
 * a progress dialog, and closes its activity with RESULT_OK when the OK button is tapped.
 */
package com.briteTo.transaction.tnc;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;

public class PrivacyPolicyFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = PrivacyPolicyFragment.class.getSimpleName();
    private WebView webView;
    private LinearLayout okButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.privacy_policy_fragment, container, false);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through getView, so setup has to wait until the view returned by
        // onCreateView exists.
        setupViews();
    }

    private void setupViews() {
        okButton = (LinearLayout) getView().findViewById(R.id.privacy_policy_ok_button);
        webView = (WebView) getView().findViewById(R.id.investor_terms_condition_webview);
        okButton.setOnClickListener(this);
        webView.getSettings().setJavaScriptEnabled(true);
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        webView.loadUrl("https://www.fundhouse.example/privacy_policy");
        // The progress dialog opened above is closed through DialogUtils.dismissAllDialogs once
        // the page finishes loading.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                DialogUtils.dismissAllDialogs();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.privacy_policy_ok_button:
                finishWithResult(true);
                break;
        }
    }

    /**
     * Reports RESULT_OK to whatever started the host activity, then closes that activity.
     */
    private void finishWithResult(boolean result) {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
}
