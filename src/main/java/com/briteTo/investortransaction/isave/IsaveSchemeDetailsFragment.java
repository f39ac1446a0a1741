/*
 * Fragment that inflates the scheme details layout through data binding, fills it when data
 * arrives, and relays selections outward. onCreateView must run before onDataLoaded, which binds
 * the received model and the presenter and then flushes the pending bindings. The presenter is
 * injected through onIndicatorsChanged or setPresenter. It must be set before onResume, which
 * calls it without a null check, whereas onDestroyView calls it only when it is set. The host
 * context, cast in onAttach, receives folio choices as a Bundle.
 */
package com.briteTo.investortransaction.isave;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.briteTo.R;
import com.briteTo.databinding.TransactionDetailBinding;
import com.briteTo.investortransaction.common.DatePickerFragment;
import com.briteTo.investortransaction.common.FolioSelectionListener;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;

public class IsaveSchemeDetailsFragment extends BaseFragment implements
        DatePickerFragment.DateSelectedListener,
        FolioSelectionListener,
        ISaveContract.ISavePresenterContract{

    final int defaultType = 0;

    final String dialogTag = "user_type_dialog_tag";

    private IsaveDetailsViewModel scheme;
    private FolioSelectionListener listener;
    /**
     * Holds an ISaveContract.ISaveView; it is told of category selection on resume and deselection
     * on view teardown, and it receives position messages.
     */
    private ISaveContract.ISaveView presenter;
    private com.briteTo.databinding.TransactionDetailBinding binding;

    @Override
    public void onIndicatorNameChanged(String indicatorName) {
        showMessage3(indicatorName);
    }

    @Override
    public void onIndicatorsChanged(ISaveContract.ISaveView object) {
        // The presenter is handed in by the screen that creates this fragment.
        setPresenter(object);
    }

    @Override
    public void onDataLoaded(IsaveDetailsViewModel isaveModel) {
        scheme = isaveModel;

        binding.setPassbookModel(scheme);
        binding.setStatementModel(presenter);

        binding.executePendingBindings();
    }

    /**
     * Wraps the chosen index under "selected_folio_number" and passes it to the host listener;
     * nothing is sent before onAttach has set that listener.
     */
    @Override
    public void onOptionSelected(int selected) {
        Bundle args = new Bundle();
        args.putInt("selected_folio_number", selected);

        if (listener != null) {
            listener.onFolioDialogData(args);
        }
    }

    @Override
    public void onDateSelected(int day, int month, int year, String dateTag) {

    }

    @Override
    public void onFolioDialogData(Bundle data) {
    }

    @Override
    public void onFolioSelected(int position) {
        notifyPresenterSelected(position);
    }

    @Override
    public void onIndicatorIndexChanged(int position) {
        showMessageResId(position);
    }

    /**
     * Relays a folio position from onFolioSelected to the presenter's showMessage; the presenter
     * must already be set.
     */
    public void notifyPresenterSelected(int position) {
        presenter.showMessage(position);
    }

    public IsaveSchemeDetailsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onCategorySelected();
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater,
                R.layout.fragment_isave_scheme_details, container, false);

        return binding.getRoot();
    }

    public void setPresenter(ISaveContract.ISaveView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = asOperationListener(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (presenter != null) {
            presenter.onCategoryDeselected();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected FolioSelectionListener asOperationListener(Object context) {
        try {
            return (FolioSelectionListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.getClass().getName()
                    + " must implement " + FolioSelectionListener.class.getName());
        }
    }

    @Override
    public void onViewReady() {
        DialogUtils.showProgressDialogDelayed(getActivity(), R.string.loading);
    }

    @Override
    public void onViewStopped() {
        DialogUtils.dismissAllDialogs();
    }
}
