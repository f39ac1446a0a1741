/*
 * Collects an EUIN for the transaction held as the active order in DistributorSession. It loads
 * the value into the form and writes it back when the fragment pauses or saves state, unless
 * suppressSave has been called. The transaction type byte from the arguments picks the order
 * field: types 1 and 4 use the client reference and type 3 the branch code. The order stores the
 * value with a leading "E", while the field shows it without. On phones a Next button validates
 * the entry and asks the host, which must implement TransactionNavigator, for the next step; on
 * tablets touch handling lets the message text scroll inside the parent scroll view.
 */
package com.briteTo.distributortransaction.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.distributortransaction.model.DistributorSession;
import com.briteTo.transaction.common.DistributorBaseActivity;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.ScreenUtils;

public class EuinFragment extends Fragment implements View.OnClickListener {

  private static final String TAG = EuinFragment.class.getName();

  private TextView euinPrefixText;
  private EditText euinEditText;
  private CheckBox euinCheckBox;
  private TransactionNavigator listener;
  private TextView distributorEuinMessage;
  /**
   * Set by suppressSave. Once true, saveEuin stops writing to the order for the rest of this
   * fragment's life.
   */
  private boolean saveSuppressed;
  private TransactionOrder euinStore;
  /**
   * Read from the arguments in initViews. It stays 0 when there are no arguments, and for that
   * type the EUIN text is neither restored nor saved.
   */
  private byte transactionType;
  /**
   * Found only on tablets; on phones it stays null, and setupScrollTouchHandling then does
   * nothing.
   */
  private ScrollView parentScrollView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_distributor_euin, container, false);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    initViews();
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Casting here makes a host that lacks TransactionNavigator fail at attach time, with its
    // class name in the message, instead of later on Next.
    listener = asListener(activity);
  }

  private TransactionNavigator asListener(Object activity) {
    try {
      return (TransactionNavigator) activity;
    } catch (ClassCastException e) {
      throw new ClassCastException(activity.getClass().getName() + " must implement " +
      TransactionNavigator.class.getName());
    }
  }

  /**
   * Runs from onActivityCreated, once the view and host exist. euinStore is fetched first because
   * restoreEuinFromStore, reached through setupNextButton, reads it.
   */
  private void initViews()
  {
    euinStore = DistributorSession.getInstance().findActiveTransaction();
    Bundle args = getArguments();
    if(args != null) {
      transactionType = args.getByte("transaction_type_key");
    }
    euinPrefixText = (TextView) getView().findViewById(R.id.euin_prefix_text);
    euinEditText = (EditText) getView().findViewById(R.id.euin_edit_text);
    euinCheckBox = (CheckBox) getView().findViewById(R.id.euin_checkbx);
    distributorEuinMessage = (TextView) getView().findViewById(R.id.distributor_euin_message);
    setupNextButton();
    findParentScrollView();
    setupFocusAndCheckListeners();
    showEuinHint();
    showDistributorMessage();
    setupScrollTouchHandling();
  }

  private void setupNextButton()
  {
    // Only phones wire the Next button and restore the entry here; onViewStateRestored restores it
    // again on every device.
    if (!ScreenUtils.isTablet(getActivity())) {
      LinearLayout nextButton = (LinearLayout) getView().findViewById(R.id.purchase_userInfo_euin_nextButton);
      nextButton.setClickable(true);
      nextButton.setOnClickListener(this);
      restoreEuinFromStore();
    }
  }

  private void setupFocusAndCheckListeners()
  {
    euinCheckBox
        .setOnCheckedChangeListener((compoundButton, isChecked) -> {
          if(isChecked){
            if(euinStore != null){
              euinStore.setEnabled(true);
            }
          }else {
            if(euinStore != null){
              euinStore.setEnabled(false);
            }
          }

        });


    // On focus the prefix label shows, the hint clears and the keyboard opens. On losing focus the
    // keyboard hides, and if the field is empty the prefix hides and the hint returns.
    euinEditText.setOnFocusChangeListener((view, isFocused) -> {

      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
      if (isFocused) {
        euinPrefixText.setVisibility(View.VISIBLE);
        euinEditText.setHint("");
        imm.showSoftInput(euinEditText, InputMethodManager.SHOW_IMPLICIT);
      }
      else {
        imm.hideSoftInputFromWindow(euinEditText.getWindowToken(), 0);
        if (TextUtils.isEmpty(euinEditText.getText().toString())) {
          euinPrefixText.setVisibility(View.GONE);
          showEuinHint();
        }
      }
    });
  }

  @Override
  public void onClick(View view) {
    Bundle args = getArguments();

    switch (view.getId()) {
      case R.id.purchase_userInfo_euin_nextButton:
        // Status is "Y" when the box is ticked and "N" otherwise. It goes into the arguments along
        // with the EUIN as typed, without the E prefix.
        String status = "N";
        if(euinCheckBox != null && euinCheckBox.isChecked()){
          status = "Y";
        }
        if (validateEuin()) {
          if (args != null) {
            args.putString("euin", euinEditText.getText().toString());
            args.putString("euin_check_status", status);
            byte type = args.getByte("transaction_type_key");
            // Maps transaction type to the next step: 1 to 11, 3 to 13, 4 to 16. Any other type
            // stays on this screen.
            switch (type) {
              case 1: listener.navigateTo((byte) 11, args); break;
              case 3: listener.navigateTo((byte) 13, args); break;
              case 4: listener.navigateTo((byte) 16, args); break;
            }
          }
          else {
            AppLogger.debug(TAG, "Args null");
          }
        }
        break;
    }
  }

  /**
   * Non-empty text shorter than 6 characters fails, and so does an empty field with the box clear;
   * each failure shows an alert and puts the cursor at the end. Example: "12345" fails on length,
   * "123456" passes, and an empty field passes only with the box ticked.
   */
  private boolean validateEuin()
  {
    boolean dataValid = false;
    if(euinEditText != null) {
      String euinValue = euinEditText.getText().toString();
      int textLenght = euinEditText.getText().length();
      if (!TextUtils.isEmpty(euinValue)) {
        if (textLenght < 6) {
          DialogUtils.showAlertDialog(getActivity(), R.string.correct_euin_required_msg, R.string.ok,
              DialogUtils.createNoOpListener(getActivity()));
          euinEditText.setSelection(textLenght, textLenght);
        } else
          dataValid = true;
      } else {
        if(TextUtils.isEmpty(euinValue) && !euinCheckBox.isChecked())
        {
          DialogUtils.showAlertDialog(getActivity(), R.string.euin_required_msg, R.string.ok,
              DialogUtils.createNoOpListener(getActivity()));
          euinEditText.setSelection(textLenght, textLenght);
        }
        else
	        dataValid = true;
      }
    }
    return dataValid;
  }

  private void restoreEuinFromStore()
  {
    if(euinStore != null) {
      String euin = "";
      switch (transactionType) {
        case 1:
        case 4:
          euin = euinStore.getClientRef();
          break;
        case 3:
          euin = euinStore.getBranchCode();
      }
      // Stored values carry a leading E, which the prefix label shows, so it is dropped for
      // editing: "E123456" becomes "123456".
      if (!TextUtils.isEmpty(euin) && euin.startsWith("E")) {
        euin = euin.substring(1);
      }
      if(euinEditText != null) {
        if (!TextUtils.isEmpty(euin)) {
          euinPrefixText.setVisibility(View.VISIBLE);
          euinEditText.setText(euin);
          euinEditText.setSelection(euin.length(), euin.length());
        }
      }
      if(euinStore.isEnabled()){
        euinCheckBox.setChecked(true);
      }else {
        euinCheckBox.setChecked(false);
      }
    }
  }

  /**
   * Adds the E prefix unless it is already there, so "123456" is saved as "E123456" and an empty
   * field is saved as empty. The checkbox state is written for every type, even one that matches
   * no EUIN field.
   */
  public void saveEuin()
  {
    if(!saveSuppressed && euinStore != null) {
      String euinDisplayText = euinEditText.getText().toString();
      if (!TextUtils.isEmpty(euinDisplayText) && !euinDisplayText.startsWith("E")) {
        euinDisplayText = "E" + euinDisplayText;
      }
      switch (transactionType) {
        case 1:
        case 4:
          euinStore.setClientRef(euinDisplayText);
          break;
        case 3:
          euinStore.setBranchCode(euinDisplayText);
          break;
      }
      euinStore.setEnabled(euinCheckBox.isChecked());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    saveEuin();
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onViewStateRestored(Bundle savedInstanceState) {
    super.onViewStateRestored(savedInstanceState);
    // Runs after onActivityCreated, so euinStore is already loaded when the entry is restored.
    hideKeyboard();
    restoreEuinFromStore();
  }

  private void hideKeyboard()
  {
    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
    // Hides the keyboard only when the input method is not active for this fragment's view.
    if(imm != null && !imm.isActive(getView()) && euinEditText  != null) {
      imm.hideSoftInputFromWindow(euinEditText.getWindowToken(), 0);
    }
  }

  @Override
  public void onPause() {
    saveEuin();
    super.onPause();
  }

  /**
   * Stops later pause and save-state calls from overwriting the order; nothing in this class
   * resets the flag.
   */
  public void suppressSave()
  {
    saveSuppressed = true;
  }

  private void showEuinHint() {
    String euinPlaceholder = getActivity().getString(R.string.purchase_userInfo_euin_hint);
    // Requires the host to be a DistributorBaseActivity, which supplies setHintText;
    // onConfigurationChanged applies the hint again through this method.
    DistributorBaseActivity activity = ((DistributorBaseActivity)getActivity());
    activity.setHintText(euinEditText, euinPlaceholder);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    showEuinHint();
  }

  private void showDistributorMessage()
  {
    TransactionSummary summary = DistributorSession.getInstance().getSummary().getEuinInfo();
    if(summary != null && distributorEuinMessage != null) {
      distributorEuinMessage.setText(summary.getMessage());
    }
  }

  private void setupScrollTouchHandling()
  {
    if(parentScrollView != null && distributorEuinMessage != null) {
      parentScrollView.setOnTouchListener((view, motionEvent) -> {
            //allow scroll view to scroll
            distributorEuinMessage.getParent().requestDisallowInterceptTouchEvent(false);
            return false; //let event fall through to let scrollview handle scrolling of whole screen
          }
      );

      distributorEuinMessage.setOnTouchListener((view, motionEvent) -> {
        //disallow scrollview from scrolling here
        distributorEuinMessage.getParent().requestDisallowInterceptTouchEvent(true);
        return false; //allow textview to scroll
      });
    }
  }

  private void findParentScrollView() {
    Context context = getActivity();
    if(ScreenUtils.isTablet(context)) {
      parentScrollView = (ScrollView) getActivity().findViewById(R.id.distributor_tab_parent_scrollview);
    }
  }
}
