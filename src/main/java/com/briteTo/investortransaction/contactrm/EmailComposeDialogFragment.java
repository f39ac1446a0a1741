/*
 * Composes a new support email, or a reply to an existing one, inside a dialog fragment and sends
 * it through ContactRmRepository. The arguments decide the mode. A bundle with a parcelled
 * MailBody locks folio and subject for a reply. No arguments gives a blank compose form, which
 * picks the folio by itself when the transaction cache holds exactly one order. On tablets the
 * folio and subject pickers open as dialogs targeting this fragment; on phones they are handed to
 * the host activity. Sending validates the fields, logs a support request, then resets or closes
 * the form on success and maps error codes to alerts.
 */
package com.briteTo.investortransaction.contactrm;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.common.LoginRedirectListener;
import com.briteTo.investortransaction.common.FolioListDialog;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.kyc.KycUrls;
import com.briteTo.investortransaction.model.Amount;
import com.briteTo.investortransaction.model.MailBody;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.network.RequestProcessor;
import com.briteTo.network.RequestProvider;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.FragmentNavigator;
import com.briteTo.utils.GenericDialogFragment;
import com.briteTo.utils.NetworkUtils;

import java.util.ArrayList;

/**
 * This class is used to compose new email and to reply the email.
 */
public class EmailComposeDialogFragment extends DialogFragment implements View.OnClickListener, FolioSelectionListener, SchemeListListener {
    private static final String TAG = EmailComposeDialogFragment.class.getSimpleName();

    /**
     * Set only by onFolioSelected from the cache; sendCompose reads its reference and codes, so a
     * compose send relies on a folio having been picked first.
     */
    private TransactionOrder selectedTransaction;
    private FolioSelectionListener folioListener;
    private SchemeListListener emailListener;
    /**
     * Holds the Amount picked as the subject in onSchemeSelected; its getAmount value is sent as
     * the last field of a compose request.
     */
    private Amount selectedFolio;
    private LoginRedirectListener sessionListener;
    /**
     * Non-null only in reply mode, and onSendClicked uses exactly that to choose between sendReply
     * and sendCompose.
     */
    private MailBody mailBody;
    private TextView folioNumberText;
    private TextView subjectText;
    private TextView folioNameText;
    private View folioNumberHint;
    private EditText messageEdit;
    private ImageView folioStarIcon;
    /**
     * -1 means no subject picked yet; the value is handed to the subject picker under
     * selected_email_subject_position_key, and resetForm restores -1.
     */
    private int selectedSubjectPosition = -1;
    private ImageView subjectMandatoryIcon;
    /**
     * -1 means no folio picked; it is handed to the folio picker as selected_folio_number, and a
     * single cached order forces it to 0.
     */
    private int selectedFolioPosition = -1;
    /**
     * True only when hosted by EmailDetailMessageActivity; after a reply succeeds while no dialog
     * exists, the back stack is popped only in that case.
     */
    private boolean isFromDetailMessage = false;

    /**
     * The host activity must implement all three listener interfaces, so a missing one fails here
     * at attach time rather than at first use.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        emailListener = requireEmailListener(activity);
        folioListener = requireFolioListener(activity);
        sessionListener = requireSessionListener(activity);

        if (activity instanceof EmailDetailMessageActivity) {
            isFromDetailMessage = true;
        }
    }

    /**
     * Casts the host and rethrows a failed cast with a message naming the host class and the
     * required interface; the two helpers below follow the same pattern.
     */
    protected SchemeListListener requireEmailListener(Object obj) {
        try {
            return (SchemeListListener) obj;
        } catch (ClassCastException ex) {
            throw new ClassCastException(obj.getClass().getName()
                    + " must implement "
                    + SchemeListListener.class.getName());
        }
    }

    protected FolioSelectionListener requireFolioListener(Object obj) {
        try {
            return (FolioSelectionListener) obj;
        } catch (ClassCastException ex) {
            throw new ClassCastException(obj.getClass().getName()
                    + " must implement "
                    + FolioSelectionListener.class.getName());
        }
    }

