/*
 * Non-cancelable confirmation dialog showing an approximate exit load and, where present,
 * capital-gain amounts from a CapitalGainsInfo, then reporting Yes or No to a listener. The
 * integer "exitLoadtype" argument picks the layout. Type 1 changes the title, types 2 and 3 hide
 * the scrolling section and use other title and confirmation text, and only 0 and 1 fill in
 * amounts. Views are bound and filled in onViewCreated, so arguments must be set before showing.
 * The caller must also call setConfirmListener, since the buttons act only through it.
 */
package com.briteTo.investortransaction.redeem;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.NestedScrollView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.transaction.model2.CapitalGainsInfo;
import com.briteTo.ui.customviews.IPruMFTextView;
import com.briteTo.utils.UserActionDialog;

import java.text.DecimalFormat;
import java.util.Locale;

public class ExitLoadDialogFragment extends DialogFragment implements View.OnClickListener {

    private Button yesButton, noButton;
    /**
     * Receives true for Yes and false for No; when null the buttons neither report nor dismiss.
     */
    private UserActionDialog.DialogListener confirmListener;
    private IPruMFTextView exitLoadValue;
    private IPruMFTextView shortTermGainValue;
    private IPruMFTextView longTermGainValue;
    private IPruMFTextView longTermIndexedValue;
    private IPruMFTextView totalGainValue;
    private LinearLayout shortTermGainContainer;
    private LinearLayout longTermGainContainer;
    private LinearLayout longTermIndexedContainer;
    private LinearLayout totalGainContainer;
    private IPruMFTextView capitalGainTitle;
    private View capitalGainDivider;
    private View textDivider;
    private View noteDivider;
    private NestedScrollView scrollView;
   private IPruMFTextView titleView;
    private IPruMFTextView confirmationText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_exit_load, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
        populateValues();
    }

    private void bindViews() {
        yesButton = (Button) getView().findViewById(R.id.btn_yes);
        noButton = (Button) getView().findViewById(R.id.btn_no);
        exitLoadValue = (IPruMFTextView) getView().findViewById(R.id.exit_load_value);
        titleView = (IPruMFTextView) getView().findViewById(R.id.tv_dialog_title);
        shortTermGainValue = (IPruMFTextView) getView().findViewById(R.id.short_term_capital_gain_value);
        longTermGainValue = (IPruMFTextView) getView().findViewById(R.id.long_term_capital_gain_value);
        longTermIndexedValue = (IPruMFTextView) getView().findViewById(R.id.long_term_capital_gain_container_with_indexation_value);
        totalGainValue = (IPruMFTextView) getView().findViewById(R.id.total_capital_gain_value);
        capitalGainTitle = (IPruMFTextView) getView().findViewById(R.id.capital_gain_title);
        shortTermGainContainer = (LinearLayout) getView().findViewById(R.id.short_term_capital_gain_container);
        longTermGainContainer = (LinearLayout) getView().findViewById(R.id.long_term_capital_gain_container);
        longTermIndexedContainer = (LinearLayout) getView().findViewById(R.id.long_term_capital_gain_container_with_indexation);
        totalGainContainer = (LinearLayout) getView().findViewById(R.id.total_capital_gain_container);
        capitalGainDivider = getView().findViewById(R.id.capital_gain_divider);
        textDivider = getView().findViewById(R.id.dialog_text_divider);
        noteDivider = getView().findViewById(R.id.note_divider);
        scrollView = (NestedScrollView) getView().findViewById(R.id.nestedScrollView);
        confirmationText = (IPruMFTextView) getView().findViewById(R.id.exit_load_confirmation);

        yesButton.setOnClickListener(this);
        noButton.setOnClickListener(this);
    }

    private void populateValues() {
        // Each amount defaults to 0.0, so a null field in the response counts as zero. Non-null
        // fields must be numeric strings, or parseDouble throws NumberFormatException.
        Double shortTermCapitalGain = 0.0;
        Double longTermCapitalGainWithoutIndexation = 0.0;
        Double longTermCapitalGainWithIndexation = 0.0;
        Double exitLoadAmount = 0.0;
        CapitalGainsInfo exitLoadResponse = getArguments().getParcelable("exitLoadResponse");
        // getInt yields 0 when the key is absent, giving the default layout with amounts filled
        // in.
        int exitLoadType = getArguments().getInt("exitLoadtype");

        if (exitLoadType==1) {
            titleView.setText(getActivity().getString(R.string.exit_load_switch_title));
        }else if(exitLoadType==3 || exitLoadType==2){
            // For types 2 and 3 the scroll view and both dividers are hidden and the title drops
            // to 18sp; the amounts below are filled only for types 0 and 1.
            scrollView.setVisibility(View.GONE);
            textDivider.setVisibility(View.GONE);
            noteDivider.setVisibility(View.GONE);
            confirmationText.setText(R.string.exit_load_swp_stp_confirmation);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
            if (exitLoadType==3) {
                titleView.setText(getActivity().getString(R.string.exit_load_swp_title));
            }else{
                titleView.setText(getActivity().getString(R.string.exit_load_stp_title));
            }
        }


        // A null response leaves every amount view unset, including the exit load value.
        if ((exitLoadType ==0 || exitLoadType == 1) && exitLoadResponse!=null) {
            if(exitLoadResponse.getStcg()!=null){
                shortTermCapitalGain  = Double.parseDouble(exitLoadResponse.getStcg());
            }
            if(exitLoadResponse.getLtcgWithoutIndexation()!=null){
                longTermCapitalGainWithoutIndexation = Double.parseDouble(exitLoadResponse.getLtcgWithoutIndexation());
            }
            if(exitLoadResponse.getLtcgWithIndexation()!=null){
                longTermCapitalGainWithIndexation = Double.parseDouble(exitLoadResponse.getLtcgWithIndexation());
            }
            if(exitLoadResponse.getApproxLoadAmount()!=null){
                exitLoadAmount = Double.parseDouble(exitLoadResponse.getApproxLoadAmount());
            }

            // Formatting takes two steps. String.format with Locale.US rounds to two decimals with
            // a dot, so parseDouble in formatAmount can read it back: 1234.567 becomes "1234.57",
            // then "1,234.57".
            exitLoadValue.setText(getActivity().getString(R.string.rupee_symbol) +" " +formatAmount(String.format(Locale.US, "%.2f", exitLoadAmount)));

            // The capital-gain block is hidden only when all three amounts are exactly zero, as
            // when every field is null or parses to zero; the exit load row still shows.
            if(shortTermCapitalGain ==0.0 && longTermCapitalGainWithoutIndexation == 0.0 && longTermCapitalGainWithIndexation == 0.0){
                hideCapitalGainRows();
            }else {


                shortTermGainValue.setText(getActivity().getString(R.string.rupee_symbol) + " " + formatAmount(String.format(Locale.US, "%.2f", shortTermCapitalGain)));

                longTermGainValue.setText(getActivity().getString(R.string.rupee_symbol) + " " + formatAmount(String.format(Locale.US, "%.2f", longTermCapitalGainWithoutIndexation)));

                longTermIndexedValue.setText(getActivity().getString(R.string.rupee_symbol) + " " + formatAmount(String.format(Locale.US, "%.2f", longTermCapitalGainWithIndexation)));

                // The total goes unrounded through String.valueOf: 100.5 + 200.0 + 0.0 gives
                // "300.5", which formatAmount turns into "300.50".
                totalGainValue.setText(getActivity().getString(R.string.rupee_symbol) + " " + formatAmount(String.valueOf(shortTermCapitalGain + longTermCapitalGainWithoutIndexation + longTermCapitalGainWithIndexation)));
            }
        }

    }

    /**
     * Hides the title, all four rows and their divider together so no empty capital-gain section
     * remains.
     */
    private void hideCapitalGainRows() {
        capitalGainTitle.setVisibility(View.GONE);
        shortTermGainContainer.setVisibility(View.GONE);
        longTermGainContainer.setVisibility(View.GONE);
        longTermIndexedContainer.setVisibility(View.GONE);
        totalGainContainer.setVisibility(View.GONE);
        capitalGainDivider.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        int exitLoadType = getArguments().getInt("exitLoadtype");

        if (exitLoadType==3 || exitLoadType==2) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }else{
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    public void setConfirmListener(UserActionDialog.DialogListener listener) {
        confirmListener = listener;
    }

    /**
     * DecimalFormat groups by the interval between the last separator and the decimal point, here
     * three digits, so 1234567.5 becomes "1,234,567.50". Symbols follow the default locale, and a
     * value parseDouble cannot read throws NumberFormatException.
     */
    public static String formatAmount(String value){
        DecimalFormat format = new DecimalFormat("##,##,##,##0.00");
        return format.format(Double.parseDouble(value));
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A bare Dialog with no title bar and a transparent window background, so only the
        // inflated layout draws. setCancelable(false) blocks back-key and outside-touch dismissal,
        // leaving the two buttons.
        Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:
                // Dismissal happens only inside the null check, so with no listener the
                // non-cancelable dialog stays open.
                if (confirmListener != null) {
                    confirmListener.onResult(true);
                    dismiss();
                }
                break;
            case R.id.btn_no:
                if (confirmListener != null) {
                    confirmListener.onResult(false);
                    dismiss();
                }

                break;
        }
    }
}
