package com.briteTo.investortransaction.isave;

import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.briteTo.investortransaction.isave.adapter.PassbookAdapter;
import com.briteTo.investortransaction.isave.model.TransactionDisplay;

/**
 * Backs the scheme list screen. schemes is public and is changed in place through addScheme and
 * clearSchemes.
 */
public class SchemeListViewModel
{
    public ObservableArrayList<TransactionDisplay> schemes = new ObservableArrayList<>();
    /**
     * Starts true, so the loader shows until a caller hides it.
     */
    private ObservableBoolean loadingVisible = new ObservableBoolean(true);

    private ObservableField<String> subtitleText = new ObservableField<>();
    private ObservableField<String> titleText = new ObservableField<>();
    private ObservableBoolean actionVisible = new ObservableBoolean(false);

    private IsaveContract.IsaveSchemeView presenter;

    SchemeListViewModel(IsaveContract.IsaveSchemeView presenter)
    {
        this.presenter = presenter;
    }

    // region Static binding

    public static void bindSchemes(RecyclerView recyclerView, ObservableArrayList<TransactionDisplay> schemes)
    {
        // Each call installs a new layout manager and a new PassbookAdapter built over the given
        // list.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(new PassbookAdapter(schemes));
    }

    // endregion

    public ObservableArrayList<TransactionDisplay> getSchemes()
    {
        return schemes;
    }

    public ObservableBoolean getLoadingVisible()
    {
        return loadingVisible;
    }

    public void setLoadingVisible(boolean value)
    {
        loadingVisible.set(value);
    }

    public ObservableField<String> getTitleText()
    {
        return titleText;
    }

    public void setTitleText(String value)
    {
        titleText.set(value);
    }

    public ObservableField<String> getSubtitleText()
    {
        return subtitleText;
    }

    public void setSubtitleText(String value)
    {
        subtitleText.set(value);
    }

    public ObservableBoolean getActionVisible()
    {
        return actionVisible;
    }

    public void setActionVisible(boolean value)
    {
        actionVisible.set(value);
    }

    // region Click handlers

    public void onSubmitClicked()
    {
        // These handlers only forward to the presenter and hold no state of their own.
        // The layout wires this to the "from" date field: it opens the from-date picker.
        presenter.onNextMonth();
    }

    /** Wired to the "to" date field: opens the to-date picker. */
    public void onCancelClicked()
    {
        presenter.onPreviousMonth();
    }

    public void onRefreshClicked()
    {
        presenter.setSubmitEnabled(true);
    }

    // endregion

    public void addScheme(TransactionDisplay scheme)
    {
        schemes.add(scheme);
    }

    public void clearSchemes()
    {
        if (!schemes.isEmpty())
            schemes.clear();
    }

    /**
     * The passbook statement period, as picked in the date dialogs and shown as the title and
     * subtitle.
     */
    public ObservableField<String> getFromDate()
    {
        return titleText;
    }

    public ObservableField<String> getToDate()
    {
        return subtitleText;
    }

    /**
     * Clears the passbook rows and the chosen period.
     */
    public void reset()
    {
        clearSchemes();
        titleText.set(null);
        subtitleText.set(null);
    }
}