    protected LoginRedirectListener requireSessionListener(Object obj) {
        try {
            return (LoginRedirectListener) obj;
        } catch (ClassCastException ex) {
            throw new ClassCastException(obj.getClass().getName()
                    + " must implement "
                    + LoginRedirectListener.class.getName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.investor_contactus_email_compose, container, false);
    }

    /**
     * Views exist only once the activity is created. bindViews must run before setupClickListeners
     * because the listeners are attached to fields it assigns.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
        setupClickListeners();
    }

    /**
     * Drops the window title and ignores touches outside, so a stray tap beside the dialog cannot
     * discard a typed message.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Runs only on tablets in reply mode. It sizes the dialog, shows the title bar with the reply
     * label and wires the back button. Back with text in the message box asks for confirmation and
     * cancels only on confirm; an empty box cancels at once. The keyboard is hidden first, before
     * any confirmation appears.
     */
    private void setupReplyView() {
        if (DeviceUtils.isTablet(getActivity())) {
            adjustDialogHeight();
            getView().findViewById(R.id.email_compse_dialog_title_container).setVisibility(View.VISIBLE);
            ((TextView) getDialog().findViewById(R.id.scheme_list_dialog_title)).setText(getString(R.string.email_reply));

            ImageView backButton = (ImageView) getDialog().findViewById(R.id.scheme_list_dialog_back_btn);
            backButton.setClickable(true);
            backButton.setOnClickListener(view -> {
                hideKeyboard(messageEdit);
                if (messageEdit.length() > 0) {
                    DialogUtils.showDeleteConfirmationDialog(getActivity(),
                            getString(R.string.leave_email_compose_in_reply_alert),
                            new GenericDialogFragment.DialogListener() {
                                @Override
                                public void onResult(boolean confirm) {
                                    if (confirm) {
                                        getDialog().cancel();
                                    }
                                }

                                @Override
                                public void onViewReady() {
                                }
                            });
                } else {
                    getDialog().cancel();
                }
            });
        }
    }


    /**
     * Derives the list container height from the screen width: 80% in landscape, 70% in portrait,
     * so a width of 1200 gives 960 or 840. A missing container leaves the layout as it is.
     */
    private void adjustDialogHeight() {
        final LinearLayout layout = (LinearLayout) getView().findViewById(R.id.list_parent_layout);
        if (layout != null) {
            ViewGroup.LayoutParams params = layout.getLayoutParams();
            double width = DeviceUtils.getScreenWidth(getActivity());
            params.height = (int) (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? width * 0.80 : width * 0.70);
        }
    }

    private void setupClickListeners() {
        getView().findViewById(R.id.contactus_select_folio_number).setOnClickListener(this);
        getView().findViewById(R.id.contactus_select_email_subject).setOnClickListener(this);
        getView().findViewById(R.id.contactus_send_button).setOnClickListener(this);

        folioNumberText.setOnClickListener(this);

        // Closes the soft keyboard whenever the message box loses focus.
        messageEdit.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                hideKeyboard(messageEdit);
            }
        });
    }


    private void bindViews() {

        folioNumberText = (TextView) getView().findViewById(R.id.contactus_select_folio_number_textview);
        subjectText = (TextView) getView().findViewById(R.id.contactus_select_email_subject_textview);
        messageEdit = (EditText) getView().findViewById(R.id.email_message);

        folioNameText = (TextView) getView().findViewById(R.id.contactus_select_folio_name_textview);

        folioNumberHint = getView().findViewById(R.id.contactus_select_folio_number_textHint);
        folioStarIcon = (ImageView) getView().findViewById(R.id.contactus_select_folio_number_star);
        subjectMandatoryIcon = (ImageView) getView().findViewById(R.id.email_subject_select_mandatory_icon);

        // Any arguments mean reply mode: the parcelled MailBody and the earlier subject position
        // are read, then the form is locked. A missing position key reads as 0, not -1. No
        // arguments means a fresh compose form.
        Bundle data = getArguments();
        if (data != null) {
            mailBody = data.getParcelable("mailbody");
            selectedSubjectPosition = data.getInt("selected_email_subject_position_key");
            applyReplyState();
            setupReplyView();
        } else {
            autoSelectFolioIfSingle();
        }

    }

    /**
     * With exactly one cached order, it flags that order and runs the same path as a user pick at
     * position 0, so the folio row fills without opening the picker. Zero or several orders leave
     * the row blank.
     */
    private void autoSelectFolioIfSingle() {
        ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (orders != null && orders.size() == 1) {
            markSelectedFolio(0);
            onFolioSelected(0);
        }
    }

    /**
     * Needs an attached activity. The view's window token tells the input manager which window's
     * keyboard to close.
     */
    public void hideKeyboard(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * Fills folio and subject from the MailBody and disables both picker rows. A reply therefore
     * keeps the original folio, and its subject is the reply prefix plus the original subject. A
     * null body is only logged, and the form stays editable.
     */
    private void applyReplyState() {
        if (mailBody != null) {
            folioNumberText.setVisibility(View.VISIBLE);
            folioNumberHint.setVisibility(View.GONE);
            folioNumberText.setText(mailBody.getFolioNumber());
            subjectText.setText(getString(R.string.email_subject_reply_text) + mailBody.getSubject());

            getView().findViewById(R.id.contactus_select_folio_number).setEnabled(false);
            getView().findViewById(R.id.contactus_select_email_subject).setEnabled(false);
            hideMandatoryIcons();
        } else {
            AppLogger.debug(TAG, "Email Body did not received");
        }
    }

    /**
     * Hides the mandatory stars and the chevrons, because the locked rows cannot be changed.
     */
    private void hideMandatoryIcons() {
        getView().findViewById(R.id.contactus_select_folio_number_star).setVisibility(View.GONE);
        getView().findViewById(R.id.email_subject_select_mandatory_icon).setVisibility(View.GONE);
        getView().findViewById(R.id.select_folio_arrow).setVisibility(View.GONE);
        getView().findViewById(R.id.select_subject_arrow).setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contactus_select_email_subject:
                Bundle bundle = new Bundle();
                bundle.putInt("selected_email_subject_position_key", selectedSubjectPosition);
                // Tablets open SchemeListDialogFragment with this fragment as target, but only
                // when online. Phones pass the same bundle to the host through onArgumentsReady,
                // with no network check here.
                if (DeviceUtils.isTablet(getActivity())) {
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        SchemeListDialogFragment fragment = new SchemeListDialogFragment();
                        fragment.setTargetFragment(this, 0);
                        fragment.setArguments(bundle);
                        fragment.show(getFragmentManager(), "DialogTag");
                    } else {
                        DialogUtils.showNetworkError(getActivity());
                    }
                } else {
                    if (emailListener != null) {
                        emailListener.onArgumentsReady(bundle);
                    }
                }
                break;
            case R.id.contactus_select_folio_number:
                /* Pass selectedPosition */
                Bundle bundle1 = new Bundle();
                // A single cached order forces position 0 even before any pick, matching the
                // auto-selection done in autoSelectFolioIfSingle.
                ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
                if (orders != null && orders.size() == 1) {
                    selectedFolioPosition = 0;
                }

                bundle1.putInt("selected_folio_number", selectedFolioPosition);
                if (DeviceUtils.isTablet(getActivity())) {
                    FolioListDialog folioListDialog = new FolioListDialog();
                    folioListDialog.setTargetFragment(this, 0);
                    folioListDialog.setArguments(bundle1);
                    // Shown with the activity's support fragment manager, while the subject picker
                    // uses this fragment's manager.
                    folioListDialog.show(getActivity().getSupportFragmentManager(), "DialogTag");
                } else {
                    if (folioListener != null) {
                        folioListener.onFolioDialogData(bundle1);
                    }
                }
                break;
            case R.id.contactus_send_button:
                onSendClicked();
                break;
            default:
                break;
        }
    }

    private void onSendClicked() {
        // Offline, neither send path runs and only the network error shows.
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            if (mailBody == null) {
                sendCompose();
            } else {
                sendReply();
            }
        } else {
            DialogUtils.showNetworkError(getActivity());
        }
    }

    /**
     * Sends a reply carrying the original mail id and folio number. The empty second and sixth
     * arguments are slots that detail loading and compose fill. Both callbacks clear the progress
     * dialog through dismissAllDialogs. On success, confirming the alert clears the form and
     * closes the dialog. When the fragment is not shown as a dialog, getDialog() is null, and the
     * back stack is popped only under EmailDetailMessageActivity.
     */
    private void sendReply() {

        if (validateFields()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.sending_email_title);
            logEmailSent(mailBody.getFolioNumber());
            ContactRmRepository.sendReply(KycUrls.MailAction.REPLY,
                    "",
                    subjectText.getText().toString(),
                    messageEdit.getText().toString(),
                    mailBody.getFolioNumber(),
                    "",
                    mailBody.getMailId(),
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showTransactionSuccess(getActivity(), new GenericDialogFragment.DialogListener() {
                                @Override
                                public void onResult(boolean confirm) {
                                    if (confirm) {
                                        resetForm();
                                        if (getDialog() != null) {
                                            getDialog().cancel();
                                        } else if (isFromDetailMessage) {
                                            FragmentNavigator.popBackStackSafely(getFragmentManager());
                                        }
                                    }
                                }

                                @Override
                                public void onViewReady() {
                                }
                            }, getString(R.string.email_sent_successfully));
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            showServerError(errorCode);
                        }
                    });
        } else {
            AppLogger.debug(TAG, "Email Field is empty");
        }

    }

    /**
     * Checks folio, then subject, then message, and stops at the first empty one with its own
     * alert, so at most one alert shows per send. In reply mode the first two are prefilled by
     * applyReplyState.
     */
    private boolean validateFields() {
        if (folioNumberText.getText().length() <= 0) {
            DialogUtils.showAlertDialog(getActivity(), R.string.select_folio_number_error_message, R.string.dialog_btn_yes, null);
            return false;
        } else if (subjectText.getText().length() <= 0) {
            DialogUtils.showAlertDialog(getActivity(), R.string.email_subject_required, R.string.dialog_btn_yes, null);
            return false;
        } else if (messageEdit.getText().length() <= 0) {
            DialogUtils.showAlertDialog(getActivity(), R.string.email_message_required, R.string.dialog_btn_yes, null);
            return false;
        }
        return true;
    }

    /**
     * Sends a support log request built from the investor_sent_mail_log format string and the
     * folio, without waiting for any result. It is skipped silently when offline.
     */
    private void logEmailSent(String folio) {
        if (NetworkUtils.isNetworkConnected(getActivity().getApplicationContext())) {

            RequestProcessor.process(RequestProvider.buildSupportRequest(getActivity().getApplicationContext(),
                    21,
                    String.format(getString(R.string.investor_sent_mail_log), folio)));
        }
    }

    /**
     * Compose mode sends the picked transaction's tertiary and primary codes plus the picked
     * subject's amount, and logs with the transaction reference. Confirming success resets the
     * form and reruns the single-folio auto pick, so the form looks as it did when first opened.
     * The keyboard is hidden right after the request starts, while the progress dialog is up.
     */
    private void sendCompose() {

        if (validateFields()) {
            DialogUtils.showProgressDialog(getActivity(), R.string.sending_email_title);
            logEmailSent(selectedTransaction.getReference());
            ContactRmRepository.sendReply(KycUrls.MailAction.COMPOSE,
                    "",
                    subjectText.getText().toString(),
                    messageEdit.getText().toString(),
                    selectedTransaction.getTertiaryCode(),
                    selectedTransaction.getPrimaryCode(),
                    String.valueOf(selectedFolio.getAmount()),
                    new ResultListener() {
                        @Override
                        public void onSuccess(Object response) {
                            DialogUtils.dismissAllDialogs();
                            DialogUtils.showTransactionSuccess(getActivity(), new GenericDialogFragment.DialogListener() {
                                @Override
                                public void onResult(boolean confirm) {
                                    if (confirm) {
                                        resetForm();
                                        autoSelectFolioIfSingle();
                                    }
                                }

                                @Override
                                public void onViewReady() {
                                }
                            }, getString(R.string.email_sent_successfully));
                        }

                        @Override
                        public void onError(byte errorCode) {
                            DialogUtils.dismissAllDialogs();
                            showServerError(errorCode);
                        }
                    });
            hideKeyboard(messageEdit);
        } else {
            AppLogger.debug(TAG, "Email Field is empty");
        }

    }


    /**
     * This and the other empty overrides below are listener callbacks the fragment receives but
     * does not act on.
     */
    @Override
    public void onArgumentsReady(Bundle bundle) {
    }

    @Override
    public void onFolioDialogData(Bundle bundle) {
    }

    /**
     * Stores the position but fills the row from TransactionCache.findActiveOrder, not from that
     * position; a null result leaves the row unchanged. The number shows as the tertiary code, a
     * slash, then the primary code.
     */
    @Override
    public void onFolioSelected(int position) {
        selectedFolioPosition = position;
        selectedTransaction = TransactionCache.getInstance().findActiveOrder();
        if (selectedTransaction != null) {
            /**
             * Update the UI with Selected Folio number and name
             */
            folioNumberHint.setVisibility(View.GONE);
            folioNameText.setVisibility(View.VISIBLE);
            folioNumberText.setVisibility(View.VISIBLE);
            folioNameText.setText(selectedTransaction.getFundName());
            folioNumberText.setText(selectedTransaction.getTertiaryCode() + "/" + selectedTransaction.getPrimaryCode());
            folioStarIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the urgent flag on every cached order and sets it on the order at position. The
     * position must be a valid index whenever the list is non-empty.
     */
    private void markSelectedFolio(int position) {
        ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (orders != null && orders.size() > 0) {
            for (TransactionOrder order : orders) {
                order.setUrgent(false);
            }
            TransactionCache.getInstance().getOrders().get(position).setUrgent(true);
        }
    }

    @Override
    public void onResultCode(byte action, int location) {
    }

    @Override
    public void onSchemeSelected(Amount selectedSchemeType, int position) {

        // The position is stored, and the star hidden, even when the Amount is null. Only a
        // non-null Amount replaces selectedFolio and shows its currency text after a leading
        // space.
        selectedSubjectPosition = position;
        if (selectedSchemeType != null) {
            /**
             * update the selected scheme type to email_header_view
             */
            selectedFolio = selectedSchemeType;
            subjectText.setText(" " + selectedSchemeType.getCurrency());
        }
        subjectMandatoryIcon.setVisibility(View.GONE);

    }

    @Override
    public void onDetailsLoaded(MailBody body) {

    }

    @Override
    public void onLoadResult(int resultType, int numberOfPages, byte type) {

    }

    @Override
    public void onStatusFlag(byte status, boolean isChecked) {

    }

    @Override
    public void onToggle(boolean isChecked) {

    }


    /**
     * Valid only after onActivityCreated has bound messageEdit; true when the message box holds no
     * characters.
     */
    public boolean isMessageEmpty() {
        return !(messageEdit.length() > 0);
    }

    /**
     * Code 47 shows the server communication error. Code 20 asks the session listener for a login
     * redirect. Code 21 and any other code show the internal server error. Each alert is shown
     * with its cancel flag false and a no-op button listener.
     */
    private void showServerError(int errorCode) {
        switch (errorCode) {

            case 47:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.error_communicating_to_server,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()), false);
                break;
            case 20:
                if (sessionListener != null) {
                    sessionListener.showLoginRedirect(getActivity(), "Investor");
                }
                break;
            case 21:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()), false);
                break;

            default:
                DialogUtils.showAlertDialogWithCancelFlag(getActivity(), R.string.server_internal_error,
                        R.string.ok, DialogUtils.createNoOpListener(getActivity()), false);
                break;
        }
    }


    /**
     * Returns the blank compose state: both positions -1, all texts empty, folio hint and both
     * stars visible, folio name and number hidden. It does not re-enable the picker rows that
     * reply mode disabled.
     */
    private void resetForm() {
        selectedSubjectPosition = -1;
        selectedFolioPosition = -1;
        folioNumberText.setText("");
        subjectText.setText("");
        messageEdit.setText("");
        folioNameText.setText("");

        folioNameText.setVisibility(View.GONE);
        folioNumberHint.setVisibility(View.VISIBLE);
        folioNumberText.setVisibility(View.GONE);
        folioStarIcon.setVisibility(View.VISIBLE);
        subjectMandatoryIcon.setVisibility(View.VISIBLE);
    }
}
