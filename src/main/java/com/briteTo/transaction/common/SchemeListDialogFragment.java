/*
 * Shows a list of TransactionRecord items in a dialog, lets the user pick one, and returns the
 * pick either to a target fragment or listener (on tablets) or as an activity result (otherwise).
 * newArguments packs the list, the ref of the preselected record, a title and a request key into a
 * Bundle. setupContent reads that Bundle once the activity exists, builds a SchemeFilterAdapter
 * and scrolls to the preselected row. On selection, putSchemeIntoArguments writes the chosen
 * record back into the same Bundle, under the request key or a key picked by the list type code.
 * Cancelling calls a reset method on several known target fragment types.
 */
package com.briteTo.transaction.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.adapter.SchemeFilterAdapter;
import com.briteTo.distributortransaction.redeem.RedeemDetailsFragment;
import com.briteTo.distributortransaction.switching.SwitchDetailsFragment;
import com.briteTo.investortransaction.redeem.RedeemSubmitFragment;
import com.briteTo.investortransaction.switching.InvestorSwitchSubmitFragment;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.CommonUtils;
import com.briteTo.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Scheme list selection dialog
 */
public class SchemeListDialogFragment extends DialogFragment implements View.OnClickListener, AdapterView.OnItemClickListener{

    private static final String TAG = SchemeListDialogFragment.class.getName();
    private SchemeFilterAdapter adapter;
    private ListView listView;
    private EditText searchEditText;
    private ImageView clearTextImage;
    /**
     * Tablet fallback receiver, used only when no target fragment is set; setListener and
     * setOnSchemeSelectedListener both assign it.
     */
    private OnSchemeSelectedListener listener;
    /**
     * Made visible only for a SCHEME_OPTION request whose target scheme type status argument is Y.
     */
    private LinearLayout dividendNote;
    /**
     * Create fragment arguments
     * @param transactionRecords - list data
     * @param selectedRecord - selected scheme
     * @param title - dialog title
     * @param requestKey - data/result mapping key
     */
    public static Bundle newArguments(List<TransactionRecord> transactionRecords, TransactionRecord selectedRecord, String title, String requestKey) {
        // The ref stays empty when nothing is preselected, and findSelectedPosition then falls
        // back to row 0.
        String ref = "";
        if (selectedRecord != null) {
            ref = CommonUtils.nullToEmpty(selectedRecord.getTransactionRef());
        }
        Bundle args = new Bundle();
        // The records are copied into an ArrayList because putParcelableArrayList requires one; a
        // null transactionRecords list throws NullPointerException in this constructor.
        args.putParcelableArrayList("distributor_scheme_list_key", new ArrayList<>(transactionRecords));
        args.putString("transaction_common_list_selected_key", ref);
        args.putString("page_title", title);
        // putSchemeIntoArguments later uses this value as the Bundle key for the chosen record,
        // unless the isSchemeOption flag is set.
        args.putString("RequestKeyKey", requestKey);

        return args;
    }

