/*
 * Collects the broker details for an investor transaction: the user picks one of three broker
 * types (last broker, direct, change broker), fills an ARN broker code, sub-broker ARN, sub-broker
 * code, EUIN or RIA code, and on submit the values are validated and written back into the shared
 * TransactionOrder taken from TransactionCache. The text shown in brokerTypeText is the working
 * state: the selection methods set it, and the validators, the save step and the dialog
 * preselection all compare against it. setupViews runs once the activity exists, loads the
 * transaction first, then prefills either from I-Save details, from values a previous save left in
 * the transaction, or from referral preferences. Submitting runs three validators in order and,
 * for a 10-character RIA code, verifies it remotely before saving and calling the listener.
 */
package com.briteTo.investortransaction.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.briteTo.R;
import com.briteTo.h.model.AgentInfo;
import com.briteTo.investortransaction.isave.model.TransactionDetails;
import com.briteTo.investortransaction.model.SummaryRecord;
import com.briteTo.investortransaction.model.TransactionCache;
import com.briteTo.transaction.api.ResultListener;
import com.briteTo.transaction.model.TransactionOrder;
import com.briteTo.transaction.model.TransactionSummary;
import com.briteTo.ui.common.BaseFragment;
import com.briteTo.ui.registration.ArnVerifier;
import com.briteTo.ui.registration.UserTypeDialogFragment;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DeviceUtils;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.PreferenceManager;

import java.util.List;

/**
 * Acts as its own click and focus listener, so the single onClick and onFocusChange methods
 * dispatch by view id for every input registered in setupViews.
 */
public class BrokerDetailFragment extends BaseFragment implements View.OnClickListener, View.OnFocusChangeListener {

   private static final String TAG = BrokerDetailFragment.class.getSimpleName();

   /**
    * Indices for the three broker types; showUserTypeDialog maps the label text to one of these,
    * and onUserTypeSelected and showNoBrokerDialog pass them back into the selection flow.
    */
   private final int lastBrokerType = 0;
   private final int directType = 1;
   private final int changeBrokerType = 2;
   private final int defaultType = lastBrokerType;
   private final String dialogTag = "user_type_dialog_tag";
   /**
    * Compared case-insensitively against broker codes; saveBrokerDetails stores it as the plan
    * name whenever the RIA path is taken.
    */
   private final String directCode = "DIRECT";

