/*
 * Shows and edits up to three nominees of one folio, keeping every field in a NomineeFormViewModel
 * and reporting toolbar and navigation changes to the host through NomineeNavigator.
 * onActivityCreated wires the buttons and calls loadNominees, whose response arrives in
 * showNominees or showError and fills the three slots, locking them when any nominee is on record.
 * The host enters edit mode through showProgress and cancels through hideNomineeForm or
 * showNomineeForm, which can refill the slots from the nominees list. Remove and toggle handlers
 * reshuffle the slots while nomineeCount tracks the nominees still on record. submitNominees
 * validates, picks ADD, MOD or DELETE and sends one NomineeUpdateRequest.
 */
package com.briteTo.investortransaction.manageaccount.UpdateNominee.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.briteTo.R;
import com.briteTo.databinding.NomineeLayoutBinding;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeFetchListener;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeNavigator;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeScreen;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.listener.NomineeInsertListener;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.api.NomineeRepository;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.request.NomineeFetchRequest;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.request.NomineeUpdateRequest;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeDetails;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.g.NomineeTransaction;
import com.briteTo.investortransaction.manageaccount.UpdateNominee.h.NomineeFormViewModel;
import com.briteTo.transaction.api.TransactionApi;
import com.briteTo.utils.AppDialog;
import com.briteTo.utils.AppLogger;
import com.briteTo.utils.DialogUtils;
import com.briteTo.utils.NetworkUtils;
import com.briteTo.utils.PreferenceManager;
import com.briteTo.utils.UserActionDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.threeten.bp.LocalDate;
import org.threeten.bp.Period;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.DateTimeFormatterBuilder;

public class UpdateNomineeFragment extends Fragment implements NomineeFetchListener, NomineeScreen, NomineeInsertListener {

