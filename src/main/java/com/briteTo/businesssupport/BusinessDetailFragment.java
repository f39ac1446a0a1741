/*
 * Shows the detail of the business item selected in BusinessSupportState. onViewCreated binds the
 * views, then loadDetail fetches the detail on an io thread and showDetail fills the screen on the
 * main thread. Prices, button name, highlight and file lists and the HTML introduction come from
 * the selected item; the header, fee title and file-label visibility come from the fetched detail.
 * A file tap goes through downloadPdf and startDownload to FileDownloadTask, which reports to
 * onSuccess or onError; a non-empty file already on disk opens at once. A failed fetch shows a
 * dialog whose OK closes the activity.
 */
package com.briteTo.businesssupport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.network.DownloadListener2;
import com.briteTo.transaction.api.TransactionErrors;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FileDownloadTask;
import com.briteTo.utils.FileStorage;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.StorageUtils;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BusinessDetailFragment extends BaseFragment implements View.OnClickListener, DownloadListener2 {
    private static final String TAG = "BusinessDetailFragment";
    private IPruMFTextView feeOnlyTitle;
    private IPruMFTextView offerFee;
    private IPruMFTextView actualFee;
    private IPruMFTextView enrollText;
    private IPruMFTextView headerText;
    private IPruMFTextView downloadsLabel;

    private WebView webView;

    private RecyclerView highlightRecycler;
    private RecyclerView pdfRecycler;

    private LinearLayout enrollLayout;
    private LinearLayout feeOnlyContainer;

    private BusinessDetailAdapter highlightAdapter;
    private BusinessFileAdapter pdfAdapter;

    private View enrollDivider;

    /**
     * File name of the last started download; onSuccess opens the file saved under this name. Only
     * one name is kept, so a second download started before the first reports back replaces it.
     */
    private String pdfUrl;

    /**
     * Detail from the last successful fetch; openUrl reads its button link.
     */
    private BusinessItem businessDetail;
    /**
     * Fetch subscription, disposed in onDestroyView so that results do not reach views that are
     * gone.
     */
    private Disposable subscription;

    @Override
    public void onStop() {
        AppLogger.verbose(TAG, "onStop");
        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLogger.verbose(TAG, "onCreate");
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        AppLogger.verbose(TAG, "onStart");
        super.onStart();
    }

    @Override
    public void onPause() {
        AppLogger.verbose(TAG, "onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        AppLogger.verbose(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        AppLogger.verbose(TAG, "onDestroyView");
        if (subscription != null) {
            subscription.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLogger.verbose(TAG, "onCreateView");
        View detailLayout = inflater.inflate(R.layout.fragment_business_support_details, container, false);
        return detailLayout;
    }

    /**
     * Shared singleton whose selected item must be set before this fragment's view is created,
     * since loadDetail and showDetail read it.
     */
    private BusinessSupportState businessState = BusinessSupportState.getInstance();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        AppLogger.verbose(TAG, "onViewCreated");
        // Views are bound before the fetch starts because its callbacks write to them. getView()
        // already returns the inflated layout at this point.
        bindViews();
        loadDetail();

        super.onViewCreated(view, savedInstanceState);
    }

    private void bindViews() {
        webView = (WebView) getView().findViewById(R.id.web_view);
        highlightRecycler = (RecyclerView) getView().findViewById(R.id.recycler_view_highlight_pointers);
        pdfRecycler = (RecyclerView) getView().findViewById(R.id.pdf_list_view);
        feeOnlyTitle = (IPruMFTextView) getView().findViewById(R.id.fee_only_title);
        offerFee = (IPruMFTextView) getView().findViewById(R.id.offer_fee);
        actualFee = (IPruMFTextView) getView().findViewById(R.id.actual_fee);
        enrollText = (IPruMFTextView) getView().findViewById(R.id.enroll_text);
        headerText = (IPruMFTextView) getView().findViewById(R.id.header_text);
        downloadsLabel = (IPruMFTextView) getView().findViewById(R.id.downloads_label);

        enrollLayout = (LinearLayout) getView().findViewById(R.id.enrollText);
        feeOnlyContainer = (LinearLayout) getView().findViewById(R.id.fee_only_container);

        enrollDivider = getView().findViewById(R.id.enroll_text_divider);

        enrollLayout.setOnClickListener(this);


        final Drawable wrapDrawable = DrawableCompat.wrap(AppCompatResources.getDrawable(getActivity(), R.drawable.rectangle));
        wrapDrawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getActivity(), R.color.fee_only_color), PorterDuff.Mode.SRC_IN));

        feeOnlyContainer.setBackground(wrapDrawable);
    }

    private void loadDetail() {
        BusinessRepository repository = new BusinessRepository();
        DialogUtils.showProgressDialog(getActivity(), R.string.loading);
        // A double id such as 12.0 is cast to int first, so the request gets "12" rather than
        // "12.0". Both outcomes dismiss the progress dialog shown above before doing anything
        // else.
        subscription = repository
                .fetchBusinessDetail(String.valueOf((int) businessState.getSelected().getId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(detail -> {
                    DialogUtils.dismissAllDialogs();
                    showDetail(detail);
                }, error -> {
                    DialogUtils.dismissAllDialogs();
                        // A NoDataException gets its own dialog. Any other error is read as a
                        // TransactionException, and its errorCode decides the message.
                        if (error instanceof BusinessRepository.NoDataException) {
                            showNoDataError();
                        } else {
                            TransactionErrors.TransactionException transactionException = (TransactionErrors.TransactionException) error;
                            handleStatusCode(transactionException.errorCode);
                        }
                });
    }

    /**
     * OK dismisses the dialog and finishes the hosting activity, so the screen closes rather than
     * staying empty.
     */
    private void showNoDataError() {

        AppDialog dialog = new AppDialog(getActivity())
                .setMessage("No Data Found")
                .setOnClickListener((dialog12, which) -> {
                    dialog12.dismiss();
                    getActivity().finish();
                });

        dialog.show();
    }

    @Override
    protected void handleStatusCode(byte code) {
        int id = 0;

        // Only code 47 gets the communication message. Code 20 and every other code show the
        // server error; for example, 5 gives server_internal_error.
        switch (code) {
            case 20:
            {
                id = R.string.server_internal_error;
                break;
            }
            case 47:
            {
                id = R.string.error_communicating_to_server;
                break;
            }
            default:
            {
                id = R.string.server_internal_error;
                break;
            }
        }

        AppDialog dialog = new AppDialog(getActivity())
                .setMessage(getActivity().getString(id))
                .setOnClickListener((dialog1, which) -> {
                    dialog1.dismiss();
                    getActivity().finish();
                });

        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLogger.verbose(TAG, "onActivityCreated");
        super.onActivityCreated(savedInstanceState);
    }

    private void showDetail(BusinessItem detail) {

        // Runs before the null check because it handles null itself. The views it hides are never
        // shown again here.
        this.updateVisibility(detail);

        if (detail != null) {
             this.businessDetail = detail;

             // The button label comes from the selected item, not the fetched detail. Without one,
             // the whole enroll row is hidden.
             if (!TextUtils.isEmpty(businessState.getSelected().getButtonName())) {
                 enrollText.setText(businessState.getSelected().getButtonName());
             } else {
                 enrollLayout.setVisibility(View.GONE);
             }

            // An empty title leaves the header with whatever text the layout gives it.
            if (!TextUtils.isEmpty(detail.getTitle())) {
                headerText.setText(detail.getTitle());
            }

            feeOnlyTitle.setText(detail.getFeeTitle());

            // Prices are cut to whole units before formatting: a fractional price such as 2500.75
            // becomes 2500, then "2,500", then the spanned fee text.
            offerFee.setText(offerFeeSpan(formatAmount(String.valueOf((long)businessState.getSelected().getOfferPrice()))));
            actualFee.setText(actualFeeSpan(formatAmount(String.valueOf((long)businessState.getSelected().getActualPrice()))));

            highlightAdapter = new BusinessDetailAdapter(BusinessLinkItem.fromHighlights(businessState.getSelected()), null, getActivity());
            // A tap passes the item's name to downloadPdf, which uses it both as the download
            // argument and as the local file name.
            pdfAdapter = new BusinessFileAdapter(BusinessLinkItem.fromFiles(businessState.getSelected()), new BusinessListAdapter.OnItemClickListener<BusinessLinkItem>() {
                @Override
                public void onItemClick(BusinessLinkItem businessLinkItem) {
                    downloadPdf(businessLinkItem.name);
                }
            });

            // Any non-null URL the page tries to open is handed to an outside app through
            // ACTION_VIEW and true is returned, so the WebView itself never navigates away from
            // the introduction. If no app can handle it, the exception is only logged.
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result = false;
                    if (url != null) {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        try {
                            view.getContext().startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            AppLogger.verbose(TAG, e.getLocalizedMessage());
                        }
                        result = true;
                    }
                    return result;
                }
            });

            highlightRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            pdfRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

            highlightRecycler.setAdapter(highlightAdapter);
            pdfRecycler.setAdapter(pdfAdapter);

            webView.loadDataWithBaseURL(null, businessState.getSelected().getIntroduction(), "text/html", "utf-8", null);
        }
    }

    /**
     * Only hides views. No files hides the downloads label and divider, an empty fee title hides
     * the fee box, and a price whose long value is 0 hides its fee text; for example, a price of
     * 0.5 becomes "0".
     */
    private void updateVisibility(BusinessItem detail) {
        if (detail != null) {
            if (detail.getFiles() == null || detail.getFiles().isEmpty()) {
                downloadsLabel.setVisibility(View.GONE);
                enrollDivider.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(detail.getFeeTitle())) {
                feeOnlyContainer.setVisibility(View.GONE);
            }

            if (String.valueOf((long)businessState.getSelected().getOfferPrice()).equalsIgnoreCase("0")) {
                offerFee.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(offerFeeSpan(formatAmount(String.valueOf((long)businessState.getSelected().getOfferPrice()))))) {
                offerFee.setVisibility(View.GONE);
            }

            if (String.valueOf((long)businessState.getSelected().getActualPrice()).equalsIgnoreCase("0")) {
                actualFee.setVisibility(View.GONE);
            }

            if (TextUtils.isEmpty(actualFeeSpan(formatAmount(String.valueOf((long)businessState.getSelected().getActualPrice()))))) {
                actualFee.setVisibility(View.GONE);
            }
        }
    }

    private void downloadPdf(String fileName) {
        if (StorageUtils.isExternalStorageMounted()) {
            String downloadsDirectoryPath = FileStorage.getBusinessSupportPath(getActivity(), fileName);

            // Check if file is present; an empty one left by an unfinished download is fetched again
            if (!FileStorage.fileExists(downloadsDirectoryPath) || new File(downloadsDirectoryPath).length() == 0) {
                // The progress dialog stays up until onSuccess or onError dismisses it, or until
                // startDownload finds no network.
                DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                startDownload(fileName, downloadsDirectoryPath);
            } else {
                DialogUtils.dismissAllDialogs();
                openPdf(fileName);
            }
        } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

    /**
     * When offline, the progress dialog is dismissed and nothing else happens; the user gets no
     * message.
     */
    private void startDownload(String fileUrl, String filePath) {
        this.pdfUrl = fileUrl;

        if (NetworkUtils.isNetworkConnected(getActivity())) {
            // The empty file created here marks the path. If the download leaves it at length 0,
            // downloadPdf fetches it again next time instead of opening it.
            FileStorage.createSubDir(getActivity(), "BusinessSupport");
            File f = new File(filePath);
            try {
                f.createNewFile();
            } catch (IOException e) {

            }
            // The fragment itself is the listener, so the task reports back through onSuccess or
            // onError below.
            FileDownloadTask task = new FileDownloadTask(getActivity(), BusinessDetailFragment.this);
            task.execute(fileUrl, filePath);
        } else {
            DialogUtils.dismissAllDialogs();
        }
    }

    /**
     * Recomputes the path from the name instead of taking it from startDownload, and does nothing
     * when that path is empty.
     */
    private void openPdf(String fileName) {
        if (StorageUtils.isExternalStorageMounted()) {
            String downloadsDirectoryPath = FileStorage.getBusinessSupportPath(getActivity(), fileName);
            if (!TextUtils.isEmpty(downloadsDirectoryPath)) {
                launchPdfIntent(downloadsDirectoryPath);
            }
        } else {
            AppLogger.debug(TAG, "External Storage is not Available");
            DialogUtils.showAlertDialog(getActivity(), R.string.ensure_sd_card_mount, R.string.ok, (dialog, which) -> dialog.cancel());
        }
    }

    /**
     * A missing file does nothing. The file is exposed through FileProvider under the
     * "com.briteTo.provider" authority, which must match a provider declared by the app. The read
     * grant lets the viewer open the content URI, and if no PDF viewer is installed a toast is
     * shown.
     */
    private void launchPdfIntent(String filePath) {
        AppLogger.debug(TAG, "*** launch pdf intent - path = " + filePath);
        File file = new File(filePath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setDataAndType(FileProvider.getUriForFile(getContext(), "com.briteTo.provider", file), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                DialogUtils.showToast(getActivity(),
                        R.string.no_pdf_reader_installed);
            }
        }
    }

    /**
     * Builds the symbol string, a space, the amount and "+GST", then doubles the size from index 1
     * to the amount's length + 2. With a one-character symbol that covers the space and the
     * amount, for example [1, 7) for "2,500", leaving the symbol and "+GST" at normal size.
     */
    private SpannableString offerFeeSpan(String actualFee) {

        String isaveRupeeStr = getActivity().getString(R.string.isave_rupee_symbol);
        String feeTxt = isaveRupeeStr + " " + actualFee + "+GST";

        SpannableString ss1=  new SpannableString(feeTxt);
        ss1.setSpan(new RelativeSizeSpan(2f), 1, actualFee.length() + 2, 0); // set size

        return ss1;
    }

    /**
     * Wraps the same text in parentheses and strikes through everything between them. For "3,000"
     * the text is "(" + symbol + " 3,000+GST)", and the span runs from 1 to the inner text's
     * length + 1.
     */
    private SpannableString actualFeeSpan(String offerFee) {

        String isaveRupeeStr = getActivity().getString(R.string.isave_rupee_symbol);
        String feeTxt = isaveRupeeStr + " " + offerFee + "+GST";
        String actualFee = "(" + feeTxt + ")";

        SpannableString ss1 =  new SpannableString(actualFee);
        ss1.setSpan(new StrikethroughSpan(), 1, feeTxt.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss1;
    }

    /**
     * Parses the string as a double and prints it with no fraction digits and with the default
     * locale's grouping separators; in an English locale "2500" gives "2,500" and "0" gives "0".
     * Text that is not a number throws NumberFormatException.
     */
    public static String formatAmount(String amountStr) {

        DecimalFormat formatter = new DecimalFormat("##,##,##,##0");
        String formattedAmountStr = formatter.format(Double.parseDouble(amountStr));
        return formattedAmountStr;
    }

    /**
     * Reads the link from the fetched detail, so showDetail must have run first. A null or empty
     * link does nothing, and a missing browser is only logged.
     */
    private void openUrl() {
        if (businessDetail.getButtonLink() != null && !businessDetail.getButtonLink().isEmpty()) {

            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                browserIntent.setData(Uri.parse(businessDetail.getButtonLink()));
                startActivity(browserIntent);
            } catch (ActivityNotFoundException e) {
                AppLogger.verbose(TAG, e.getLocalizedMessage());
            }
        }
    }


    /**
     * Only the enroll row is registered with this listener, in bindViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enrollText: {
                openUrl();
                break;
            }
        }
    }

    /**
     * responseCode is not checked; any success opens the file under the remembered name, unless
     * the screen has been left, as in onError.
     */
    @Override
    public void onSuccess(int responseCode) {
        DialogUtils.dismissAllDialogs();

        if (getActivity() == null || getView() == null)
            return;

        openPdf(this.pdfUrl);
    }

    /**
     * Like onSuccess, skips the user-facing part once the screen is gone. The communication error
     * string is shown as a toast; any other message is shown in an alert.
     */
    @Override
    public void onError(String message) {
        DialogUtils.dismissAllDialogs();

        if (getActivity() == null || getView() == null)
            return;

        if (message.equals(getString(R.string.error_communicating_to_server)))
            DialogUtils.showToast(getActivity(), R.string.error_communicating_to_server);
        else
            DialogUtils.showMessageAlert(getActivity(), message,
                    R.string.ok, (dialog, which) -> dialog.cancel());
    }
}
