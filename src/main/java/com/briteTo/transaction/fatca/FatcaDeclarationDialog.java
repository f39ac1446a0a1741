/*
 * Shows a title-less FATCA declaration dialog on a transparent background; its OK button reports
 * true to a listener supplied by the caller and then closes the dialog. onCreateDialog configures
 * the window. Once the view exists, onActivityCreated wires the button, switches to distributor
 * wording for distributor users and resizes the root layout to a fraction of the screen.
 * setListener has to be called before the user taps OK, because the click does nothing while no
 * listener is set.
 */
package com.briteTo.transaction.fatca;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.newinvestor.NewInvestorService;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.UserActionDialog;

public class FatcaDeclarationDialog extends DialogFragment {


    private UserActionDialog.DialogListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_fatca_declaration_dialog,
                container);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);

        // The window feature is requested here, before the fragment's view becomes the dialog
        // content, because Android rejects requestFeature once content exists.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        return dialog;
    }

    /**
     * Runs after onCreateView, so the helpers below can look up views; each helper returns quietly
     * if the view is null.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindOkButton();
        applyDialogText();
        sizeDialogLayout();
    }

    private void applyDialogText(){
        if(NewInvestorService.isDistributorUser() && getView()!= null){
            TextView dialogText = (TextView) getView().findViewById(R.id.tv_dialog_text);
            dialogText.setText(getString(R.string.fatca_declaration_dialog_lable1_distributor));
        }
    }

    /**
     * Tablets get 40% of screen width and 50% of screen height, other devices 80% of both,
     * truncated to int; on a 1080-pixel-wide phone the width becomes 864.
     */
    private void sizeDialogLayout(){
        if (getView()==null) return;

        RelativeLayout parentLayout = (RelativeLayout)
                getView()
                        .findViewById(R.id.parent_container);


        if (DeviceUtils.isTablet(getActivity())){
            if (parentLayout != null) {
                parentLayout.getLayoutParams().width =
                        (int) (DeviceUtils.getScreenWidth(getActivity()) * 0.4);
                parentLayout.getLayoutParams().height =
                        (int) (DeviceUtils.getScreenHeight(getActivity()) * 0.5);

            }
        }else {
            if (parentLayout != null) {
                parentLayout.getLayoutParams().height =
                        (int) (DeviceUtils.getScreenHeight(getActivity()) * 0.8);

                parentLayout.getLayoutParams().width =
                        (int) (DeviceUtils.getScreenWidth(getActivity()) * 0.8);
            }
        }
    }

    private void bindOkButton(){
        if(getView() == null) return;

        getView().findViewById(R.id.btn_ok).setOnClickListener(view -> {
            if (listener != null) {
                listener.onResult(true);
                getDialog().dismiss();
            }
        });
    }

    public void setListener(UserActionDialog.DialogListener listener) {
        this.listener = listener;
    }
}
