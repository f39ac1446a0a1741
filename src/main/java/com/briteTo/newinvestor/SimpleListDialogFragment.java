/*
 * Shows a list of TransactionRecord items passed in the fragment arguments, lets the user filter
 * it and reports the tapped item back. In onActivityCreated it reads the list from the arguments,
 * along with the previously selected ref used to scroll to it and a scheme category that decides
 * whether a search box appears. It also reads an empty-list message and the keys that decide
 * whether the dividend note shows. On a tap the chosen record and its account number are written
 * into the same arguments bundle and passed to onRestoreState. On tablets that goes to the target
 * fragment and the dialog closes; on phones it goes to the hosting activity. Tablets also get a
 * title bar with a back button and a dialog sized to 60% of the screen height.
 */
package com.briteTo.newinvestor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

import com.google.gson.Gson;
import com.briteTo.R;
import com.briteTo.newinvestor.adapter.SchemeListAdapter;
import com.briteTo.transaction.model.TransactionRecord;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

public class SimpleListDialogFragment extends DialogFragment implements AdapterView.OnItemClickListener {
    private static final String TAG = com.briteTo.newinvestor.SimpleListDialogFragment.class.getSimpleName();

    /**
     * Set only on phones, in onAttach; on tablets it stays null and the target fragment receives
     * the selection instead.
     */
    private SavedStateListener listener;
    private LinearLayout dividerNote;
    /**
     * Created in setupList only when the list is non-empty; the search watcher checks it for null
     * because the box can show over an empty list.
     */
    private SchemeListAdapter adapter;

    private ListView listView;

