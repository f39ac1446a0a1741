/*
 * Shows a single-choice list dialog, which cannot be cancelled, built from the given options plus
 * an appended "None" entry. RadioOptionAdapter reports choices through onOptionSelected, which
 * updates selectedOption. OK passes that value to the ValuePickListener, with "None" in any case
 * mapped to an empty string, and Cancel closes the dialog without reporting. Deletions from the
 * adapter go to the OptionSelectedListener, and the dialog closes once the adapter holds one item.
 * show must run first because it creates the dialog and adapter that every click and callback
 * uses.
 */
package com.briteTo.ui.common;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.broker.OptionSelectListener;
import com.briteTo.broker.RadioOptionAdapter;
import com.briteTo.broker.ValuePickListener;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;

public class RadioSelectionDialog implements View.OnClickListener, OptionSelectListener {

    private Dialog dialog;
    private RadioOptionAdapter adapter;
    private ValuePickListener valuePickListener;
    private ArrayList<String> options;
    private String selectedOption = "";

    private OptionSelectedListener listener;

    public void show(Context context, ArrayList<String> options, String title,
                     ValuePickListener valuePickListener, String selectedOption, OptionSelectedListener listener) {
        this.options = options;
        // The caller's own list gets "None" appended, so calling show twice with the same list
        // adds it twice.
        this.options.add("None");
        this.valuePickListener = valuePickListener;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_radio_button);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = computeDialogWidth(context);
            dialog.getWindow().setAttributes(layoutParams);
        }
        this.selectedOption = selectedOption;
        this.listener = listener;
        // Back presses and outside touches do not close the dialog; only the buttons or a deletion
        // that leaves one item do.
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(R.id.dialog_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new RadioOptionAdapter(this.options, this, selectedOption);
        recyclerView.setAdapter(adapter);

        bindButtons();
        dialog.show();
    }


    /**
     * Orientation 2 is Configuration.ORIENTATION_LANDSCAPE, so a tablet uses 30% of the width in
     * landscape and 50% in portrait, and a phone uses 80%. For example, a 1080-pixel phone gets
     * 864.
     */
    private int computeDialogWidth(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        if (DeviceUtils.isTablet(context)) {
            width = context.getResources().getConfiguration().orientation == 2 ?
                    (int) (width * 0.3) : (int) (width * 0.5);
        } else {
            width = (int) (width * 0.8);
        }
        return width;
    }

    private void bindButtons() {
        if (dialog == null) {
            return;
        }
        dialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
        dialog.findViewById(R.id.btn_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dialog.cancel();
                break;
            case R.id.btn_ok:
                // equalsIgnoreCase returns false for a null selectedOption, so a null selection is
                // passed on as null.
                if ("None".equalsIgnoreCase(selectedOption)) {
                    valuePickListener.onValuePicked("");
                } else {
                    valuePickListener.onValuePicked(selectedOption);
                }
                dialog.cancel();
                break;
        }
    }

    @Override
    public void onOptionSelected(String mSelectedOption) {
        selectedOption = mSelectedOption;
    }

    @Override
    public void onOptionDeleted(int position, String value) {
        // The listener is told about the deletion before the item count is checked.
        listener.onOptionSelected(position, value);
        // With a single item left, the dialog closes on its own.
        if (adapter.getItemCount() == 1) {
            dialog.cancel();
        }
    }

    /**
     * Called from onOptionDeleted with the position and value the adapter reports for a deleted
     * option.
     */
    public interface OptionSelectedListener {
        void onOptionSelected(int position, String selectedValue);
    }
}
