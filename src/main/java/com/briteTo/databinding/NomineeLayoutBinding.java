package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

import com.briteTo.investortransaction.manageaccount.UpdateNominee.h.NomineeFormViewModel;
import com.briteTo.ui.customviews.IPruMFTextView;

/**
 * Binds the update-nominee form to a NomineeFormViewModel. Each of the three nominee sections
 * shows its title on the toggle, opens while it is expanded, shows the guardian row for a minor,
 * and edits name, relation, share, guardian and address both ways. The fragment wires the clicks
 * of the toggles, the date fields and the buttons itself.
 */
public class NomineeLayoutBinding extends ViewDataBinding {

    /** Binding tag slots of one nominee section, from 1 + nominee * SLOTS. */
    private static final int SLOTS = 12;
    private static final int TOGGLE = 0, SECTION = 1, DETAILS = 2, NAME = 3, RELATION = 4, DOB = 5,
            PERCENTAGE = 6, GUARDIAN_LAYOUT = 7, GUARDIAN = 8, ADDRESS = 9, CLEAR = 10, REMOVE = 11;
    /** The edit texts of a section in the order of their text fields. */
    private static final int[] EDITS = {NAME, RELATION, PERCENTAGE, GUARDIAN, ADDRESS};
    private static final int NO_NOMINEE = 1 + 3 * SLOTS, ADD_NOMINEE = NO_NOMINEE + 1,
            NOMINEE_DETAILS = NO_NOMINEE + 2, SUBMIT = NO_NOMINEE + 3, BINDING_COUNT = NO_NOMINEE + 4;
    /** Observables a section registers: title, section, expanded, minor, editable, dob, dob hint, 5 texts, 5 hints. */
    private static final int FIELDS_PER_NOMINEE = 17;

    public final IPruMFTextView firstNomineeToggle;
    public final IPruMFTextView secondNomineeToggle;
    public final IPruMFTextView thirdNomineeToggle;
    public final IPruMFTextView firstNomineeDobField;
    public final IPruMFTextView secondNomineeDobField;
    public final IPruMFTextView thirdNomineeDobField;
    public final IPruMFTextView clearFirstNomineeButton;
    public final IPruMFTextView clearSecondNomineeButton;
    public final IPruMFTextView clearThirdNomineeButton;
    public final IPruMFTextView removeFirstNomineeButton;
    public final IPruMFTextView removeSecondNomineeButton;
    public final IPruMFTextView removeThirdNomineeButton;
    public final IPruMFTextView submitButton;

    private final Object[] views;
    /** The text fields each edit text writes back to, per nominee, in EDITS order. */
    @SuppressWarnings("unchecked")
    private final ObservableField<String>[][] textTargets = new ObservableField[3][EDITS.length];
    private NomineeFormViewModel viewModel;
    private long dirtyFlags = -1;