    private EditText searchEdit;
    private ImageView clearImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_simple_list, container, false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Dropping the platform title leaves only the layout's own header, and touches outside the
        // dialog do not close it.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // setupViews needs both getActivity() and getView(); it returns early if either is still
        // null.
        setupViews();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On phones the hosting activity receives the selection.
        if (!ScreenUtils.isTablet((Context) activity))
            listener = toListener(activity);
    }

    /**
     * Rethrows a failed cast with a message naming the host class and the interface it must
     * implement, so on phones a host without the interface fails at attach time.
     */
    private SavedStateListener toListener(Object object) {
        try {
            return (SavedStateListener) object;
        } catch (ClassCastException e) {
            throw new ClassCastException(object.getClass().getName() + " must implement " +
                    SavedStateListener.class.getName());
        }
    }

    /**
     * Binds the search views before setupList runs, because setupList calls configureSearchBox,
     * which attaches watchers to searchEdit and clearImage.
     */
    private void setupViews() {
        if (getActivity() == null || getView() == null)
            return;

        searchEdit = getView().findViewById(R.id.search_edittext);
        clearImage = getView().findViewById(R.id.clear_text_img);

        listView = getView().findViewById(R.id.new_investor_simple_listview);
        dividerNote = getView().findViewById(R.id.note_dividend);
        TextView emptyView = getView().findViewById(R.id.empty_view);

        listView.setOnItemClickListener(this);

        setupHeader();

        setupList(listView, emptyView);
    }

    /**
     * The box starts hidden and is shown only for category 2 and the five country categories;
     * other categories get no text watchers, so their list cannot be filtered.
     */
    private void configureSearchBox(int schemeCategory) {
        if (getView() == null)
            return;

        RelativeLayout searchLayout = getView().findViewById(R.id.scheme_list_search_box);

        if (searchLayout == null)
            return;

        searchLayout.setVisibility(View.GONE);

        // Configure the search box
        if (schemeCategory == 2 || schemeCategory == 8520 || schemeCategory == 8521 || schemeCategory == 8522
                || schemeCategory == 8525 || schemeCategory == 8528) {
            searchLayout.setVisibility(View.VISIBLE);
            setSearchHint(schemeCategory);
            setupSearchListeners();
        }
    }

    /**
     * Category 2 shows the box but keeps the layout's default hint; only the five listed
     * categories switch to the country hint.
     */
    private void setSearchHint(int schemeCategory) {
        if (getView() == null)
            return;

        // These categories use the country search hint.
        if (schemeCategory == 8520 || schemeCategory == 8521 || schemeCategory == 8522
                || schemeCategory == 8525 || schemeCategory == 8528) {
            searchEdit.setHint(getString(R.string.search_box_hint_for_country));
        }
    }

    /**
     * Adds two watchers. One filters the adapter by the typed text and jumps back to the top row,
     * and the other shows the clear icon only while the box has text.
     */
    private void setupSearchListeners() {
        if (searchEdit != null) {
            searchEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence constraint, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence constraint, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable constraint) {
                    if (adapter != null) {
                        adapter.getFilter().filter(constraint.toString());
                        // Scrolls to the first row so the filtered results are seen from the top.
                        listView.setSelection(0);
                    }
                }
            });
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (!TextUtils.isEmpty(editable.toString()))
                    clearImage.setVisibility(View.VISIBLE);
                else
                    clearImage.setVisibility(View.GONE);
            }
        });
        // Clearing the text fires both watchers, which restores the full list and hides the icon.
        clearImage.setOnClickListener(v -> {
            searchEdit.setText("");
            searchEdit.requestFocus();
        });
    }

    /**
     * Phones get no header setup. On tablets the title comes from the simple_list_page_title
     * argument, or stays empty if it is absent, and the back button cancels the dialog.
     */
    private void setupHeader() {
        if (ScreenUtils.isTablet((Context) getActivity())) {
            String title = "";
            Bundle args = getArguments();
            if (args != null && args.containsKey("simple_list_page_title")) {
                title = args.getString("simple_list_page_title");
            }

            // Setup the action bar.
            if (getView() != null) {
                ImageView backButton = getView().findViewById(R.id.simple_list_dialog_back_btn_imageview);
                if (backButton != null) {
                    backButton.setClickable(true);
                    backButton.setOnClickListener(v -> getDialog().cancel());
                }
                TextView titleTextView = getView().findViewById(R.id.simple_list_dialog_title_textview);
                if (titleTextView != null) {
                    titleTextView.setText(title);
                }
            }

            adjustHeight();
        }
    }

    /**
     * Setup the simple list.
     */
    private void setupList(ListView simpleList, TextView emptyView) {
        Bundle args = getArguments();

        // Check if arguments have not been passed.
        if (args == null) {
            AppLogger.debug(TAG, "No args found!");
            return;
        }

        // Extract the key value pairs from the bundle.
        ArrayList<TransactionRecord> schemes = args.getParcelableArrayList("simple_list_key");
        String lastSelectedItem = args.getString("last_selected_item_key");
        // getInt returns 0 when scheme_category is missing, and 0 is not a search category, so
        // such lists show no search box.
        int schemeCategory = args.getInt("scheme_category");
        String emptyViewMsg = args.getString("simple_list_empty_msg_key");
        String key = args.getString("RequestKeyKey");
        String targetSchemeTypeStatus = args.getString("transaction_target_scheme_type_status");

        // Check whether we need to display the dividend note.
        if ("SCHEME_OPTION".equals(key) && !TextUtils.isEmpty(targetSchemeTypeStatus) && targetSchemeTypeStatus.equalsIgnoreCase("Y")) {
            // The dividend note appears only when the request key is SCHEME_OPTION and the target
            // scheme type status is Y, in any case.
            dividerNote.setVisibility(View.VISIBLE);
        }

        // Configure the search box.
        configureSearchBox(schemeCategory);

        // Check whether records were retrieved else display an error message for the same.
        if (schemes != null && schemes.size() > 0) {
            // The adapter also receives lastSelectedItem and the category, and is kept in the
            // field so the search watcher can filter it.
            adapter = new SchemeListAdapter(getActivity(), R.layout.distributor_scheme_list_item, schemes, lastSelectedItem, schemeCategory);
            simpleList.setAdapter(adapter);

            // Posting the scroll runs it on a later pass of the main message queue instead of
            // during setup; with no matching ref it scrolls to row 0.
            Handler handler = new Handler();
            // Scroll to selected option.
            handler.post(() -> simpleList.setSelection(findSelectedIndex(schemes, lastSelectedItem)));
        } else {
            // A missing or empty list leaves the adapter null and shows the message from the
            // arguments instead.
            emptyView.setText(emptyViewMsg);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the index of the currently selected scheme.
     */
    private int findSelectedIndex(ArrayList<TransactionRecord> schemes, String lastSelectedItemKey) {
        // Defaults to 0, so an empty key or a ref that matches nothing scrolls to the top.
        // Example: key "abc" against refs "X", "ABC", "abc" gives index 1, the first match
        // ignoring case.
        int selectedIndex = 0;

        for (int i = 0; i < schemes.size(); i++) {
            TransactionRecord scheme = schemes.get(i);

            if (!TextUtils.isEmpty(lastSelectedItemKey) && lastSelectedItemKey.equalsIgnoreCase(scheme.getTransactionRef())) {
                selectedIndex = i;
                break;
            }
        }

        return selectedIndex;
    }

    /**
     * Configure the layout based on the the display type and device type.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only tablets are resized, matching the height set when their header was built.
        if (ScreenUtils.isTablet((Context) getActivity())) {
            adjustHeight();
        }
    }

    private void adjustHeight() {
        if (getView() != null) {// Adjust the layout height of the dialog fragment.
            RelativeLayout fragmentHolder = getView().findViewById(R.id.simple_list_root_layout);

            // Check if the root view of the layout was found.
            if (fragmentHolder != null) {
                // Writes into the existing layout params. Example: a screen 2000 pixels high gives
                // a list area of 1200 pixels.
                fragmentHolder.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(getActivity()) * 0.6);
            }
        }

    }

    private void hideKeyboard() {
        // Get the input method manager.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the search box's window token, so it does nothing before the views are bound.
        if (imm != null && searchEdit != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int selectedIndex, long id) {
        // The result is written into the arguments bundle itself, so the receiver gets the
        // original inputs along with selected_item and selected_item_value.
        Bundle bundle = getArguments();
        new Gson();
        bundle.putParcelable("selected_item",
                (TransactionRecord) parent.getAdapter().getItem(selectedIndex));
        // The same adapter item is fetched again; selected_item_value holds its account number,
        // not the ref used for scrolling.
        bundle.putString("selected_item_value",
                ((TransactionRecord) parent.getAdapter().getItem(selectedIndex)).getAccountNo());
        // The keyboard is hidden before the hand-off, while the search box is still attached.
        hideKeyboard();
        // On tablets the target fragment is told only if it implements SavedStateListener, and the
        // dialog closes either way; on phones the dialog is not dismissed here.
        if (ScreenUtils.isTablet((Context) getActivity())) {
            Fragment caller = getTargetFragment();
            if (caller != null
                    && caller instanceof SavedStateListener) {
                ((SavedStateListener) caller).onRestoreState(bundle);
            }
            getDialog().cancel();
        } else if (listener != null)
            listener.onRestoreState(bundle);
    }

}