    /**
     * Used both to render a picked date and, in parseDob, to read the date strings the server
     * returns. Rendered text is upper-cased afterwards (two-digit day, English month abbreviation,
     * four-digit year), so parsing must be case-insensitive for an upper-cased month such as "MAR"
     * to read back. The fixed English locale keeps month names independent of the device language.
     */
    private static final DateTimeFormatter displayDateFormat = new DateTimeFormatterBuilder().parseCaseInsensitive().appendPattern("dd-MMM-yyyy").toFormatter(Locale.ENGLISH);
    private static final DateTimeFormatter inputDateFormat = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private Boolean firstNomineeChanged = false;
    /**
     * Becomes true when showProgress switches the form into edit mode and false again once a
     * cancel is confirmed; showNomineeForm branches on it to decide whether a close needs a
     * confirmation.
     */
    private Boolean editing = false;
    private NomineeLayoutBinding layoutBinding;
    /**
     * Birth dates per slot, set either by the date picker through onDateSelected or by parseDob
     * when server data is shown. They are passed back to the picker as its starting date and stay
     * null until one of those paths sets them.
     */
    private LocalDate firstNomineeDob;
    private LocalDate secondNomineeDob;
    private LocalDate thirdNomineeDob;
    /**
     * Captured in onAttach and used for every AppDialog and network check, so those calls need the
     * fragment to be attached.
     */
    private Context context;
    /**
     * View model behind the layout; every slot field, title, hint and visibility flag lives here.
     * It is only created in onCreateView, so any method reading it must run after the view exists.
     */
    private NomineeFormViewModel binding;
    /**
     * The host activity, cast in onAttach; a host that does not implement NomineeNavigator fails
     * there with a ClassCastException.
     */
    private NomineeNavigator listener;
    /**
     * Number of nominees still on record. showNominees adds one per slot it fills,
     * populateNomineesFromList resets it to the list size, showError's null-message branch sets it
     * to 0, and the remove handlers lower it only from 1, 2 or 3, so it does not drop below zero.
     */
    private int nomineeCount = 0;
    /**
     * Target sum checked by validatePercentageTotal through isPercentageEqual.
     */
    private int totalPercentage = 100;
    /**
     * The nominee list last handed over by showNominees, held by reference. It is the source
     * populateNomineesFromList restores from on cancel, and whether it is empty decides between
     * ADD and MOD/DELETE in submitNominees.
     */
    List<NomineeDetails> nominees = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A new view model is created on every view creation, so values typed before the view was
        // torn down are not carried into the new form.
        layoutBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_nominee, container, false);
        binding = new NomineeFormViewModel();
        layoutBinding.setViewModel(binding);
        return layoutBinding.getRoot();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The host must implement NomineeNavigator; the cast throws otherwise.
        listener = (NomineeNavigator) context;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Order matters here: click handlers only capture the binding, default titles and hints
        // must be set before loadNominees so the fetched data overwrites them, and getArguments
        // must already carry "transaction_type" and "folio_item_clicked" for loadNominees.
        super.onActivityCreated(savedInstanceState);
        bindSaveClick();
        bindSecondaryClicks();
        bindTertiaryClicks();
        bindPrimaryClicks();
        bindDateClicks();
        setDefaultLabels();
        loadNominees();
        adjustInputForKeyboard();
    }

    /**
     * Sets the starting titles and, through the hint methods, blanks any empty or "-" field and
     * gives it its hint text; it calls getActivity, so it must run while the fragment is attached.
     */
    public void setDefaultLabels() {
        binding.firstNomineeTitle.set("First Nominee");
        binding.secondNomineeTitle.set("Add Second Nominee");
        binding.thirdNomineeTitle.set("Add third Nominee");
        setFirstNomineeHints(true);
        setSecondNomineeHints(true);
        setThirdNomineeHints(true);
    }

    /**
     * Wires the three clear buttons; each clear empties one slot's fields and resets its hints but
     * leaves its expanded state, visibility and title unchanged.
     */
    public void bindPrimaryClicks() {
        layoutBinding.clearFirstNomineeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFirstNominee();
            }
        });

        layoutBinding.clearSecondNomineeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                clearSecondNominee();
            }
        });

        layoutBinding.clearThirdNomineeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearThirdNominee();
                setThirdNomineeHints(true);
            }
        });
    }

    /**
     * Wires the three header toggles, which expand or collapse a slot; each toggle does nothing
     * while its slot is not editable.
     */
    public void bindSecondaryClicks() {
        layoutBinding.secondNomineeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleSecondNominee();
            }
        });

        layoutBinding.firstNomineeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFirstNominee();
            }
        });

        layoutBinding.thirdNomineeToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleThirdNominee();
            }
        });
    }

    /**
     * Wires the three remove buttons: removing the first or second slot shifts later slots up,
     * while removing the third only clears it.
     */
    public void bindTertiaryClicks() {


        layoutBinding.removeFirstNomineeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeNominee();
            }
        });

        layoutBinding.removeSecondNomineeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteNomineeSlot();
            }
        });
        layoutBinding.removeThirdNomineeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeThirdNominee();
            }
        });
    }

    public void bindSaveClick( ) {
        layoutBinding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitNominees();
            }
        });
    }

    /**
     * Each date field opens the host's date picker with a mode key and the slot's current date;
     * the key must match a case in onDateSelected exactly, or the selection throws
     * IllegalStateException.
     */
    public void bindDateClicks() {
        layoutBinding.firstNomineeDobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustInputForKeyboard();
                listener.openDatePicker("FIRST_NOMINEE", firstNomineeDob);
            }
        });

        layoutBinding.secondNomineeDobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustInputForKeyboard();
                listener.openDatePicker("SECOND_NOMINEE", secondNomineeDob);
            }
        });

        layoutBinding.thirdNomineeDobField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                adjustInputForKeyboard();
                listener.openDatePicker("THIRD_NOMINEE", thirdNomineeDob);
            }
        });
    }

    /**
     * Empties every field of the first slot and clears its minor flag, then restores the hints.
     * firstNomineeDob is not reset, so the picker still opens at the last date chosen for this
     * slot.
     */
    public void clearFirstNominee() {
        binding.firstNomineeName.set("");
        binding.firstNomineeRelation.set("");
        binding.firstNomineeDobText.set("");
        binding.firstNomineeGuardian.set("");
        binding.firstNomineePercentage.set("");
        binding.firstNomineeAddress.set("");
        binding.firstNomineeMinor.set(false);
        setFirstNomineeHints(true);


    }

    public void clearSecondNominee() {
        binding.secondNomineeName.set("");
        binding.secondNomineeRelation.set("");
        binding.secondNomineeDobText.set("");
        binding.secondNomineeGuardian.set("");
        binding.secondNomineePercentage.set("");
        binding.secondNomineeAddress.set("");
        binding.secondNomineeMinor.set(false);
        setSecondNomineeHints(true);
    }

    public void clearThirdNominee() {
        binding.thirdNomineeName.set("");
        binding.thirdNomineeRelation.set("");
        binding.thirdNomineeDobText.set("");
        binding.thirdNomineeGuardian.set("");
        binding.thirdNomineePercentage.set("");
        binding.thirdNomineeMinor.set(false);
        binding.thirdNomineeAddress.set("");
        setThirdNomineeHints(true);
    }

    /**
     * Expands or collapses the second slot. Expanding first requires a complete first slot; on
     * success a first slot holding exactly "100" is split evenly, and the third slot's header is
     * revealed.
     */
    public void toggleSecondNominee(){

        // Nothing happens while the slot is locked, which is the state after showNominees finds at
        // least one nominee and before edit mode is entered.
        if (binding.secondNomineeEditable.get()) {

            if (!binding.secondNomineeExpanded.get()) {

                // The strict check ignores whether the first slot is expanded and shows a message
                // for the first missing field; on failure the slot stays collapsed and only its
                // title is refreshed.
                if (validateFirstNomineeFields()){
                // Only the exact text "100" triggers the split: "100" becomes "50" and "50", while
                // a first slot at "60" keeps its value and the second slot keeps whatever it held.
                if ("100".equals(binding.firstNomineePercentage.get())) {
                    binding.firstNomineePercentage.set("50");
                    binding.secondNomineePercentage.set("50");
                }

                binding.secondNomineeTitle.set("Second Nominee");

                binding.secondNomineeExpanded.set(true);
                // The third slot's header becomes reachable only after the second slot has been
                // opened.
                binding.thirdNomineeSectionVisible.set(true);
            } else{
                // The title reflects whether the collapsed slot already holds a name or relation,
                // so typed data is not shown under an "Add" label.
                if (hasSecondNomineeInput()){
                    binding.secondNomineeTitle.set("Second Nominee");
                } else{
                    binding.secondNomineeTitle.set("Add Second Nominee");
                }

                }
            } else {
                // Collapsing only hides the fields; the values stay in the view model and still
                // count for validation and submission.
                binding.secondNomineeExpanded.set(false);
                if (hasSecondNomineeInput()){
                    binding.secondNomineeTitle.set("Second Nominee");
                } else{
                    binding.secondNomineeTitle.set("Add Second Nominee");
                }

            }
        }
    }

    /**
     * Validates all three slots, then picks the action. With nothing on record and an empty server
     * list it sends ADD; with nothing on record but a non-empty server list (all nominees removed)
     * it sends DELETE when no slot is complete, otherwise MOD; with nominees on record it sends
     * MOD. The percentage check guards ADD and MOD but not DELETE.
     */
    public void submitNominees() {
       // The && short-circuits, so only the first failing slot shows its message.
       if ( validateFirstNominee() && validateSecondNominee() && validateThirdNominee()) {
           if (nomineeCount == 0) {
               // With nomineeCount already 0, this compares 0 to the list size, so it is true only
               // when the server returned no nominees.
               if (nomineeCount == nominees.size()) {
                   // A slot counts as complete when it has both a name and a relation; if none
                   // does, nothing is submitted and the user is prompted instead.
                   if (!isFirstNomineeComplete() && !isSecondNomineeComplete() && !isThirdNomineeComplete()) {
                       showMessage("Please Enter Nominee Details");
                   } else if (validatePercentageTotal()) {
                       submitNomineeRequest("ADD");
                   }
               } else {
                   if (!isFirstNomineeComplete() && !isSecondNomineeComplete() && !isThirdNomineeComplete()){
                       submitNomineeRequest("DELETE");
                   } else{
                       if (validatePercentageTotal()){
                           submitNomineeRequest("MOD");
                       }
                   }
               }
           }
               else{
                   if (validatePercentageTotal()){
                      submitNomineeRequest("MOD");
                   }
               }
           }
       }

       /**
        * True when the first slot has a name or a relation; other fields are ignored. A "-"
        * placeholder written by the populate methods counts as input, since it is not empty.
        */
       public boolean hasFirstNomineeInput(){
           if (!TextUtils.isEmpty(binding.firstNomineeName.get()) || !TextUtils.isEmpty(binding.firstNomineeRelation.get())){
               return true;
           }
           return false;
       }

    /**
     * Requires both name and relation, unlike hasFirstNomineeInput, which needs only one of them.
     */
    public boolean isFirstNomineeComplete(){
        if (!TextUtils.isEmpty(binding.firstNomineeName.get()) && !TextUtils.isEmpty(binding.firstNomineeRelation.get())){
            return true;
        }
        return false;
    }

           /**
            * Same rule as hasFirstNomineeInput, applied to the second slot; it drives the second
            * slot's title and whether its collapsed fields get validated.
            */
           public boolean hasSecondNomineeInput(){
               if (!TextUtils.isEmpty(binding.secondNomineeName.get()) || !TextUtils.isEmpty(binding.secondNomineeRelation.get())){
                   return true;
               }
               return false;
           }

    public boolean isSecondNomineeComplete(){
        if (!TextUtils.isEmpty(binding.secondNomineeName.get()) && !TextUtils.isEmpty(binding.secondNomineeRelation.get())){
            return true;
        }
        return false;
    }
       /**
        * Same rule for the third slot; the remove handlers use it to decide whether the third
        * slot's data must be shifted up.
        */
       public boolean hasThirdNomineeInput(){
           if (!TextUtils.isEmpty(binding.thirdNomineeName.get()) || !TextUtils.isEmpty(binding.thirdNomineeRelation.get())){
               return true;
           }
           return false;
       }

    public boolean isThirdNomineeComplete(){
        if (!TextUtils.isEmpty(binding.thirdNomineeName.get()) && !TextUtils.isEmpty(binding.thirdNomineeRelation.get())){
            return true;
        }
        return false;
    }

    /**
     * Expands or collapses the first slot. On expand, if no slot has a percentage yet, the first
     * gets "100" so a single nominee already sums to the target, and the second slot's header is
     * revealed.
     */
    public void toggleFirstNominee(){
        if (binding.firstNomineeEditable.get()) {
            if (!binding.firstNomineeExpanded.get()) {
                binding.firstNomineeExpanded.set(true);
                binding.firstNomineeTitle.set("First Nominee");

                // All three percentages must be empty; any existing allocation is left untouched
                // when the slot is reopened.
                if (TextUtils.isEmpty(binding.firstNomineePercentage.get()) && TextUtils.isEmpty(binding.secondNomineePercentage.get()) && TextUtils.isEmpty(binding.thirdNomineePercentage.get())) {
                    binding.firstNomineePercentage.set("100");
                }
                binding.secondNomineeSectionVisible.set(true);

            } else {
                binding.firstNomineeExpanded.set(false);
                // A collapsed slot keeps its values, so the title stays "First Nominee" while a
                // name or relation is still held.
                if (hasFirstNomineeInput()){
                    binding.firstNomineeTitle.set("First Nominee");
                } else{
                    binding.firstNomineeTitle.set("Add Nominee");
                }

            }

        }
    }

    /**
     * Removes the first slot by shifting later slots up, choosing the path from nomineeCount. From
     * 1 with no second entry it asks for confirmation and drops to an empty form; from 2 without
     * third input and from 3 it lowers the count; the other paths shift data without changing the
     * count.
     */
    public void removeNominee() {
        if (nomineeCount == 1) {
            // With one nominee on record and no second entry, removing it would leave no nominee
            // at all, so a yes/no dialog is shown first.
            if (!hasSecondNomineeInput()) {
                new AppDialog(getActivity())
                        .setTitle(R.string.nominee_Alert_title)
                        .setMessageResource(R.string.minimum_nominee_required)
                        .setPositiveButton(R.string.yes)
                        .setNegativeButton(R.string.no)
                        .setCancelable(false)
                        .setNegativeButtonVisible(true)
                        .setOnClickListener((dialog, which) -> {
                            dialog.dismiss();
                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                // Dropping to 0 while nominees still holds the server list makes
                                // submitNominees choose DELETE or MOD instead of ADD.
                                nomineeCount--;
                                firstNomineeChanged = true;
                                binding.firstNomineeTitle.set("Add Nominee");
                                binding.secondNomineeTitle.set("Add Second Nominee");
                                clearFirstNominee();
                                setFirstNomineeHints(true);
                                binding.addNomineeVisible.set(true);
                                binding.secondNomineeExpanded.set(false);
                                binding.thirdNomineeSectionVisible.set(false);
                                binding.secondNomineeSectionVisible.set(false);
                                binding.firstNomineeExpanded.set(false);
                                binding.noNomineeVisible.set(true);
                            } else {
                                dialog.dismiss();
                            }


                        }).show();

            } else {
                // The first slot is cleared before shifting because shiftSecondToFirst copies the
                // guardian and sets the minor flag only when the second slot has a guardian;
                // without the clear, the removed nominee's guardian could stay behind.
                if (hasThirdNomineeInput()){
                    clearFirstNominee();
                    shiftSecondToFirst();
                    shiftThirdToSecond();
                    // After both shifts the third slot still holds its old values, which now also
                    // sit in the second slot, so it is emptied and its header reset to "Add".
                    clearThirdNominee();
                    binding.thirdNomineeExpanded.set(false);
                    binding.thirdNomineeSectionVisible.set(true);
                    binding.thirdNomineeTitle.set("Add Third Nominee");

                } else{
                    shiftSecondToFirst();
                    clearSecondNominee();
                    binding.thirdNomineeExpanded.set(false);
                    binding.thirdNomineeSectionVisible.set(false);
                    binding.secondNomineeExpanded.set(false);
                    binding.secondNomineeSectionVisible.set(true);
                    binding.secondNomineeTitle.set("Add Second Nominee");

                }


            }
        } else if (nomineeCount == 2) {
            // With two on record and a new third entry, two slots remain filled after the shift,
            // so nomineeCount stays 2.
            if (hasThirdNomineeInput()){
                clearFirstNominee();
                shiftSecondToFirst();
                shiftThirdToSecond();
                clearThirdNominee();
                binding.thirdNomineeExpanded.set(false);
                binding.thirdNomineeSectionVisible.set(true);
                binding.thirdNomineeTitle.set("Add Third Nominee");
            } else{

                // Two on record and no third entry: one nominee remains, so the count drops to 1
                // and the second slot is emptied after its data moves up.
                nomineeCount--;
                shiftSecondToFirst();
                clearSecondNominee();
                setSecondNomineeHints(true);
                binding.secondNomineeTitle.set("Add Second Nominee");
                binding.secondNomineeExpanded.set(false);
                binding.secondNomineeSectionVisible.set(true);
                binding.thirdNomineeSectionVisible.set(false);
            }
        } else if (nomineeCount == 3) {
            // Three on record: the count becomes 2, the second and third move up one slot, and the
            // third is emptied.
            nomineeCount--;
            shiftSecondToFirst();
            shiftThirdToSecond();
            binding.thirdNomineeTitle.set("Add Third Nominee");
            clearThirdNominee();
            setThirdNomineeHints(true);
            binding.thirdNomineeExpanded.set(false);
            binding.thirdNomineeSectionVisible.set(true);
        } else {
            // Reached when nomineeCount is 0 (or above 3); slots are shifted according to which
            // ones hold input, and the count is left unchanged.
            if (hasSecondNomineeInput()) {
                if (hasThirdNomineeInput()){
                    clearFirstNominee();
                    binding.thirdNomineeTitle.set("Add Third Nominee");
                    binding.thirdNomineeExpanded.set(false);
                    binding.thirdNomineeSectionVisible.set(true);
                    shiftSecondToFirst();
                    shiftThirdToSecond();
                    clearThirdNominee();
                } else{
                    binding.thirdNomineeExpanded.set(false);
                    binding.secondNomineeExpanded.set(false);
                    binding.secondNomineeSectionVisible.set(true);
                    binding.thirdNomineeSectionVisible.set(false);
                    binding.secondNomineeTitle.set("Add Second Nominee");
                    clearFirstNominee();
                    shiftSecondToFirst();
                    clearSecondNominee();
                }

            } else {
                // No later slot holds data, so the first slot is emptied and all sections collapse
                // back to the "Add Nominee" state.
                clearFirstNominee();
                binding.firstNomineeTitle.set("Add Nominee");
                binding.firstNomineeExpanded.set(false);
                binding.secondNomineeSectionVisible.set(false);
                binding.secondNomineeExpanded.set(false);
                binding.thirdNomineeExpanded.set(false);
            }



        }
    }

    /**
     * Removes the second slot. With three on record, or two without third input, the count drops
     * by one; when third input exists, its data moves into the second slot, which is cleared first
     * for the same guardian reason as in removeNominee.
     */
    public void deleteNomineeSlot() {
        if (nomineeCount == 2) {
            if (hasThirdNomineeInput()){
                clearSecondNominee();
                shiftThirdToSecond();
                clearThirdNominee();
                binding.thirdNomineeTitle.set("Add Third Nominee");
                binding.thirdNomineeSectionVisible.set(true);
                binding.thirdNomineeExpanded.set(false);
            } else{
                // Two on record and no third entry: only one nominee remains, so the second slot
                // returns to its collapsed "Add" state and the third header is hidden.
                nomineeCount--;
                clearSecondNominee();
                setSecondNomineeHints(true);
                binding.secondNomineeExpanded.set(false);
                binding.secondNomineeTitle.set("Add Second Nominee");
                binding.secondNomineeSectionVisible.set(true);
                binding.thirdNomineeSectionVisible.set(false);
                binding.thirdNomineeExpanded.set(false);
            }
        } else if (nomineeCount == 3) {
            // Three on record: the third nominee moves into the second slot and the count becomes
            // 2; the second slot is not cleared first here.
            nomineeCount--;
            shiftThirdToSecond();
            clearThirdNominee();
            binding.thirdNomineeTitle.set("Add Third Nominee");
            setThirdNomineeHints(true);
            binding.thirdNomineeExpanded.set(false);
            binding.thirdNomineeSectionVisible.set(true);
        } else {
            // Reached with nomineeCount 0 or 1 (or above 3); the count is not changed, and the
            // result depends only on whether the third slot holds input.
            if (hasThirdNomineeInput()){
                clearSecondNominee();
                shiftThirdToSecond();
                clearThirdNominee();
                binding.thirdNomineeExpanded.set(false);
                binding.thirdNomineeSectionVisible.set(true);
                binding.thirdNomineeTitle.set("Add Third Nominee");
            } else{
                clearSecondNominee();
                binding.secondNomineeTitle.set("Add Second Nominee");
                binding.secondNomineeExpanded.set(false);
                binding.secondNomineeSectionVisible.set(true);
                binding.thirdNomineeSectionVisible.set(false);
                binding.thirdNomineeExpanded.set(false);
            }

        }
    }

    /**
     * Clears the third slot; the count drops only if three nominees were on record, since a third
     * entry typed in this session was never counted.
     */
    public void removeThirdNominee(){
        if (nomineeCount == 3) {
            nomineeCount--;
        }
        clearThirdNominee();
        binding.thirdNomineeTitle.set("Add Third Nominee");
        setThirdNomineeHints(true);
        binding.thirdNomineeExpanded.set(false);
        binding.thirdNomineeSectionVisible.set(true);
    }

    /**
     * Copies name, birth-date text, relation, address and percentage from the second slot into the
     * first. Guardian and the minor flag are copied only when the second slot has a guardian, so
     * callers clear the first slot beforehand when its guardian must not persist. firstNomineeDob
     * is not updated, so the picker keeps the old starting date.
     */
    public void shiftSecondToFirst() {
                binding.firstNomineeName.set(binding.secondNomineeName.get());
                binding.firstNomineeDobText.set(binding.secondNomineeDobText.get());
                binding.firstNomineeRelation.set(binding.secondNomineeRelation.get());
                if (!TextUtils.isEmpty(binding.secondNomineeGuardian.get())) {
                    binding.firstNomineeMinor.set(true);
                    binding.firstNomineeGuardian.set(binding.secondNomineeGuardian.get());
                }
                binding.firstNomineeAddress.set(binding.secondNomineeAddress.get());
                binding.firstNomineePercentage.set(binding.secondNomineePercentage.get());

            }

    /**
     * Same copy rule from the third slot into the second; the third slot itself keeps its values
     * until the caller clears it.
     */
    public void shiftThirdToSecond() {
                    binding.secondNomineeName.set(binding.thirdNomineeName.get());
                    binding.secondNomineeDobText.set(binding.thirdNomineeDobText.get());
                    binding.secondNomineeRelation.set(binding.thirdNomineeRelation.get());
                    binding.secondNomineeAddress.set(binding.thirdNomineeAddress.get());
                    if (!TextUtils.isEmpty(binding.thirdNomineeGuardian.get())) {
                        binding.secondNomineeMinor.set(true);
                        binding.secondNomineeGuardian.set(binding.thirdNomineeGuardian.get());
                    }
                    binding.secondNomineePercentage.set(binding.thirdNomineePercentage.get());



                }


    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);


    }

    /**
     * Expands or collapses the third slot. Expanding requires the first slot to pass
     * validateFirstNominee and the second to pass the strict field check; on success an even 50/50
     * split becomes 34/33/33.
     */
    public void toggleThirdNominee(){
        if (binding.thirdNomineeEditable.get()) {
            if (!binding.thirdNomineeExpanded.get()) {
                // The first slot goes through the expanded-aware check, while the second must be
                // fully filled regardless of whether it is expanded.
                if (validateFirstNominee() && validateSecondNomineeFields()){
                    // Only the exact pair "50" and "50" is redistributed: 34 + 33 + 33 keeps the
                    // total at 100. Any other split leaves the third percentage for the user to
                    // enter.
                    if ("50".equals(binding.firstNomineePercentage.get()) && "50".equals(binding.secondNomineePercentage.get())) {
                        binding.firstNomineePercentage.set("34");
                        binding.secondNomineePercentage.set("33");
                        binding.thirdNomineePercentage.set("33");
                    }
                    binding.thirdNomineeExpanded.set(true);
                    binding.thirdNomineeSectionVisible.set(true);
                    binding.thirdNomineeTitle.set("Third Nominee");
                }



            } else {
                // Collapsing keeps the values; the title only reflects whether a name or relation
                // remains.
                binding.thirdNomineeExpanded.set(false);
                if (hasThirdNomineeInput()){
                    binding.thirdNomineeTitle.set("Third Nominee");
                } else{
                    binding.thirdNomineeTitle.set("Add Third Nominee");
                }

            }
        }
    }

    /**
     * Switches the form into edit mode: all slots editable, the edit option swapped for cancel and
     * save, "-" placeholders replaced by empty fields with hints, and the next empty slot's header
     * revealed.
     */
    @Override
    public void showProgress(){
        editing = true;
        binding.firstNomineeEditable.set(true);
        binding.secondNomineeEditable.set(true);
        binding.thirdNomineeEditable.set(true);
        binding.editMode.set(true);
        listener.hideEditOption();
        setFirstNomineeHints(true);
        setSecondNomineeHints(true);
        setThirdNomineeHints(true);
        listener.showCancelOption();
        listener.showSaveOption();
        // With one on record the second header appears, with two the third; with 0 or 3 no header
        // is revealed here.
        showNomineeSection(nomineeCount);
    }

    /**
     * Handles a cancel. With nothing on record and an empty server list, an expanded or partly
     * filled first slot asks for confirmation before closing, while a blank collapsed one closes
     * at once. Otherwise a confirmation leaves edit mode and restores the slots from nominees,
     * discarding edits.
     */
    @Override
    public void hideNomineeForm(){
        // nomineeCount can be 0 while nominees is non-empty after every nominee was removed; that
        // case takes the restore path below instead of closing.
        if (nomineeCount == 0 && nominees.isEmpty() ) {
            if (binding.firstNomineeExpanded.get()) {
                DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                    @Override
                    public void onViewReady() {

                    }

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            listener.closeScreen();
                        }
                    }
                });

            } else {
                // Blank here means name, guardian, relation and birth-date text are all empty;
                // percentage and address are not checked, so a first slot holding only "100" still
                // closes without asking.
                if (TextUtils.isEmpty(binding.firstNomineeName.get()) && TextUtils.isEmpty(binding.firstNomineeGuardian.get()) && TextUtils.isEmpty(binding.firstNomineeRelation.get()) && TextUtils.isEmpty(binding.firstNomineeDobText.get())) {

                    listener.closeScreen();

                }


                else {
                    DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                        @Override
                        public void onViewReady() {

                        }

                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                listener.closeScreen();
                            }
                        }
                    });
                }
            }
        } else{
            // Confirming rebuilds all slots from the stored server list through
            // populateNomineesFromList, which also relocks editing when the list is non-empty.
            DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                @Override
                public void onViewReady() {

                }

                @Override
                public void onResult(boolean result) {
                    if (result) {
                        editing = false;
                        listener.showEditOption();
                        listener.hideCancelOption();
                        listener.hideSaveOption();
                        // Runs before the editable flags are cleared; populateNomineesFromList
                        // already locks the slots when the list is non-empty, and the following
                        // lines lock them in every case.
                        populateNomineesFromList();
                        binding.editMode.set(false);
                        binding.firstNomineeEditable.set(false);
                        binding.secondNomineeEditable.set(false);
                        binding.thirdNomineeEditable.set(false);

                    }
                }
            });

        }
    }


    /**
     * Handles a close request. In edit mode it mirrors hideNomineeForm; outside edit mode, with
     * nominees on record or a server list present, it closes at once, and with neither it still
     * guards an opened or partly filled first slot with a confirmation.
     */
    @Override
    public void showNomineeForm(){
        // The editing flag set by showProgress is what separates a cancel with possible unsaved
        // edits from a plain exit.
        if (editing) {
            if (nomineeCount == 0 && nominees.isEmpty()) {
                if (binding.firstNomineeExpanded.get()) {
                    DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                        @Override
                        public void onViewReady() {

                        }

                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                listener.closeScreen();
                            }
                        }
                    });

                } else {
                    // Blank here is judged on guardian, relation and birth-date text only; the
                    // name is not part of this check.
                    if (TextUtils.isEmpty(binding.firstNomineeGuardian.get()) && TextUtils.isEmpty(binding.firstNomineeRelation.get()) && TextUtils.isEmpty(binding.firstNomineeDobText.get())) {

                        listener.closeScreen();

                    }


                    else {
                        DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                            @Override
                            public void onViewReady() {

                            }

                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    listener.closeScreen();
                                }
                            }
                        });
                    }
                }
            } else{
                // Same restore path as in hideNomineeForm: confirming returns to read-only mode
                // with the server's data.
                DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                    @Override
                    public void onViewReady() {

                    }

                    @Override
                    public void onResult(boolean result) {
                        if (result) {
                            editing = false;
                            listener.showEditOption();
                            listener.hideCancelOption();
                            listener.hideSaveOption();
                            populateNomineesFromList();
                            binding.editMode.set(false);
                            binding.firstNomineeEditable.set(false);
                            binding.secondNomineeEditable.set(false);
                            binding.thirdNomineeEditable.set(false);

                        }
                    }
                });

            }
        } else {
            // Outside edit mode a first slot can still hold input, since a folio with no nominees
            // is never locked by disableNomineeEditing.
            if (nomineeCount == 0 && nominees.isEmpty()) {
                if (binding.firstNomineeExpanded.get()) {
                    DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                        @Override
                        public void onViewReady() {

                        }

                        @Override
                        public void onResult(boolean result) {
                            if (result) {
                                listener.closeScreen();
                            }
                        }
                    });

                } else {
                    if (TextUtils.isEmpty(binding.firstNomineeGuardian.get()) && TextUtils.isEmpty(binding.firstNomineeRelation.get()) && TextUtils.isEmpty(binding.firstNomineeDobText.get())) {

                        listener.closeScreen();

                    }
                    else {
                        DialogUtils.showTransactionConfirmation(getActivity().getString(R.string.cancel_editing), getActivity(), new UserActionDialog.DialogListener() {
                            @Override
                            public void onViewReady() {

                            }

                            @Override
                            public void onResult(boolean result) {
                                if (result) {
                                    listener.closeScreen();
                                }
                            }
                        });
                    }
                }
            } else{
                // Nominees are on record and nothing is being edited, so there is nothing to lose
                // and the screen closes without a dialog.
                listener.closeScreen();
            }

        }

    }

    /**
     * Receives the picker's result with the mode key set in bindDateClicks, stores the date for
     * that slot and renders it; any other key throws IllegalStateException.
     */
    @Override
    public void onDateSelected(String mode, LocalDate date) {
        switch (mode) {
            case "FIRST_NOMINEE":
                firstNomineeDob = date;
                applyFirstNomineeDob();
                break;
            case "SECOND_NOMINEE":
                secondNomineeDob = date;
                applySecondNomineeDob();
                break;
            case "THIRD_NOMINEE":
                thirdNomineeDob = date;
                applyThirdNomineeDob();
                break;
            default:
                throw new IllegalStateException("Unknown key " + mode);
        }
    }
    /**
     * Used after restoring from the server list: with one nominee the second and third slots are
     * hidden and collapsed, with two only the third; with 0 or 3 the slot sections are left as
     * they are. The "no nominee" banner is hidden in every case.
     */
    public void resetNomineeVisibility(){
            if (nomineeCount == 1) {
                binding.secondNomineeExpanded.set(false);
                binding.secondNomineeSectionVisible.set(false);
                binding.thirdNomineeSectionVisible.set(false);
                binding.thirdNomineeExpanded.set(false);
            } else if (nomineeCount == 2) {
                binding.thirdNomineeExpanded.set(false);
                binding.thirdNomineeSectionVisible.set(false);
            }
            if (binding.noNomineeVisible.get()){
                binding.noNomineeVisible.set(false);
            }
    }

    /**
     * With show true, every first-slot field that is empty or "-" (compared without case) is set
     * to an empty string and given its hint text, turning display placeholders into editable
     * blanks. With show false nothing changes. getActivity must be non-null, so it runs only while
     * attached.
     */
    public void setFirstNomineeHints(Boolean show) {
        if (show) {
            if (TextUtils.isEmpty(binding.firstNomineeName.get()) || binding.firstNomineeName.get().equalsIgnoreCase("-")) {
                binding.firstNomineeName.set("");
                binding.firstNomineeNameHint.set(getActivity().getString(R.string.enter_nominee_name_hint_text));
            }
            if (TextUtils.isEmpty(binding.firstNomineeRelation.get()) || binding.firstNomineeRelation.get().equalsIgnoreCase("-")) {
                binding.firstNomineeRelation.set("");
                binding.firstNomineeRelationHint.set(getActivity().getString(R.string.enter_relationship_with_nominee_text));
            }
            if (TextUtils.isEmpty(binding.firstNomineeDobText.get()) || binding.firstNomineeDobText.get().equalsIgnoreCase("-")) {
                binding.firstNomineeDobText.set("");
                binding.firstNomineeDobHint.set(getActivity().getString(R.string.nominee_date_of_birth_hint_text_enter));
            }
            if (TextUtils.isEmpty(binding.firstNomineeGuardian.get()) || binding.firstNomineeGuardian.get().equalsIgnoreCase("-")) {
                binding.firstNomineeGuardian.set("");
                binding.firstNomineeGuardianHint.set(getActivity().getString(R.string.nominee_guardian_hint_text));
            }
            if (TextUtils.isEmpty(binding.firstNomineePercentage.get()) || binding.firstNomineePercentage.get().equalsIgnoreCase("-")) {
                binding.firstNomineePercentage.set("");
                binding.firstNomineePercentageHint.set(getActivity().getString(R.string.nominee_percentage_allocation_enter));
            }
        }
    }

    /**
     * Same placeholder-to-hint rule for the second slot's name, relation, birth date, guardian and
     * percentage; the address field is not touched.
     */
    public void setSecondNomineeHints(Boolean show) {
        if (show) {
            if (TextUtils.isEmpty(binding.secondNomineeName.get()) || binding.secondNomineeName.get().equalsIgnoreCase("-")) {
                binding.secondNomineeName.set("");
                binding.secondNomineeNameHint.set(getActivity().getString(R.string.enter_nominee_name_hint_text));
            }
            if (TextUtils.isEmpty(binding.secondNomineeRelation.get()) || binding.secondNomineeRelation.get().equalsIgnoreCase("-")) {
                binding.secondNomineeRelation.set("");
                binding.secondNomineeRelationHint.set(getActivity().getString(R.string.enter_relationship_with_nominee_text));
            }
            if (TextUtils.isEmpty(binding.secondNomineeDobText.get()) || binding.secondNomineeDobText.get().equalsIgnoreCase("-")) {
                binding.secondNomineeDobText.set("");
                binding.secondNomineeDobHint.set(getActivity().getString(R.string.nominee_date_of_birth_hint_text_enter));
            }
            if (TextUtils.isEmpty(binding.secondNomineeGuardian.get()) || binding.secondNomineeGuardian.get().equalsIgnoreCase("-")) {
                binding.secondNomineeGuardian.set("");
                binding.secondNomineeGuardianHint.set(getActivity().getString(R.string.nominee_guardian_hint_text));
            }
            if (TextUtils.isEmpty(binding.secondNomineePercentage.get()) || binding.secondNomineePercentage.get().equalsIgnoreCase("-")) {
                binding.secondNomineePercentage.set("");
                binding.secondNomineePercentageHint.set(getActivity().getString(R.string.nominee_percentage_allocation_enter));
            }
        }
    }

    /**
     * Same placeholder-to-hint rule for the third slot; it is called after every clear of this
     * slot so emptied fields regain their hints.
     */
    public void setThirdNomineeHints(Boolean show) {
        if (show) {
            if (TextUtils.isEmpty(binding.thirdNomineeName.get()) || binding.thirdNomineeName.get().equalsIgnoreCase("-")) {
                binding.thirdNomineeName.set("");
                binding.thirdNomineeNameHint.set(getActivity().getString(R.string.enter_nominee_name_hint_text));
            }
            if (TextUtils.isEmpty(binding.thirdNomineeRelation.get()) || binding.thirdNomineeRelation.get().equalsIgnoreCase("-")) {
                binding.thirdNomineeRelation.set("");
                binding.thirdNomineeRelationHint.set(getActivity().getString(R.string.enter_relationship_with_nominee_text));
            }
            if (TextUtils.isEmpty(binding.thirdNomineeDobText.get()) || binding.thirdNomineeDobText.get().equalsIgnoreCase("-")) {
                binding.thirdNomineeDobText.set("");
                binding.thirdNomineeDobHint.set(getActivity().getString(R.string.nominee_date_of_birth_hint_text_enter));
            }
            if (TextUtils.isEmpty(binding.thirdNomineeGuardian.get()) || binding.thirdNomineeGuardian.get().equalsIgnoreCase("-")) {
                binding.thirdNomineeGuardian.set("");
                binding.thirdNomineeGuardianHint.set(getActivity().getString(R.string.nominee_guardian_hint_text));
            }
            if (TextUtils.isEmpty(binding.thirdNomineePercentage.get()) || binding.thirdNomineePercentage.get().equalsIgnoreCase("-")) {
                binding.thirdNomineePercentage.set("");
                binding.thirdNomineePercentageHint.set(getActivity().getString(R.string.nominee_percentage_allocation_enter));
            }
        }
    }


    /**
     * Renders firstNomineeDob through displayDateFormat and upper-cases it, so it matches the
     * server's format and parseDob can read it back. The minor flag is recomputed, which makes
     * validation demand a guardian whenever the nominee is under 18. firstNomineeDob must be
     * non-null here.
     */
    public void applyFirstNomineeDob() {

        binding.firstNomineeDobText.set(displayDateFormat.format(firstNomineeDob).toUpperCase());
        binding.firstNomineeMinor.set(isUnder18(firstNomineeDob));
    }

    /**
     * Same rendering and minor check for the second slot's date.
     */
    public void applySecondNomineeDob() {
        binding.secondNomineeDobText.set(displayDateFormat.format(secondNomineeDob).toUpperCase());
        binding.secondNomineeMinor.set(isUnder18(secondNomineeDob));
    }

    /**
     * Same rendering and minor check for the third slot's date.
     */
    public void applyThirdNomineeDob() {
        binding.thirdNomineeDobText.set(displayDateFormat.format(thirdNomineeDob).toUpperCase());
        binding.thirdNomineeMinor.set(isUnder18(thirdNomineeDob));
    }

    /**
     * Counts whole years between the birth date and today's date in the device's time zone; a
     * nominee whose 18th birthday is tomorrow still has 17 whole years and counts as a minor. A
     * birth date in the future gives a negative year count, which also counts as a minor.
     */
    private boolean isUnder18(LocalDate birthDate) {
        LocalDate now = LocalDate.now();
        Period period = Period.between(birthDate, now);
        return period.getYears() < 18;
    }

    /**
     * Requests the folio's nominees. transaction_type "investor" (compared without case) maps to
     * "I", anything else to "D"; the stored user_transaction_token and this code go through
     * TransactionApi.encryptPkcs1, while the folio number is sent as given. Both arguments must be
     * present, since a missing transaction_type fails on equalsIgnoreCase.
     */
    private void loadNominees() {

        String nomineeTransType = "";
        if (getArguments().getString("transaction_type").equalsIgnoreCase("investor")) {
            nomineeTransType = "I";
        } else {
            nomineeTransType = "D";
        }
        NomineeFetchRequest nomineeFetchRequest = new NomineeFetchRequest(getArguments().getString("folio_item_clicked"), TransactionApi.encryptPkcs1(PreferenceManager.getInstance().getString("user_transaction_token", "")), TransactionApi.encryptPkcs1(nomineeTransType));
        // Only when online is the progress dialog shown and the fetch started; showNominees
        // dismisses it through dismissAllDialogs. Offline, only a network message appears and the
        // form keeps its default labels.
        if (NetworkUtils.isNetworkConnected(context)) {
            DialogUtils.showProgressDialog(getActivity(), R.string.loading);
            NomineeRepository.fetchNominee(nomineeFetchRequest, this);
        } else {
            new AppDialog(context)
                    .setMessage(getActivity().getString(R.string.network_error))
                    .setOnClickListener((dialog, button) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Checks the first slot in a fixed order (name, relation, guardian when minor, percentage),
     * showing a message for the first gap and returning false. A locked slot always passes. An
     * expanded slot is always checked; a collapsed one is checked when the server list is empty,
     * or when it holds a name or relation.
     */
    public boolean validateFirstNominee() {
        if (binding.firstNomineeEditable.get()) {
            if (binding.firstNomineeExpanded.get()) {
                if (TextUtils.isEmpty(binding.firstNomineeName.get())) {
                    showMessage("Please Enter First Nominee Name");
                    return false;
                } else if (TextUtils.isEmpty(binding.firstNomineeRelation.get())) {
                    showMessage("Please Enter First Nominee Relation");
                    return false;
                } else if (binding.firstNomineeMinor.get() && TextUtils.isEmpty(binding.firstNomineeGuardian.get())) {
                    showMessage("Please Enter First Nominee Parent Name");
                    return false;
                } else if (TextUtils.isEmpty(binding.firstNomineePercentage.get())) {
                    showMessage("Please Enter First Nominee Percentage Allocation");
                    return false;
                }

            } else {
                // With no server nominees the first slot is the one that must be filled for an
                // ADD, so it is checked even while collapsed.
                if (nominees.size() == 0){
                    if (TextUtils.isEmpty(binding.firstNomineeName.get())) {
                        showMessage("Please Enter First Nominee Name");
                        return false;
                    } else if (TextUtils.isEmpty(binding.firstNomineeRelation.get())) {
                        showMessage("Please Enter First Nominee Relation");
                        return false;
                    } else if (binding.firstNomineeMinor.get() && TextUtils.isEmpty(binding.firstNomineeGuardian.get())) {
                        showMessage("Please Enter First Nominee Parent Name");
                        return false;
                    } else if (TextUtils.isEmpty(binding.firstNomineePercentage.get())) {
                        showMessage("Please Enter First Nominee Percentage Allocation");
                        return false;
                    }
                } else{
                    // With nominees on record, a collapsed empty first slot is allowed, which lets
                    // every nominee be removed and sent as DELETE.
                    if (hasFirstNomineeInput()){
                        if (TextUtils.isEmpty(binding.firstNomineeName.get())) {
                            showMessage("Please Enter First Nominee Name");
                            return false;
                        } else if (TextUtils.isEmpty(binding.firstNomineeRelation.get())) {
                            showMessage("Please Enter First Nominee Relation");
                            return false;
                        } else if (binding.firstNomineeMinor.get() && TextUtils.isEmpty(binding.firstNomineeGuardian.get())) {
                            showMessage("Please Enter First Nominee Parent Name");
                            return false;
                        } else if (TextUtils.isEmpty(binding.firstNomineePercentage.get())) {
                            showMessage("Please Enter First Nominee Percentage Allocation");
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Strict form of the first-slot check that ignores the expanded state and the server list;
     * toggleSecondNominee uses it so a second slot opens only after the first is fully filled. A
     * locked slot passes.
     */
    public boolean validateFirstNomineeFields() {
        if (binding.firstNomineeEditable.get()) {
            if (TextUtils.isEmpty(binding.firstNomineeName.get())) {
                showMessage("Please Enter First Nominee Name");
                return false;
            } else if (TextUtils.isEmpty(binding.firstNomineeRelation.get())) {
                showMessage("Please Enter First Nominee Relation");
                return false;
            } else if (binding.firstNomineeMinor.get() && TextUtils.isEmpty(binding.firstNomineeGuardian.get())) {
                showMessage("Please Enter First Nominee Parent Name");
                return false;
            } else if (TextUtils.isEmpty(binding.firstNomineePercentage.get())) {
                showMessage("Please Enter First Nominee Percentage Allocation");
                return false;
            }
        }
        return true;
    }

    /**
     * Second-slot check: an expanded slot must be complete; a collapsed one is checked only if it
     * holds a name or relation, so an untouched second slot never blocks submission. A locked slot
     * passes.
     */
    public boolean validateSecondNominee() {
        if (binding.secondNomineeEditable.get()) {
            if (binding.secondNomineeExpanded.get()) {
                if (TextUtils.isEmpty(binding.secondNomineeName.get())) {
                    showMessage("Please Enter Second Nominee Name");
                    return false;
                } else if (TextUtils.isEmpty(binding.secondNomineeRelation.get())) {
                    showMessage("Please Enter Second Nominee Relation");
                    return false;
                } else if (binding.secondNomineeMinor.get() && TextUtils.isEmpty(binding.secondNomineeGuardian.get())) {
                    showMessage("Please Enter Second Nominee Parent Name");
                    return false;
                } else if (TextUtils.isEmpty(binding.secondNomineePercentage.get())) {
                    showMessage("Please Enter Second Nominee Percentage Allocation");
                    return false;
                }
            }else {
                if (hasSecondNomineeInput()) {
                    if (TextUtils.isEmpty(binding.secondNomineeName.get())) {
                        showMessage("Please Enter Second Nominee Name");
                        return false;
                    } else if (TextUtils.isEmpty(binding.secondNomineeRelation.get())) {
                        showMessage("Please Enter Second Nominee Relation");
                        return false;
                    } else if (binding.secondNomineeMinor.get() && TextUtils.isEmpty(binding.secondNomineeGuardian.get())) {
                        showMessage("Please Enter Second Nominee Parent Name");
                        return false;
                    } else if (TextUtils.isEmpty(binding.secondNomineePercentage.get())) {
                        showMessage("Please Enter Second Nominee Percentage Allocation");
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Strict second-slot check that ignores the expanded state; toggleThirdNominee uses it so the
     * third slot opens only after the second is fully filled.
     */
    public boolean validateSecondNomineeFields() {
        if (binding.secondNomineeEditable.get()) {
            if (TextUtils.isEmpty(binding.secondNomineeName.get())) {
                showMessage("Please Enter Second Nominee Name");
                return false;
            } else if (TextUtils.isEmpty(binding.secondNomineeRelation.get())) {
                showMessage("Please Enter Second Nominee Relation");
                return false;
            } else if (binding.secondNomineeMinor.get() && TextUtils.isEmpty(binding.secondNomineeGuardian.get())) {
                showMessage("Please Enter Second Nominee Parent Name");
                return false;
            } else if (TextUtils.isEmpty(binding.secondNomineePercentage.get())) {
                showMessage("Please Enter Second Nominee Percentage Allocation");
                return false;
            }
        }
        return true;
    }

    /**
     * Third-slot check with the same rules as validateSecondNominee: expanded means required,
     * collapsed means required only when partly filled, locked always passes.
     */
    public boolean validateThirdNominee() {
        if (binding.thirdNomineeEditable.get()) {
            if (binding.thirdNomineeExpanded.get()) {
                if (TextUtils.isEmpty(binding.thirdNomineeName.get())) {
                    showMessage("Please Enter Third Nominee Name");
                    return false;
                } else if (TextUtils.isEmpty(binding.thirdNomineeRelation.get())) {
                    showMessage("Please Enter Third Nominee Relation");
                    return false;
                } else if (binding.thirdNomineeMinor.get() && TextUtils.isEmpty(binding.thirdNomineeGuardian.get())) {
                    showMessage("Please Enter Third Nominee Parent Name");
                    return false;
                } else if (TextUtils.isEmpty(binding.thirdNomineePercentage.get())) {
                    showMessage("Please Enter Third Nominee Percentage Allocation");
                    return false;
                }
            } else {
                if (hasThirdNomineeInput()){
                    if (TextUtils.isEmpty(binding.thirdNomineeName.get())) {
                        showMessage("Please Enter Third Nominee Name");
                        return false;
                    } else if (TextUtils.isEmpty(binding.thirdNomineeRelation.get())) {
                        showMessage("Please Enter Third Nominee Relation");
                        return false;
                    } else if (binding.thirdNomineeMinor.get() && TextUtils.isEmpty(binding.thirdNomineeGuardian.get())) {
                        showMessage("Please Enter Third Nominee Parent Name");
                        return false;
                    } else if (TextUtils.isEmpty(binding.thirdNomineePercentage.get())) {
                        showMessage("Please Enter Third Nominee Percentage Allocation");
                        return false;
                    }
                }

            }
        }
        return true;
    }

    /**
     * Rebuilds the form from nominees, discarding anything typed. nomineeCount is reset to the
     * list size, all slots are cleared, and up to the first three items fill slots one to three;
     * afterwards later sections are hidden and the slots are locked. An empty list resets to the
     * "Add Nominee" state with count 0 instead.
     */
    public void populateNomineesFromList() {
        if (!nominees.isEmpty()) {
            nomineeCount = nominees.size();
            clearFirstNominee();
            clearSecondNominee();
            clearThirdNominee();
            for (int i = 0; i < nominees.size(); i++) {
                if (i == 0) {
                    // Passing false leaves fields and hints untouched; the clears above have
                    // already restored the hints, and they are overwritten with data below.
                    setFirstNomineeHints(false);
                    binding.firstNomineeExpanded.set(true);
                    // Missing server values are shown as "-" so the read-only form has no blank
                    // lines; setFirstNomineeHints turns them back into blanks when edit mode
                    // starts.
                    if (!TextUtils.isEmpty(nominees.get(i).getFirstName())) {
                        binding.firstNomineeName.set(nominees.get(i).getFirstName());
                    } else {
                        binding.firstNomineeName.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getDob())) {
                        binding.firstNomineeDobText.set(nominees.get(i).getDob().toUpperCase());
                        // The server's date text must follow displayDateFormat; any other shape
                        // makes parseDob throw a DateTimeParseException.
                        firstNomineeDob = parseDob(nominees.get(i).getDob());
                    } else {
                        binding.firstNomineeDobText.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getRelation())) {
                        // For the first slot a whitespace-only relation is detected by trimming
                        // and shown as "-"; the untrimmed value is stored otherwise.
                        String value = nominees.get(i).getRelation().trim();
                        if (value != null) {
                            if (TextUtils.isEmpty(value)) {
                                binding.firstNomineeRelation.set("-");
                            } else {
                                binding.firstNomineeRelation.set(nominees.get(i).getRelation());
                            }
                        }
                    } else {
                        binding.firstNomineeRelation.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getPercentage())) {
                        // Percentages are parsed as doubles and truncated to whole numbers, so
                        // "33.33" shows as "33" and "50.00" as "50"; a non-numeric value throws
                        // NumberFormatException.
                        binding.firstNomineePercentage.set(String.valueOf((int)Double.parseDouble(nominees.get(i).getPercentage())));
                    } else {
                        binding.firstNomineePercentage.set("-");
                    }

                    // A guardian from the server marks the slot as a minor, so later validation
                    // requires the guardian to stay filled; no birth-date check is done here.
                    if (!TextUtils.isEmpty(nominees.get(i).getGuardian())) {
                        binding.firstNomineeMinor.set(true);
                        binding.firstNomineeGuardian.set(nominees.get(i).getGuardian());
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getAddress())) {
                        binding.firstNomineeAddress.set(nominees.get(i).getAddress());
                    }
                }

                if (i == 1) {
                    setSecondNomineeHints(false);
                    binding.secondNomineeExpanded.set(true);
                    binding.secondNomineeSectionVisible.set(true);
                    binding.secondNomineeTitle.set("Second Nominee");
                    if (!TextUtils.isEmpty(nominees.get(i).getFirstName())) {
                        binding.secondNomineeName.set(nominees.get(i).getFirstName());
                    } else {
                        binding.secondNomineeName.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getDob())) {
                        binding.secondNomineeDobText.set(nominees.get(i).getDob().toUpperCase());
                        secondNomineeDob = parseDob(nominees.get(i).getDob());
                    } else {
                        binding.secondNomineeDobText.set("-");
                    }

                    // Unlike the first slot, this value is not trimmed, so a whitespace-only
                    // relation is kept as it is rather than replaced by "-".
                    if (!TextUtils.isEmpty(nominees.get(i).getRelation())) {
                        String value = nominees.get(i).getRelation();
                        if (value != null) {
                            if (TextUtils.isEmpty(value)) {
                                binding.secondNomineeRelation.set("-");
                            } else {
                                binding.secondNomineeRelation.set(nominees.get(i).getRelation());
                            }
                        }
                    } else {
                        binding.secondNomineeRelation.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getPercentage())) {
                        binding.secondNomineePercentage.set(String.valueOf((int)Double.parseDouble(nominees.get(i).getPercentage())));
                    } else {
                        binding.secondNomineePercentage.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getGuardian())) {
                        binding.secondNomineeMinor.set(true);
                        binding.secondNomineeGuardian.set(nominees.get(i).getGuardian());
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getAddress())) {
                        binding.secondNomineeAddress.set(nominees.get(i).getAddress());
                    }
                }

                if (i == 2) {
                    setThirdNomineeHints(false);
                    binding.thirdNomineeExpanded.set(true);
                    binding.thirdNomineeSectionVisible.set(true);
                    binding.thirdNomineeTitle.set("Third Nominee");
                    if (!TextUtils.isEmpty(nominees.get(i).getFirstName())) {
                        binding.thirdNomineeName.set(nominees.get(i).getFirstName());
                    } else {
                        binding.thirdNomineeName.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getDob())) {
                        binding.thirdNomineeDobText.set(nominees.get(i).getDob().toUpperCase());
                        thirdNomineeDob = parseDob(nominees.get(i).getDob());
                    } else {
                        binding.thirdNomineeDobText.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getRelation())) {
                        String value = nominees.get(i).getRelation();
                        if (value != null) {
                            if (TextUtils.isEmpty(value)) {
                                binding.thirdNomineeRelation.set("-");
                            } else {
                                binding.thirdNomineeRelation.set(nominees.get(i).getRelation());
                            }
                        }
                    } else {
                        binding.thirdNomineeRelation.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getPercentage())) {
                        binding.thirdNomineePercentage.set(String.valueOf((int)Double.parseDouble(nominees.get(i).getPercentage())));
                    } else {
                        binding.thirdNomineePercentage.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getGuardian())) {
                        binding.thirdNomineeMinor.set(true);
                        binding.thirdNomineeGuardian.set(nominees.get(i).getGuardian());
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getAddress())) {
                        binding.thirdNomineeAddress.set(nominees.get(i).getAddress());
                    }
                }
            }
            // Hides sections past the last nominee, drops the cancel option and locks all three
            // slots, since nomineeCount is at least 1 here.
            resetNomineeVisibility();
            listener.hideCancelOption();
            disableNomineeEditing(nomineeCount);
        } else{
            binding.noNomineeVisible.set(true);
            nomineeCount = 0;
            binding.firstNomineeExpanded.set(false);
            binding.addNomineeVisible.set(true);
            binding.secondNomineeSectionVisible.set(false);
            binding.thirdNomineeSectionVisible.set(false);
            binding.secondNomineeExpanded.set(false);
            binding.thirdNomineeExpanded.set(false);
            binding.editMode.set(false);
            binding.firstNomineeTitle.set("Add Nominee");
            listener.hideCancelOption();
        }
    }

    /**
     * Repository callback with the folio's nominees. The list is stored by reference for later
     * restores, each of the first three items fills its slot with the same placeholder and
     * truncation rules as populateNomineesFromList, and nomineeCount gains one per filled slot, so
     * it assumes a starting count of 0.
     */
    @Override
    public void showNominees(List<NomineeDetails> nominees) {
        this.nominees = nominees;
        for (int i = 0; i < nominees.size(); i++) {
            if (i == 0) {

                setFirstNomineeHints(false);
                    // The count is built up slot by slot here rather than taken from the list
                    // size, so items past the third are not counted.
                    nomineeCount++;
                    binding.firstNomineeExpanded.set(true);
                    if (!TextUtils.isEmpty(nominees.get(i).getFirstName())) {
                        binding.firstNomineeName.set(nominees.get(i).getFirstName());
                    } else {
                        binding.firstNomineeName.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getDob())) {
                        binding.firstNomineeDobText.set(nominees.get(i).getDob().toUpperCase());

                        firstNomineeDob = parseDob(nominees.get(i).getDob());
                    } else {
                        binding.firstNomineeDobText.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getRelation())) {
                        String value = nominees.get(i).getRelation().trim();
                        if (value != null) {
                            if (TextUtils.isEmpty(value)) {
                                binding.firstNomineeRelation.set("-");
                            } else {
                                binding.firstNomineeRelation.set(nominees.get(i).getRelation());
                            }
                        }
                    } else {
                        binding.firstNomineeRelation.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getPercentage())) {
                        binding.firstNomineePercentage.set(String.valueOf((int)Double.parseDouble(nominees.get(i).getPercentage())));
                    } else {
                        binding.firstNomineePercentage.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getGuardian())) {
                        binding.firstNomineeMinor.set(true);
                        binding.firstNomineeGuardian.set(nominees.get(i).getGuardian());
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getAddress())) {
                        binding.firstNomineeAddress.set(nominees.get(i).getAddress());
                    }

            }

            if (i == 1) {
                    nomineeCount++;
                    binding.secondNomineeExpanded.set(true);
                    binding.secondNomineeSectionVisible.set(true);
                    binding.secondNomineeTitle.set("Second Nominee");
                    if (!TextUtils.isEmpty(nominees.get(i).getFirstName())) {
                        binding.secondNomineeName.set(nominees.get(i).getFirstName());
                    } else {
                        binding.secondNomineeName.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getDob())) {
                        binding.secondNomineeDobText.set(nominees.get(i).getDob().toUpperCase());
                        secondNomineeDob = parseDob(nominees.get(i).getDob());
                    } else {
                        binding.secondNomineeDobText.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getRelation())) {
                        String value = nominees.get(i).getRelation();
                        if (value != null) {
                            if (TextUtils.isEmpty(value)) {
                                binding.secondNomineeRelation.set("-");
                            } else {
                                binding.secondNomineeRelation.set(nominees.get(i).getRelation());
                            }
                        }
                    } else {
                        binding.secondNomineeRelation.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getPercentage())) {
                        binding.secondNomineePercentage.set(String.valueOf((int)Double.parseDouble(nominees.get(i).getPercentage())));
                    } else {
                        binding.secondNomineePercentage.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getGuardian())) {
                        binding.secondNomineeMinor.set(true);
                        binding.secondNomineeGuardian.set(nominees.get(i).getGuardian());
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getAddress())) {
                        binding.secondNomineeAddress.set(nominees.get(i).getAddress());
                    }
            }

            if (i == 2) {
                // As with the first slot, false leaves the third slot's hints as set by
                // setDefaultLabels.
                setThirdNomineeHints(false);
                    nomineeCount++;
                    binding.thirdNomineeExpanded.set(true);
                    binding.thirdNomineeSectionVisible.set(true);
                    binding.thirdNomineeTitle.set("Third Nominee");
                    if (!TextUtils.isEmpty(nominees.get(i).getFirstName())) {
                        binding.thirdNomineeName.set(nominees.get(i).getFirstName());
                    } else {
                        binding.thirdNomineeName.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getDob())) {
                        binding.thirdNomineeDobText.set(nominees.get(i).getDob().toUpperCase());
                        thirdNomineeDob = parseDob(nominees.get(i).getDob());
                    } else {
                        binding.thirdNomineeDobText.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getRelation())) {
                        String value = nominees.get(i).getRelation();
                        if (value != null) {
                            if (TextUtils.isEmpty(value)) {
                                binding.thirdNomineeRelation.set("-");
                            } else {
                                binding.thirdNomineeRelation.set(nominees.get(i).getRelation());
                            }
                        }
                    } else {
                        binding.thirdNomineeRelation.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getPercentage())) {
                        binding.thirdNomineePercentage.set(String.valueOf((int)Double.parseDouble(nominees.get(i).getPercentage())));
                    } else {
                        binding.thirdNomineePercentage.set("-");
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getGuardian())) {
                        binding.thirdNomineeMinor.set(true);
                        binding.thirdNomineeGuardian.set(nominees.get(i).getGuardian());
                    }

                    if (!TextUtils.isEmpty(nominees.get(i).getAddress())) {
                        binding.thirdNomineeAddress.set(nominees.get(i).getAddress());
                    }
            }
        }
        // Locks the form when at least one nominee arrived, then closes the loading dialog opened
        // in loadNominees; an empty list leaves the slots unlocked and the default labels in
        // place.
        disableNomineeEditing(nomineeCount);
        DialogUtils.dismissAllDialogs();

    }

    /**
     * Locks all three slots once any nominee is on record; with a count of 0 the editable flags
     * keep whatever state they had.
     */
    public void disableNomineeEditing(int count){
        if (count > 0){
            binding.firstNomineeEditable.set(false);
            binding.secondNomineeEditable.set(false);
            binding.thirdNomineeEditable.set(false);
        }
    }

    /**
     * Reveals only the slot right after the last nominee on record; it adds no header for counts
     * of 0 or 3.
     */
    public void showNomineeSection(int count){
        if (count == 1){
            binding.secondNomineeSectionVisible.set(true);
        } else if (count == 2){
            binding.thirdNomineeSectionVisible.set(true);
        }
    }

    /**
     * Builds one request carrying all three slots. The folio number is sent as given; action,
     * source ("P" for investor, "DCP" otherwise), the matching stored user id and every non-empty
     * slot field go through TransactionApi.encryptPkcs1, while empty values go as "". DELETE is
     * sent through sendDeleteRequest, ADD through sendAddOrModifyRequest, and any other action as
     * MOD.
     */
    public void submitNomineeRequest(String action){
        AppLogger.verbose("------------action-------------  ",action);
        NomineeUpdateRequest nomineeUpdateRequest = new NomineeUpdateRequest();
        nomineeUpdateRequest.setFolioNo(getArguments().getString("folio_item_clicked"));
        nomineeUpdateRequest.setAction(TextUtils.isEmpty(action) ? "" :TransactionApi.encryptPkcs1(action));
        String userId = "";
        // The same transaction_type argument as in loadNominees selects both the source code and
        // which stored user id is sent.
        if (getArguments().getString("transaction_type").equalsIgnoreCase("investor")) {
            nomineeUpdateRequest.setSource(TransactionApi.encryptPkcs1("P"));
            userId = PreferenceManager.getInstance().getString("investor_user_id", "");
        } else{
            nomineeUpdateRequest.setSource(TransactionApi.encryptPkcs1("DCP"));
            userId = PreferenceManager.getInstance().getString("distributor_user_id", "");
        }
        nomineeUpdateRequest.setStructUser(TextUtils.isEmpty(userId) ? "" : TransactionApi.encryptPkcs1(userId));
        // Only name, address, birth-date text, guardian, percentage and relation are sent per
        // slot; the minor flag is not part of the request.
        nomineeUpdateRequest.setNomineeName1(TextUtils.isEmpty(binding.firstNomineeName.get()) ? "" : TransactionApi.encryptPkcs1(binding.firstNomineeName.get()));
        nomineeUpdateRequest.setNomineeAddress1(TextUtils.isEmpty(binding.firstNomineeAddress.get()) ? "" : TransactionApi.encryptPkcs1(binding.firstNomineeAddress.get()));
        nomineeUpdateRequest.setNomineeDob1(TextUtils.isEmpty(binding.firstNomineeDobText.get()) ? "" : TransactionApi.encryptPkcs1(binding.firstNomineeDobText.get()));
        nomineeUpdateRequest.setNomineeGuardian1(TextUtils.isEmpty(binding.firstNomineeGuardian.get()) ? "" : TransactionApi.encryptPkcs1(binding.firstNomineeGuardian.get()));
        nomineeUpdateRequest.setNomineePercent1(TextUtils.isEmpty(binding.firstNomineePercentage.get()) ? "" : TransactionApi.encryptPkcs1(binding.firstNomineePercentage.get()));
        nomineeUpdateRequest.setNomineeRelationship1(TextUtils.isEmpty(binding.firstNomineeRelation.get()) ? "" : TransactionApi.encryptPkcs1(binding.firstNomineeRelation.get()));
        nomineeUpdateRequest.setNomineeName2(TextUtils.isEmpty(binding.secondNomineeName.get()) ? "" : TransactionApi.encryptPkcs1(binding.secondNomineeName.get()));
        nomineeUpdateRequest.setNomineeAddress2(TextUtils.isEmpty(binding.secondNomineeAddress.get()) ? "" : TransactionApi.encryptPkcs1(binding.secondNomineeAddress.get()));
        nomineeUpdateRequest.setNomineeDob2(TextUtils.isEmpty(binding.secondNomineeDobText.get()) ? "" : TransactionApi.encryptPkcs1(binding.secondNomineeDobText.get()));
        nomineeUpdateRequest.setNomineeGuardian2(TextUtils.isEmpty(binding.secondNomineeGuardian.get()) ? "" : TransactionApi.encryptPkcs1(binding.secondNomineeGuardian.get()));
        nomineeUpdateRequest.setNomineePercent2(TextUtils.isEmpty(binding.secondNomineePercentage.get()) ? "" : TransactionApi.encryptPkcs1(binding.secondNomineePercentage.get()));
        nomineeUpdateRequest.setNomineeRelationship2(TextUtils.isEmpty(binding.secondNomineeRelation.get()) ? "" : TransactionApi.encryptPkcs1(binding.secondNomineeRelation.get()));
        nomineeUpdateRequest.setNomineeName3(TextUtils.isEmpty(binding.thirdNomineeName.get()) ? "" : TransactionApi.encryptPkcs1(binding.thirdNomineeName.get()));
        nomineeUpdateRequest.setNomineeAddress3(TextUtils.isEmpty(binding.thirdNomineeAddress.get()) ? "": TransactionApi.encryptPkcs1(binding.thirdNomineeAddress.get()));
        nomineeUpdateRequest.setNomineeDob3(TextUtils.isEmpty(binding.thirdNomineeDobText.get()) ? "" : TransactionApi.encryptPkcs1(binding.thirdNomineeDobText.get()));
        nomineeUpdateRequest.setNomineeGuardian3(TextUtils.isEmpty(binding.thirdNomineeGuardian.get()) ? "" : TransactionApi.encryptPkcs1(binding.thirdNomineeGuardian.get()));
        nomineeUpdateRequest.setNomineePercent3(TextUtils.isEmpty(binding.thirdNomineePercentage.get()) ? "" : TransactionApi.encryptPkcs1(binding.thirdNomineePercentage.get()));
        nomineeUpdateRequest.setNomineeRelationship3(TextUtils.isEmpty(binding.thirdNomineeRelation.get()) ? "" : TransactionApi.encryptPkcs1(binding.thirdNomineeRelation.get()));
        String arnCode = PreferenceManager.getInstance().getString("ARN_CODE", "");
        nomineeUpdateRequest.setUserIpAddress("");
        // Only non-investor requests carry the stored ARN code; investor requests send it empty.
        if (getArguments().getString("transaction_type").equalsIgnoreCase("investor")) {
            nomineeUpdateRequest.setArnCode("");
        } else{
            nomineeUpdateRequest.setArnCode(TextUtils.isEmpty(arnCode) ? "" : TransactionApi.encryptPkcs1(arnCode));
        }
        // OTP flag and transaction id are always blank on submission; the transaction id comes
        // back in the response.
        nomineeUpdateRequest.setOtpFlag("");
        nomineeUpdateRequest.setTranId("");


        // Callers pass only "ADD", "MOD" or "DELETE", so the final branch carries MOD.
        if (action.equalsIgnoreCase("DELETE")){
            sendDeleteRequest(nomineeUpdateRequest, "DELETE");
        }
        else if (action.equalsIgnoreCase("ADD")) {
            sendAddOrModifyRequest(nomineeUpdateRequest, "ADD");
        }
        else{
            sendAddOrModifyRequest(nomineeUpdateRequest, "MOD");
        }
    }



    /**
     * Failure callback for the fetch. Progress is hidden and a code of "0" reports an expired
     * session to the host. A null message is treated as a folio with no nominees: count 0, "no
     * nominee" banner shown, all slots editable and edit mode on with cancel and save visible. A
     * non-null message leads to no dialog here.
     */
    @Override
    public void showError(String message, String code){
        listener.hideProgress();
        if (code.equalsIgnoreCase("0")) {
            listener.onSessionExpired();
        }
        if (message == null) {
            nomineeCount = 0;
            listener.showCancelOption();
            listener.hideEditOption();
            listener.showSaveOption();
            binding.firstNomineeExpanded.set(false);
            binding.nomineeDetailsVisible.set(false);
            binding.noNomineeVisible.set(true);
            binding.secondNomineeSectionVisible.set(false);
            binding.thirdNomineeSectionVisible.set(false);
            binding.secondNomineeExpanded.set(false);
            binding.thirdNomineeExpanded.set(false);
            binding.editMode.set(true);
            binding.firstNomineeEditable.set(true);
            binding.secondNomineeEditable.set(true);
            binding.thirdNomineeEditable.set(true);
            binding.firstNomineeTitle.set("Add Nominee");
        }
    }

    /**
     * Add or modify response. The folio number is taken from the last item; when present, the
     * confirmation is built from the first item and handed to the host. Otherwise the first item's
     * return message, or a generic failure text, is shown.
     */
    @Override
    public void onInsertSuccess(List<NomineeTransaction> mNomineeTrans,String actionType) {
        listener.hideProgress();
        adjustInputForKeyboard();
        String folioNumber = "";
        // Each pass overwrites folioNumber, so only the last item's value decides between
        // confirmation and error.
        for (NomineeTransaction tran : mNomineeTrans) {
             folioNumber = tran.getFolioNo();
        }
        if (!TextUtils.isEmpty(folioNumber)) {

            String confirmMessage = buildConfirmationMessage(mNomineeTrans, actionType);
            listener.showConfirmation(confirmMessage);
        } else{
            if (!TextUtils.isEmpty(mNomineeTrans.get(0).getReturnMessage())){
                new AppDialog(context)
                        .setMessage(mNomineeTrans.get(0).getReturnMessage())
                        .setOnClickListener((dialog, button) -> dialog.dismiss())
                        .show();
            } else{
                new AppDialog(context)
                        .setMessage(getActivity().getString(R.string.update_failure))
                        .setOnClickListener((dialog, button) -> dialog.dismiss())
                        .show();
            }

        }
    }

    /**
     * Transport or server failure for a save: progress is hidden, a code of "0" reports an expired
     * session, and a generic failure dialog is shown in every case.
     */
    @Override
    public void onError(String message,String errorCode) {
        listener.hideProgress();
        if(errorCode.equalsIgnoreCase("0")) {
            listener.onSessionExpired();
        }
        new AppDialog(context)
                .setMessage(getActivity().getString(R.string.update_failure))
                .setOnClickListener((dialog, button) -> dialog.dismiss())
                .show();
    }

    /**
     * Delete response, handled exactly like onInsertSuccess: a folio number on the last item means
     * success and leads to the confirmation text.
     */
    @Override
    public void onUpdateSuccess(List<NomineeTransaction> mNomineeTrans, String actionType) {
        listener.hideProgress();
        adjustInputForKeyboard();
       String folioNumber = "";
        for (NomineeTransaction tran : mNomineeTrans) {
             folioNumber = tran.getFolioNo();
        }
        if (!TextUtils.isEmpty(folioNumber)) {

            String confirmMessage = buildConfirmationMessage(mNomineeTrans, actionType);
            listener.showConfirmation(confirmMessage);
        } else{
            if (!TextUtils.isEmpty(mNomineeTrans.get(0).getReturnMessage())){
                new AppDialog(context)
                        .setMessage(mNomineeTrans.get(0).getReturnMessage())
                        .setOnClickListener((dialog, button) -> dialog.dismiss())
                        .show();
            } else{
                new AppDialog(context)
                        .setMessage(getActivity().getString(R.string.update_failure))
                        .setOnClickListener((dialog, button) -> dialog.dismiss())
                        .show();
            }
            }
    }

    /**
     * Shows the host's progress indicator and starts the insert call with this fragment as
     * callback; offline, the indicator is hidden again and only a network message appears.
     */
    public void sendAddOrModifyRequest(NomineeUpdateRequest nomineeUpdateRequest, String mTransactionType){
        listener.showProgress();
        if (NetworkUtils.isNetworkConnected(context)) {
            NomineeRepository.insertNominee(nomineeUpdateRequest, this, mTransactionType);
        } else {
            listener.hideProgress();
            new AppDialog(context)
                    .setMessage(getActivity().getString(R.string.network_error))
                    .setOnClickListener((dialog, button) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Builds the confirmation from the first transaction. tranDate must contain a "T": the part
     * before it is reformatted by formatDate from yyyy-MM-dd to MM/dd/yyyy, and the part after it
     * is shown unchanged as the time. Investor requests get a text per action (an unknown action
     * gives ""); other requests get one generic text.
     */
    public String buildConfirmationMessage(List<NomineeTransaction> mNomineeTrans, String mTransactionType){
        String confirmationMessage = "";
        String transactionNumber = mNomineeTrans.get(0).getTranId();
        String folioNumber = mNomineeTrans.get(0).getFolioNo();
        // Without a "T" in tranDate, split returns one element and the time lookup further down
        // throws ArrayIndexOutOfBoundsException.
        String date = mNomineeTrans.get(0).getTranDate().split("T")[0];

        date = formatDate(date);

        String time = mNomineeTrans.get(0).getTranDate().split("T")[1];

        if (getArguments().getString("transaction_type").equalsIgnoreCase("investor")) {
            if (mTransactionType.equalsIgnoreCase("ADD")) {
                confirmationMessage = "Date : " + date + "\nTime : " + time + "\nYour Nominee Addition request has been succesfully submitted for folio no. " + folioNumber + " and the same will reflect in your account by end of the day.\n\nYour transaction no. is :" + transactionNumber + "\n(Kindly note the above transaction number for any further correspondence)";
            }
            else if(mTransactionType.equalsIgnoreCase("DELETE")){
                confirmationMessage = "Date : " + date + "\nTime :   " +  time +  "\nYour Nominee Deletion request has been succesfully submitted for folio no. :" + folioNumber + " and the same will reflect in your account by end of the day.\n\nWe strongly recommend to have at least one nominee registered with your Folio to ensure smooth handover of investments in case of an unfortunate event\n   \nYour transaction no. is : " + transactionNumber + "\n(Kindly note the above transaction no. for any further correspondence)";
            } else if(mTransactionType.equalsIgnoreCase("MOD")){
                confirmationMessage = "Date : " + date + "\nTime : " + time + "\nYour Nominee Modification request has been succesfully submitted for folio no. " + folioNumber + " and the same will reflect in your account by end of the day.\n\nYour transaction no. is :" + transactionNumber + "\n(Kindly note the above transaction no. for any further correspondence)";
            }
        }
        else{
            confirmationMessage = "Date : " + date + "\nTime : " + time + "\nNominee Update request has been succesfully initiated for folio no. " + folioNumber + "\nYour transaction no. is :" + transactionNumber + "\n(Kindly note the above transaction no. for any further correspondence)";
        }

        return confirmationMessage;
    }

    /**
     * Same flow as sendAddOrModifyRequest, but through the repository's update call, which is used
     * only for DELETE.
     */
    public void sendDeleteRequest(NomineeUpdateRequest nomineeUpdateRequest, String mTransactionType) {
        listener.showProgress();
        if (NetworkUtils.isNetworkConnected(context)) {
            NomineeRepository.updateNominee(nomineeUpdateRequest, this, mTransactionType);
        } else {
            listener.hideProgress();
            new AppDialog(context)
                    .setMessage(getActivity().getString(R.string.network_error))
                    .setOnClickListener((dialog, button) -> dialog.dismiss())
                    .show();
        }
    }

    /**
     * Turns a yyyy-MM-dd string into MM/dd/yyyy; input that does not parse yields an empty string,
     * so the confirmation then shows an empty date.
     */
    public String formatDate(String weekDate) {
        String fmt = "";
        try {

            SimpleDateFormat df_input = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat df_output = new SimpleDateFormat("MM/dd/yyyy");
            fmt = df_output.format(df_input.parse(weekDate));

        } catch (ParseException pe) {

        }
        return fmt;
    }


    /**
     * Shows a dismiss-only dialog; every validation failure in this form reports through here.
     */
    public void showMessage(String message) {
        new AppDialog(context)
                .setMessage(message)
                .setOnClickListener((dialog, button) -> dialog.dismiss())
                .show();
    }

    /**
     * Sums the three percentages, treating empty fields as 0, and requires the sum to be within
     * 0.1 of totalPercentage. It runs only when a slot is expanded or the server list is empty,
     * and enforces the sum only while all three slots are editable; otherwise it returns true.
     * Example: 34 + 33 + 33 = 100 passes, while 50 + 40 = 90 shows a message.
     */
    public boolean validatePercentageTotal(){
        Double firstNomineePercentage = 0.0;
        Double secondNomineePercentage = 0.0;
        Double thirdNomineePercentage = 0.0;
        Double total;
        if (binding.firstNomineeExpanded.get() || binding.secondNomineeExpanded.get() || binding.thirdNomineeExpanded.get() || nominees.size() == 0) {
            if (!TextUtils.isEmpty(binding.firstNomineePercentage.get())) {
                // Fields must hold numeric text here; a "-" placeholder would throw
                // NumberFormatException, which is why edit mode turns placeholders into empty
                // strings first.
                firstNomineePercentage = Double.parseDouble(binding.firstNomineePercentage.get());
            }
            if (!TextUtils.isEmpty(binding.secondNomineePercentage.get())) {
                secondNomineePercentage = Double.parseDouble(binding.secondNomineePercentage.get());
            }
            if (!TextUtils.isEmpty(binding.thirdNomineePercentage.get())) {
                thirdNomineePercentage = Double.parseDouble(binding.thirdNomineePercentage.get());
            }
            total = firstNomineePercentage + secondNomineePercentage + thirdNomineePercentage;
            // In read-only mode the slots are locked, so the sum is not checked there.
            if (binding.firstNomineeEditable.get() && binding.secondNomineeEditable.get() && binding.thirdNomineeEditable.get()){
               if (isPercentageEqual(total, totalPercentage)){
                   return true;
               } else{
                   showMessage("Total Percentage of all nominees should be 100");
                   return false;
               }
            }
        }
        return true;
    }

    // Compares two percentages allowing a small rounding tolerance
    public static boolean isPercentageEqual(double value1, double value2) {
        // The bound is strict: a total of 99.95 passes, while 99.5 or 100.5 fails.
        return Math.abs(value1 - value2) < 0.1;
    }

    /**
     * Forces the soft keyboard hidden for the activity's window; it is called before each date
     * picker opens and after each save response.
     */
    public void adjustInputForKeyboard() {
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private LocalDate parseDob(String serverDate){
        // Empty server text gives null, leaving the picker without a starting date; otherwise the
        // text must match displayDateFormat, and upper-case month abbreviations parse because that
        // formatter ignores case.
        return TextUtils.isEmpty(serverDate) ? null : LocalDate.from(displayDateFormat.parse(serverDate));
    }
}
