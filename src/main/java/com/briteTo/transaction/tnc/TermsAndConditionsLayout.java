/*
 * Custom checkbox view for accepting one kind of terms. It inflates a data-bound layout, creates a
 * TermsPresenter as the binding's view model, and reads its label text and compliance type from
 * XML attributes. Setting a compliance type makes the presenter subscribe to ComplianceRelay
 * events for that type, which then tick or untick the checkbox through setChecked; detaching from
 * the window releases that subscription. The static methods serve as binding adapters, and onError
 * turns error codes into dialogs or a return to login.
 */
package com.briteTo.transaction.tnc;

import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.briteTo.R;
import com.briteTo.databinding.TermsAndConditionsBinding;
import com.briteTo.transaction.login.LoginActivity;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

public class TermsAndConditionsLayout extends FrameLayout implements TermsContract.View2 {
    private TermsAndConditionsBinding binding;

    private TermsContract.Presenter presenter;

    private Activity activity;

    private TncType complianceType;

    public TermsAndConditionsLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public TermsAndConditionsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public TermsAndConditionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public static void applyComplianceType(TermsAndConditionsLayout termsAndConditionsLayout, int complianceType) {
        termsAndConditionsLayout.setComplianceTypeId(complianceType);
    }

    /**
     * In the layout editor only the plain layout is inflated. Binding and presenter stay null
     * there, so setComplianceTypeId does nothing.
     */
    private void initView(Context context, AttributeSet attrs) {
        if (!isInEditMode()) {
            LayoutInflater inflater = LayoutInflater.from(context);
            binding = (TermsAndConditionsBinding) DataBindingUtil.inflate(inflater, R.layout.terms_and_conditions_layout, this, true);
            bindCheckListener(this, null);
            // The context must be an Activity: it is cast here and later used to start the terms
            // and login screens.
            activity = (Activity) context;
            presenter = new TermsPresenter(this, context);
            binding.setTncViewModel(presenter);
            if (attrs != null) {
                TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.TermsAndConditionsLayout, 0, 0);
                // Styleable index 1 holds the label text and index 0 the compliance code. The code
                // defaults to -1 when absent, so no type is set.
                final String tnCText = a.getString(1);
                setText(tnCText);
                final int complianceType = a.getInteger(0, -1);
                setComplianceTypeId(complianceType);
                a.recycle();
            }
        } else {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(R.layout.terms_and_conditions_layout, this);
        }
    }

    /**
     * The type has to be stored before onCategorySelected runs, because the presenter reads it
     * back through getComplianceType. A code of -1, or a call made before the presenter exists,
     * changes nothing.
     */
    public void setComplianceTypeId(int complianceId) {
        if (presenter != null && complianceId != -1) {
            this.complianceType = TncType.fromCode(complianceId);
            this.presenter.onCategorySelected();
        }
    }

    @Override
    public TncType getComplianceType() {
        return complianceType;
    }

    private void setText(String text) {
        binding.termsText.setText(text);
    }

    /**
     * Installs the checkbox's only change listener, replacing any earlier one. With a binding
     * listener, each change is reported to it; with null, the checked state is simply written back
     * to the checkbox.
     */
    public static void bindCheckListener(TermsAndConditionsLayout containerView,
                                         final InverseBindingListener ccb) {
        containerView.binding.tncCheckbox.setOnCheckedChangeListener((buttonView, isChecked) ->
        {
            if (ccb != null) {
                ccb.onChange();
            } else {
                containerView.binding.tncCheckbox.setChecked(isChecked);
            }

        });
    }

    public boolean isTermsChecked() {
        return binding.tncCheckbox.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        // Skips the call when the checkbox already shows that state.
        if (binding.tncCheckbox.isChecked() != checked) {
            binding.tncCheckbox.setChecked(checked);
        }
    }

    @Override
    public void showLoading() {
        DialogUtils.showProgressDialogDelayed(activity, R.string.loading);
    }

    @Override
    public void hideLoading() {
        DialogUtils.dismissAllDialogs();
    }

    @Override
    public void openTerms(TncType complianceType) {
        // The stored user type counts as Distributor only when it matches that word ignoring case;
        // a missing value falls back to Investor.
        String userType = PreferenceManager.getInstance().getString("current_user_type", "")
                .equalsIgnoreCase("Distributor") ? "Distributor" : "Investor";
        Bundle bundle = new Bundle();
        bundle.putString("user_type", userType);
        bundle.putSerializable("COMPLIANCE", complianceType);
        //Redirect to terms and condition page
        Intent intent = new Intent(activity, TransactionTermsAndConditionActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        //Releasing resources
        presenter.onCategoryDeselected();
        super.onDetachedFromWindow();
    }

    @Override
    public void onError(byte errorCode) {
        // Code 20 sends the user to login as an Investor, and 21 and 47 show message dialogs. Code
        // -1 (which the presenter reports when offline), code 27 and any other code show the
        // network error.
        switch (errorCode) {
            case 20:
                // session expired
                navigateToLogin(getContext(), "Investor");
                break;
            case 21:
                showErrorMessage(R.string.server_internal_error);
                break;
            case -1:
            case 27:
                DialogUtils.showNetworkError(getContext());
                break;
            case 47:
                showErrorMessage(R.string.error_communicating_to_server);
                break;
            default:
                DialogUtils.showNetworkError(getContext());
        }
    }

    public void showErrorMessage(int errorMsg) {
        AppDialog builder = new AppDialog(getContext());
        builder.setMessage(errorMsg).setCancelable(true).show();
    }

    /**
     * The login screen is started from the stored activity, with the stack above it cleared and
     * the session flagged as expired.
     */
    public void navigateToLogin(Context context, String userType) {
        if (context != null) {
            Intent intentLogin = new Intent(context, LoginActivity.class);
            intentLogin.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intentLogin.putExtra("sessionExpired", true);
            intentLogin.putExtra("user_type_selected_key", userType);
            activity.startActivity(intentLogin);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the bound root view changes its enabled state; this layout's own enabled flag is
        // left as it was.
        binding.getRoot().setEnabled(enabled);
    }

    // Binding adapters of the layouts that hold these terms.

    public boolean isChecked() {
        return isTermsChecked();
    }

    /**
     * setTermsType, setVariant and applyOffset all set the compliance type the same way, each
     * under its own adapter name.
     */
    public static void setTermsType(TermsAndConditionsLayout layout, int complianceType) {
        applyComplianceType(layout, complianceType);
    }

    public static void setVariant(TermsAndConditionsLayout layout, int complianceType) {
        applyComplianceType(layout, complianceType);
    }

    public static void applyOffset(TermsAndConditionsLayout layout, int complianceType) {
        applyComplianceType(layout, complianceType);
    }

    public static void setCheckedAttrChanged(TermsAndConditionsLayout layout, final android.databinding.InverseBindingListener listener) {
        // A null listener stays null, which restores the default write-back listener from
        // bindCheckListener.
        bindCheckListener(layout, listener == null ? null : listener::onChange);
    }

    public static void setCheckedChangedListener(TermsAndConditionsLayout layout, final android.databinding.InverseBindingListener listener) {
        setCheckedAttrChanged(layout, listener);
    }
}