   private ScrollView parentScrollView;
   private LinearLayout lastBrokerButton;
   private LinearLayout riaCodeLayout;
   private TextView brokerTypeText;
   private CheckBox euinCheckBox;
   private TextView euinPrefix;
   private TextView subBrokerArnPrefix;
   private TextView riaCodePrefix;
   private TextView brokerCodePrefix;
   private TextView defaultBrokerTypeMsg;
   private EditText brokerCodeEdit;
   private EditText subBrokerCodeEdit;
   private EditText subBrokerArnEdit;
   private EditText euinEdit;
   private EditText riaCodeEdit;
   private FragmentCallback listener;
   private TextView euinStrText;
   /**
    * The order being edited, fetched in loadArguments; every prefill reads from it and
    * saveBrokerDetails writes into it, and many helpers skip their work when it is null.
    */
   private TransactionOrder transaction;
   private String userType ="Y";
   private boolean fromPortfolio = false;
   /**
    * Read from the fragment arguments; the value 8 switches initFromTransaction and selectDirect
    * onto the I-Save edit path.
    */
   private byte transactionType = 0x00;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      // attachToRoot is false because the fragment manager adds the returned view to the container
      // itself.
      return inflater.inflate(R.layout.broker_details_fragment, container, false);
   }


   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      // Runs here rather than in onCreateView because setup uses both getView() and getActivity().
      setupViews();
   }


   private void setupViews() {

      // Must come before the view setup because initFromTransaction and the selection helpers read
      // transaction and transactionType.
      loadArguments();

      brokerCodeEdit = (EditText) getView().findViewById(R.id.broker_details_broker_code_edittext);
      subBrokerArnEdit = (EditText) getView().findViewById(R.id.broker_details_sub_broker_arn);
      subBrokerCodeEdit = (EditText) getView().findViewById(R.id.broker_details_sub_broker_code);
      euinEdit = (EditText) getView().findViewById(R.id.broker_details_euin_value);
      lastBrokerButton = (LinearLayout) getView().findViewById(R.id.last_brokers_detail_button);
      brokerTypeText = (TextView) getView().findViewById(R.id.last_broker_details_text);
      euinCheckBox = (CheckBox) getView().findViewById(R.id.broker_details_euin_checkbox);
      euinPrefix = (TextView) getView().findViewById(R.id.broker_details_euin_prefix_text);
      euinStrText = (TextView) getView().findViewById(R.id.investor_purchase_euinStr);
      parentScrollView = (ScrollView) getView().findViewById(R.id.investor_broker_detail_parent_scrollview);
      subBrokerArnPrefix = (TextView) getView().findViewById(R.id.investor_sub_broker_arn_code_prefix);
      brokerCodePrefix = (TextView) getView().findViewById(R.id.investor_broker_code_prefix);
      defaultBrokerTypeMsg = (TextView) getView().findViewById(R.id.broker_detail_default_brokerType_msg);
      riaCodeEdit = (EditText) getView().findViewById(R.id.broker_details_ria_code);
      riaCodeLayout = (LinearLayout) getView().findViewById(R.id.ria_code_view);
      riaCodePrefix = (TextView) getView().findViewById(R.id.investor_ria_code_prefix);

      /** On focus change */
      brokerCodeEdit.setOnFocusChangeListener(this);
      // All five edit texts share onFocusChange, which moves the caret to the end and shows or
      // hides each field's prefix label.
      subBrokerArnEdit.setOnFocusChangeListener(this);
      subBrokerCodeEdit.setOnFocusChangeListener(this);
      euinEdit.setOnFocusChangeListener(this);
      riaCodeEdit.setOnFocusChangeListener(this);
      lastBrokerButton.setOnClickListener(this);
      ((LinearLayout) getView().findViewById(R.id.broker_details_submitButton)).setOnClickListener(this);
      getView().findViewById(R.id.euin_arrow).setOnClickListener(this);
      // Shrinks the layout hints with a small tag; the EUIN hint is shrunk separately in
      // updateEuinHint with a 0.8 relative size span so it can be reapplied after its hint is
      // cleared on focus.
      applyHintStyle();
      updateEuinHint();
      // Installed before initFromTransaction, so the setChecked calls made while prefilling also
      // fire the prefix and keyboard toggling.
      setupEuinCheckbox();

      initFromTransaction();
      setEuinText();

      // Prefill calls such as requestFocus in the checkbox listener can leave a field focused;
      // clearing here leaves no field focused when the screen first shows.
      clearFieldFocus();
      refreshFocus();
   }

   /**
    * Toggles the EUIN input when the "no EUIN" check box changes
    */
   private void setupEuinCheckbox() {
      // Checked means the user has no EUIN: with an empty field the prefix is hidden and the
      // keyboard dismissed, while existing text leaves the field as it is. Unchecking always shows
      // the prefix, focuses the field and opens the keyboard, including when code calls
      // setChecked(false).
      euinCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
         if (isChecked) {
            // Hide EUIN prefix
            if (TextUtils.isEmpty(euinEdit.getText())) {
               euinPrefix.setVisibility(View.INVISIBLE);
               euinEdit.clearFocus();
               hideKeyboard(getActivity());
            }
         } else {
            // Show EUIN prefix and focus the input
            euinPrefix.setVisibility(View.VISIBLE);
            euinEdit.requestFocus();
            showKeyboard(euinEdit);
         }
      });
   }

   /**
    * Load arguments
    */
   private void loadArguments() {
      // A missing transaction_type_key yields 0 from Bundle.getByte, which keeps the I-Save path
      // off.
      Bundle in = getArguments();
      if (in != null) {
         fromPortfolio = in.getBoolean("portfolio_to_transaction_key", false);
         transactionType = in.getByte("transaction_type_key");
      }
      // The portfolio flow edits the portfolio's transaction; every other flow edits the cache's
      // active order, which may be null and is checked by later code.
      if (fromPortfolio) {
         transaction = TransactionCache.getInstance().getPortfolio().getTransaction();
      } else {
         transaction = TransactionCache.getInstance().findActiveOrder();
      }
   }


	/**
	 * Picks one of two prefill paths: the I-Save branch maps stored details into the fields, and
	 * the other branch restores what saveBrokerDetails last wrote into the transaction or applies
	 * referral preferences.
	 */
	private void initFromTransaction() {

      // Edit mode from existing I-Save transaction
      if (transactionType == 8 &&
            transaction.getIsaveDetails().getDetails() != null) {

         // The I-Save details reuse their fields: remarks carries the broker type, units the
         // broker code, date the sub-broker code, schemeName the EUIN, brokerCode the sub-broker
         // ARN, and a non-null transactionDate checks the no-EUIN box.
         TransactionDetails summaryRecord = transaction.getIsaveDetails().getDetails();
         // A null remark becomes "CB", which matches neither the direct nor the last-broker test
         // and so selects change broker.
         String type = summaryRecord.getRemarks() == null ? "CB" : summaryRecord.getRemarks();

         // "D" must match exactly while "DIRECT" ignores case; "LB" or "last broker code" selects
         // last broker, which shows the no-broker dialog and returns early if the transaction has
         // no summary records.
         if (type.equals("D") || "DIRECT".equalsIgnoreCase(type)) {
				// Set input mode
				onUserTypeSelected(directType);
			} else if (type.equals("LB") || type.equalsIgnoreCase("last broker code")) {
				onUserTypeSelected(lastBrokerType);
			} else {
				onUserTypeSelected(changeBrokerType);
			}

         // Set broker code
         String brokerCode = summaryRecord.getUnits();
         // Show RIA code for direct
         if (brokerCode != null && !TextUtils.isEmpty(brokerCode) && (brokerCode.contains("INA") || brokerCode.contains("INZ"))) {
            setRiaCode(brokerCode);
         } else if (!directCode.equalsIgnoreCase(brokerCode)) {
            setBrokerCode(summaryRecord.getUnits());
         }


         // Recomputed with null mapped to empty so the isEmpty check below cannot fail on a
         // missing value.
         brokerCode = summaryRecord.getUnits() == null ? "" : summaryRecord.getUnits();

         // Set sub-broker code
         subBrokerCodeEdit.setText(summaryRecord.getDate());
         // The sub-broker code is locked whenever any broker code is stored, DIRECT included.
         if (!brokerCode.isEmpty()) {
            subBrokerCodeEdit.setEnabled(false);
         }


         // Set EUIN
         String euin = summaryRecord.getSchemeName() == null ? "" : summaryRecord.getSchemeName();
         // Only the presence of transactionDate matters here, not its value.
         String usage = summaryRecord.getTransactionDate() == null ? "N" : "Y";

         boolean euinCheck = usage.equals("Y");

         // The checkbox is set before the text, so its listener acts on whatever the EUIN field
         // held at that moment.
         euinCheckBox.setChecked(euinCheck);
         euinEdit.setText(euin);

         // Set sub-broker ARN
         setSubBrokerArn(summaryRecord.getBrokerCode());
      } else {
         // Values written by saveBrokerDetails are read back from the transaction: plan code is
         // the broker type label, plan name the broker code, dealer code the sub-broker code,
         // client ref the EUIN and branch name the sub-broker ARN.
         if (transaction != null) {
            // Populate last user entered data.
            final PreferenceManager prefManager = PreferenceManager.getInstance();

           // Decides whether the referral values below or the transaction's own values fill the
           // sub-broker and EUIN fields.
           boolean isDefault = prefManager.getBoolean("default_arn_code", false);

            /*
             * Investor installed through a referral with a default ARN code:
             * the broker is pre-filled as a changed broker and the fields are locked.
             */
            if(prefManager.getString("User_Type","").equalsIgnoreCase("Investor") &&
                        prefManager.getBoolean("is_app_referral_install", false) &&
                        prefManager.getBoolean("default_arn_code", false)){
               // markChangeBroker writes "Change Broker" and the distributor code into the
               // transaction first, so the type check below takes the Change Broker branch;
               // hideBrokerFields then hides the type button and locks the code.
               markChangeBroker();
               hideBrokerFields();
            }

            // Referral defaults; they survive only when the default ARN flag is set, otherwise the
            // three checks below replace each one with the transaction's value.
            String euin = prefManager.getString("ReferrerEUIN", "");
            String psc = prefManager.getString("ReferrerSubbrokerCode", "");
            String parn = prefManager.getString("ReferrerSubbrokerArnCode", "");

            String type = transaction.getPlanCode();
            String code = transaction.getPlanName();


            if(!isDefault) {
               psc = transaction.getDealerCode();
            }
            if(!isDefault) {
               euin = transaction.getClientRef();
            }
            if(!isDefault) {
               parn = transaction.getBranchName();
            }

            // Labels are compared exactly; anything other than "Change Broker" or "Direct",
            // including "Last Broker Code", goes to selectLastBroker.
            if(!TextUtils.isEmpty(type)) {
                  if (type.equals("Change Broker")) {
                     // Sets the label directly instead of calling selectChangeBroker, so the
                     // fields are filled without being cleared first.
                     showBrokerLayout();
                     brokerTypeText.setText("Change Broker");
                     brokerTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
                     setBrokerCode(code);
                     subBrokerCodeEdit.setText(psc);
                     setSubBrokerArn(parn);
                     enableBrokerFields();
                     setEuin(euin);
                     riaCodeLayout.setVisibility(View.GONE);
                     if (!TextUtils.isEmpty(brokerCodeEdit.getText().toString())) {
                        // The caret goes after the shown code; stripArnPrefix gives the same
                        // length as the text setBrokerCode displays, for example "ARN-1234"
                        // becomes "1234" and the caret lands at 4.
                        brokerCodeEdit.setSelection(stripArnPrefix(code).length(), stripArnPrefix(code).length());
                     }
                     brokerCodeEdit.setCursorVisible(false);
                     // With a default referral ARN all broker and EUIN inputs are locked so the
                     // prefilled values cannot be changed.
                     if (isDefault) {
                        // Lock broker code fields
                        brokerCodeEdit.setEnabled(false);
                        subBrokerCodeEdit.setEnabled(false);
                        subBrokerArnEdit.setEnabled(false);
                        euinEdit.setEnabled(false);
                        euinCheckBox.setEnabled(false);
                     }
                  } else if (type.equals("Direct")) {
                     brokerTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
                     selectDirect();
                  } else {
                     // Set input mode
                     brokerTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
                     // selectLastBroker may raise the no-broker dialog when the transaction has no
                     // summary records.
                     selectLastBroker();
                  }
            } else {
               // Set input mode
               selectLastBroker();
            }
         } else {
            // Set default
            selectLastBroker();
         }
         // Prefill can request focus on a field, so focus is cleared before the screen settles.
         clearFieldFocus();
         refreshFocus();
      }
   }

   /**
    * @param code String
    * @return String without ARN- prefix
    */
   private String stripArnPrefix(String code){
      // Removes every "ARN-" occurrence, not only a leading one; null or empty input yields an
      // empty string.
      return !TextUtils.isEmpty(code) ? code.replaceAll("ARN-","") : "";
   }

   /**
    * Changes the cached transaction itself, so the type and broker code it writes are what
    * initFromTransaction reads immediately afterwards.
    */
   private void markChangeBroker(){
      if(transaction != null){
         transaction.setPlanCode("Change Broker");
         String broker = PreferenceManager.getInstance().getString("DistributorCode","");
         transaction.setPlanName(broker);
      }
   }

   /**
    * Does nothing when the fragment is detached; otherwise it hides the type selector and dividers
    * and fills and disables the broker code from the DistributorCode preference.
    */
   private void hideBrokerFields(){

      if (getActivity() != null) {
         // Lock input
         lastBrokerButton.setVisibility(View.GONE);
         String broker = PreferenceManager.getInstance().getString("DistributorCode","");
         setBrokerCode(broker);
         brokerCodeEdit.setEnabled(false);
         // Hide default broker user type msg
         defaultBrokerTypeMsg.setVisibility(View.GONE);
         // Hide divider
         getView().findViewById(R.id.broker_type_divider).setVisibility(View.GONE);
         getView().findViewById(R.id.arn_lock_divider).setVisibility(View.GONE);
      }
   }

   /**
    * Every "E" is removed before display, undoing the "E" prefix saveBrokerDetails adds; for
    * example "E123456" shows as "123456". The no-EUIN box then follows the transaction's enabled
    * flag, which the save step set from that box.
    */
   private void setEuin(String euin) {

      // Display EUIN
      if (!TextUtils.isEmpty(euin)) {
         euin = euin.contains("E") ? euin.replaceAll("E", "") : euin;
         if (!TextUtils.isEmpty(euin)) {
            euinPrefix.setVisibility(View.VISIBLE);
            euinEdit.setText(euin);
            euinEdit.setSelection(euin.length(), euin.length());
         }
      }

      if (transaction != null) {
         euinCheckBox.setChecked(transaction.isEnabled());
      }
   }



   /**
    * The input method manager is null-checked before asking it to show the keyboard for the given
    * field.
    */
   private void showKeyboard(EditText editText) {
      InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
      if (imm != null) {
         imm.showSoftInput(editText, 0);
      }
   }


   @Override
   public void onClick(View v) {

      // Passing -1 to showUserTypeDialog makes it preselect the type matching the current label.
      switch (v.getId()) {
         case R.id.last_brokers_detail_button:
            showUserTypeDialog(-1);
            break;
         case R.id.broker_details_submitButton:
            onSubmit();
            break;
         case R.id.euin_arrow:
            toggleEuinVisibility();
            break;
      }
   }

   /**
    * Show RIA layout
    */
   private void showRiaLayout() {
      // Hides every broker and EUIN section, including the expandable EUIN text, and shows only
      // the RIA code section.
      if (getView() != null) {
         getView().findViewById(R.id.broker_code_layout).setVisibility(View.GONE);
         getView().findViewById(R.id.sub_broker_arn_code_layout).setVisibility(View.GONE);
         getView().findViewById(R.id.sub_broker_code_layout).setVisibility(View.GONE);
         getView().findViewById(R.id.euin_layout).setVisibility(View.GONE);
         getView().findViewById(R.id.euin_text_container).setVisibility(View.GONE);
         getView().findViewById(R.id.ria_code_view).setVisibility(View.VISIBLE);
      }
   }

   /**
    * Show broker layout
    */
   private void showBrokerLayout() {
      // Does not re-show the expandable EUIN text container, which only the arrow toggles.
      if (getView() != null) {
         getView().findViewById(R.id.broker_code_layout).setVisibility(View.VISIBLE);
         getView().findViewById(R.id.sub_broker_arn_code_layout).setVisibility(View.VISIBLE);
         getView().findViewById(R.id.sub_broker_code_layout).setVisibility(View.VISIBLE);
         getView().findViewById(R.id.euin_layout).setVisibility(View.VISIBLE);
         // Hide RIA layout
         getView().findViewById(R.id.ria_code_view).setVisibility(View.GONE);
      }
   }


   /**
    * Toggle EUIN visibility
    */
   private void toggleEuinVisibility() {
      // The slide-up animation plays only when expanding; collapsing hides the container at once
      // and flips the arrow icon.
      if (getView() != null) {
         LinearLayout euinLayout = (LinearLayout) getView().findViewById(R.id.euin_text_container);
         ImageView euinArrow = (ImageView) getView().findViewById(R.id.euin_arrow);
         if (euinLayout.getVisibility() == View.VISIBLE) {
            euinArrow.setImageResource(R.drawable.chevron_down);
            euinLayout.setVisibility(View.GONE);
         } else {
            euinLayout.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bottom_up));
            euinLayout.setVisibility(View.VISIBLE);
            euinArrow.setImageResource(R.drawable.chevron_up);
         }
      }
   }


   /**
    * Validators run with short-circuit evaluation, so only the first failing check shows its
    * alert. Every success path saves, hides the keyboard through the host activity and then calls
    * the listener's onCancelled.
    */
   private void onSubmit() {

      if (validateBrokerCode() && validateEuin() && validateRia()) {
         String planCode = brokerCodeEdit.getText().toString();
         // Reached when the broker code field literally holds DIRECT, ignoring case.
         if (!TextUtils.isEmpty(planCode) && planCode.equalsIgnoreCase(directCode)) {
            final String riaCode = riaCodeEdit.getText().toString();
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            // Only a code of exactly 10 characters is verified remotely, sent with an "IN" prefix;
            // an empty code is saved without verification after the progress dialog is dismissed.
            if (riaCode != null && riaCode.length() == 10) {
               DialogUtils.showProgressDialog(getActivity(), R.string.loading);
               ArnVerifier.verifyArnWithBrokerCheck(
                     "IN" + riaCode, new ResultListener() {
                        @Override
                        public void onSuccess(Object result) {
                           // The result is cast to AgentInfo and handled by the helper below.
                           onAgentInfo((AgentInfo) result);
                        }

                        public void onAgentInfo(AgentInfo agentInfo) {
                           DialogUtils.dismissAllDialogs();
                           // An empty status message means the RIA was accepted; a non-empty one
                           // is shown to the user and nothing is saved.
                           if (TextUtils.isEmpty(agentInfo.getEmplStatusMsg())) {
                              saveBrokerDetails();
                              ((BrokerDetailActivity) getActivity()).hideKeyboard();
                              if (listener != null) {
                                 listener.onCancelled();
                              }
                           } else {
                              showMessage3(agentInfo.getEmplStatusMsg());
                           }
                        }

                        @Override
                        public void onError(byte statusCode) {
                           DialogUtils.dismissAllDialogs();
                           // Status 28 shows the invalid RIA alert; any other code is handed to
                           // handleStatusCodeWithHost.
                           if (statusCode == 28) {
                              DialogUtils.showAlertDialog(
                                    getActivity(),
                                    R.string.invalid_ria,
                                    R.string.ok, DialogUtils
                                          .createNoOpListener(getActivity()));
                           } else {
                              handleStatusCodeWithHost(statusCode);
                           }
                        }
                     }
               );
            } else {
               DialogUtils.dismissAllDialogs();
               saveBrokerDetails();
               ((BrokerDetailActivity) getActivity()).hideKeyboard();
               if (listener != null) {
                  listener.onCancelled();
               }
            }
         } else {
            // The RIA section is visible here when last broker was chosen and its stored code is
            // DIRECT or contains INA or INZ; the same remote check then runs before saving.
            if (riaCodeLayout.getVisibility() == View.VISIBLE) {
               final String riaCode = riaCodeEdit.getText().toString();
               if (riaCode != null && riaCode.length() == 10) {
                  DialogUtils.showProgressDialog(getActivity(), R.string.loading);
                  ArnVerifier.verifyArnWithBrokerCheck(
                        "IN" + riaCode, new ResultListener() {
                           @Override
                           public void onSuccess(Object result) {
                              onAgentInfo((AgentInfo) result);
                           }

                           public void onAgentInfo(AgentInfo agentInfo) {
                              DialogUtils.dismissAllDialogs();
                              if (TextUtils.isEmpty(agentInfo.getEmplStatusMsg())) {
                                 saveBrokerDetails();
                                 ((BrokerDetailActivity) getActivity()).hideKeyboard();
                                 if (listener != null) {
                                    listener.onCancelled();
                                 }
                              } else {
                                 showMessage3(agentInfo.getEmplStatusMsg());
                              }
                           }

                           @Override
                           public void onError(byte statusCode) {
                              DialogUtils.dismissAllDialogs();
                              if (statusCode == 28) {
                                 DialogUtils.showAlertDialog(
                                       getActivity(),
                                       R.string.invalid_ria,
                                       R.string.ok, DialogUtils
                                             .createNoOpListener(getActivity()));
                              } else {
                                 handleStatusCodeWithHost(statusCode);
                              }
                           }
                        }
                  );
               } else {
                  saveBrokerDetails();
                  ((BrokerDetailActivity) getActivity()).hideKeyboard();
                  if (listener != null) {
                     listener.onCancelled();
                  }
               }
            } else {
               // Plain broker codes are saved without any remote check.
               saveBrokerDetails();
               ((BrokerDetailActivity) getActivity()).hideKeyboard();
               if (listener != null) {
                  listener.onCancelled();
               }
            }
         }

      }
   }



   /**
    * Validate RIA details
    */
   private boolean validateRia() {
      // Only an RIA code that is visible and non-empty is checked, so an empty code passes.
      // String.matches needs the whole string to be "A" or "Z" followed by nine digits:
      // "A123456789" passes, "B123456789" and "A12345" fail.
      boolean valid = true;
      String brokerType = brokerTypeText.getText().toString();
      if (brokerType != null && !TextUtils.isEmpty(brokerType)) {
         String brokerCode = brokerCodeEdit.getText().toString();
         if (riaCodeLayout.getVisibility() == View.VISIBLE) {
            String riaCode = riaCodeEdit.getText().toString();
            if (riaCode != null && !TextUtils.isEmpty(riaCode)) {
               if (riaCode.length() < 10 || !riaCode.matches("^[AZ][0-9]{9}")) {
                  showMessage3(getString(R.string.ria_validation_error));
                  valid = false;
               }
            }
         }
      }
      return valid;
   }


   /**
    * Validate EUIN
    */
   private boolean validateEuin() {
      // Direct needs no EUIN, nor does last broker when its RIA section is visible. Otherwise a
      // typed EUIN needs at least 6 characters ("12345" fails, "123456" passes), and an empty one
      // is allowed only with the no-EUIN box checked; failures move the caret to the end.
      boolean valid = euinEdit != null;
      String brokerType = brokerTypeText.getText().toString();
      if (brokerType.equalsIgnoreCase("Direct")) {
         return true;
      } else {
         if (brokerType.equalsIgnoreCase("Last Broker Code") && riaCodeLayout.getVisibility() == View.VISIBLE) {
            return true;
         }
      }
      // EUIN needs at least 6 characters, or the "no EUIN" box must be checked
      if (euinEdit != null) {
         String euin = euinEdit.getText().toString();
         int count = euinEdit.getText().length();
         if (!TextUtils.isEmpty(euin)) {
            // Alert if char count is less than six
            if (count < 6) {
               DialogUtils.showAlertDialog(getActivity(), R.string.correct_euin_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
               euinEdit.setSelection(count, count);
               valid = false;
            }
         } else {
            // Check if check mark is not checked
            if (TextUtils.isEmpty(euin) && !euinCheckBox.isChecked()) {
               valid = false;
               DialogUtils.showAlertDialog(getActivity(), R.string.euin_required_msg, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
               euinEdit.setSelection(count, count);
            }
         }
      }
      return valid;
   }



   /**
    * Checked only for Change Broker. An empty code is refused; a code passes if it is only letters
    * and digits, or letters and digits then one hyphen then digits, so "ARN-1234" and "AB12" pass
    * while "12-AB" fails.
    */
   private boolean validateBrokerCode() {
      if (brokerTypeText.getText().toString().equals("Change Broker")) {
         String planCode = brokerCodeEdit.getText().toString();
         if (TextUtils.isEmpty(planCode)) {
            DialogUtils.showAlertDialog(getActivity(), R.string.investor_broker_code_required, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
         } else if (planCode.matches("^[a-zA-Z0-9]+$") || planCode.matches("^[a-zA-Z0-9]*[-][0-9]+$")) {
            return true;
         } else {
            DialogUtils.showAlertDialog(getActivity(), R.string.investor_valid_broker_code_required, R.string.ok, DialogUtils.createNoOpListener(getActivity()));
            return false;
         }
      }
      return true;
   }

   /**
    * Writes the form back into the transaction fields that the prefill paths read. A non-empty
    * EUIN is stored with an "E" prefix, and non-empty broker and sub-broker ARN codes get "ARN-"
    * unless the type is Direct; for example "1234" under Change Broker is stored as "ARN-1234".
    */
   private void saveBrokerDetails() {

      if (transaction != null) {
         String brokerType = brokerTypeText.getText().toString();
         String subArn = subBrokerArnEdit.getText().toString();
         String planCode = brokerCodeEdit.getText().toString();
         String subBrokerCode = subBrokerCodeEdit.getText().toString();
         String euinCode = TextUtils.isEmpty(euinEdit.getText().toString()) ? "" : "E" + euinEdit.getText().toString();
         // Set Sub-Broker Arn Code
         subArn = (brokerType.equals("Direct") || TextUtils.isEmpty(subArn)) ? subArn : "ARN-" + subArn;
         // Set broker/plan code
         planCode = (brokerType.equals("Direct") || TextUtils.isEmpty(planCode)) ? planCode : "ARN-" + planCode;
         // Reset RIA Code
         if (!brokerType.equals("Direct") && (!brokerType.equals("Last Broker Code") || !(riaCodeLayout.getVisibility() == View.VISIBLE))) {
            // The RIA reference is cleared unless the type is Direct, or last broker with its RIA
            // section visible.
            transaction.setOrderRef(null);
         } else {
            String orderRef = riaCodeEdit.getText().toString();
            if (orderRef != null && !TextUtils.isEmpty(orderRef)) {
               // Stored with "IN" in front, so "A123456789" becomes "INA123456789", the form that
               // setRiaCode strips again.
               orderRef = "IN" + orderRef;
               transaction.setOrderRef(orderRef);
               if (brokerType.equals("Last Broker Code") && directCode.equalsIgnoreCase(directCode)) {
                  // For last broker the first summary record's code is replaced too, so
                  // loadBrokerList later finds the RIA code there.
                  if (!transaction.getSummaryRecords().isEmpty()) {
                     transaction.getSummaryRecords().get(0).setCode(orderRef);
                  }
               }
            } else {
               transaction.setOrderRef(null);
            }
            // On the RIA path the plan name becomes DIRECT even when no RIA code was typed, which
            // loadBrokerList and initFromTransaction treat as the direct case.
            planCode = directCode;
         }
         // The label text itself is stored as the plan code; initFromTransaction and
         // restoreChangeBroker compare against these exact strings.
         transaction.setPlanCode(brokerType);
         transaction.setPlanName(planCode);
         transaction.setBranchName(subArn);
         transaction.setDealerCode(subBrokerCode);
         transaction.setClientRef(euinCode);

         // Set EUIN
         if (euinCheckBox.isChecked()) {
            transaction.setEnabled(true);
         } else {
            transaction.setEnabled(false);
         }

      }
   }


   /**
    * Display broker selection dialog
    */
   private void showUserTypeDialog(int selectedIdx) {

      // Unknown label text maps to -1, so the dialog opens with nothing preselected.
      int userTypeSelected;

      if (brokerTypeText.getText().toString().equals("Last Broker Code")) {
         userTypeSelected = lastBrokerType;
      } else if (brokerTypeText.getText().toString().equals("Direct")) {
         userTypeSelected = directType;
      } else if (brokerTypeText.getText().toString().equals("Change Broker")) {
         userTypeSelected = changeBrokerType;
      }else{
         userTypeSelected = -1;
      }

      // A non-negative argument overrides the label, which showNoBrokerDialog uses to preselect
      // change broker.
      int selected = selectedIdx < 0 ? userTypeSelected : selectedIdx;

      Bundle config = new Bundle();

      config.putInt("user_type_selected_key", selected);

      config.putInt("selection_type_dialog_key", 4);

      UserTypeDialogFragment dialogFragment = new UserTypeDialogFragment();

      dialogFragment.setArguments(config);

      // Registers this fragment as the dialog's target so the dialog can address its result here.
      dialogFragment.setTargetFragment(this, 0);

      dialogFragment.show(getActivity().getSupportFragmentManager(), dialogTag);
   }


   /**
    * On user type selected
    */
   public void onUserTypeSelected(int selectedIdx) {

      // Reselecting the type already shown changes nothing apart from the focus refresh.
      String currentSelected = brokerTypeText.getText().toString();

      // Last broker is refused when the transaction has no summary records: the no-broker dialog
      // opens and the method returns before the focus refresh.
      if ((selectedIdx == lastBrokerType)) {
         List<SummaryRecord> recordList = transaction.getSummaryRecords();
         if (recordList == null || recordList.isEmpty()) {
            showNoBrokerDialog();
            return;
         } else {
            if (!currentSelected.equals("Last Broker Code")) {
               selectLastBroker();
               brokerTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
            }
         }
      }
      if ((selectedIdx == directType) && !currentSelected.equals("Direct")) {
         selectDirect();
         brokerTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
         // selectDirect already shows the RIA layout; this repeats it after the label color
         // change.
         showRiaLayout();
      } else {
         if (selectedIdx == changeBrokerType) {
            if (!currentSelected.equals("Change Broker")) {
               selectChangeBroker();
               brokerTypeText.setTextColor(getResources().getColor(R.color.red_symbol));
               showBrokerLayout();
            }
         }
      }
      refreshFocus();
   }


   /**
    * Select change broker option
    */
   private void selectChangeBroker() {

      String currentSelected = brokerTypeText.getText().toString();

      // Clears every broker field and checks the no-EUIN box before restoreChangeBroker refills
      // them, so values from the previous type do not remain.
      if (!currentSelected.equals("Change Broker")) {
         brokerTypeText.setText("Change Broker");
         enableBrokerFields();
         resetEuin();
         brokerCodeEdit.setText("");
         subBrokerArnEdit.setText("");
         brokerCodePrefix.setVisibility(View.GONE);
         subBrokerArnPrefix.setVisibility(View.GONE);
         subBrokerCodeEdit.setText("");
         riaCodeLayout.setVisibility(View.GONE);
         subBrokerArnEdit.setCursorVisible(true);
         subBrokerCodeEdit.setCursorVisible(true);
         restoreChangeBroker();
         clearFieldFocus();
      }

   }

   /**
    * Restore change broker data if available
    */
   private void restoreChangeBroker() {
      // Restores only when the last save used Change Broker; otherwise the fields stay empty.
      if (transaction != null) {
         String brokerType = transaction.getPlanCode();
         if (!TextUtils.isEmpty(brokerType) && brokerType.equalsIgnoreCase("Change Broker")) {
            String brokerCode = transaction.getPlanName();
            String subBrokerCode = transaction.getDealerCode();
            String euin = transaction.getClientRef();

            // Set broker code
            if (!TextUtils.isEmpty(brokerCode)) {
               setBrokerCode(brokerCode);
            }

            // Set sub-broker code
            if (!TextUtils.isEmpty(subBrokerCode)) {
               subBrokerCodeEdit.setText(subBrokerCode);
            }

            // Set sub-broker ARN from the saved transaction
            setSubBrokerArn("");

            // Enabled broker input
            enableBrokerFields();

            // Set euin
            setEuin(euin);
         }
      }
   }

   /**
    * Enabled, focusable and touch-focusable are set together; onFocusChange checks all three on
    * the sub-broker code to decide whether the ARN field shows a Done action.
    */
   private void enableBrokerFields() {
      // Enabled broker code
      brokerCodeEdit.setEnabled(true);
      brokerCodeEdit.setFocusable(true);
      brokerCodeEdit.setFocusableInTouchMode(true);
      // Enabled sub-broker Arn
      subBrokerArnEdit.setEnabled(true);
      subBrokerArnEdit.setFocusable(true);
      subBrokerArnEdit.setFocusableInTouchMode(true);

      subBrokerCodeEdit.setEnabled(true);
      subBrokerCodeEdit.setFocusable(true);
      subBrokerCodeEdit.setFocusableInTouchMode(true);
   }

   /**
    * Select direct input
    */
   private void selectDirect() {
      // Clears the RIA field, then fills it from the transaction's remark when the last saved type
      // was Direct.
      brokerTypeText.setText("Direct");
      riaCodeEdit.setText("");
      riaCodePrefix.setVisibility(View.GONE);
      riaCodeLayout.setVisibility(View.VISIBLE);
      refreshFocus();

      if(transaction != null && transaction.getPlanCode() != null &&
            "Direct".equalsIgnoreCase(transaction.getPlanCode())){
         setRiaCode(transaction.getRemark());
      }

      // In I-Save mode a plan name containing INA or INZ takes precedence over the remark as the
      // RIA code.
      if (((transactionType == 8) && (transaction != null)) &&
            (transaction.getPlanCode() != null && "Direct"
                  .equalsIgnoreCase(transaction.getPlanCode()))) {
         if (transaction.getPlanName() != null && (transaction.getPlanName().contains("INA") ||
               transaction.getPlanName().contains("INZ"))) {
            setRiaCode(transaction.getPlanName());
         } else if (transaction.getRemark() != null && !TextUtils.isEmpty(transaction.getRemark())) {
            setRiaCode(transaction.getRemark());
         }
      }
      showRiaLayout();
      // Direct needs only the RIA code, so broker fields and the EUIN are disabled and the RIA
      // input unlocked.
      disableBrokerFields();
      resetEuinDisabled();
      enableRiaCode();
   }

   /**
    * Set RIA code
    */
   private void setRiaCode(String riaCode) {

      // Removes every "IN" occurrence, so "INA123456789" shows as "A123456789"; if nothing is
      // left, or the input is null or empty, the field is cleared and its prefix hidden.
      if (riaCode != null && !TextUtils.isEmpty(riaCode)) {
         riaCode = riaCode.replaceAll("IN", "");
         if (!TextUtils.isEmpty(riaCode)) {
            riaCodeEdit.setText(riaCode);
            riaCodePrefix.setVisibility(View.VISIBLE);
         } else {
            riaCodeEdit.setText("");
            riaCodePrefix.setVisibility(View.GONE);
         }
         refreshFocus();
      } else {
         riaCodeEdit.setText("");
         riaCodePrefix.setVisibility(View.GONE);
      }
   }


   /**
    * Refresh focus
    */
   private void refreshFocus() {
      // Only delegates to clearFieldFocus.
      clearFieldFocus();
   }


   /**
    * Disable broker field
    */
   private void disableBrokerFields() {
      // Disabled broker code - ARN
      brokerCodeEdit.setEnabled(false);
      brokerCodeEdit.setFocusable(false);
      brokerCodeEdit.setFocusableInTouchMode(false);
      // Disabled sub-broker ARN
      subBrokerArnEdit.setEnabled(false);
      subBrokerArnEdit.setFocusable(false);
      subBrokerArnEdit.setFocusableInTouchMode(false);

      subBrokerCodeEdit.setEnabled(false);
      subBrokerCodeEdit.setFocusable(false);
      subBrokerCodeEdit.setFocusableInTouchMode(false);
   }


   /**
    * Clear and disabled EUIN text
    */
   private void resetEuinDisabled() {
      // Unchecking the box fires its listener, which shows the prefix and requests focus; the
      // lines after it hide the prefix again, disable the input and clear that focus.
      euinEdit.setText("");
      updateEuinHint();
      euinCheckBox.setChecked(false);
      euinPrefix.setVisibility(View.GONE);
      euinCheckBox.setEnabled(false);
      euinEdit.setEnabled(false);
      refreshFocus();
   }


   /**
    * Clear EUIN text input
    */
   private void resetEuin() {
      // Checking the box while the field is empty makes its listener hide the prefix and keyboard,
      // leaving "no EUIN" as the default state.
      euinEdit.setText("");
      euinPrefix.setVisibility(View.GONE);
      updateEuinHint();
      // Enable
      euinEdit.setEnabled(true);
      euinCheckBox.setEnabled(true);
      // Check "I do not have EUIN"
      euinCheckBox.setChecked(true);
      refreshFocus();
   }

   /**
    * Select last-broker data
    */
   private void selectLastBroker() {
      // The label is set first because loadBrokerList and applyLastBrokerState compare against it.
      brokerTypeText.setText("Last Broker Code");
      riaCodeLayout.setVisibility(View.GONE);
      resetEuin();
      loadBrokerList();
   }


   /**
    * Set sub-broker ARN
    */
   private void setSubBrokerArn(String subBrokerArn) {
      // An empty argument falls back to the transaction's branch name; "ARN-" is stripped for
      // display. If both are empty the field is left untouched, and nothing happens without a
      // transaction.
      if (transaction != null) {
         if (TextUtils.isEmpty(subBrokerArn)) {
            subBrokerArn = transaction.getBranchName();
         }
         if (!TextUtils.isEmpty(subBrokerArn)) {
            subBrokerArn = subBrokerArn.replaceAll("ARN-", "");
            if (!TextUtils.isEmpty(subBrokerArn)) {
               subBrokerArnEdit.setText(subBrokerArn);
               subBrokerArnPrefix.setVisibility(View.VISIBLE);
            } else {
               subBrokerArnEdit.setText("");
               subBrokerArnPrefix.setVisibility(View.GONE);
            }
         }
      }
   }

   /**
    * Like setSubBrokerArn but without a fallback: an empty code leaves the field untouched, and a
    * null transaction skips the update.
    */
   private void setBrokerCode(String brokerCode) {
      if (transaction != null) {
         if (!TextUtils.isEmpty(brokerCode)) {
            brokerCode = brokerCode.replaceAll("ARN-", "");
            if (!TextUtils.isEmpty(brokerCode)) {
               brokerCodeEdit.setText(brokerCode);
               brokerCodePrefix.setVisibility(View.VISIBLE);
            } else {
               brokerCodeEdit.setText("");
               brokerCodePrefix.setVisibility(View.GONE);
            }
         }
      }
   }


   /**
    * Load broker data
    */
   private void loadBrokerList() {
      // Uses only the first summary record. Its code selects the layout: INA or INZ shows the RIA
      // section with that code, DIRECT shows the RIA section, and anything else shows it as the
      // broker code; in all three cases the broker code field is locked.
      if (transaction != null) {
         List<SummaryRecord> recordList = transaction.getSummaryRecords();
         if (recordList != null && recordList.size() > 0) {
            String planCode = recordList.get(0).getCode();
            // Set broker code - RIA etc
            if (!TextUtils.isEmpty(planCode)) {
               if (planCode.contains("INA") || planCode.contains("INZ")) {
                  riaCodeLayout.setVisibility(View.VISIBLE);
                  setRiaCode(planCode);
                  showRiaLayout();
                  refreshFocus();
               } else if (!directCode.equalsIgnoreCase(planCode)) {
                  // Show Broker code
                  showBrokerLayout();
                  setBrokerCode(planCode);
               } else if (directCode.equalsIgnoreCase(planCode)) {
                  // Show RIA layout
                  showRiaLayout();
                  enableRiaCode();
               }
               // Lock Broker code edit
               brokerCodeEdit.setEnabled(false);
               brokerCodeEdit.setFocusable(false);
               brokerCodeEdit.setFocusableInTouchMode(false);

               // Decides between RIA-with-disabled-EUIN and broker-with-EUIN for the last-broker
               // label.
               applyLastBrokerState(planCode);
            }
            String dealerCode = transaction.getDealerCode();
            String brokerType = transaction.getPlanCode();
            String typeText = brokerTypeText.getText().toString();
            // Sub-broker Code
            if (!TextUtils.isEmpty(recordList.get(0).getName())) {
               subBrokerCodeEdit.setText(recordList.get(0).getName());
               // Lock Sub-broker code edit
               subBrokerCodeEdit.setEnabled(false);
               subBrokerCodeEdit.setFocusable(false);
               subBrokerCodeEdit.setFocusableInTouchMode(false);
            } else {
               // For example, a saved "Change Broker" while the label reads "Last Broker Code"
               // does not match, so the field is cleared.
               if (!TextUtils.isEmpty(dealerCode) && !TextUtils.isEmpty(brokerType) && typeText.equalsIgnoreCase(brokerType)) {
                  subBrokerCodeEdit.setText(transaction.getDealerCode());
                  subBrokerCodeEdit.setEnabled(true);
                  subBrokerCodeEdit.setFocusable(true);
                  subBrokerCodeEdit.setFocusableInTouchMode(true);
               } else {
                  subBrokerCodeEdit.setText("");
                  subBrokerCodeEdit.setEnabled(true);
                  subBrokerCodeEdit.setFocusable(true);
                  subBrokerCodeEdit.setFocusableInTouchMode(true);
               }

            }

            // Sub-broker ARN
            if (!TextUtils.isEmpty(dealerCode) && !TextUtils.isEmpty(brokerType) && typeText.equalsIgnoreCase(brokerType)) {
               setSubBrokerArn("");
            } else {
               subBrokerArnEdit.setText("");
               subBrokerArnPrefix.setVisibility(View.GONE);
            }
            subBrokerArnEdit.setEnabled(true);
            subBrokerArnEdit.setFocusable(true);
            subBrokerArnEdit.setFocusableInTouchMode(true);

            // EUIN
            String euin = transaction.getClientRef();
            // The saved EUIN is restored only when the saved type matches the current label.
            if (!TextUtils.isEmpty(euin) && !TextUtils.isEmpty(brokerType) && typeText.equalsIgnoreCase(brokerType)) {
               setEuin(euin);
            }
            clearFieldFocus();
         } else {
            // A transaction without summary records cannot supply a last broker, so the user is
            // sent to the type dialog instead.
            showNoBrokerDialog();
         }
      }
   }

   public void enableRiaCode() {
      // Unlock RIA code
      riaCodeEdit.setEnabled(true);
      riaCodeEdit.setFocusable(true);
      riaCodeEdit.setFocusableInTouchMode(true);
   }

   /**
    * Show no broker dialog
    */
   private void showNoBrokerDialog() {
      AppLogger.debug(TAG, "broker list null or list size 0");
      // The dialog cannot be cancelled; OK reopens the type dialog with change broker preselected.
      DialogUtils.showAlertDialogNoCancel(getActivity(), getString(R.string.no_broker_details_msg), R.string.ok,
            (dialog, which) -> showUserTypeDialog(changeBrokerType));
   }


   @Override
   public void onAttach(Activity activity) {
      super.onAttach(activity);
      // The listener is resolved once on attach and later receives onCancelled after each
      // successful save.
      listener = asInvestorListener(activity);
   }


   @Override
   public void onFocusChange(View v, boolean hasFocus) {
      // On gaining focus each field moves its caret to the end and shows its cursor and prefix; on
      // losing focus an empty field hides its prefix. The sub-broker code has no prefix.
      switch (v.getId()) {

         case R.id.broker_details_sub_broker_code:
            if (hasFocus) {
               final int count = subBrokerCodeEdit.getText().length();
               subBrokerCodeEdit.setSelection(count, count);
               subBrokerCodeEdit.setCursorVisible(true);
            }
            break;

         case R.id.broker_details_broker_code_edittext:
            if (hasFocus) {
               final int count = brokerCodeEdit.getText().length();
               brokerCodeEdit.setSelection(count, count);
               brokerCodeEdit.setCursorVisible(true);
               brokerCodePrefix.setVisibility(View.VISIBLE);
            } else {
               if (TextUtils.isEmpty(brokerCodeEdit.getText().toString())) {
                  brokerCodePrefix.setVisibility(View.GONE);
               }
            }
            break;

         case R.id.broker_details_sub_broker_arn:
            if (hasFocus) {
               final int count = subBrokerArnEdit.getText().length();
               subBrokerArnEdit.setSelection(count, count);
               subBrokerArnEdit.setCursorVisible(true);
               subBrokerArnPrefix.setVisibility(View.VISIBLE);
               // When the sub-broker code cannot take focus, the ARN field is the last editable
               // one, so its keyboard action becomes Done.
               if (!subBrokerCodeEdit.isEnabled() || !subBrokerCodeEdit.isFocusable() || !subBrokerCodeEdit.isFocusableInTouchMode()) {
                  subBrokerArnEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
               }
            } else {
               if (TextUtils.isEmpty(subBrokerArnEdit.getText().toString())) {
                  subBrokerArnPrefix.setVisibility(View.GONE);
               }
            }
            break;

         case R.id.broker_details_ria_code:
            if (hasFocus) {
               final int count = riaCodeEdit.getText().length();
               riaCodeEdit.setSelection(count, count);
               riaCodeEdit.setCursorVisible(true);
               riaCodePrefix.setVisibility(View.VISIBLE);
               riaCodeEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
            } else {
               if (TextUtils.isEmpty(riaCodeEdit.getText().toString())) {
                  riaCodePrefix.setVisibility(View.GONE);
               }
            }
            break;

         case R.id.broker_details_euin_value:
            if (hasFocus) {
               final int count = euinEdit.getText().length();
               euinEdit.setSelection(count, count);
               euinPrefix.setVisibility(View.VISIBLE);
               // The hint is cleared while the EUIN field has focus and restored only if the field
               // is left empty.
               euinEdit.setHint("");
               euinEdit.setCursorVisible(true);
            } else {
               if (TextUtils.isEmpty(euinEdit.getText().toString())) {
                  euinPrefix.setVisibility(View.GONE);
                  updateEuinHint();
               }
            }
            break;
      }
   }



   /**
    * Clear focus from the input fields and their containers
    */
   private void clearFieldFocus() {

      // Each view is null-checked, so calls made before setupViews binds them have no effect.
      if (brokerCodeEdit != null) {
         if (brokerCodeEdit.hasFocus()) {
            brokerCodeEdit.clearFocus();
         }
      }

      if (subBrokerArnEdit != null) {
         if (subBrokerArnEdit.hasFocus()) {
            subBrokerArnEdit.clearFocus();
         }
      }


      if (subBrokerCodeEdit != null) {
         if (subBrokerCodeEdit.hasFocus()) {
            subBrokerCodeEdit.clearFocus();
         }
      }

      if (euinEdit != null) {
         if (euinEdit.hasFocus()) {
            euinEdit.clearFocus();
         }
      }

      if (riaCodeEdit != null) {
         if (riaCodeEdit.hasFocus()) {
            riaCodeEdit.clearFocus();
         }
      }

      if (parentScrollView != null) {
         if (parentScrollView.hasFocus()) {
            parentScrollView.clearFocus();
         }
      }

      if (riaCodeLayout != null) {
         if (riaCodeLayout.hasFocus()) {
            riaCodeLayout.clearFocus();
         }
      }
   }

   /**
    * Set euin string
    */
   private void setEuinText() {
      if (euinStrText != null) {
         // The primary summary's message is preferred and the secondary one used as fallback; with
         // neither, the text stays as laid out.
         final TransactionSummary summary = TransactionCache.getInstance()
               .getProfile().getPrimarySummary();
         final TransactionSummary secondarySummary = TransactionCache
               .getInstance().getProfile().getSecondarySummary();
         if (summary != null) {
            euinStrText.setText(summary.getMessage());
         } else if (secondarySummary != null) {
            euinStrText.setText(secondarySummary.getMessage());
         }
      }
      refreshFocus();
   }

   /**
    * Set euin hint, put it here because device orientation change
    */
   private void updateEuinHint() {
      // The hint is rebuilt from the string resource each time, with a 0.8 relative size span
      // covering the whole text.
      String hint = getActivity().getString(R.string.purchase_userInfo_euin_hint);
      if (euinEdit != null) {
         SpannableString str = new SpannableString(hint);
         str.setSpan(new RelativeSizeSpan(0.8f), 0, hint.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
         euinEdit.setHint(str);
      }
   }

   /**
    * Hint style applied
    */
   private void applyHintStyle() {

      if (brokerCodeEdit != null) {
         // Each field's hint is read and wrapped in a small tag, so every one of these fields
         // needs a hint in the layout.
         String hintText = brokerCodeEdit.getHint().toString();
         brokerCodeEdit.setHint(Html.fromHtml("<small>" + hintText + "</small>"));
      }

      if (subBrokerArnEdit != null) {
         String hintText = subBrokerArnEdit.getHint().toString();
         subBrokerArnEdit.setHint(Html.fromHtml("<small>" + hintText + "</small>"));
      }

      if (subBrokerCodeEdit != null) {
         String hintText = subBrokerCodeEdit.getHint().toString();
         subBrokerCodeEdit.setHint(Html.fromHtml("<small>" + hintText + "</small>"));
      }

      if (riaCodeEdit != null) {
         String hintText = riaCodeEdit.getHint().toString();
         riaCodeEdit.setHint(Html.fromHtml("<small>" + hintText + "</small>"));
      }
   }


   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // A focused EUIN field has its hint cleared on purpose, so the hint is reapplied only when
      // unfocused.
      if (euinEdit != null) {
         if (!euinEdit.hasFocus()) {
            updateEuinHint();
         }
      }
      if (DeviceUtils.isTablet((Context) getActivity())) {
         if (defaultBrokerTypeMsg != null) {
            // On tablets the default broker type message is reloaded from resources after the
            // configuration change.
            defaultBrokerTypeMsg.setText(getActivity().getString(R.string.default_broker_details_text));
         }
      }
   }


   @Override
   public void onResume() {
      super.onResume();
      // Returning to the fragment leaves no input field focused.
      clearFieldFocus();
   }

   /**
    * Applies broker-code input state.
    */
   private void applyLastBrokerState(String brokerCheck) {
      // Has effect only under the last-broker label. A stored code that is DIRECT or contains INA
      // or INZ disables the EUIN and shows the RIA section; any other code hides the RIA section
      // and resets the EUIN to the no-EUIN state.
      final String currentSelected = brokerTypeText.getText().toString();
      if (!TextUtils.isEmpty(currentSelected)
            && currentSelected.equalsIgnoreCase("Last Broker Code")) {
         if (!TextUtils.isEmpty(brokerCheck)
               && (brokerCheck.equalsIgnoreCase("DIRECT") || brokerCheck
               .contains("INA") || brokerCheck.contains("INZ"))) {
            // Disable EUIN
            resetEuinDisabled();
            // Show RIA code
            riaCodeLayout.setVisibility(View.VISIBLE);
            refreshFocus();
         } else {
            // Hide RIA layout
            riaCodeLayout.setVisibility(View.GONE);
            resetEuin();
         }
      }
   }

}