    public NomineeLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, BINDING_COUNT, null, null));
    }

    private NomineeLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3 * FIELDS_PER_NOMINEE + 4);
        this.views = bindings;
        for (Object view : bindings) {
            ((View) view).setTag(null);
        }
        this.firstNomineeToggle = (IPruMFTextView) slot(0, TOGGLE);
        this.secondNomineeToggle = (IPruMFTextView) slot(1, TOGGLE);
        this.thirdNomineeToggle = (IPruMFTextView) slot(2, TOGGLE);
        this.firstNomineeDobField = (IPruMFTextView) slot(0, DOB);
        this.secondNomineeDobField = (IPruMFTextView) slot(1, DOB);
        this.thirdNomineeDobField = (IPruMFTextView) slot(2, DOB);
        this.clearFirstNomineeButton = (IPruMFTextView) slot(0, CLEAR);
        this.clearSecondNomineeButton = (IPruMFTextView) slot(1, CLEAR);
        this.clearThirdNomineeButton = (IPruMFTextView) slot(2, CLEAR);
        this.removeFirstNomineeButton = (IPruMFTextView) slot(0, REMOVE);
        this.removeSecondNomineeButton = (IPruMFTextView) slot(1, REMOVE);
        this.removeThirdNomineeButton = (IPruMFTextView) slot(2, REMOVE);
        this.submitButton = (IPruMFTextView) bindings[SUBMIT];
        for (int nominee = 0; nominee < 3; nominee++) {
            for (int edit = 0; edit < EDITS.length; edit++) {
                final ObservableField<String>[] targets = textTargets[nominee];
                final int index = edit;
                final TextView view = (TextView) slot(nominee, EDITS[edit]);
                TextViewBindingAdapter.setTextWatcher(view, null, null, null, new InverseBindingListener() {
                    @Override
                    public void onChange() {
                        if (targets[index] != null) {
                            targets[index].set(view.getText().toString());
                        }
                    }
                });
            }
        }
        setRootTag(root);
        invalidateAll();
    }

    private View slot(int nominee, int slot) {
        return (View) views[1 + nominee * SLOTS + slot];
    }

    public void setViewModel(NomineeFormViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirtyFlags = 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0;
        }
        NomineeFormViewModel vm = viewModel;
        if (vm == null) {
            return;
        }
        bindNominee(0, vm.firstNomineeTitle, null, vm.firstNomineeExpanded, vm.firstNomineeMinor,
                vm.firstNomineeEditable, vm.firstNomineeDobText, vm.firstNomineeDobHint,
                vm.firstNomineeName, vm.firstNomineeRelation, vm.firstNomineePercentage, vm.firstNomineeGuardian,
                vm.firstNomineeAddress, vm.firstNomineeNameHint, vm.firstNomineeRelationHint,
                vm.firstNomineePercentageHint, vm.firstNomineeGuardianHint);
        bindNominee(1, vm.secondNomineeTitle, vm.secondNomineeSectionVisible, vm.secondNomineeExpanded,
                vm.secondNomineeMinor, vm.secondNomineeEditable, vm.secondNomineeDobText, vm.secondNomineeDobHint,
                vm.secondNomineeName, vm.secondNomineeRelation, vm.secondNomineePercentage,
                vm.secondNomineeGuardian, vm.secondNomineeAddress, vm.secondNomineeNameHint,
                vm.secondNomineeRelationHint, vm.secondNomineePercentageHint, vm.secondNomineeGuardianHint);
        bindNominee(2, vm.thirdNomineeTitle, vm.thirdNomineeSectionVisible, vm.thirdNomineeExpanded,
                vm.thirdNomineeMinor, vm.thirdNomineeEditable, vm.thirdNomineeDobText, vm.thirdNomineeDobHint,
                vm.thirdNomineeName, vm.thirdNomineeRelation, vm.thirdNomineePercentage, vm.thirdNomineeGuardian,
                vm.thirdNomineeAddress, vm.thirdNomineeNameHint, vm.thirdNomineeRelationHint,
                vm.thirdNomineePercentageHint, vm.thirdNomineeGuardianHint);
        int id = 3 * FIELDS_PER_NOMINEE;
        showWhen((View) views[NO_NOMINEE], id++, vm.noNomineeVisible);
        showWhen((View) views[ADD_NOMINEE], id++, vm.addNomineeVisible);
        showWhen((View) views[NOMINEE_DETAILS], id++, vm.nomineeDetailsVisible);
        showWhen(submitButton, id, vm.editMode);
    }

    /** Binds one nominee section; sectionVisible is null for the first, which always shows. */
    @SafeVarargs
    private final void bindNominee(int nominee, ObservableField<String> title, ObservableBoolean sectionVisible,
            ObservableBoolean expanded, ObservableBoolean minor, ObservableBoolean editable,
            ObservableField<String> dobText, ObservableField<String> dobHint, ObservableField<String>... textsAndHints) {
        int id = nominee * FIELDS_PER_NOMINEE;
        setText((TextView) slot(nominee, TOGGLE), id++, title);
        if (sectionVisible != null) {
            showWhen(slot(nominee, SECTION), id, sectionVisible);
        }
        id++;
        showWhen(slot(nominee, DETAILS), id++, expanded);
        showWhen(slot(nominee, GUARDIAN_LAYOUT), id++, minor);
        updateRegistration(id++, editable);
        setText((TextView) slot(nominee, DOB), id++, dobText);
        setHint((TextView) slot(nominee, DOB), id++, dobHint);
        for (int edit = 0; edit < EDITS.length; edit++) {
            TextView view = (TextView) slot(nominee, EDITS[edit]);
            textTargets[nominee][edit] = textsAndHints[edit];
            setText(view, id++, textsAndHints[edit]);
            if (edit < 4) {
                setHint(view, id, textsAndHints[EDITS.length + edit]);
            }
            id++;
            view.setEnabled(editable.get());
        }
    }

    private void setText(TextView view, int localFieldId, ObservableField<String> field) {
        updateRegistration(localFieldId, field);
        TextViewBindingAdapter.setText(view, field.get());
    }

    private void setHint(TextView view, int localFieldId, ObservableField<String> field) {
        updateRegistration(localFieldId, field);
        view.setHint(field.get());
    }

    private void showWhen(View view, int localFieldId, ObservableBoolean flag) {
        updateRegistration(localFieldId, flag);
        view.setVisibility(flag.get() ? View.VISIBLE : View.GONE);
    }

    public static NomineeLayoutBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_update_nominee_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new NomineeLayoutBinding(bindingComponent, view);
    }
}
