/*
 * Keeps the transaction-history views in step with a SchemeListViewModel using one long of dirty
 * bits. setViewModel(), invalidateAll() and the five change handlers OR bits into dirtyFlags under
 * this object's lock and ask for a rebind. executeBindings() later takes and clears the bits in
 * one step. It then re-reads only the model fields whose masks match, re-registers observers on
 * them, and pushes text, visibility and list data to the views, attaching click listeners only on
 * a full rebind. A click goes through a listener object tagged with a source id and reaches the
 * model only while one is set.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableList;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.isave.SchemeListViewModel;
import com.briteTo.investortransaction.isave.model.TransactionDisplay;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds the transaction-history layout to a SchemeListViewModel. It observes five view model
 * fields (local ids 0 to 4) and routes three click listeners back through _internalCallbackOnClick(int, View).
 */
public class TransactionHistoryBinding extends TransactionHistoryBindingBase implements android.databinding.generated.callback.OnClickListener.Listener {
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views found only by id take slots 11 to 16, after slots 0 to 10 that the constructor reads
     * for bound views; the public constructor's 17 is the total.
     */
    private static final SparseIntArray viewsWithIds;
    /**
     * Read and written only under this object's lock; the -1 start is overwritten by the
     * invalidateAll() call at the end of the constructor.
     */
    private long dirtyFlags = -1;
    private final View divider;
    private final LinearLayout detailedStatementContainer;
    private final LinearLayout noPassbookMessage;
    private final LinearLayout passbookButton;
    private final LinearLayout passbookContainer;
    private final LinearLayout passbookHeader;
    /**
     * The three listeners are created once in the constructor and never replaced.
     * executeBindings() attaches refreshListener to passbookButton, submitListener to fromDate and
     * cancelListener to toDate.
     */
    private final View.OnClickListener refreshListener;
    private final LinearLayout rootLayout;
    private final View.OnClickListener submitListener;
    private final View.OnClickListener cancelListener;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.passbook_radio_group, 11);
        viewsWithIds.put(R.id.last_transactions, 12);
        viewsWithIds.put(R.id.detailed_statement, 13);
        viewsWithIds.put(R.id.select_date_range_options, 14);
        viewsWithIds.put(R.id.transaction_history_from_date_button, 15);
        viewsWithIds.put(R.id.transaction_history_to_date_button, 16);
    }

    public TransactionHistoryBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewsWithIds));
    }

    private TransactionHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 5 matches the five observed fields handled in onFieldChange(int, Object,
        // int).
        super(bindingComponent, root, 5, (RadioButton) bindings[13], (IPruMFTextView) bindings[10], (RadioButton) bindings[12], (RadioGroup) bindings[11], (RecyclerView) bindings[4], (LinearLayout) bindings[14], (LinearLayout) bindings[15], (IPruMFTextView) bindings[6], (IPruMFTextView) bindings[7], (LinearLayout) bindings[16]);
        // Each bound view's tag is cleared after mapBindings() has located it; transactionsList,
        // fromDate and toDate below are superclass fields handled the same way.
        this.dateRangeLabel.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.passbookContainer = (LinearLayout) bindings[1];
        this.passbookContainer.setTag(null);
        this.detailedStatementContainer = (LinearLayout) bindings[2];
        this.detailedStatementContainer.setTag(null);
        this.divider = (View) bindings[3];
        this.divider.setTag(null);
        this.noPassbookMessage = (LinearLayout) bindings[5];
        this.noPassbookMessage.setTag(null);
        this.passbookButton = (LinearLayout) bindings[8];
        this.passbookButton.setTag(null);
        this.passbookHeader = (LinearLayout) bindings[9];
        this.passbookHeader.setTag(null);
        this.transactionsList.setTag(null);
        this.fromDate.setTag(null);
        this.toDate.setTag(null);
        setRootTag(root);
        // The source ids 1 to 3 must match the cases in _internalCallbackOnClick(int, View): 1 submit, 2 cancel, 3
        // refresh.
        this.refreshListener = new android.databinding.generated.callback.OnClickListener(this, 3);
        this.submitListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        this.cancelListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        // Raises bit 0x40 and requests the first rebind, which attaches the three listeners just
        // created.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // Starts true and falls to false only when no dirty bit is set, checked under the same
        // lock the writers use.
        boolean z = true;
        synchronized (this) {
            if (this.dirtyFlags != 0) {
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 64 is 0x40, the full-rebind bit. Every mask in executeBindings() includes it, and only it attaches
            // the click listeners.
            this.dirtyFlags = 64;
        }
        requestRebind();
    }

    @Override
    public void setViewModel(SchemeListViewModel viewModel) {
        // The field is set before bit 0x20 is raised, so the next executeBindings() reads the new model. Every
        // field mask includes 0x20, so all five fields are re-read.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 32;
        }
        // Notifies property listeners of this binding with id 45, then schedules executeBindings()
        // instead of running it now.
        notifyPropertyChanged(45);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Unknown local ids fall through and return false, so they never trigger a rebind.
        boolean z = false;
        switch (localFieldId) {
            case 0:
                z = onFromDateChanged((ObservableField) object, fieldId);
                break;
            case 1:
                z = onToDateChanged((ObservableField) object, fieldId);
                break;
            case 2:
                z = onDetailedStatementChanged((ObservableBoolean) object, fieldId);
                break;
            case 3:
                z = onTransactionsChanged((ObservableList) object, fieldId);
                break;
            case 4:
                z = onPassbookChanged((ObservableBoolean) object, fieldId);
                break;
        }
        return z;
    }

    /**
     * Each of the five handlers reacts only to fieldId 0: it sets its own bit and returns true so
     * the caller requests a rebind. Any other fieldId marks nothing. Example: bit 0x01 here
     * matches mask 0x61, so the next pass re-reads the title text.
     */
    private boolean onFromDateChanged(ObservableField<String> fromDate, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Bit 0x02 matches mask 0x62, which re-reads the subtitle text and writes it into toDate.
     */
    private boolean onToDateChanged(ObservableField<String> toDate, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Bit 0x04 matches mask 0x64, which recomputes the action visibility for the label, container,
     * divider and list.
     */
    private boolean onDetailedStatementChanged(ObservableBoolean detailedStatement, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        return true;
    }

    /**
     * Bit 0x08 matches mask 0x68, which passes the schemes list to bindSchemes() again.
     */
    private boolean onTransactionsChanged(ObservableList<TransactionDisplay> transactions, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        return true;
    }

    /**
     * Bit 0x10 matches mask 0x70, which recomputes the passbook and no-passbook visibility.
     */
    private boolean onPassbookChanged(ObservableBoolean passbook, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 16;
        }
        return true;
    }

    // Flag bits 0x01-0x10 mark the observed view model fields, 0x20 a new view model and 0x40 a full rebind.
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Taking and zeroing the bits in one locked step means a change that arrives during this
        // pass sets fresh bits for a later pass instead of being wiped.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ObservableField<String> titleTextGet = null;
        String titleText = null;
        // The model is read once, so the whole pass uses one model even if setViewModel() runs
        // meanwhile.
        SchemeListViewModel viewModel = this.viewModel;
        String subtitleText = null;
        android.databinding.ObservableArrayList<TransactionDisplay> schemes = null;
        int detailsVisibility;
        int labelVisibility;
        int passbookVisibility;
        int noPassbookVisibility;
        // Every later mask lies inside 0x7f, so when this test fails nothing is written; the
        // defaults in the else branch exist only for definite assignment.
        if ((0x7fL & dirtyFlags) != 0) {
            // Example: setViewModel() sets 0x20, and 0x20 & 0x61 is nonzero, so the title is
            // re-read from the new model; a null model leaves titleText null.
            if ((0x61L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    titleTextGet = viewModel.getTitleText();
                }
                // Local id 0 here matches case 0 in onFieldChange(int, Object, int).
                updateRegistration(0, titleTextGet);
                if (titleTextGet != null) {
                    titleText = titleTextGet.get();
                }
            }
            if ((0x62L & dirtyFlags) != 0) {
                ObservableField<String> subtitleTextGet;
                if (viewModel != null) {
                    subtitleTextGet = viewModel.getSubtitleText();
                } else {
                    subtitleTextGet = null;
                }
                // Registers under local id 1, so a later change reaches onToDateChanged() and sets
                // bit 0x02.
                updateRegistration(1, subtitleTextGet);
                if (subtitleTextGet != null) {
                    subtitleText = subtitleTextGet.get();
                }
            }
            if ((0x64L & dirtyFlags) != 0) {
                ObservableBoolean actionVisibleGet;
                if (viewModel != null) {
                    actionVisibleGet = viewModel.getActionVisible();
                } else {
                    actionVisibleGet = null;
                }
                // Local id 2 pairs with onDetailedStatementChanged(), which sets bit 0x04.
                updateRegistration(2, actionVisibleGet);
                boolean actionVisible;
                if (actionVisibleGet != null) {
                    actionVisible = actionVisibleGet.get();
                } else {
                    // A missing model or field counts as false.
                    actionVisible = false;
                }
                if ((0x64L & dirtyFlags) != 0) {
                    if (actionVisible) {
                        dirtyFlags |= 1024;
                        dirtyFlags |= 16384;
                    } else {
                        dirtyFlags |= 512;
                        dirtyFlags |= 8192;
                    }
                }
                // Example: actionVisible true gives detailsVisibility 8 (View.GONE) and
                // labelVisibility 0 (View.VISIBLE), hiding the container, divider and list and
                // showing the label; false reverses both.
                if (actionVisible) {
                    detailsVisibility = 8;
                } else {
                    detailsVisibility = 0;
                }
                labelVisibility = actionVisible ? 0 : 8;
            } else {
                // These zeros never reach a view, because the 0x64 block that applies them needs
                // the same mask that was just found clear.
                labelVisibility = 0;
                detailsVisibility = 0;
            }
            if ((0x68L & dirtyFlags) != 0) {
                if (viewModel != null) {
                    schemes = viewModel.getSchemes();
                } else {
                    schemes = null;
                }
                // The observable schemes list is watched under local id 3, so a change to the list
                // sets bit 0x08.
                updateRegistration(3, schemes);
            }
            if ((0x70L & dirtyFlags) != 0) {
                ObservableBoolean loadingVisibleGet;
                if (viewModel != null) {
                    loadingVisibleGet = viewModel.getLoadingVisible();
                } else {
                    loadingVisibleGet = null;
                }
                // Local id 4 pairs with onPassbookChanged(), which sets bit 0x10.
                updateRegistration(4, loadingVisibleGet);
                boolean loadingVisible;
                if (loadingVisibleGet != null) {
                    loadingVisible = loadingVisibleGet.get();
                } else {
                    loadingVisible = false;
                }
                // Example: loadingVisible true gives 0 for the passbook container and header and 8
                // for noPassbookMessage, so only one of the two areas shows; false swaps them.
                passbookVisibility = loadingVisible ? 0 : 8;
                if ((0x70L & dirtyFlags) != 0) {
                    if (loadingVisible) {
                        dirtyFlags |= 4096;
                        dirtyFlags |= 256;
                    } else {
                        dirtyFlags |= 2048;
                        dirtyFlags |= 128;
                    }
                }
                noPassbookVisibility = loadingVisible ? 8 : 0;
            } else {
                passbookVisibility = 0;
                noPassbookVisibility = 0;
            }
        } else {
            labelVisibility = 0;
            passbookVisibility = 0;
            detailsVisibility = 0;
            subtitleText = null;
            titleText = null;
            noPassbookVisibility = 0;
        }
        // Visibility is applied under the same masks it was computed under, so stale locals are
        // never written.
        if ((0x64L & dirtyFlags) != 0) {
            this.dateRangeLabel.setVisibility(labelVisibility);
            this.detailedStatementContainer.setVisibility(detailsVisibility);
            this.divider.setVisibility(detailsVisibility);
            this.transactionsList.setVisibility(detailsVisibility);
        }
        if ((0x70L & dirtyFlags) != 0) {
            this.passbookContainer.setVisibility(passbookVisibility);
            this.noPassbookMessage.setVisibility(noPassbookVisibility);
            this.passbookHeader.setVisibility(passbookVisibility);
        }
        // Only bit 0x40, set by invalidateAll(), attaches listeners; setViewModel() alone does
        // not. The listeners read this.viewModel at click time, so a model set later still gets
        // the clicks.
        if ((0x40L & dirtyFlags) != 0) {
            this.passbookButton.setOnClickListener(this.refreshListener);
            this.fromDate.setOnClickListener(this.submitListener);
            this.toDate.setOnClickListener(this.cancelListener);
        }
        if ((0x68L & dirtyFlags) != 0) {
            // bindSchemes() receives null when there is no model.
            SchemeListViewModel.bindSchemes(this.transactionsList, schemes);
        }
        if ((0x61L & dirtyFlags) != 0) {
            // The title text goes into fromDate and the subtitle into toDate.
            TextViewBindingAdapter.setText(this.fromDate, titleText);
        }
        if ((0x62L & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.toDate, subtitleText);
        }
    }

    // Dispatches clicks from the listeners created in the constructor by their source id.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        // i stays 1 only while a model is set, so clicks before setViewModel() or after it is
        // given null do nothing; unknown source ids are ignored too.
        int i = 1;
        SchemeListViewModel viewModel;
        switch (sourceId) {
            case 1:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    i = 0;
                }
                if (i != 0) {
                    viewModel.onSubmitClicked();
                }
                break;
            case 2:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    i = 0;
                }
                if (i != 0) {
                    viewModel.onCancelClicked();
                }
                break;
            case 3:
                viewModel = this.viewModel;
                if (viewModel == null) {
                    i = 0;
                }
                if (i != 0) {
                    viewModel.onRefreshClicked();
                }
                break;
            default:
                break;
        }
    }
}
