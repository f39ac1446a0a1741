/*
 * Shows a payment page in a WebView and tells the host activity when navigation reaches a
 * payment-done address. The host must implement PaymentDoneListener, and onAttach casts it,
 * failing at attach time otherwise. Once the activity is created, the WebView is configured, given
 * a client and loaded with the "investor_payment_url" argument while a progress dialog shows. The
 * client dismisses dialogs when a page finishes, and calls onNextMonth when a starting page
 * matches either the net-banking or the debit-card done URL.
 */
package com.briteTo.investortransaction.purchase;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briteTo.R;
import com.briteTo.network.ServiceEndpoints;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;

public class PaymentWebFragment extends BaseFragment {

    private static final String TAG = PaymentWebFragment.class.getSimpleName();

    /**
     * Set in onAttach to the host activity and read by the WebViewClient each time a page starts.
     */
    private PaymentDoneListener paymentListener;

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        paymentListener = toPaymentListener(activity);
    }

    private PaymentDoneListener toPaymentListener(Object context) {

        try {

            // A host that does not implement the interface gets a ClassCastException naming its
            // own class, so the mismatch shows as soon as the fragment attaches.
            return (PaymentDoneListener) context;

        } catch (ClassCastException ex) {

            //The context doesn't implement PaymentDoneListener interface

            throw new ClassCastException(context.getClass().getName()
                    + " must implement "
                    + PaymentDoneListener.class.getName());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle arguments) {
        return inflater.inflate(R.layout.investor_purchase_payment_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle state) {
        super.onActivityCreated(state);

        // Runs here rather than in onCreateView because loadPaymentPage finds the WebView through
        // getView, which is only set after onCreateView returns.
        loadPaymentPage();
    }

    private void loadPaymentPage() {

        final WebView paymentWebView = (WebView) getView().findViewById(R.id.investor_purchase_payment_webview);

        configureWebView(paymentWebView);

        attachWebViewClient(paymentWebView);

        // Without arguments nothing loads and no progress dialog appears; PurchasePaymentActivity
        // passes its whole intent extras as these arguments.
        if (getArguments() != null) {

            String paymentUrl = getArguments().getString("investor_payment_url");

            AppLogger.debug(TAG, "Url  : " + paymentUrl);

            // The dialog stays up until onPageFinished dismisses it.
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            paymentWebView.loadUrl(paymentUrl);
        }
    }

    private void configureWebView(WebView webView) {

        if (webView != null && webView.getSettings() != null) {

            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setUseWideViewPort(false);
            webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            webView.setClickable(false);
            webView.getSettings().setBuiltInZoomControls(true);
        }
    }

    private void attachWebViewClient(WebView webView) {

        if (webView != null) {

            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                    super.onPageStarted(view, url, favicon);

                    // This is a substring match, so a URL with extra query parameters after the
                    // built endpoint still counts. Redirects and real pages both start here, so
                    // the listener may be called more than once.
                    if (!TextUtils.isEmpty(url) && (url.contains(com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.NET_BANKING_PAYMENT_DONE))
                            || url.contains(com.briteTo.investortransaction.model2.ServiceEndpoints.buildUrl(ServiceEndpoints.PortalAction.DEBIT_CARD_PAYMENT_DONE)))) {

                        if (paymentListener != null) {
                            paymentListener.onNextMonth();
                        }

                    }

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    // Dismisses every dialog, not just the loading one, on each finished page
                    // including redirects.
                    DialogUtils.dismissAllDialogs();
                }
            });
        }

    }
}
