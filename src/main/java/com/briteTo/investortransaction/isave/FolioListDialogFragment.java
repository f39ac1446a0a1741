/*
 * Shows the cached transaction orders as a selectable list inside a dialog and hands the chosen
 * position back to the host. The list is read from TransactionCache once the activity exists, and
 * the preselected row comes from the fragment arguments. A tap checks the order's nominee text
 * first, then loads the folio's KYC flag through FatcaDetailsLoader wrapped in an RxJava Single,
 * then runs FatcaGuard. A declined FATCA check opens FatcaSummaryActivity, and the position waits
 * in pendingPosition until that activity returns. The result goes to the target fragment on
 * tablets when one is set, and otherwise to the activity, which onAttach requires to implement
 * FolioSelectionListener.
 */
package com.briteTo.investortransaction.isave;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.investortransaction.adapter.FolioListAdapter;
import com.briteTo.investortransaction.common.FatcaGuard;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.investortransaction.folio.FolioDetails;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.investortransaction.transact.FatcaDetailsLoader;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.fatca.FatcaSummaryActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;

import java.util.ArrayList;

import io.reactivex.Single;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FolioListDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {

    private ListView folioListView;
    private FolioListAdapter folioAdapter;
    /**
     * The host activity, cast in onAttach; deliverResult uses it whenever the tablet
     * target-fragment branch does not apply.
     */
    private FolioSelectionListener listener;
    private ArrayList<TransactionOrder> folios;
    /**
     * Row to highlight and scroll to. It stays -1 when no arguments are supplied, and
     * Bundle.getInt gives 0 when the arguments exist but lack the key.
     */
    private int selectedFolioNumber = -1;
    private static final String TAG = FolioListDialogFragment.class.getSimpleName();
    /**
     * Position tapped before FatcaSummaryActivity opened, read back in onActivityResult; it is
     * meaningful only between those two calls.
     */
    private int pendingPosition;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The no-title feature must be requested before the dialog gets its content, so it is done
        // here, before the view is attached.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog leaves it open.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called here rather than in onCreateView because populateFolios needs getView(), which is
        // only set after onCreateView returns.
        populateFolios();
    }

    private void populateFolios() {
        // The shared cache is read each time the list is built, so the rows match whatever orders
        // the cache holds at that moment; a null or empty list leads to the empty-view branch.
        folios = TransactionCache.getInstance().getOrders();
        folioListView = (ListView) getView().findViewById(R.id.folio_list);

        Bundle args = getArguments();
        if (null != args) {
            selectedFolioNumber = args.getInt("selected_folio_number");
        }

        if (folios != null && folios.size() > 0 && folioListView != null) {
            folioAdapter = new FolioListAdapter(getActivity(), R.layout.common_folio_list_item, folios, false);
            if (folioAdapter != null) {
                folioListView.setAdapter(folioAdapter);
                // The same index drives both the adapter highlight and the scroll position; with
                // no arguments it is -1.
                folioAdapter.setSelectedPosition(selectedFolioNumber);
                folioListView.setSelection(selectedFolioNumber);
                folioListView.setOnItemClickListener(this);
            }
        } else {
            TextView tv = (TextView) getView().findViewById(R.id.folio_list_empty_view);
            if (tv != null) {
                tv.setVisibility(View.VISIBLE);
            }
        }
        // Runs on both branches, so the tablet height and header are set even when the list is
        // empty.
        setupDialogHeader();
    }

    /**
     * On tablets, sizes the dialog and sets up its title and back button.
     */
    private void setupDialogHeader() {
        // Phones skip this, keeping the layout's own height and header.
        if (DeviceUtils.isTablet(getActivity())) {
            setDialogHeight();
            TextView txtHeading = (TextView) getDialog().findViewById(R.id.folio_list_dialog_title);
            txtHeading.setText(getString(R.string.folio_list_page_title));
            Bundle args = getArguments();
            ImageView btnCancel = (ImageView) getDialog().findViewById(R.id.folio_list_dialog_back_btn);
            btnCancel.setClickable(true);
            btnCancel.setOnClickListener(view -> getDialog().cancel());
        }
    }

    private void setDialogHeight() {
        RelativeLayout parent = (RelativeLayout) getView().findViewById(R.id.folio_list_parent);
        if (parent != null) {
            // Fixes the parent height at 60% of the screen; for example, a 2000 px tall screen
            // gives 1200 px, and the int cast drops any fraction.
            parent.getLayoutParams().height = (int) (DeviceUtils.getScreenHeight(getActivity()) * 0.6);
        }
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * android.support.v4.app.DialogFragment#onAttach(android.app.Activity)
    */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails at attach time with a ClassCastException that names the activity if the activity
        // lacks FolioSelectionListener.
        listener = asListener(activity);
    }

    /*
    * (non-Javadoc)
    *
    * @see
    * android.support.v4.app.DialogFragment#onCreateView(android.view.LayoutInflater
    * , android.view.ViewGroup, android.os.Bundle)
    */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment places the returned view in its dialog
        // itself.
        return inflater.inflate(R.layout.folio_list_fragment, container, false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recomputed on rotation because the 60% height depends on the current screen height.
        if (DeviceUtils.isTablet(getActivity())) {
            setDialogHeight();// on screen rotation change the folio view
            // height
        }
    }

    /**
     * Massage the event receiver and require that it implement our listener
     * so we can forward our selection events.
     */
    protected FolioSelectionListener asListener(Object activity) {
        try {
            return (FolioSelectionListener) activity;
        } catch (ClassCastException ccex) {
            String message = activity.getClass().getName() + " must implement " + FolioSelectionListener.class.getName();
            // The rethrown exception names both classes, so the stack trace shows which interface
            // the host activity is missing.
            throw new ClassCastException(message);
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // An order with nominee text cannot be selected: the text is shown in a dialog and no KYC
        // lookup starts.
        if (!TextUtils.isEmpty(folios.get(position).getNominee())) {
            new AppDialog(getContext()).setMessage(folios.get(position).getNominee()).setCancelable(true).show();
            return;
        }

        // Selection continues only when the lookup reports KYC done. The error callback here does
        // nothing, because fetchKycStatus has already shown the server error by then.
        fetchKycStatus(folios.get(position).getTertiaryCode()).subscribe(success -> {
            if (success) {
                // Both FATCA outcomes mark the folio as selected. A confirmed check delivers at
                // once, while a declined one waits until FatcaSummaryActivity returns RESULT_OK.
                new FatcaGuard(getActivity()).checkFatca(folios.get(position), new FatcaGuard.FatcaCallback() {
                    @Override
                    public void onConfirmed() {
                        markSelectedFolio(position);
                        deliverResult(position);
                    }

                    @Override
                    public void onDeclined() {
                        markSelectedFolio(position);
                        startFatcaSummary(position);
                    }

                });
            } else {
                new AppDialog(getActivity()).setMessage(R.string.isave_kyc_error).show();
            }
        }, error -> {
        });
    }

    private Single<Boolean> fetchKycStatus(String folio) {
        // The loader starts when the Single is subscribed, not when this method returns, and a
        // loading toast appears first.
        return Single.create(emitter -> {
            DialogUtils.showToast(getActivity(), R.string.loading);
            FatcaDetailsLoader.loadFatcaDetailsForFolio(folio, new ResultListener() {

                @Override
                public void onSuccess(Object response) {
                    // Both callbacks dismiss every open dialog before reporting.
                    DialogUtils.dismissAllDialogs();
                    ArrayList<FolioDetails> folioDetails = (ArrayList) response;
                    AppLogger.verbose(TAG, new Gson().toJson(response));
                    // Only the first detail entry is read; a kyc value of Y, in either letter
                    // case, counts as done.
                    if (folioDetails.get(0).getKyc().equalsIgnoreCase("Y")) {
                        emitter.onSuccess(true);
                    } else {
                        emitter.onSuccess(false);
                    }
                }

                @Override
                public void onError(byte code) {
                    DialogUtils.dismissAllDialogs();
                    if (null != emitter) {
                        // tryOnError sends the failure to the subscriber's error callback, and
                        // showServerError then picks a message from the code.
                        emitter.tryOnError(new Throwable());
                    }
                    showServerError(code);
                }
            });
        });
    }

    private void markSelectedFolio(int position) {
        // Clears the urgent flag on every cached order, then sets it on the order at position, so
        // at most one order is flagged. Nothing changes when the cache is null or empty.
        ArrayList<TransactionOrder> existingOrders = TransactionCache.getInstance().getOrders();
        if (existingOrders != null && existingOrders.size() > 0) {
            for (TransactionOrder order : existingOrders) {
                order.setUrgent(false);
            }
            TransactionCache.getInstance().getOrders().get(position).setUrgent(true);
        }
    }

    void startFatcaSummary(final int position) {
        Intent intent = new Intent(getActivity(), FatcaSummaryActivity.class);
        intent.putExtra("fatca_type", "single_folio_transaction");
        intent.putExtra("is_investor", true);
        // Request code 10 is checked again in onActivityResult.
        startActivityForResult(intent, 10);
        pendingPosition = position;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and a cancelled summary are ignored, which leaves the dialog open
        // with the folio still marked.
        if (10 == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                deliverResult(pendingPosition);
            }
        }
    }

    private void deliverResult(int position) {
        // On tablets with a target fragment, that fragment is cast to FolioSelectionListener and
        // receives the position; otherwise the activity listener does. The dialog is cancelled on
        // tablets in both branches, while on phones it stays open.
        if (DeviceUtils.isTablet(getActivity()) && getTargetFragment() != null) {
            ((FolioSelectionListener) getTargetFragment()).onFolioSelected(position);
            getDialog().cancel();
        } else if (listener != null) {
            if (DeviceUtils.isTablet(getContext())) {
                getDialog().cancel();
            }
            listener.onFolioSelected(position);
        }
    }

    private void showServerError(byte errorDetail) {
        // Codes 20 and 47 share the communication-error message, 21 and any unlisted code show the
        // internal-error message, and 27 shows the network-error dialog.
        switch (errorDetail) {
            case 20:
            case 47:
                DialogUtils.showAlertDialog(getActivity(), R.string.error_communicating_to_server, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 21:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
            case 27:
                DialogUtils.showNetworkError(getActivity());
                break;
            default:
                DialogUtils.showAlertDialog(getActivity(), R.string.server_internal_error, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
                break;
        }
    }
}
