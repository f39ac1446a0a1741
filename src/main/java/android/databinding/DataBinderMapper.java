/*
 * Converts between Android layout resources and their generated ViewDataBinding objects, in both
 * directions. getDataBinder takes a layout id and the root view already inflated from it. For
 * layouts that exist in more than one resource folder, it reads the root view's tag string to
 * choose the binding class; for the rest, it hands the view to a static method of that layout's
 * one binding class. getLayoutId goes the other way and turns a tag string into a layout id, with
 * the variant tags of a layout (such as its layout and layout-large forms) returning the same id.
 * The class keeps no instance state, so its methods may be called in any order: a caller holding
 * only a tag can resolve the id first and then bind.
 */
package android.databinding;

import android.view.View;

import com.briteTo.R;
import com.briteTo.databinding.FolioDownloadBinding;
import com.briteTo.databinding.FolioVerificationBinding;
import com.briteTo.databinding.AadhaarLinkItemBinding;
import com.briteTo.databinding.AadhaarSeedingDialogBinding;
import com.briteTo.databinding.AadhaarSeedingInfoBinding;
import com.briteTo.databinding.AadhaarSeedInvestorDialogBinding;
import com.briteTo.databinding.AadhaarSeedingDistributorDialogBinding;
import com.briteTo.databinding.AmountToWordsLayoutBinding;
import com.briteTo.databinding.BalanceUnitsCardBinding;
import com.briteTo.databinding.BankSelectionItemBinding;
import com.briteTo.databinding.CesGrowthMaturityBinding;
import com.briteTo.databinding.CesMaturityDetailBinding;
import com.briteTo.databinding.CesMaturityDetailBinding2;
import com.briteTo.databinding.CesMaturityDetailAltBinding;
import com.briteTo.databinding.CesFormaturityDetailBinding;
import com.briteTo.databinding.CesMaturityItemBinding;
import com.briteTo.databinding.CesMaturityItemAltBinding;
import com.briteTo.databinding.InvestorDetailBinding;
import com.briteTo.databinding.InvestorDetailsBinding;
import com.briteTo.databinding.EkycBiometricBinding;
import com.briteTo.databinding.EkycDetailsBinding;
import com.briteTo.databinding.EkycOtpBinding;
import com.briteTo.databinding.EkycSignatureCameraBinding;
import com.briteTo.databinding.SignatureCameraFragmentBinding;
import com.briteTo.databinding.SignaturePreviewFragmentBinding;
import com.briteTo.databinding.EtfAlertFullScreenDialogBinding;
import com.briteTo.databinding.EtfAlertNewInvestorDialogBinding;
import com.briteTo.databinding.FolioCallBindingImpl;
import com.briteTo.databinding.FolioCallAltBindingImpl;
import com.briteTo.databinding.ViewStatementBinding;
import com.briteTo.databinding.StatementViewBinding;
import com.briteTo.databinding.UserVerificationFragmentBinding;
import com.briteTo.databinding.UserVerificationDialogBinding;
import com.briteTo.databinding.SipCalculatorBinding;
import com.briteTo.databinding.SipShareBinding;
import com.briteTo.databinding.ViewStatementBinding2;
import com.briteTo.databinding.ViewStatementBinding3;
import com.briteTo.databinding.ViewStatementChoiceBindingImpl;
import com.briteTo.databinding.ViewStatementChoiceLandBindingImpl;
import com.briteTo.databinding.InvestorPurchaseAmountBinding;
import com.briteTo.databinding.PurchaseSummaryBindingImpl;
import com.briteTo.databinding.InvestorPurchaseFragmentBinding;
import com.briteTo.databinding.OtmPaymentBinding;
import com.briteTo.databinding.InvestorPurchaseBinding2;
import com.briteTo.databinding.InvestorPurchaseBinding3;
import com.briteTo.databinding.FolioNumberLinearBindingImpl;
import com.briteTo.databinding.FolioNumberFrameBindingImpl;
import com.briteTo.databinding.OtpLinearBinding;
import com.briteTo.databinding.OtpFrameBinding;
import com.briteTo.databinding.UserRegistrationLinearBinding;
import com.briteTo.databinding.UserRegistrationFrameBinding;
import com.briteTo.databinding.TransactionHistoryBinding;
import com.briteTo.databinding.TransactionHistoryBinding2;
import com.briteTo.databinding.IsavePurchaseBinding;
import com.briteTo.databinding.ISavePurchaseBinding;
import com.briteTo.databinding.IsaveSchemeDetailsBinding;
import com.briteTo.databinding.IsaveSummaryBindingImpl;
import com.briteTo.databinding.IsaveTransactionBinding;
import com.briteTo.databinding.ISaveTransactionBindingImpl;
import com.briteTo.databinding.IsaveWithdrawTabBinding;
import com.briteTo.databinding.IsaveWithdrawBinding;
import com.briteTo.databinding.SipFormBinding;
import com.briteTo.databinding.SipFormBinding2;
import com.briteTo.databinding.SipTransactionBinding;
import com.briteTo.databinding.SipTransactionBinding2;
import com.briteTo.databinding.SipTopUpBindingImpl;
import com.briteTo.databinding.SipTopUpNewInvestorBindingImpl;
import com.briteTo.databinding.FragmentOtmRegistrationBinding;
import com.briteTo.databinding.FragmentRegisterDistributorBinding;
import com.briteTo.databinding.NewDistributorBinding;
import com.briteTo.databinding.NomineeGuardianBinding;
import com.briteTo.databinding.SipNomineeBinding;
import com.briteTo.databinding.StatementsBinding;
import com.briteTo.databinding.StatementsFragmentBindingImpl;
import com.briteTo.databinding.StpFragmentBinding;
import com.briteTo.databinding.StpTransactionBinding;
import com.briteTo.databinding.SwpFormBindingImpl;
import com.briteTo.databinding.SwpDetailBinding;
import com.briteTo.databinding.NomineeLayoutBinding;
import com.briteTo.databinding.TomTransactionBinding;
import com.briteTo.databinding.TomEditBinding;
import com.briteTo.databinding.CesTransactionBinding;
import com.briteTo.databinding.CesDetailBinding;
import com.briteTo.databinding.IsavePassbookItemBinding;
import com.briteTo.databinding.FullScreenImageBinding;
import com.briteTo.databinding.LumpsumOnlyInvestorBinding;
import com.briteTo.databinding.LumpsumOnlyInvestorAltBinding;
import com.briteTo.databinding.NewInvestorKycBinding;
import com.briteTo.databinding.KycMobileFragmentBinding;
import com.briteTo.databinding.NewInvestorOtpFragmentBinding;
import com.briteTo.databinding.NomineeFragmentBinding;
import com.briteTo.databinding.TaxPlanningInvestorBinding;
import com.briteTo.databinding.TaxPlanningInvestorBinding2;
import com.briteTo.databinding.PurchaseAmountBinding;
import com.briteTo.databinding.PurchaseFormBinding;
import com.briteTo.databinding.PurchaseFragmentBinding;
import com.briteTo.databinding.PurchaseFormBinding2;
import com.briteTo.databinding.RateNowPopUpBinding;
import com.briteTo.databinding.RowSipCeasedItemBinding;
import com.briteTo.databinding.SchemeCardGuidelineBinding;
import com.briteTo.databinding.SchemeCardPlainBinding;
import com.briteTo.databinding.SipDetailBinding;
import com.briteTo.databinding.SipTransactionBinding3;
import com.briteTo.databinding.SipTransactionBinding4;
import com.briteTo.databinding.SipTransactionBinding5;
import com.briteTo.databinding.InvestorSummaryCardBinding;
import com.briteTo.databinding.InvestorSummaryAltBinding;
import com.briteTo.databinding.TopUpFormBinding;
import com.briteTo.databinding.TopUpSipDistributorFormBinding;
import com.briteTo.databinding.SwitchFormBinding;
import com.briteTo.databinding.SwitchDetailBinding;
import com.briteTo.databinding.TermsAndConditionsBinding;
import com.briteTo.databinding.TriggerOnMaturityBinding;
import com.briteTo.databinding.CesSchemeBinding;
import com.briteTo.databinding.SchemeMaturityBinding;
import com.briteTo.databinding.CesGrowthBinding;
import com.briteTo.databinding.CesGrowthDetailBinding;
import com.briteTo.databinding.CesFormaturityBinding;

