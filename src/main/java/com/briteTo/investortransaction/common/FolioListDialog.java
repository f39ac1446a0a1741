/*
 * Lists the orders held in the shared TransactionCache as selectable folios in a dialog. Its
 * arguments choose the initially selected row, whether PAN numbers are shown, and whether this is
 * an NFO or ETF login. Picking a row marks only that order as urgent in the cache. On tablets,
 * outside NFO and ETF logins, the target fragment is notified and the dialog is cancelled;
 * otherwise the attached activity's FolioSelectionListener is notified. The tablet header and the
 * 60% height only apply outside NFO and ETF logins.
 */
package com.briteTo.investortransaction.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.investortransaction.adapter.FolioListAdapter;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

@TargetApi(11)
public class FolioListDialog extends DialogFragment implements AdapterView.OnItemClickListener {

    /**
     * This is the cache's own list, fetched in populateList and handed to the adapter.
     */
    private ArrayList<TransactionOrder> folios;

    private ListView folioList;

    /**
     * It stays -1 when there are no arguments; with arguments but no selected_folio_number key,
     * getInt returns 0 and the first row is preselected.
     */
    private int selectedFolio = -1;

    private FolioSelectionListener listener;

    private FolioListAdapter adapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.folio_list_fragment, container, false);
        return view;
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A title-less window, and a touch outside does not close the dialog; back or the tablet
        // back button is needed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The list is filled here because populateList needs getView(), which exists only after
        // onCreateView.
        populateList();
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // The activity must implement FolioSelectionListener even when the tablet path later
        // reports to the target fragment instead, or attaching throws.
        listener = requireListener(activity);
    }

    protected FolioSelectionListener requireListener(final Object prospectiveListener) {
        try {
            return (FolioSelectionListener) prospectiveListener;

        } catch (final ClassCastException e) {
            throw new ClassCastException(prospectiveListener.getClass().getName() + " must implement " + FolioSelectionListener.class.getName());
        }
    }

    private void populateList() {
        folios = TransactionCache.getInstance().getOrders();
        folioList = (ListView) getView().findViewById(R.id.folio_list);
        if (getArguments() != null) {
            selectedFolio = getArguments().getInt("selected_folio_number");
        }
        // With no orders or no list view, only the empty message is shown and no click listener is
        // set, but the header is still set up.
        if (folios == null || folios.size() <= 0 || folioList == null) {
            final TextView emptyMessage = (TextView) getView().findViewById(R.id.folio_list_empty_view);
            if (emptyMessage != null) {
                emptyMessage.setVisibility(View.VISIBLE);
            }
        } else {
            adapter = new FolioListAdapter(getActivity(), R.layout.common_folio_list_item, folios, isDisplayPanNo());
            folioList.setAdapter(adapter);
            // In NFO and ETF logins no row starts selected, whatever selected_folio_number says.
            if (!isEtfLogin() && !isNfoLogin()) { // no preselection for ETF or NFO login
                adapter.setSelectedPosition(selectedFolio);
                folioList.setSelection(selectedFolio);
            }
            folioList.setOnItemClickListener(this);
        }
        setupHeader();
    }

    private boolean isDisplayPanNo() {
        if (getArguments() != null) {
            return getArguments().getBoolean("is_display_pan_no", false);
        }
        return false;
    }

    private boolean isNfoLogin()
    {
        return getArguments() != null && getArguments().getBoolean("nfo_login", false);
    }

    private boolean isEtfLogin()
    {
        return getArguments() != null && getArguments().getBoolean("etf_login", false);
    }

    private void resizeLayout() {
        final RelativeLayout parentContainer = (RelativeLayout) getView().findViewById(R.id.folio_list_parent);
        if (parentContainer != null) {
            final double screenHeight = ScreenUtils.getScreenHeight(getActivity());
            // The panel takes 60% of the screen height: a 2000-pixel screen gives 1200 pixels.
            parentContainer.getLayoutParams().height = (int) (screenHeight * 0.6);
            parentContainer.requestLayout();
        }
    }

    private void setupHeader() {
        // Phones get no header changes at all; on tablets, NFO and ETF logins hide the title area,
        // and the others get the resized panel, a title and a back button.
        if (ScreenUtils.isTablet(getActivity())) {
            if (isNfoLogin() || isEtfLogin()) {
                View view = getView().findViewById(R.id.folio_list_dialog_title_container);
                if (view!=null){
                    view.setVisibility(View.GONE);
                }
            }
            else {
                resizeLayout();
                ((TextView) getDialog().findViewById(R.id.folio_list_dialog_title)).setText(getString(isDisplayPanNo()?R.string.pan_number:R.string.select_folio_title));
                final ImageView imageView = (ImageView) getDialog().findViewById(R.id.folio_list_dialog_back_btn);
                imageView.setClickable(true);
                imageView.setOnClickListener(v -> getDialog().cancel());
            }
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // The cache is updated before any listener runs, so listeners can read the urgent order.
        selectFolio(position);
        // The target fragment is cast without a check, so on this path it must be set and
        // implement FolioSelectionListener; on the other path the dialog stays open after the
        // callback.
        if (ScreenUtils.isTablet(getActivity()) && !isNfoLogin() && !isEtfLogin()) {
            ((FolioSelectionListener) getTargetFragment()).onFolioSelected(position);
            getDialog().cancel();
        } else {
            if (listener != null) {
                listener.onFolioSelected(position);
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The same condition as in setupHeader, so only the layouts that were resized are resized
        // again after rotation.
        if (ScreenUtils.isTablet(getActivity()) && !isNfoLogin() && !isEtfLogin()) {
            resizeLayout();
        }
    }

    /**
     * The position must be a valid index into the cache's orders, which must be the same list the
     * adapter shows; every other order's urgent flag is cleared first, so exactly one is set.
     */
    private void selectFolio(final int position) {
        final ArrayList<TransactionOrder> orders = TransactionCache.getInstance().getOrders();
        if (orders != null && orders.size() > 0) {
            for (final TransactionOrder order : orders) {
                order.setUrgent(false);
            }
            TransactionCache.getInstance().getOrders().get(position).setUrgent(true);
        }
    }
}
