/*
 * Shows a dialog of up to three radio options. The fragment arguments set their labels and the
 * initial choice, and the option the user picks is reported to the target fragment. setupViews
 * binds the buttons once the view exists, relabels them for one of three modes, and checks the
 * button that matches user_type_selected_key. A checked change maps the button to code 0, 1 or 2,
 * passes it to whichever of four known fragment types is the target, and cancels the dialog;
 * tapping the option that is already checked only cancels. The window width is set again on resume
 * and on each configuration change.
 */
package com.briteTo.ui.registration;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.briteTo.R;
import com.briteTo.investortransaction.common.BrokerDetailFragment;
import com.briteTo.transaction.login.LoginFragment;
import com.briteTo.transaction.statements.statementsnew.ui.StatementsFragment;
import com.briteTo.utils.ScreenUtils;

/**
 * Reads three arguments. selection_type_dialog_key picks the mode: 1 for user type, 3 for physical
 * or email, 4 for broker. screen_type picks the user-type layout and moves code 2 to the first
 * button when it is 2. user_type_selected_key picks the preselected code. Missing int keys read as
 * 0.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UserTypeDialogFragment extends DialogFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    RadioButton distributorButton, investorButton, thirdOptionButton;
    RadioGroup userTypeGroup;

    /**
     * DialogFragment needs a public no-argument constructor so the system can recreate it, which
     * is why settings travel in the arguments bundle.
     */
    public UserTypeDialogFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.registration_user_type_dialog, container, false);
        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        return dialog;

    }

    @Override
    public void onResume() {
        int width = getResources().getDimensionPixelSize(R.dimen.investor_user_type_dialog_width);
        // Only the width changes; the height already set on the window is kept.
        // onConfigurationChanged repeats this so that a rotation picks up the new dimension.
        int height = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
        super.onResume();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // getView() is non-null by now, since onCreateView has returned the inflated layout, and
        // setupViews needs it to find the buttons.
        setupViews();
    }

    private void setupViews() {
        userTypeGroup = (RadioGroup) getView().findViewById(R.id.user_type_radio_group);
        userTypeGroup.setOnCheckedChangeListener(this);
        distributorButton = (RadioButton) getView().findViewById(R.id.user_type_radio_distributor);
        investorButton = (RadioButton) getView().findViewById(R.id.user_type_radio_investor);
        thirdOptionButton = (RadioButton) getView().findViewById(R.id.radio_button_three);

        distributorButton.setOnClickListener(this);
        investorButton.setOnClickListener(this);
        thirdOptionButton.setOnClickListener(this);
        sizeGroup(userTypeGroup);
        // Without arguments, or with a mode other than 1, 3 or 4, the labels stay as the layout
        // sets them and no option is preselected.
        if (getArguments() != null) {
            switch (getArguments().getInt("selection_type_dialog_key")) {
                case 1:
                    showScreenTypeOptions();
                    break;
                case 4:
                    showBrokerOptions();
                    break;
                case 3:
                    showPhysicalOptions();
                    break;
            }
        }
    }

    private void showBrokerOptions() {
        View divider = getView().findViewById(R.id.user_type_third_option_devider);
        divider.setVisibility(View.VISIBLE);
        // Broker mode shows the divider but leaves the third button's visibility as the layout set
        // it.
        distributorButton.setText("Last Broker Code");
        investorButton.setText("Direct");
        thirdOptionButton.setText("Change Broker");
        selectCurrentUserType();
    }

    private void showScreenTypeOptions() {
        int screenType = 0;
        if (getArguments() != null) {
            screenType = getArguments().getInt("screen_type");
            switch (screenType) {
                // screen_type 0 shows all three options, with Relationship Manager third. 1 hides
                // the third option. 2 also hides it and puts Relationship Manager on the first
                // button. Any other value keeps the current labels.
                case 0:
                    View divider = getView().findViewById(R.id.user_type_third_option_devider);
                    divider.setVisibility(View.VISIBLE);
                    thirdOptionButton.setVisibility(View.VISIBLE);
                    distributorButton.setText("Distributor");
                    investorButton.setText("Investor");
                    thirdOptionButton.setText("Relationship Manager");
                    break;

                case 1:
                    View divider1 = getView().findViewById(R.id.user_type_third_option_devider);
                    divider1.setVisibility(View.GONE);
                    thirdOptionButton.setVisibility(View.GONE);
                    distributorButton.setText("Distributor");
                    investorButton.setText("Investor");
                    break;

                case 2:
                    View divider2 = getView().findViewById(R.id.user_type_third_option_devider);
                    divider2.setVisibility(View.GONE);
                    thirdOptionButton.setVisibility(View.GONE);
                    distributorButton.setText("Relationship Manager");
                    investorButton.setText("Investor");
                    break;
            }
        }
        selectCurrentUserType();
    }

    private void showPhysicalOptions() {
        // Physical mode hides the third button and leaves the divider untouched.
        thirdOptionButton.setVisibility(View.GONE);
        distributorButton.setText("Physical");
        investorButton.setText("Email");
        selectCurrentUserType();
    }
    private void selectCurrentUserType() {
        if (this.getArguments() != null) {
            Bundle bundle = getArguments();
            int userTypeSelected = bundle.getInt("user_type_selected_key");
            // Code 0 checks the first button and 1 the second. 2 checks the third, except when
            // screen_type is 2, where Relationship Manager sits on the first button. The checked
            // button is also coloured red_symbol, and any other code checks nothing.
            if (userTypeSelected == 0) {
                distributorButton.setChecked(true);
                distributorButton.setTextColor(getResources().getColor(R.color.red_symbol));
            } else if (userTypeSelected == 1) {
                investorButton.setChecked(true);
                investorButton.setTextColor(getResources().getColor(R.color.red_symbol));
            } else if (userTypeSelected == 2) {
                int screenType = bundle.getInt("screen_type");
                if (screenType == 2) {
                    distributorButton.setChecked(true);
                    distributorButton.setTextColor(getResources().getColor(R.color.red_symbol));
                } else {
                    thirdOptionButton.setChecked(true);
                    thirdOptionButton.setTextColor(getResources().getColor(R.color.red_symbol));
                }
            }
        }
    }

    private void sizeGroup(RadioGroup radioGroup) {
        int width = ScreenUtils.getScreenWidth(getActivity());
        if (ScreenUtils.isTablet(getActivity())) {
            // Compound assignment truncates back to int. A 1080-pixel screen gives 540 on a tablet
            // and 756 on a phone; 1081 gives 756.7 on a phone, stored as 756. This width replaces
            // the one from the layout.
            width *= 0.5;
        } else {
            width *= 0.7;
        }

        radioGroup.getLayoutParams().width = width;
    }

    private void notifyTargetAndDismiss(int type) {
        // The target is the fragment the caller set with setTargetFragment. A target of any other
        // type, or none, receives nothing, but the dialog is still cancelled.
        Fragment targetFragment = getTargetFragment();
        if (targetFragment instanceof RegistrationDetailsFragment) {
            ((RegistrationDetailsFragment) targetFragment).selectUserType(type);
        } else if(targetFragment instanceof LoginFragment) {
            ((LoginFragment) targetFragment).onUserTypeSelected(type);
        } else if (targetFragment instanceof StatementsFragment) {
            ((StatementsFragment) targetFragment).selectCapitalOption(type);
        } else if(targetFragment instanceof BrokerDetailFragment) {
            ((BrokerDetailFragment)targetFragment).onUserTypeSelected(type);
        }
        getDialog().cancel();
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The codes mirror selectCurrentUserType, so reopening with the reported code preselects
        // the same button. The first button reports 2 when screen_type is 2, and 0 otherwise,
        // including when there are no arguments.
        switch (checkedId) {
            case R.id.radio_button_three:
                notifyTargetAndDismiss(2);
                break;
            case R.id.user_type_radio_distributor:
                if (getArguments() != null) {
                    int screenType = getArguments().getInt("screen_type");
                    if (screenType == 2) {
                        notifyTargetAndDismiss(2);
                    } else {
                        notifyTargetAndDismiss(0);
                    }
                } else {
                    notifyTargetAndDismiss(0);
                }
                break;
            case R.id.user_type_radio_investor:
                notifyTargetAndDismiss(1);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is registered only on the three radio buttons.
        RadioButton rb = (RadioButton) v;
        switch (v.getId()) {
            case R.id.user_type_radio_distributor:
                // Tapping a button that is already checked raises no checked change. In that case
                // this cancel is what closes the dialog, and the target is told nothing.
                if (rb.isChecked()) {
                    getDialog().cancel();
                }
                break;
            case R.id.user_type_radio_investor:
                if (rb.isChecked()) {
                    getDialog().cancel();
                }
                break;
            case R.id.radio_button_three:
                if (rb.isChecked()) {
                    getDialog().cancel();
                }
                break;

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int width = getResources().getDimensionPixelSize(R.dimen.investor_user_type_dialog_width);
        int height = getDialog().getWindow().getAttributes().height;
        getDialog().getWindow().setLayout(width, height);
    }
}
