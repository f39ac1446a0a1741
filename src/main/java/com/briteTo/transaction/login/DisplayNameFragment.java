/*
 * Lets the user rename the display name (the reference id) of a ClientRecord passed in the
 * fragment arguments under "user_passcode". onCreateView reads the record and wires the views.
 * onActivityCreated pre-fills the field and raises the keyboard. The text watcher enables the done
 * button only while the field holds text. Tapping done runs saveDisplayName, which checks the
 * database for a clash in the same category before updateDisplayNameRemote writes the record, and
 * both paths end with an alert dialog.
 */
package com.briteTo.transaction.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.briteTo.R;
import com.briteTo.database.AsyncDbTask;
import com.briteTo.database.DatabaseCallback;
import com.briteTo.database.QueryBuilder;
import com.briteTo.transaction.model.ClientRecord;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

import java.util.ArrayList;

/**
 * This shows the display name of the account which can be changed.
 */

public class DisplayNameFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Stays null if the arguments held no record, because bindViews is then skipped; hideKeyboard
     * checks for that.
     */
    private EditText nameInput;
    /**
     * Record being renamed; updateDisplayNameRemote writes the new name into it before the update
     * query runs.
     */
    private ClientRecord user;
    private LinearLayout doneButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.change_display_name_container, container, false);

        // If the argument is missing, the host activity is finished and no views are bound, so
        // later callbacks must cope with a null user and nameInput.
        user = getArguments().getParcelable("user_passcode");

        if (user != null) bindViews(view);
        else getActivity().finish();
        return view;
    }

    private void bindViews(final View view) {
        nameInput = (EditText) view.findViewById(R.id.edit_text);
        // The cursor starts hidden and is shown only once the field holds text, see onTextChanged.
        nameInput.setCursorVisible(false);
        doneButton = (LinearLayout) view.findViewById(R.id.done_button);
        doneButton.setOnClickListener(this);
        // Tapping anywhere in the container re-opens the keyboard through onClick.
        view.findViewById(R.id.display_name_container).setOnClickListener(this);

        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Emptying the field disables done again; for example, deleting the last character
                // of "ab" leaves length 0, which also hides the cursor.
                if (charSequence.length() > 0) {
                    doneButton.setEnabled(true);
                    nameInput.setCursorVisible(true);
                } else {
                    doneButton.setEnabled(false);
                    nameInput.setCursorVisible(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Show soft keyboard
        getActivity().getWindow().setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_VISIBLE | LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Pre-fills the current name and puts the cursor after its last character; setText also
        // fires onTextChanged, which enables done and shows the cursor.
        if (user != null && !TextUtils.isEmpty(user.getReferenceId())) {
            nameInput.setText(user.getReferenceId());
            nameInput.setSelection(nameInput.getText().length());
            showKeyboard(nameInput);
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        if (inputManager != null && !inputManager.isActive(getView()) && nameInput != null)
            inputManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keyboard is dismissed every time the fragment pauses.
        hideKeyboard();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.display_name_container:
                showKeyboard(nameInput);
                break;
            case R.id.done_button:
                saveDisplayName();
                break;
        }
    }

    private void showKeyboard(EditText input) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    private void saveDisplayName() {
        String name = nameInput.getText().toString();

        // The comparison ignores case, so changing only the letter case, e.g. "alice" to "Alice",
        // is reported as success without any write.
        if (name.equalsIgnoreCase(user.getReferenceId())) {
            showMessageAndFinish(R.string.display_name_changed, true);
        } else {
            // Looks up accounts with the new name in the same category as this record; any match
            // blocks the rename, while a name used only in another category is allowed.
            new AsyncDbTask(getActivity(), QueryBuilder.selectAccountByNameCategory(new DatabaseCallback() {
                @Override
                public <T> void onResult(T value) {
                    ArrayList<ClientRecord> users = (ArrayList<ClientRecord>) value;
                    if (users.size() == 0) {
                        updateDisplayNameRemote();
                    } else {
                        showErrorMessage(R.string.display_name_exists);
                    }
                }
            }, name, user.getCategory())).execute();
        }
    }

    private void updateDisplayNameRemote() {
        // The record takes the new name before the update runs and keeps it whatever the result
        // is.
        hideKeyboard(getActivity());
        user.setReferenceId(nameInput.getText().toString());
        new AsyncDbTask(getActivity(), QueryBuilder.selectAccountUserQuery(new DatabaseCallback() {
            @Override
            public <T> void onResult(T value) {
                // The update reports a count; exactly 1 is success, and anything else, including
                // 0, shows the failure message without finishing.
                if ((Integer) value == 1) {
                    showMessageAndFinish(R.string.display_name_changed, true);
                } else {
                    showMessageAndFinish(R.string.display_name_update_failed, false);
                }
            }
        }, user)).execute();
    }

    private void showErrorMessage(int message) {
        // Both the OK button and cancelling only dismiss, which leaves the user on the screen to
        // pick another name.
        DialogUtils.showMessageAlertWithCancelListener(getActivity(), getString(message), R.string.ok, (dialog1, which) -> dialog1.dismiss(), dialogInterface -> dialogInterface.dismiss());
    }

    private void showMessageAndFinish(int message, boolean finish) {

        DialogUtils.showAlertDialog(getActivity(), message, R.string.ok, (dialogInterface, i) -> {
            // On tablets the activity is never finished here and only the dialog closes; on phones
            // a successful save also closes the activity.
            if (finish && !ScreenUtils.isTablet(getActivity()))
                getActivity().finish();
            dialogInterface.dismiss();
        });
    }
}