// Maps layout ids and layout tags to their generated binding classes.
class DataBinderMapper{
  /**
   * Static final int 16, visible only within the android.databinding package. As a compile-time
   * constant, its value is inlined into any code in the package that reads it.
   */
  final static int TARGET_MIN_SDK = 16;

  /**
   * No-argument constructor that does no work. The class has no instance fields, so every instance
   * behaves the same and one instance can be reused for any number of lookups.
   */
  public DataBinderMapper() {}

  // Layouts with size-specific variants pick the binding class by the root view's tag.
  public android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View view,int layoutId) {
    // Dispatch is on the integer resource id from the app's R class. For multi-variant layouts,
    // the class returned then depends only on the view's tag; this method never compares that tag
    // with the current device configuration. Any id not listed below skips the whole switch and
    // reaches the final return.
    switch(layoutId) {
      // Two variants. A root view tagged "layout/aadhaar_link_detail_fragment_0" gets
      // FolioDownloadBinding, and one tagged "layout-large/aadhaar_link_detail_fragment_0" gets
      // FolioVerificationBinding. Any other tag throws.
      case R.layout.aadhaar_link_detail_fragment: {
          // getTag returns an Object. The tests below call equals on the string literal, so a tag
          // that is not a String never matches and ends in the IllegalArgumentException rather
          // than a ClassCastException.
          final Object tag = view.getTag();
          // A missing tag is rejected before any comparison. A view inflated without the generated
          // tag therefore fails with a plain RuntimeException, which is distinct from the
          // IllegalArgumentException thrown for a tag that is present but unrecognised.
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/aadhaar_link_detail_fragment_0".equals(tag)) {
              // Generated binding constructors take the component first and the view second, the
              // reverse of the static bind calls used for single-variant layouts. Swapping the two
              // arguments does not compile because their types differ.
              return new FolioDownloadBinding(bindingComponent, view);
          }
          if ("layout-large/aadhaar_link_detail_fragment_0".equals(tag)) {
              return new FolioVerificationBinding(bindingComponent, view);
          }
          // Reached by any non-null tag that equals neither literal, for example
          // "layout-land/aadhaar_link_detail_fragment_0" or the right text in different letter
          // case. The received tag is concatenated into the message, which calls its toString.
          throw new IllegalArgumentException("The tag for aadhaar_link_detail_fragment is invalid. Received: " + tag);
      }
      // Single-variant layout. No tag is read or checked, so a view with a null or unexpected tag
      // still reaches the binding class's own bind, which receives the view first and the
      // component second.
      case R.layout.aadhaar_link_list_item_view: {
          return AadhaarLinkItemBinding.bind(view, bindingComponent);
      }
      // This layout's second variant lives in layout-large-land, not layout-large. Only the two
      // exact strings tested below are accepted for it.
      case R.layout.aadhaar_seed_distributor_dialog: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/aadhaar_seed_distributor_dialog_0".equals(tag)) {
              return new AadhaarSeedingDialogBinding(bindingComponent, view);
          }
          // A tag of "layout-large/aadhaar_seed_distributor_dialog_0", without the land qualifier,
          // matches neither test in this case and throws below. getLayoutId likewise has a case
          // only for the layout-large-land form of this layout.
          if ("layout-large-land/aadhaar_seed_distributor_dialog_0".equals(tag)) {
              return new AadhaarSeedingInfoBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for aadhaar_seed_distributor_dialog is invalid. Received: " + tag);
      }
      // aadhaar_seed_investor_dialog and the next case, aadhaar_seeding_distributor_dialog, are
      // separate layout ids from aadhaar_seed_distributor_dialog above, although the names differ
      // only by "seed" versus "seeding". Both are bound without a tag check.
      case R.layout.aadhaar_seed_investor_dialog: {
          return AadhaarSeedInvestorDialogBinding.bind(view, bindingComponent);
      }
      case R.layout.aadhaar_seeding_distributor_dialog: {
          return AadhaarSeedingDistributorDialogBinding.bind(view, bindingComponent);
      }
      // From here down to bank_selection_item, each layout has a single binding class. Each case
      // returns that class's bind result directly, whatever tag the view carries.
      case R.layout.amount_to_words_layout: {
          return AmountToWordsLayoutBinding.bind(view, bindingComponent);
      }
      case R.layout.balance_units_card_layout: {
          return BalanceUnitsCardBinding.bind(view, bindingComponent);
      }
      case R.layout.bank_selection_item: {
          return BankSelectionItemBinding.bind(view, bindingComponent);
      }
      // Note the spelling ces_for_matured_detail_header_layout. It is a different id from
      // ces_for_maturity_detail_header_layout further down, and each id has its own pair of
      // binding classes.
      case R.layout.ces_for_matured_detail_header_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/ces_for_matured_detail_header_layout_0".equals(tag)) {
              return new CesGrowthMaturityBinding(bindingComponent, view);
          }
          // A view tagged "layout-large/ces_for_matured_detail_header_layout_0" yields
          // CesMaturityDetailBinding. The same class name does not appear in any other case of
          // this switch.
          if ("layout-large/ces_for_matured_detail_header_layout_0".equals(tag)) {
              return new CesMaturityDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ces_for_matured_detail_header_layout is invalid. Received: " + tag);
      }
      // Tag pair for ces_for_maturity_card_detail_layout. The default folder maps to
      // CesMaturityDetailBinding2 and layout-large maps to CesMaturityDetailAltBinding.
      case R.layout.ces_for_maturity_card_detail_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/ces_for_maturity_card_detail_layout_0".equals(tag)) {
              return new CesMaturityDetailBinding2(bindingComponent, view);
          }
          if ("layout-large/ces_for_maturity_card_detail_layout_0".equals(tag)) {
              return new CesMaturityDetailAltBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ces_for_maturity_card_detail_layout is invalid. Received: " + tag);
      }
      // In this case the layout-large literal is tested first. The tags are distinct exact
      // strings, so the order of the two tests never changes which class is returned; it only
      // changes how many comparisons run.
      case R.layout.ces_for_maturity_card_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/ces_for_maturity_card_layout_0".equals(tag)) {
              return new SchemeMaturityBinding(bindingComponent, view);
          }
          if ("layout/ces_for_maturity_card_layout_0".equals(tag)) {
              return new CesSchemeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ces_for_maturity_card_layout is invalid. Received: " + tag);
      }
      // Default and layout-large tags for ces_for_maturity_detail_header_layout give
      // CesGrowthBinding and CesGrowthDetailBinding respectively.
      case R.layout.ces_for_maturity_detail_header_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/ces_for_maturity_detail_header_layout_0".equals(tag)) {
              return new CesGrowthBinding(bindingComponent, view);
          }
          if ("layout-large/ces_for_maturity_detail_header_layout_0".equals(tag)) {
              return new CesGrowthDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ces_for_maturity_detail_header_layout is invalid. Received: " + tag);
      }
      // ces_matured_card_detail_layout: the default tag gives CesFormaturityBinding and
      // layout-large gives CesFormaturityDetailBinding. The name resembles
      // ces_for_maturity_card_detail_layout, but the two are different ids.
      case R.layout.ces_matured_card_detail_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/ces_matured_card_detail_layout_0".equals(tag)) {
              return new CesFormaturityBinding(bindingComponent, view);
          }
          if ("layout-large/ces_matured_card_detail_layout_0".equals(tag)) {
              return new CesFormaturityDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ces_matured_card_detail_layout is invalid. Received: " + tag);
      }
      // ces_matured_card_layout resolves to CesMaturityItemBinding for
      // "layout/ces_matured_card_layout_0" and to CesMaturityItemAltBinding for the layout-large
      // tag.
      case R.layout.ces_matured_card_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/ces_matured_card_layout_0".equals(tag)) {
              return new CesMaturityItemBinding(bindingComponent, view);
          }
          if ("layout-large/ces_matured_card_layout_0".equals(tag)) {
              return new CesMaturityItemAltBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for ces_matured_card_layout is invalid. Received: " + tag);
      }
      // Here the large test comes first. Tracing "layout/dividend_scheme_detail_card_layout_0":
      // the first equals is false and the second is true, so InvestorDetailBinding is returned.
      case R.layout.dividend_scheme_detail_card_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/dividend_scheme_detail_card_layout_0".equals(tag)) {
              return new InvestorDetailsBinding(bindingComponent, view);
          }
          if ("layout/dividend_scheme_detail_card_layout_0".equals(tag)) {
              return new InvestorDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dividend_scheme_detail_card_layout is invalid. Received: " + tag);
      }
      // This run of six ekyc layouts and the two etf alert dialogs after it are single-variant.
      // Each is bound through its class's static bind with no tag inspection.
      case R.layout.ekyc_biometric_fragment: {
          return EkycBiometricBinding.bind(view, bindingComponent);
      }
      case R.layout.ekyc_details_fragment: {
          return EkycDetailsBinding.bind(view, bindingComponent);
      }
      case R.layout.ekyc_otp_fragment: {
          return EkycOtpBinding.bind(view, bindingComponent);
      }
      case R.layout.ekyc_signature_camera_activity: {
          return EkycSignatureCameraBinding.bind(view, bindingComponent);
      }
      case R.layout.ekyc_signature_image_camera_fragment: {
          return SignatureCameraFragmentBinding.bind(view, bindingComponent);
      }
      case R.layout.ekyc_signature_image_preview_fragment: {
          return SignaturePreviewFragmentBinding.bind(view, bindingComponent);
      }
      case R.layout.etf_alert_full_screen_dialog: {
          return EtfAlertFullScreenDialogBinding.bind(view, bindingComponent);
      }
      case R.layout.etf_alert_new_investor_dialog: {
          return EtfAlertNewInvestorDialogBinding.bind(view, bindingComponent);
      }
      // folio_mobile_number_card_layout: the default tag constructs FolioCallBindingImpl and
      // layout-large constructs FolioCallAltBindingImpl. Unlike the bind cases, this case creates
      // the object directly with new.
      case R.layout.folio_mobile_number_card_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/folio_mobile_number_card_layout_0".equals(tag)) {
              return new FolioCallBindingImpl(bindingComponent, view);
          }
          if ("layout-large/folio_mobile_number_card_layout_0".equals(tag)) {
              return new FolioCallAltBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for folio_mobile_number_card_layout is invalid. Received: " + tag);
      }
      // fragment_account_statement: the default folder gives ViewStatementBinding and layout-large
      // gives StatementViewBinding.
      case R.layout.fragment_account_statement: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_account_statement_0".equals(tag)) {
              return new ViewStatementBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_account_statement_0".equals(tag)) {
              return new StatementViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_account_statement is invalid. Received: " + tag);
      }
      // fragment_add_folio picks UserVerificationFragmentBinding for the default tag and
      // UserVerificationDialogBinding for the layout-large tag.
      case R.layout.fragment_add_folio: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_add_folio_0".equals(tag)) {
              return new UserVerificationFragmentBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_add_folio_0".equals(tag)) {
              return new UserVerificationDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_folio is invalid. Received: " + tag);
      }
      // The alternative folder for this layout is layout-xlarge, not layout-large. It is tested
      // first, and a default-folder tag falls through to the second comparison.
      case R.layout.fragment_calculator_sip_top_up: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          // A tag of "layout-large/fragment_calculator_sip_top_up_0" is not accepted here and
          // throws below. Only the xlarge form and the default form select a class.
          if ("layout-xlarge/fragment_calculator_sip_top_up_0".equals(tag)) {
              return new SipShareBinding(bindingComponent, view);
          }
          if ("layout/fragment_calculator_sip_top_up_0".equals(tag)) {
              return new SipCalculatorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_calculator_sip_top_up is invalid. Received: " + tag);
      }
      // fragment_capital_gain: "layout/fragment_capital_gain_0" gives ViewStatementBinding2 and
      // the layout-large form gives ViewStatementBinding3.
      case R.layout.fragment_capital_gain: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_capital_gain_0".equals(tag)) {
              return new ViewStatementBinding2(bindingComponent, view);
          }
          if ("layout-large/fragment_capital_gain_0".equals(tag)) {
              return new ViewStatementBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_capital_gain is invalid. Received: " + tag);
      }
      // The layout-large tag is tested first and yields ViewStatementChoiceLandBindingImpl; the
      // default tag yields ViewStatementChoiceBindingImpl.
      case R.layout.fragment_exit_load: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_exit_load_0".equals(tag)) {
              return new ViewStatementChoiceLandBindingImpl(bindingComponent, view);
          }
          if ("layout/fragment_exit_load_0".equals(tag)) {
              return new ViewStatementChoiceBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_exit_load is invalid. Received: " + tag);
      }
      // fragment_inv_purchase_add_more maps its default tag to InvestorPurchaseAmountBinding and
      // its layout-large tag to PurchaseSummaryBindingImpl.
      case R.layout.fragment_inv_purchase_add_more: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_inv_purchase_add_more_0".equals(tag)) {
              return new InvestorPurchaseAmountBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_inv_purchase_add_more_0".equals(tag)) {
              return new PurchaseSummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_inv_purchase_add_more is invalid. Received: " + tag);
      }
      // fragment_investor_purchase_payment: the default folder gives
      // InvestorPurchaseFragmentBinding and layout-large gives OtmPaymentBinding.
      case R.layout.fragment_investor_purchase_payment: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_investor_purchase_payment_0".equals(tag)) {
              return new InvestorPurchaseFragmentBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_investor_purchase_payment_0".equals(tag)) {
              return new OtmPaymentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_investor_purchase_payment is invalid. Received: " + tag);
      }
      // Default and large tags of fragment_investor_purchase_scheme produce
      // InvestorPurchaseBinding2 and InvestorPurchaseBinding3 respectively.
      case R.layout.fragment_investor_purchase_scheme: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_investor_purchase_scheme_0".equals(tag)) {
              return new InvestorPurchaseBinding2(bindingComponent, view);
          }
          if ("layout-large/fragment_investor_purchase_scheme_0".equals(tag)) {
              return new InvestorPurchaseBinding3(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_investor_purchase_scheme is invalid. Received: " + tag);
      }
      // fragment_investor_registration: the default tag gives FolioNumberLinearBindingImpl and the
      // layout-large tag gives FolioNumberFrameBindingImpl.
      case R.layout.fragment_investor_registration: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_investor_registration_0".equals(tag)) {
              return new FolioNumberLinearBindingImpl(bindingComponent, view);
          }
          if ("layout-large/fragment_investor_registration_0".equals(tag)) {
              return new FolioNumberFrameBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_investor_registration is invalid. Received: " + tag);
      }
      // Large is tested first. "layout-large/fragment_investor_registration_send_otp_0" gives
      // OtpFrameBinding, and the default tag gives OtpLinearBinding.
      case R.layout.fragment_investor_registration_send_otp: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_investor_registration_send_otp_0".equals(tag)) {
              return new OtpFrameBinding(bindingComponent, view);
          }
          if ("layout/fragment_investor_registration_send_otp_0".equals(tag)) {
              return new OtpLinearBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_investor_registration_send_otp is invalid. Received: " + tag);
      }
      // fragment_investor_username_password: the default folder gives
      // UserRegistrationLinearBinding and layout-large gives UserRegistrationFrameBinding.
      case R.layout.fragment_investor_username_password: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_investor_username_password_0".equals(tag)) {
              return new UserRegistrationLinearBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_investor_username_password_0".equals(tag)) {
              return new UserRegistrationFrameBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_investor_username_password is invalid. Received: " + tag);
      }
      // fragment_isave_passbook_tab_layout maps its default tag to TransactionHistoryBinding and
      // its layout-large tag to TransactionHistoryBinding2.
      case R.layout.fragment_isave_passbook_tab_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_isave_passbook_tab_layout_0".equals(tag)) {
              return new TransactionHistoryBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_isave_passbook_tab_layout_0".equals(tag)) {
              return new TransactionHistoryBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_isave_passbook_tab_layout is invalid. Received: " + tag);
      }
      // ISavePurchaseBinding and IsavePurchaseBinding differ only in letter case. Java identifiers
      // are case-sensitive, so they are separate classes: the large tag gets the capital-S one and
      // the default tag gets the other.
      case R.layout.fragment_isave_purchase_tab_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_isave_purchase_tab_layout_0".equals(tag)) {
              return new ISavePurchaseBinding(bindingComponent, view);
          }
          if ("layout/fragment_isave_purchase_tab_layout_0".equals(tag)) {
              return new IsavePurchaseBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_isave_purchase_tab_layout is invalid. Received: " + tag);
      }
      // fragment_isave_scheme_details: the default tag gives IsaveSchemeDetailsBinding and
      // layout-large gives IsaveSummaryBindingImpl.
      case R.layout.fragment_isave_scheme_details: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_isave_scheme_details_0".equals(tag)) {
              return new IsaveSchemeDetailsBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_isave_scheme_details_0".equals(tag)) {
              return new IsaveSummaryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_isave_scheme_details is invalid. Received: " + tag);
      }
      // As with the purchase tab above, the two class names differ in case as well as in suffix.
      // The default tag builds IsaveTransactionBinding and the large tag builds
      // ISaveTransactionBindingImpl.
      case R.layout.fragment_isave_transaction: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_isave_transaction_0".equals(tag)) {
              return new IsaveTransactionBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_isave_transaction_0".equals(tag)) {
              return new ISaveTransactionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_isave_transaction is invalid. Received: " + tag);
      }
      // fragment_isave_withdraw_tab_layout: the default folder gives IsaveWithdrawTabBinding and
      // layout-large gives IsaveWithdrawBinding.
      case R.layout.fragment_isave_withdraw_tab_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_isave_withdraw_tab_layout_0".equals(tag)) {
              return new IsaveWithdrawTabBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_isave_withdraw_tab_layout_0".equals(tag)) {
              return new IsaveWithdrawBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_isave_withdraw_tab_layout is invalid. Received: " + tag);
      }
      // The large tag is tested first and yields SipTransactionBinding2; the default tag yields
      // SipTransactionBinding. The lower-numbered class is not the one tested first.
      case R.layout.fragment_new_investor_sip: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_new_investor_sip_0".equals(tag)) {
              return new SipTransactionBinding2(bindingComponent, view);
          }
          if ("layout/fragment_new_investor_sip_0".equals(tag)) {
              return new SipTransactionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_investor_sip is invalid. Received: " + tag);
      }
      // fragment_new_investor_sip_add_more: layout-large gives SipFormBinding2 and the default
      // folder gives SipFormBinding.
      case R.layout.fragment_new_investor_sip_add_more: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_new_investor_sip_add_more_0".equals(tag)) {
              return new SipFormBinding2(bindingComponent, view);
          }
          if ("layout/fragment_new_investor_sip_add_more_0".equals(tag)) {
              return new SipFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_investor_sip_add_more is invalid. Received: " + tag);
      }
      // fragment_new_investor_sip_top_up: layout-large gives SipTopUpNewInvestorBindingImpl and
      // the default tag gives SipTopUpBindingImpl.
      case R.layout.fragment_new_investor_sip_top_up: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_new_investor_sip_top_up_0".equals(tag)) {
              return new SipTopUpNewInvestorBindingImpl(bindingComponent, view);
          }
          if ("layout/fragment_new_investor_sip_top_up_0".equals(tag)) {
              return new SipTopUpBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_new_investor_sip_top_up is invalid. Received: " + tag);
      }
      // Single-variant, so the view goes straight to FragmentOtmRegistrationBinding.bind without a
      // tag check.
      case R.layout.fragment_otm_registration: {
          return FragmentOtmRegistrationBinding.bind(view, bindingComponent);
      }
      // fragment_register_distributor: the default tag gives FragmentRegisterDistributorBinding
      // and layout-large gives NewDistributorBinding.
      case R.layout.fragment_register_distributor: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_register_distributor_0".equals(tag)) {
              return new FragmentRegisterDistributorBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_register_distributor_0".equals(tag)) {
              return new NewDistributorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_register_distributor is invalid. Received: " + tag);
      }
      // Large first. "layout-large/fragment_sip_nominee_0" gives SipNomineeBinding, and the
      // default tag gives NomineeGuardianBinding.
      case R.layout.fragment_sip_nominee: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_sip_nominee_0".equals(tag)) {
              return new SipNomineeBinding(bindingComponent, view);
          }
          if ("layout/fragment_sip_nominee_0".equals(tag)) {
              return new NomineeGuardianBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sip_nominee is invalid. Received: " + tag);
      }
      // fragment_statements_new: the default folder gives StatementsBinding and layout-large gives
      // StatementsFragmentBindingImpl.
      case R.layout.fragment_statements_new: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_statements_new_0".equals(tag)) {
              return new StatementsBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_statements_new_0".equals(tag)) {
              return new StatementsFragmentBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_statements_new is invalid. Received: " + tag);
      }
      // fragment_stp maps its default tag to StpFragmentBinding and its layout-large tag to
      // StpTransactionBinding.
      case R.layout.fragment_stp: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/fragment_stp_0".equals(tag)) {
              return new StpFragmentBinding(bindingComponent, view);
          }
          if ("layout-large/fragment_stp_0".equals(tag)) {
              return new StpTransactionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_stp is invalid. Received: " + tag);
      }
      // The large tag is tested first and gives SwpDetailBinding; the default tag gives
      // SwpFormBindingImpl.
      case R.layout.fragment_swp: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/fragment_swp_0".equals(tag)) {
              return new SwpDetailBinding(bindingComponent, view);
          }
          if ("layout/fragment_swp_0".equals(tag)) {
              return new SwpFormBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_swp is invalid. Received: " + tag);
      }
      // fragment_update_nominee has one variant and is bound through NomineeLayoutBinding.bind.
      case R.layout.fragment_update_nominee: {
          return NomineeLayoutBinding.bind(view, bindingComponent);
      }
      // investors_for_scheme_card_detail_layout: the default tag gives TomTransactionBinding and
      // layout-large gives TomEditBinding.
      case R.layout.investors_for_scheme_card_detail_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/investors_for_scheme_card_detail_layout_0".equals(tag)) {
              return new TomTransactionBinding(bindingComponent, view);
          }
          if ("layout-large/investors_for_scheme_card_detail_layout_0".equals(tag)) {
              return new TomEditBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for investors_for_scheme_card_detail_layout is invalid. Received: " + tag);
      }
      // Large first. The layout-large tag gives CesDetailBinding and the default tag gives
      // CesTransactionBinding, even though the layout name mentions investors rather than ces.
      case R.layout.investors_for_scheme_header_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/investors_for_scheme_header_layout_0".equals(tag)) {
              return new CesDetailBinding(bindingComponent, view);
          }
          if ("layout/investors_for_scheme_header_layout_0".equals(tag)) {
              return new CesTransactionBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for investors_for_scheme_header_layout is invalid. Received: " + tag);
      }
      // isave_passbook_list_item and layout_full_screen_image_fragment are both single-variant and
      // go straight to their class's static bind.
      case R.layout.isave_passbook_list_item: {
          return IsavePassbookItemBinding.bind(view, bindingComponent);
      }
      case R.layout.layout_full_screen_image_fragment: {
          return FullScreenImageBinding.bind(view, bindingComponent);
      }
      // lumpsum_only_investor_list_item: the default tag gives LumpsumOnlyInvestorBinding and the
      // layout-large tag gives LumpsumOnlyInvestorAltBinding.
      case R.layout.lumpsum_only_investor_list_item: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/lumpsum_only_investor_list_item_0".equals(tag)) {
              return new LumpsumOnlyInvestorBinding(bindingComponent, view);
          }
          if ("layout-large/lumpsum_only_investor_list_item_0".equals(tag)) {
              return new LumpsumOnlyInvestorAltBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for lumpsum_only_investor_list_item is invalid. Received: " + tag);
      }
      // The three new-investor layouts and nominee_fragment that follow are single-variant, bound
      // via static bind with the view first and the component second.
      case R.layout.new_investor_kyc_fragment: {
          return NewInvestorKycBinding.bind(view, bindingComponent);
      }
      case R.layout.new_investor_kyc_mobile_fragment: {
          return KycMobileFragmentBinding.bind(view, bindingComponent);
      }
      case R.layout.new_investor_otp_fragment: {
          return NewInvestorOtpFragmentBinding.bind(view, bindingComponent);
      }
      case R.layout.nominee_fragment: {
          return NomineeFragmentBinding.bind(view, bindingComponent);
      }
      // Large first. "layout-large/pending_investor_list_item_0" gives
      // TaxPlanningInvestorBinding2, and the default tag gives TaxPlanningInvestorBinding.
      case R.layout.pending_investor_list_item: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/pending_investor_list_item_0".equals(tag)) {
              return new TaxPlanningInvestorBinding2(bindingComponent, view);
          }
          if ("layout/pending_investor_list_item_0".equals(tag)) {
              return new TaxPlanningInvestorBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for pending_investor_list_item is invalid. Received: " + tag);
      }
      // purchase_add_more_fragment: the default folder gives PurchaseAmountBinding and
      // layout-large gives PurchaseFormBinding.
      case R.layout.purchase_add_more_fragment: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/purchase_add_more_fragment_0".equals(tag)) {
              return new PurchaseAmountBinding(bindingComponent, view);
          }
          if ("layout-large/purchase_add_more_fragment_0".equals(tag)) {
              return new PurchaseFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for purchase_add_more_fragment is invalid. Received: " + tag);
      }
      // purchase_submit_fragment: the default tag gives PurchaseFragmentBinding and layout-large
      // gives PurchaseFormBinding2.
      case R.layout.purchase_submit_fragment: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/purchase_submit_fragment_0".equals(tag)) {
              return new PurchaseFragmentBinding(bindingComponent, view);
          }
          if ("layout-large/purchase_submit_fragment_0".equals(tag)) {
              return new PurchaseFormBinding2(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for purchase_submit_fragment is invalid. Received: " + tag);
      }
      // This case and the next call the binding class's static inflate rather than bind, passing
      // the view and the component in the same order as the bind cases. What inflate does with
      // that view is decided inside those classes.
      case R.layout.rate_now_pop_up: {
          return RateNowPopUpBinding.inflate(view, bindingComponent);
      }
      case R.layout.row_sip_ceased_item: {
          return RowSipCeasedItemBinding.inflate(view, bindingComponent);
      }
      // schemes_for_tom_card_layout maps its default tag to SchemeCardGuidelineBinding and its
      // layout-large tag to SchemeCardPlainBinding.
      case R.layout.schemes_for_tom_card_layout: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout/schemes_for_tom_card_layout_0".equals(tag)) {
              return new SchemeCardGuidelineBinding(bindingComponent, view);
          }
          if ("layout-large/schemes_for_tom_card_layout_0".equals(tag)) {
              return new SchemeCardPlainBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for schemes_for_tom_card_layout is invalid. Received: " + tag);
      }
      // Large first. The layout-large tag gives SipTransactionBinding3 and the default tag gives
      // SipDetailBinding.
      case R.layout.sip_add_more_fragment: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/sip_add_more_fragment_0".equals(tag)) {
              return new SipTransactionBinding3(bindingComponent, view);
          }
          if ("layout/sip_add_more_fragment_0".equals(tag)) {
              return new SipDetailBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sip_add_more_fragment is invalid. Received: " + tag);
      }
      // Large first. The layout-large tag gives SipTransactionBinding5 and the default tag gives
      // SipTransactionBinding4, so the two numbered classes here are chosen by folder, not by
      // number.
      case R.layout.sip_fragment: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/sip_fragment_0".equals(tag)) {
              return new SipTransactionBinding5(bindingComponent, view);
          }
          if ("layout/sip_fragment_0".equals(tag)) {
              return new SipTransactionBinding4(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sip_fragment is invalid. Received: " + tag);
      }
      // The large tag gives InvestorSummaryAltBinding and the default tag gives
      // InvestorSummaryCardBinding.
      case R.layout.sip_only_investor_list_item: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/sip_only_investor_list_item_0".equals(tag)) {
              return new InvestorSummaryAltBinding(bindingComponent, view);
          }
          if ("layout/sip_only_investor_list_item_0".equals(tag)) {
              return new InvestorSummaryCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sip_only_investor_list_item is invalid. Received: " + tag);
      }
      // sip_top_up_fragment: layout-large gives TopUpSipDistributorFormBinding and the default
      // folder gives TopUpFormBinding.
      case R.layout.sip_top_up_fragment: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/sip_top_up_fragment_0".equals(tag)) {
              return new TopUpSipDistributorFormBinding(bindingComponent, view);
          }
          if ("layout/sip_top_up_fragment_0".equals(tag)) {
              return new TopUpFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for sip_top_up_fragment is invalid. Received: " + tag);
      }
      // switch_submit_fragment: the large tag gives SwitchDetailBinding and the default tag gives
      // SwitchFormBinding.
      case R.layout.switch_submit_fragment: {
          final Object tag = view.getTag();
          if (tag == null) {
              throw new RuntimeException("view must have a tag");
          }
          if ("layout-large/switch_submit_fragment_0".equals(tag)) {
              return new SwitchDetailBinding(bindingComponent, view);
          }
          if ("layout/switch_submit_fragment_0".equals(tag)) {
              return new SwitchFormBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for switch_submit_fragment is invalid. Received: " + tag);
      }
      // The last two cases, terms_and_conditions_layout and trigger_on_maturity, are
      // single-variant and bound through static bind.
      case R.layout.terms_and_conditions_layout: {
          return TermsAndConditionsBinding.bind(view, bindingComponent);
      }
      case R.layout.trigger_on_maturity: {
          return TriggerOnMaturityBinding.bind(view, bindingComponent);
      }
    }
    // Reached only when layoutId matches no case. Android resource ids are nonzero, so the 0 that
    // getLayoutId returns for an unknown tag lands here and yields null instead of an exception.
    // Callers must check for null.
    return null;
  }

  /**
   * Overload taking an array of views. Java picks between the two getDataBinder methods at compile
   * time from the argument type. This one returns null for every input and reads neither the views
   * nor the layout id.
   */
  android.databinding.ViewDataBinding getDataBinder(android.databinding.DataBindingComponent bindingComponent, View[] views,int layoutId) {
    return null;
  }

  // Returns the layout id for a layout tag, or 0 when the tag is unknown or null.
  int getLayoutId(String tag) {
    // A switch on a null String throws NullPointerException in Java. Testing for null first turns
    // a missing tag into the same 0 that an unrecognised tag gets.
    if (tag == null) {
      return 0;
    }
    // The String switch compares by hashCode and then equals, so matching is exact and
    // case-sensitive, and the order of the cases does not matter. Several tags return the same id,
    // so the mapping is many-to-one and an id cannot be turned back into a unique tag.
    switch(tag) {
      // Single-variant layouts, such as new_investor_otp_fragment, have only a "layout/" tag here.
      // A layout-large form of their tag returns 0.
      case "layout/new_investor_otp_fragment_0": {
        return R.layout.new_investor_otp_fragment;
      }
      case "layout/fragment_investor_registration_0": {
        return R.layout.fragment_investor_registration;
      }
      case "layout/fragment_register_distributor_0": {
        return R.layout.fragment_register_distributor;
      }
      case "layout/aadhaar_link_detail_fragment_0": {
        return R.layout.aadhaar_link_detail_fragment;
      }
      case "layout/ekyc_details_fragment_0": {
        return R.layout.ekyc_details_fragment;
      }
      case "layout/fragment_new_investor_sip_top_up_0": {
        return R.layout.fragment_new_investor_sip_top_up;
      }
      // fragment_capital_gain appears twice: this default tag and the layout-large tag further
      // down both return R.layout.fragment_capital_gain. getDataBinder then tells the two apart by
      // the same tag.
      case "layout/fragment_capital_gain_0": {
        return R.layout.fragment_capital_gain;
      }
      case "layout/fragment_sip_nominee_0": {
        return R.layout.fragment_sip_nominee;
      }
      case "layout/isave_passbook_list_item_0": {
        return R.layout.isave_passbook_list_item;
      }
      case "layout/fragment_exit_load_0": {
        return R.layout.fragment_exit_load;
      }
      // Tags are not grouped by layout. The large form for fragment_investor_username_password
      // sits here, and its default form sits near the end, yet both return the same id.
      case "layout-large/fragment_investor_username_password_0": {
        return R.layout.fragment_investor_username_password;
      }
      case "layout/ces_for_matured_detail_header_layout_0": {
        return R.layout.ces_for_matured_detail_header_layout;
      }
      case "layout-large/fragment_isave_transaction_0": {
        return R.layout.fragment_isave_transaction;
      }
      case "layout/etf_alert_new_investor_dialog_0": {
        return R.layout.etf_alert_new_investor_dialog;
      }
      case "layout-large/fragment_capital_gain_0": {
        return R.layout.fragment_capital_gain;
      }
      case "layout-large/fragment_stp_0": {
        return R.layout.fragment_stp;
      }
      case "layout-large/fragment_swp_0": {
        return R.layout.fragment_swp;
      }
      case "layout/investors_for_scheme_header_layout_0": {
        return R.layout.investors_for_scheme_header_layout;
      }
      case "layout-large/ces_matured_card_layout_0": {
        return R.layout.ces_matured_card_layout;
      }
      case "layout-large/ces_for_maturity_card_detail_layout_0": {
        return R.layout.ces_for_maturity_card_detail_layout;
      }
      case "layout-large/aadhaar_link_detail_fragment_0": {
        return R.layout.aadhaar_link_detail_fragment;
      }
      case "layout/nominee_fragment_0": {
        return R.layout.nominee_fragment;
      }
      case "layout-large/fragment_isave_purchase_tab_layout_0": {
        return R.layout.fragment_isave_purchase_tab_layout;
      }
      case "layout-large/dividend_scheme_detail_card_layout_0": {
        return R.layout.dividend_scheme_detail_card_layout;
      }
      case "layout/fragment_otm_registration_0": {
        return R.layout.fragment_otm_registration;
      }
      case "layout-large/ces_matured_card_detail_layout_0": {
        return R.layout.ces_matured_card_detail_layout;
      }
      case "layout/lumpsum_only_investor_list_item_0": {
        return R.layout.lumpsum_only_investor_list_item;
      }
      case "layout-large/fragment_new_investor_sip_top_up_0": {
        return R.layout.fragment_new_investor_sip_top_up;
      }
      case "layout/folio_mobile_number_card_layout_0": {
        return R.layout.folio_mobile_number_card_layout;
      }
      case "layout-large/fragment_add_folio_0": {
        return R.layout.fragment_add_folio;
      }
      case "layout-large/fragment_investor_purchase_scheme_0": {
        return R.layout.fragment_investor_purchase_scheme;
      }
      case "layout/fragment_new_investor_sip_0": {
        return R.layout.fragment_new_investor_sip;
      }
      case "layout/new_investor_kyc_mobile_fragment_0": {
        return R.layout.new_investor_kyc_mobile_fragment;
      }
      // The aadhaar_seed_distributor_dialog variant tag uses layout-large-land, matching the
      // string getDataBinder tests for. A plain layout-large form of that tag returns 0.
      case "layout-large-land/aadhaar_seed_distributor_dialog_0": {
        return R.layout.aadhaar_seed_distributor_dialog;
      }
      case "layout/fragment_investor_purchase_payment_0": {
        return R.layout.fragment_investor_purchase_payment;
      }
      case "layout/sip_fragment_0": {
        return R.layout.sip_fragment;
      }
      case "layout-large/ces_for_maturity_detail_header_layout_0": {
        return R.layout.ces_for_maturity_detail_header_layout;
      }
      case "layout/trigger_on_maturity_0": {
        return R.layout.trigger_on_maturity;
      }
      case "layout/aadhaar_seed_distributor_dialog_0": {
        return R.layout.aadhaar_seed_distributor_dialog;
      }
      case "layout/ekyc_signature_image_camera_fragment_0": {
        return R.layout.ekyc_signature_image_camera_fragment;
      }
      case "layout-large/fragment_isave_scheme_details_0": {
        return R.layout.fragment_isave_scheme_details;
      }
      case "layout-large/sip_top_up_fragment_0": {
        return R.layout.sip_top_up_fragment;
      }
      case "layout-large/fragment_new_investor_sip_add_more_0": {
        return R.layout.fragment_new_investor_sip_add_more;
      }
      case "layout/pending_investor_list_item_0": {
        return R.layout.pending_investor_list_item;
      }
      case "layout-large/fragment_isave_withdraw_tab_layout_0": {
        return R.layout.fragment_isave_withdraw_tab_layout;
      }
      // aadhaar_seed_investor_dialog and, further down, aadhaar_seeding_distributor_dialog each
      // have a single default tag and return their own distinct ids.
      case "layout/aadhaar_seed_investor_dialog_0": {
        return R.layout.aadhaar_seed_investor_dialog;
      }
      case "layout/etf_alert_full_screen_dialog_0": {
        return R.layout.etf_alert_full_screen_dialog;
      }
      case "layout/fragment_isave_scheme_details_0": {
        return R.layout.fragment_isave_scheme_details;
      }
      case "layout/fragment_stp_0": {
        return R.layout.fragment_stp;
      }
      case "layout/fragment_swp_0": {
        return R.layout.fragment_swp;
      }
      case "layout/fragment_inv_purchase_add_more_0": {
        return R.layout.fragment_inv_purchase_add_more;
      }
      case "layout/ekyc_biometric_fragment_0": {
        return R.layout.ekyc_biometric_fragment;
      }
      case "layout-large/purchase_submit_fragment_0": {
        return R.layout.purchase_submit_fragment;
      }
      case "layout/rate_now_pop_up_0": {
        return R.layout.rate_now_pop_up;
      }
      case "layout-large/fragment_investor_registration_0": {
        return R.layout.fragment_investor_registration;
      }
      case "layout/fragment_statements_new_0": {
        return R.layout.fragment_statements_new;
      }
      case "layout/aadhaar_seeding_distributor_dialog_0": {
        return R.layout.aadhaar_seeding_distributor_dialog;
      }
      case "layout-large/investors_for_scheme_card_detail_layout_0": {
        return R.layout.investors_for_scheme_card_detail_layout;
      }
      case "layout/sip_add_more_fragment_0": {
        return R.layout.sip_add_more_fragment;
      }
      case "layout/fragment_isave_purchase_tab_layout_0": {
        return R.layout.fragment_isave_purchase_tab_layout;
      }
      case "layout-large/fragment_isave_passbook_tab_layout_0": {
        return R.layout.fragment_isave_passbook_tab_layout;
      }
      case "layout/schemes_for_tom_card_layout_0": {
        return R.layout.schemes_for_tom_card_layout;
      }
      case "layout/dividend_scheme_detail_card_layout_0": {
        return R.layout.dividend_scheme_detail_card_layout;
      }
      case "layout-large/schemes_for_tom_card_layout_0": {
        return R.layout.schemes_for_tom_card_layout;
      }
      case "layout-large/pending_investor_list_item_0": {
        return R.layout.pending_investor_list_item;
      }
      case "layout/aadhaar_link_list_item_view_0": {
        return R.layout.aadhaar_link_list_item_view;
      }
      case "layout-large/sip_add_more_fragment_0": {
        return R.layout.sip_add_more_fragment;
      }
      case "layout/ces_for_maturity_card_layout_0": {
        return R.layout.ces_for_maturity_card_layout;
      }
      case "layout-large/fragment_exit_load_0": {
        return R.layout.fragment_exit_load;
      }
      case "layout-large/lumpsum_only_investor_list_item_0": {
        return R.layout.lumpsum_only_investor_list_item;
      }
      case "layout/investors_for_scheme_card_detail_layout_0": {
        return R.layout.investors_for_scheme_card_detail_layout;
      }
      case "layout-large/folio_mobile_number_card_layout_0": {
        return R.layout.folio_mobile_number_card_layout;
      }
      case "layout-large/fragment_investor_registration_send_otp_0": {
        return R.layout.fragment_investor_registration_send_otp;
      }
      case "layout/fragment_update_nominee_0": {
        return R.layout.fragment_update_nominee;
      }
      case "layout/bank_selection_item_0": {
        return R.layout.bank_selection_item;
      }
      case "layout-large/ces_for_maturity_card_layout_0": {
        return R.layout.ces_for_maturity_card_layout;
      }
      case "layout/fragment_new_investor_sip_add_more_0": {
        return R.layout.fragment_new_investor_sip_add_more;
      }
      case "layout/fragment_isave_withdraw_tab_layout_0": {
        return R.layout.fragment_isave_withdraw_tab_layout;
      }
      // The calculator layout's alternative tag uses layout-xlarge. Both it and
      // "layout/fragment_calculator_sip_top_up_0" below return
      // R.layout.fragment_calculator_sip_top_up.
      case "layout-xlarge/fragment_calculator_sip_top_up_0": {
        return R.layout.fragment_calculator_sip_top_up;
      }
      case "layout/switch_submit_fragment_0": {
        return R.layout.switch_submit_fragment;
      }
      case "layout/layout_full_screen_image_fragment_0": {
        return R.layout.layout_full_screen_image_fragment;
      }
      case "layout/fragment_investor_purchase_scheme_0": {
        return R.layout.fragment_investor_purchase_scheme;
      }
      case "layout-large/fragment_statements_new_0": {
        return R.layout.fragment_statements_new;
      }
      case "layout/ekyc_signature_camera_activity_0": {
        return R.layout.ekyc_signature_camera_activity;
      }
      case "layout/fragment_investor_registration_send_otp_0": {
        return R.layout.fragment_investor_registration_send_otp;
      }
      case "layout/new_investor_kyc_fragment_0": {
        return R.layout.new_investor_kyc_fragment;
      }
      case "layout/fragment_add_folio_0": {
        return R.layout.fragment_add_folio;
      }
      case "layout/purchase_add_more_fragment_0": {
        return R.layout.purchase_add_more_fragment;
      }
      case "layout/ekyc_otp_fragment_0": {
        return R.layout.ekyc_otp_fragment;
      }
      case "layout/ces_matured_card_detail_layout_0": {
        return R.layout.ces_matured_card_detail_layout;
      }
      case "layout-large/fragment_new_investor_sip_0": {
        return R.layout.fragment_new_investor_sip;
      }
      case "layout/fragment_isave_passbook_tab_layout_0": {
        return R.layout.fragment_isave_passbook_tab_layout;
      }
      case "layout/purchase_submit_fragment_0": {
        return R.layout.purchase_submit_fragment;
      }
      case "layout/amount_to_words_layout_0": {
        return R.layout.amount_to_words_layout;
      }
      case "layout-large/investors_for_scheme_header_layout_0": {
        return R.layout.investors_for_scheme_header_layout;
      }
      // The row_sip_ceased_item tag returns its id, which getDataBinder handles through the
      // class's static inflate call rather than bind.
      case "layout/row_sip_ceased_item_0": {
        return R.layout.row_sip_ceased_item;
      }
      case "layout-large/fragment_inv_purchase_add_more_0": {
        return R.layout.fragment_inv_purchase_add_more;
      }
      case "layout-large/fragment_sip_nominee_0": {
        return R.layout.fragment_sip_nominee;
      }
      case "layout/fragment_account_statement_0": {
        return R.layout.fragment_account_statement;
      }
      case "layout/ces_matured_card_layout_0": {
        return R.layout.ces_matured_card_layout;
      }
      case "layout-large/ces_for_matured_detail_header_layout_0": {
        return R.layout.ces_for_matured_detail_header_layout;
      }
      case "layout-large/purchase_add_more_fragment_0": {
        return R.layout.purchase_add_more_fragment;
      }
      case "layout/terms_and_conditions_layout_0": {
        return R.layout.terms_and_conditions_layout;
      }
      case "layout/ces_for_maturity_detail_header_layout_0": {
        return R.layout.ces_for_maturity_detail_header_layout;
      }
      case "layout/ekyc_signature_image_preview_fragment_0": {
        return R.layout.ekyc_signature_image_preview_fragment;
      }
      case "layout/balance_units_card_layout_0": {
        return R.layout.balance_units_card_layout;
      }
      case "layout-large/fragment_investor_purchase_payment_0": {
        return R.layout.fragment_investor_purchase_payment;
      }
      case "layout/sip_top_up_fragment_0": {
        return R.layout.sip_top_up_fragment;
      }
      case "layout-large/switch_submit_fragment_0": {
        return R.layout.switch_submit_fragment;
      }
      case "layout/sip_only_investor_list_item_0": {
        return R.layout.sip_only_investor_list_item;
      }
      // Both sip_only_investor_list_item tags, here and just above, return one id. getDataBinder
      // then picks InvestorSummaryAltBinding or InvestorSummaryCardBinding from the tag.
      case "layout-large/sip_only_investor_list_item_0": {
        return R.layout.sip_only_investor_list_item;
      }
      case "layout/fragment_investor_username_password_0": {
        return R.layout.fragment_investor_username_password;
      }
      case "layout-large/fragment_register_distributor_0": {
        return R.layout.fragment_register_distributor;
      }
      case "layout/fragment_calculator_sip_top_up_0": {
        return R.layout.fragment_calculator_sip_top_up;
      }
      case "layout/fragment_isave_transaction_0": {
        return R.layout.fragment_isave_transaction;
      }
      case "layout/ces_for_maturity_card_detail_layout_0": {
        return R.layout.ces_for_maturity_card_detail_layout;
      }
      case "layout-large/fragment_account_statement_0": {
        return R.layout.fragment_account_statement;
      }
      // Last case. The large sip_fragment tag returns the same id as "layout/sip_fragment_0"
      // earlier in the switch.
      case "layout-large/sip_fragment_0": {
        return R.layout.sip_fragment;
      }
    }
    // Any non-null tag not listed returns 0, for example "layout/unknown_0", or a listed tag with
    // a trailing space or different letter case.
    return 0;
  }
}