    /**
     * Create fragment arguments
     * @param transactionRecords - list data
     * @param selectedRecord - selected scheme
     * @param title - dialog title
     * @param requestKey - data/result mapping key
     * @param emptyMessage - message to be dispalyed in case list is empty
     */
    public static Bundle newArgumentsWithEmptyMessage(List<TransactionRecord> transactionRecords, TransactionRecord selectedRecord, String title, String requestKey, String emptyMessage) {
        Bundle bundle = newArguments(transactionRecords, selectedRecord, title, requestKey);
        // setupContent shows this text in the empty view only when the list has no items; without
        // it, the layout's own text stays.
        bundle.putString("empty_list",emptyMessage);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates the layout; the views are looked up later in setupContent, once the
        // activity is created.
        return inflater.inflate(R.layout.fragment_purchase_details_schemes_list, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title bar is removed because, on tablets, setupDialogHeader fills a header in the
        // layout with its own title and back button.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the dialog don't dismiss it, so an accidental tap cannot skip the
        // onCancel reset path.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The list height is derived from the screen height, which changes with orientation;
        // phones keep the height set in the layout.
        if (DeviceUtils.isTablet((Context) getActivity())) {
            // on rotation if tab, adjust list height
            adjustListHeight();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // super.onActivityCreated attaches the inflated view to the dialog, so setupContent must
        // run after it for getDialog().findViewById in setupDialogHeader to find the header views.
        setupContent();
    }

    private void setupContent() {
        // No view means nothing to wire, so setup stops quietly.
        if (getView() == null) {
            return;
        }
        searchEditText = (EditText) getView().findViewById(R.id.list_search_edittext);
        listView = (ListView) getView().findViewById(R.id.purchase_schemes_listview);
        clearTextImage = (ImageView) getView().findViewById(R.id.clear_text_img);
        dividendNote =  (LinearLayout) getView().findViewById(R.id.note_dividend);
        listView.setOnItemClickListener(this);
        // The clear-text watcher is bound before the arguments are checked, so the clear icon
        // still works when the arguments are missing.
        bindListeners();

        Bundle args = getArguments();
        if (args == null) {
            AppLogger.debug(TAG, "Args null! Can't proceed further");
            return;
        }

        ArrayList<TransactionRecord> data = args.getParcelableArrayList("distributor_scheme_list_key");
        String selectedValue = args.getString("transaction_common_list_selected_key");
        String showMessage = args.getString("empty_list");
        String requestKey = args.getString("RequestKeyKey");

        // Used only to decide whether the dividend note is shown.
        String targetSchemeType = args.getString("transaction_target_scheme_type_status");

        if (data == null || listView == null) {
            AppLogger.debug(TAG, "list data null! Can't proceed further");
            return;
        }

        // Bundle.getInt gives 0 when the key is absent. This list type code controls search
        // visibility, the adapter's mode and the result key in putSchemeIntoArguments; the value 4
        // is passed to the adapter as isAlternateGatewayList.
        int selectionType = args.getInt("transaction_scheme_list_key");
        boolean isAlternateGatewayList = selectionType == 4;
        // for a scheme option request with target scheme type status "Y", show the dividend note
        if ("SCHEME_OPTION".equals(requestKey)) {
            // The comparison ignores case, so y also matches; a null or empty status leaves the
            // note as laid out.
            if (!TextUtils.isEmpty(targetSchemeType) && targetSchemeType.equalsIgnoreCase("Y")){
                dividendNote.setVisibility(View.VISIBLE);
            }
        }
        updateSearchVisibility(selectionType);
        adapter = new SchemeFilterAdapter(getActivity(), R.layout.distributor_scheme_list_item, data, isAlternateGatewayList, selectionType);
        adapter.setFilterText(selectedValue);
        listView.setAdapter(adapter);
        // The empty view is only changed for an empty list, so for a non-empty list it keeps its
        // state from the layout.
        if (data.size() == 0) {
            TextView emptyView = (TextView) getView().findViewById(R.id.empty_view);
            emptyView.setVisibility(View.VISIBLE);
            if (showMessage != null) {
                emptyView.setText(showMessage);
            }
        }
        // The Handler is created on the main thread, so the post runs after this setup pass, once
        // the adapter is attached. Example: refs [A, B, C] with selectedValue b scroll to position
        // 1.
        Handler h = new Handler();
        h.post(() -> listView.setSelection(findSelectedPosition(data, selectedValue)));

        // Only tablets get the custom header and the resized list, since only there is the dialog
        // shown with its own title and back button.
        if(DeviceUtils.isTablet((Context) getActivity())) {
            setupDialogHeader();
        }
    }

    /**
     * bind filter edittext listeners
     */
    private void bindListeners(){
        // This watcher only toggles the clear icon; list filtering comes from a second watcher
        // that bindSearchFilter adds for searchable list types.
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: typing a shows the icon, and deleting back to empty hides it again.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearTextImage.setVisibility(View.VISIBLE);
                } else {
                    clearTextImage.setVisibility(View.GONE);
                }

            }
        });

        clearTextImage.setOnClickListener(this);
    }

    /**
     * hide soft keyboard
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && searchEditText != null) {
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
        }
    }

    /**
     * Toggle search feature visibility
     * @param listType - type of the list shown
     */
    private void updateSearchVisibility(int listType) {
        if (getView() == null) {
            return;
        }
        RelativeLayout searchBox = (RelativeLayout) getView().findViewById(R.id.scheme_list_search_box);
        if (searchBox == null) {
            return;
        }
        // The search box starts hidden and is shown only for list types 2, 10 and 7, which are
        // also the only ones that get the filtering watcher.
        searchBox.setVisibility(View.GONE);
        if (listType == 2 || listType == 10 ||
                listType == 7) {
            searchBox.setVisibility(View.VISIBLE);
            bindSearchFilter();
        }
    }

    /**
     * Bind filter listeners
     */
    private void bindSearchFilter() {
        if (searchEditText != null) {
            searchEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The adapter is assigned right after updateSearchVisibility returns, so this
                    // check covers any text change that arrives before then.
                    if (adapter != null && listView != null) {
                        adapter.getFilter().filter(s.toString());
                        // Jumps to the top because the filtered rows no longer match the old
                        // scroll position.
                        listView.setSelection(0);
                    }
                }
            });
        }
    }

    /**
     * Find selected position
     * @param list- source list
     * @param selection - selected item
     * @return Position of the selected item
     */
    private int findSelectedPosition(ArrayList<TransactionRecord> list, String selection) {
        // A linear scan that compares refs ignoring case and returns the first match. An empty
        // selection, no match or an empty list all give 0. Example: refs [X1, x2] with selection
        // X2 give 1.
        for (int i = 0; i < list.size(); i++) {
            TransactionRecord record = list.get(i);
            if (!TextUtils.isEmpty(selection)) {
                if (selection.equalsIgnoreCase(record.getTransactionRef())) {
                    return i;
                }
            }

        }
        return 0;
    }

    /**
     * Adjust heigth of the scheme list
     */
    private void adjustListHeight() {
        if (getView() == null) {
            return;
        }
        RelativeLayout listParent = (RelativeLayout) getView().findViewById(R.id.list_parent_layout);
        if (listParent == null) {
            return;
        }
        ViewGroup.LayoutParams params = listParent.getLayoutParams();
        // The height is 60% of the screen height, truncated by the cast; for example, a screen
        // height of 2000 gives 1200.
        int listHeight = (int) (0.6 * DeviceUtils.getScreenHeight(getActivity()));
        params.height = listHeight;
        listParent.setLayoutParams(params);
    }

    /**
     * setup dialog title header
     */
    private void setupDialogHeader() {
        adjustListHeight();

        // The header views are looked up through the dialog rather than getView(); this method is
        // only called on tablets.
        TextView titleView = (TextView) getDialog().findViewById(R.id.scheme_list_dialog_title);
        Bundle args = getArguments();
        if (args != null) {
            String title = args.getString("page_title");
            titleView.setText(title);
        }

        ImageView back = (ImageView) getDialog().findViewById(R.id.scheme_list_dialog_back_btn);
        back.setClickable(true);
        back.setOnClickListener(view -> {
            // The keyboard is hidden first so the input method doesn't stay open after the dialog
            // closes; cancel() also runs onCancel, which resets the target fragment.
            hideKeyboard();
            getDialog().cancel();
        });

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // adapter.getItem uses the filtered position, so the record matches the row the user
        // tapped, even while a search is active.
        AppLogger.debug(TAG, "Scheme selected : " + adapter.getItem(position));
        // On tablets the target fragment must implement OnSchemeSelectedListener, or the cast
        // throws ClassCastException; the listener is used only when no target is set.
        if (DeviceUtils.isTablet((Context) getActivity())) {
            Fragment target = getTargetFragment();
            if (target != null) {
                ((OnSchemeSelectedListener)target).onSchemeSelected(putSchemeIntoArguments((TransactionRecord) adapter.getItem(position)));
            } else if (listener != null) {
                listener.onSchemeSelected(putSchemeIntoArguments((TransactionRecord) adapter.getItem(position)));
            }

            hideKeyboard();
            // cancel() rather than dismiss() means onCancel also runs after a selection, so the
            // target's reset method is called as well.
            getDialog().cancel();
        } else {
            // Otherwise the dialog's activity receives the Bundle as RESULT_OK extras and
            // finishes.
            Intent intent = new Intent();
            intent.putExtras(putSchemeIntoArguments((TransactionRecord) adapter.getItem(position)));
            getActivity().setResult(Activity.RESULT_OK, intent);

            hideKeyboard();
            getActivity().finish();
        }
    }

    /**
     * Returns false when the arguments or the flag are missing; when true, the list type code
     * decides the result key even if a request key exists.
     */
    private boolean isSchemeOption() {
        boolean value = false;
        Bundle args = getArguments();
        if (args != null) {
            value = args.getBoolean("isSchemeOption");
        }
        return value;
    }

    /**
     * Put selected Scheme into arguments
     * @param schemeRecord - selected scheme
     * @return the updated arguments
     */
    private Bundle putSchemeIntoArguments(TransactionRecord schemeRecord) {
        // Writes into the fragment's own arguments and returns that same Bundle, so receivers get
        // the list, title and keys along with the chosen record.
        Bundle args = getArguments();
        if (args != null) {
            String requestKey = args.getString("RequestKeyKey");
            // Example: request key SCHEME_OPTION with no isSchemeOption flag stores the record
            // under SCHEME_OPTION.
            if(requestKey != null && !isSchemeOption()) {
                args.putParcelable(requestKey, schemeRecord);
            } else {
                // Types 4, 20 and 104 share one key. Any type not listed, including the default 0,
                // stores nothing, and the arguments come back unchanged.
                int schemeListKey = args.getInt("transaction_scheme_list_key");
                switch(schemeListKey) {
                    case 1:
                        args.putParcelable("transaction_scheme_type_key", schemeRecord);
                        break;
                    case 2:
                        args.putParcelable("transaction_scheme_name_key", schemeRecord);
                        break;
                    case 3:
                        args.putParcelable("transaction_scheme_option_key", schemeRecord);
                        break;
                    case 4:
                        args.putParcelable("transaction_bank_name_key", schemeRecord);
                        break;
                    case 6:
                        args.putParcelable("Bank_account_key", schemeRecord);
                        break;
                    case 20:
                        args.putParcelable("transaction_bank_name_key", schemeRecord);
                        break;
                    case 104:
                        args.putParcelable("transaction_bank_name_key", schemeRecord);
                        break;
                    case 9:
                        args.putParcelable("transaction_to_scheme_type_key", schemeRecord);
                        break;
                    case 10:
                        args.putParcelable("transaction_to_scheme_name_key", schemeRecord);
                        break;
                    case 200:
                        args.putParcelable("secret_question_key", schemeRecord);
                        break;
                    case 7:
                        args.putParcelable("transaction_target_scheme_type_key", schemeRecord);
                        break;
                }
            }
        } else {
            AppLogger.debug(TAG, "Construct args - args null");
        }
        return args;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clear_text_img:
                // Clearing the text fires afterTextChanged, which hides the clear icon and, for
                // searchable lists, resets the filter to show every row.
                searchEditText.setText("");
                searchEditText.requestFocus();
                break;
        }
    }

    public void setListener(OnSchemeSelectedListener listener) {
        this.listener = listener;
    }

    /**
     *  callback interface definition
     */
    public interface OnSchemeSelectedListener {
        /**
         * Receives the arguments Bundle, holding the chosen record under the key chosen by
         * putSchemeIntoArguments.
         */
        void onSchemeSelected(Bundle response);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
       // Each known target type gets its own reset call; other targets and a null target are left
       // alone, and super.onCancel runs last.
       Fragment targetFragment = getTargetFragment();
        if (targetFragment != null) {
            if(targetFragment instanceof RedeemDetailsFragment) {
                ((RedeemDetailsFragment)getTargetFragment()).resetLoadingState();
            } else if(targetFragment instanceof SwitchDetailsFragment) {
                ((SwitchDetailsFragment)getTargetFragment()).clearSelectionFocus();
            }else if(targetFragment instanceof InvestorSwitchSubmitFragment) {
                ((InvestorSwitchSubmitFragment) targetFragment).enableSelectionButtons();
            }else if(targetFragment instanceof RedeemSubmitFragment) {
                ((RedeemSubmitFragment) targetFragment).resetButtonStates();
            }
        }

        super.onCancel(dialog);
    }

    /** Same as newArguments. */
    public static Bundle createArguments(List<TransactionRecord> transactionRecords, TransactionRecord selectedRecord, String title, String requestKey) {
        return newArguments(transactionRecords, selectedRecord, title, requestKey);
    }

    /** Same as setListener. */
    public void setOnSchemeSelectedListener(OnSchemeSelectedListener listener) {
        setListener(listener);
    }
}
