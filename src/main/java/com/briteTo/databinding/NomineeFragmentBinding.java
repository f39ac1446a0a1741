/*
 * Connects the nominee form layout to a NomineeFragment.NomineeFormState in both directions.
 * Twenty-one observable fields of the state are registered under indices 0 to 20. A change in any
 * of them sets the matching low bit of mDirtyFlags through onFieldChange; executeBindings then
 * reads only the flagged fields and pushes them into view texts, the visibility of five layouts
 * and the enabled state of seventeen views. Twelve InverseBindingListener objects copy typed text
 * back into twelve of the fifteen string fields. Bit 0x200000 from setViewModel re-reads every
 * field, and bit 0x400000 from invalidateAll forces a full pass that also installs the text
 * watchers.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;

import com.briteTo.R;
import com.briteTo.newinvestor.NomineeFragment;

/**
 * Built either by the constructor over an already inflated root or through bind, which checks the
 * root's layout tag first. The view references are fixed at construction; only the state object
 * and the dirty bits change afterwards.
 */
public class NomineeFragmentBinding extends ViewDataBinding {
    
    /**
     * No included sub-layouts are mapped, so mapBindings receives null for them.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Views that have an id but no binding expression, each mapped to an array slot after the
     * tagged views. Slots 0 to 22 hold tagged views, and the three ids put here take slots 23 to
     * 25.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.checkbox, 23);
        sViewsWithIds.put(R.id.reset, 24);
        sViewsWithIds.put(R.id.next, 25);
    }
    // views
    public final android.widget.CheckBox checkbox;
    /**
     * Slot 0; the only work done on it is clearing its tag in the constructor.
     */
    private final android.widget.ScrollView scrollView;
    /**
     * Shows viewModel.name1 and writes edits back to it through nameListener; enabled only while
     * sectionVisible is true.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText nameEditText;
    /**
     * Two-way with viewModel.relation2 through relationListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText relationEditText;
    /**
     * Shown or set to View.GONE according to viewModel.hasGuardian2.
     */
    private final android.widget.LinearLayout panLayout;
    /**
     * Two-way with viewModel.guardian2 through phoneListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText phoneEditText;
    /**
     * Two-way with viewModel.percentage2 through emailListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText emailEditText;
    /**
     * Visibility follows viewModel.hasThirdNominee.
     */
    private final android.widget.LinearLayout addressLayout;
    /**
     * Two-way with viewModel.name3 through addressListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText addressEditText;
    /**
     * Two-way with viewModel.relation3 through cityListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText cityEditText;
    /**
     * Two-way with viewModel.relation1 through pincodeListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText pincodeEditText;
    /**
     * Visibility follows viewModel.hasGuardian3.
     */
    private final android.widget.LinearLayout remarksLayout;
    /**
     * Two-way with viewModel.guardian3 through contactListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText contactEditText;
    /**
     * Two-way with viewModel.percentage3 through remarksListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText remarksEditText;
    /**
     * Visibility follows viewModel.hasGuardian1.
     */
    private final android.widget.LinearLayout shareLayout;
    /**
     * Two-way with viewModel.guardian1 through shareListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText shareEditText;
    /**
     * Two-way with viewModel.percentage1 through percentListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText percentEditText;
    /**
     * Visibility follows viewModel.hasSecondNominee.
     */
    private final android.widget.LinearLayout detailsLayout;
    /**
     * Two-way with viewModel.name2 through dateListener.
     */
    private final com.briteTo.ui.customviews.IPruMFEditText dateEditText;
    /**
     * Found by id in slot 25 rather than by tag; no block in executeBindings writes to it.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView nextView;
    /**
     * Receives viewModel.birthDate2 as text, one-way only, and its enabled state from
     * sectionVisible.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView titleView;
    /**
     * Only its enabled state is bound, from sectionVisible; executeBindings never sets its text.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView dateLabel;
    /**
     * One-way text from viewModel.birthDate3, plus the shared enabled state.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView percentLabel;
    /**
     * Only its enabled state is bound, from sectionVisible.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView flagView;
    /**
     * One-way text from viewModel.birthDate1, plus the shared enabled state.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView valueView;
    /**
     * Found by id in slot 24 like checkbox and nextView; executeBindings never touches it.
     */
    public final com.briteTo.ui.customviews.IPruMFTextView resetView;
    // variables
    private NomineeFragment.NomineeFormState mViewModel;
    // dirty flags, one bit per observed field plus the variable and the listener setup
    private long mDirtyFlags = -1L;

    // Inverse Binding Event Handlers
    private InverseBindingListener nameListener = new InverseBindingListener() {
        // Called by the text watcher that executeBindings installs on nameEditText, and stores the
        // view's current text in viewModel.name1. Because mViewModel is read at the moment of the
        // edit, the listener keeps working after setViewModel swaps the state, without the watcher
        // being reinstalled.
        @Override
        public void onChange() {
            // Inverse of viewModel.name1
            //         is viewModel.name1.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(nameEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.name1 != null
            boolean viewModelName1JavaLangObjectNull = false;
            // With a null state, or a state whose name1 is null, the typed text is dropped:
            // nothing is stored, no flag is set and no exception is thrown.
            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                ObservableField<String> viewModelName1 = viewModel.name1;
                viewModelName1JavaLangObjectNull = (viewModelName1) != (null);
                if (viewModelName1JavaLangObjectNull) {
                    // This set fires the field's own callback, so onChangeDescription raises bit
                    // 0x10 and the next pass writes the text back through
                    // TextViewBindingAdapter.setText. That adapter leaves the view alone when its
                    // text already matches, so the edit does not loop between view and field.
                    viewModelName1.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Same pattern as nameListener, copying relationEditText into viewModel.relation2; it is
     * attached only in a pass that has bit 0x400000 set.
     */
    private InverseBindingListener relationListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.relation2
            //         is viewModel.relation2.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(relationEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaL = false;
            // viewModel.relation2 != null
            boolean viewModelRelation2JavaL = false;
            // A null state or a null relation2 means the edit stays in the view only.
            viewModelJavaL = (viewModel) != (null);
            if (viewModelJavaL) {
                ObservableField<String> viewModelRelation2 = viewModel.relation2;
                viewModelRelation2JavaL = (viewModelRelation2) != (null);
                if (viewModelRelation2JavaL) {
                    // Fires onChangeValueJ, which raises bit 0x80 and schedules relationEditText
                    // to receive this same text again.
                    viewModelRelation2.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies phoneEditText into viewModel.guardian2. The read side is the block masked with
     * 0x640000, and phoneEditText is the only view that displays guardian2.
     */
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.guardian2
            //         is viewModel.guardian2.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(phoneEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaN = false;
            // viewModel.guardian2 != null
            boolean viewModelGuardian2JavaN = false;
            // Both checks are made because the code assumes neither the state nor guardian2 is
            // set.
            viewModelJavaN = (viewModel) != (null);
            if (viewModelJavaN) {
                ObservableField<String> viewModelGuardian2 = viewModel.guardian2;
                viewModelGuardian2JavaN = (viewModelGuardian2) != (null);
                if (viewModelGuardian2JavaN) {
                    // Fires onChangeValueM, raising bit 0x40000.
                    viewModelGuardian2.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies emailEditText into viewModel.percentage2, which is read back under bit 0x8.
     */
    private InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentage2
            //         is viewModel.percentage2.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(emailEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaNull = false;
            // viewModel.percentage2 != null
            boolean viewModelPercentage2Ja = false;
            // With no state or no field, the text lives only in the view and the state never sees
            // it.
            viewModelJavaNull = (viewModel) != (null);
            if (viewModelJavaNull) {
                ObservableField<String> viewModelPercentage2 = viewModel.percentage2;
                viewModelPercentage2Ja = (viewModelPercentage2) != (null);
                if (viewModelPercentage2Ja) {
                    // Fires onChangeHint, raising bit 0x8.
                    viewModelPercentage2.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies addressEditText into viewModel.name3, which is echoed back under bit 0x2000.
     */
    private InverseBindingListener addressListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name3
            //         is viewModel.name3.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(addressEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangO = false;
            // viewModel.name3 != null
            boolean viewModelName3JavaLangO = false;
            // Same null rule as the other listeners: a null state or a null field drops the edit.
            viewModelJavaLangO = (viewModel) != (null);
            if (viewModelJavaLangO) {
                ObservableField<String> viewModelName3 = viewModel.name3;
                viewModelName3JavaLangO = (viewModelName3) != (null);
                if (viewModelName3JavaLangO) {
                    // Fires onChangeValueP, raising bit 0x2000.
                    viewModelName3.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies cityEditText into viewModel.relation3, which is read back under bit 0x100.
     */
    private InverseBindingListener cityListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.relation3
            //         is viewModel.relation3.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(cityEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaL = false;
            // viewModel.relation3 != null
            boolean viewModelRelation3JavaL = false;
            viewModelJavaL = (viewModel) != (null);
            if (viewModelJavaL) {
                ObservableField<String> viewModelRelation3 = viewModel.relation3;
                viewModelRelation3JavaL = (viewModelRelation3) != (null);
                if (viewModelRelation3JavaL) {
                    // Fires onChangeValueQ, raising bit 0x100.
                    viewModelRelation3.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies pincodeEditText into viewModel.relation1, which is read back under bit 0x20000.
     */
    private InverseBindingListener pincodeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.relation1
            //         is viewModel.relation1.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(pincodeEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaL = false;
            // viewModel.relation1 != null
            boolean viewModelRelation1JavaL = false;
            viewModelJavaL = (viewModel) != (null);
            if (viewModelJavaL) {
                ObservableField<String> viewModelRelation1 = viewModel.relation1;
                viewModelRelation1JavaL = (viewModelRelation1) != (null);
                if (viewModelRelation1JavaL) {
                    // Fires onChangeValueC, raising bit 0x20000.
                    viewModelRelation1.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies contactEditText into viewModel.guardian3, which is read back under bit 0x200.
     */
    private InverseBindingListener contactListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.guardian3
            //         is viewModel.guardian3.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(contactEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaN = false;
            // viewModel.guardian3 != null
            boolean viewModelGuardian3JavaN = false;
            viewModelJavaN = (viewModel) != (null);
            if (viewModelJavaN) {
                ObservableField<String> viewModelGuardian3 = viewModel.guardian3;
                viewModelGuardian3JavaN = (viewModelGuardian3) != (null);
                if (viewModelGuardian3JavaN) {
                    // Fires onChangeValueT, raising bit 0x200.
                    viewModelGuardian3.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies remarksEditText into viewModel.percentage3, the field at index 20, which is read back
     * under bit 0x100000.
     */
    private InverseBindingListener remarksListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentage3
            //         is viewModel.percentage3.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(remarksEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaN = false;
            // viewModel.percentage3 != null
            boolean viewModelPercentage3JavaN = false;
            viewModelJavaN = (viewModel) != (null);
            if (viewModelJavaN) {
                ObservableField<String> viewModelPercentage3 = viewModel.percentage3;
                viewModelPercentage3JavaN = (viewModelPercentage3) != (null);
                if (viewModelPercentage3JavaN) {
                    // Fires onChangeValueU, raising bit 0x100000.
                    viewModelPercentage3.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies shareEditText into viewModel.guardian1, which is read back under bit 0x4.
     */
    private InverseBindingListener shareListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.guardian1
            //         is viewModel.guardian1.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(shareEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaN = false;
            // viewModel.guardian1 != null
            boolean viewModelGuardian1JavaN = false;
            viewModelJavaN = (viewModel) != (null);
            if (viewModelJavaN) {
                ObservableField<String> viewModelGuardian1 = viewModel.guardian1;
                viewModelGuardian1JavaN = (viewModelGuardian1) != (null);
                if (viewModelGuardian1JavaN) {
                    // Fires onChangeLabel, raising bit 0x4.
                    viewModelGuardian1.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies percentEditText into viewModel.percentage1, which is read back under bit 0x10000. The
     * value is stored as the raw string, with no numeric parsing here.
     */
    private InverseBindingListener percentListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.percentage1
            //         is viewModel.percentage1.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(percentEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaN = false;
            // viewModel.percentage1 != null
            boolean viewModelPercentage1JavaN = false;
            viewModelJavaN = (viewModel) != (null);
            if (viewModelJavaN) {
                ObservableField<String> viewModelPercentage1 = viewModel.percentage1;
                viewModelPercentage1JavaN = (viewModelPercentage1) != (null);
                if (viewModelPercentage1JavaN) {
                    // Fires onChangeValueG, raising bit 0x10000.
                    viewModelPercentage1.set(callbackArg_0);
                }
            }
        }
    };
    /**
     * Copies dateEditText into viewModel.name2, which is read back under bit 0x400. The text is
     * stored exactly as getTextString returns it.
     */
    private InverseBindingListener dateListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.name2
            //         is viewModel.name2.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(dateEditText);
            // localize variables for thread safety
            NomineeFragment.NomineeFormState viewModel = mViewModel;
            // viewModel != null
            boolean viewModelJavaLangO = false;
            // viewModel.name2 != null
            boolean viewModelName2JavaLangO = false;
            viewModelJavaLangO = (viewModel) != (null);
            if (viewModelJavaLangO) {
                ObservableField<String> viewModelName2 = viewModel.name2;
                viewModelName2JavaLangO = (viewModelName2) != (null);
                if (viewModelName2JavaLangO) {
                    // Fires onChangeValueI, raising bit 0x400.
                    viewModelName2.set(callbackArg_0);
                }
            }
        }
    };

    /**
     * Wires every view reference from the inflated root and schedules the first full pass. The
     * state stays null until setViewModel or setVariable supplies one, so that first pass binds
     * null texts, hidden layouts and disabled views if no state arrives before it runs.
     */
    public NomineeFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // 21 is the number of observable slots the base class keeps for this binding. It matches
        // indices 0 to 20 used with updateRegistration and switched on in onFieldChange.
        super(bindingComponent, root, 21);
        // Fills 26 slots: tagged views land at their tag number, 0 to 22, and the three ids in
        // sViewsWithIds land at 23 to 25. Each cast below assumes the layout puts exactly that
        // view type in that slot; otherwise a ClassCastException is thrown here.
        final Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        // Views located by id, such as checkbox, keep their tag; only the tagged views below have
        // it cleared.
        this.checkbox = (android.widget.CheckBox) bindings[23];
        this.scrollView = (android.widget.ScrollView) bindings[0];
        // The tag was only needed to locate the view, so it is cleared once the reference is held.
        this.scrollView.setTag(null);
        this.nameEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[1];
        this.nameEditText.setTag(null);
        this.relationEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[10];
        this.relationEditText.setTag(null);
        this.panLayout = (android.widget.LinearLayout) bindings[12];
        this.panLayout.setTag(null);
        this.phoneEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[13];
        this.phoneEditText.setTag(null);
        this.emailEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[14];
        this.emailEditText.setTag(null);
        this.addressLayout = (android.widget.LinearLayout) bindings[16];
        this.addressLayout.setTag(null);
        this.addressEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[17];
        this.addressEditText.setTag(null);
        this.cityEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[18];
        this.cityEditText.setTag(null);
        this.pincodeEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[2];
        this.pincodeEditText.setTag(null);
        this.remarksLayout = (android.widget.LinearLayout) bindings[20];
        this.remarksLayout.setTag(null);
        this.contactEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[21];
        this.contactEditText.setTag(null);
        this.remarksEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[22];
        this.remarksEditText.setTag(null);
        this.shareLayout = (android.widget.LinearLayout) bindings[4];
        this.shareLayout.setTag(null);
        this.shareEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[5];
        this.shareEditText.setTag(null);
        this.percentEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[6];
        this.percentEditText.setTag(null);
        this.detailsLayout = (android.widget.LinearLayout) bindings[8];
        this.detailsLayout.setTag(null);
        this.dateEditText = (com.briteTo.ui.customviews.IPruMFEditText) bindings[9];
        this.dateEditText.setTag(null);
        this.nextView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[25];
        this.titleView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[11];
        this.titleView.setTag(null);
        this.dateLabel = (com.briteTo.ui.customviews.IPruMFTextView) bindings[7];
        this.dateLabel.setTag(null);
        this.percentLabel = (com.briteTo.ui.customviews.IPruMFTextView) bindings[19];
        this.percentLabel.setTag(null);
        this.flagView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[15];
        this.flagView.setTag(null);
        this.valueView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[3];
        this.valueView.setTag(null);
        this.resetView = (com.briteTo.ui.customviews.IPruMFTextView) bindings[24];
        // Marks the root as belonging to this binding, so the library can find the binding again
        // from the view.
        setRootTag(root);
        // Starts with only bit 0x400000 set, which still reaches every read and apply block
        // because each mask in executeBindings includes it. The text watchers are installed in
        // that pass and not again unless invalidateAll runs again.
        invalidateAll();
    }

    /**
     * Assigns instead of OR-ing, because 0x400000 alone already selects every block; this also
     * replaces the -1 the flags field starts with.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x400000L;
        }
        // Only schedules the pass; executeBindings runs later, not inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the full-pass bit. The lock pairs with the
        // writers, so a bit set from a field callback on another thread is seen here.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Generic entry point for setting a variable by id. It returns false for any id other than 63,
     * so the caller can tell that this layout does not declare that variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // 63 is the same id that setViewModel passes to notifyPropertyChanged. An object of
        // another type passed with this id fails the cast with ClassCastException.
        if (63 == variableId) {
            setViewModel((NomineeFragment.NomineeFormState) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Swapping the state sets bit 0x200000, which is part of every read and apply mask, so all 21
     * fields are re-read from the new object and their registrations move to it. The text watchers
     * are left in place because bit 0x400000 is not set.
     */
    public void setViewModel(NomineeFragment.NomineeFormState viewModel) {
        // Stored before the flag is raised, so any pass that sees the bit also sees the new state.
        // Null is accepted: texts then receive null, the five layouts become GONE and the
        // seventeen views are disabled.
        this.mViewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200000L;
        }
        // Notifies observers of this binding that variable 63 changed.
        notifyPropertyChanged(63);
        super.requestRebind();
    }

    /**
     * Called by the base class when a registered observable reports a change; localFieldId is the
     * index given to updateRegistration in executeBindings, and the bit raised is 1 shifted left
     * by that index. For example, setting viewModel.name1 reaches index 4 and onChangeDescription
     * raises 0x10. The returned true lets the base class schedule a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((ObservableField<String>) object, fieldId);
            case 1 :
                return onChangeFlagH((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLabel((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeHint((ObservableField<String>) object, fieldId);
            case 4 :
                return onChangeDescription((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeFlagA((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeFlagE((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeValueJ((ObservableField<String>) object, fieldId);
            case 8 :
                return onChangeValueQ((ObservableField<String>) object, fieldId);
            case 9 :
                return onChangeValueT((ObservableField<String>) object, fieldId);
            case 10 :
                return onChangeValueI((ObservableField<String>) object, fieldId);
            case 11 :
                return onChangeFlagO((ObservableBoolean) object, fieldId);
            case 12 :
                return onChangeFlagL((ObservableBoolean) object, fieldId);
            case 13 :
                return onChangeValueP((ObservableField<String>) object, fieldId);
            case 14 :
                return onChangeValueR((ObservableField<String>) object, fieldId);
            case 15 :
                return onChangeValueK((ObservableField<String>) object, fieldId);
            case 16 :
                return onChangeValueG((ObservableField<String>) object, fieldId);
            case 17 :
                return onChangeValueC((ObservableField<String>) object, fieldId);
            case 18 :
                return onChangeValueM((ObservableField<String>) object, fieldId);
            case 19 :
                return onChangeFlagS((ObservableBoolean) object, fieldId);
            case 20 :
                return onChangeValueU((ObservableField<String>) object, fieldId);
        }
        // An index outside 0 to 20 marks nothing and returns false, so no rebind follows.
        return false;
    }
    /**
     * Index 0, viewModel.birthDate1, raises bit 0x1, which selects the valueView text. fieldId 0
     * is what an ObservableField reports when its value is set; any other fieldId returns false
     * and marks nothing.
     */
    private boolean onChangeTitle(ObservableField<String> viewModelBirthDate1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 1, hasSecondNominee, raises bit 0x2, which drives detailsLayout visibility.
     */
    private boolean onChangeFlagH(ObservableBoolean viewModelHasSecondNominee, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 2, guardian1, raises bit 0x4, which drives the shareEditText text.
     */
    private boolean onChangeLabel(ObservableField<String> viewModelGuardian1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 3, percentage2, raises bit 0x8, which drives the emailEditText text.
     */
    private boolean onChangeHint(ObservableField<String> viewModelPercentage2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 4, name1, raises bit 0x10, which drives the nameEditText text.
     */
    private boolean onChangeDescription(ObservableField<String> viewModelName1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 5, sectionVisible, raises bit 0x20, which drives the enabled state of seventeen views
     * at once.
     */
    private boolean onChangeFlagA(ObservableBoolean viewModelSectionVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 6, hasGuardian1, raises bit 0x40, which drives shareLayout visibility.
     */
    private boolean onChangeFlagE(ObservableBoolean viewModelHasGuardian1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 7, relation2, raises bit 0x80, which drives relationEditText.
     */
    private boolean onChangeValueJ(ObservableField<String> viewModelRelation2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 8, relation3, raises bit 0x100, which drives cityEditText.
     */
    private boolean onChangeValueQ(ObservableField<String> viewModelRelation3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 9, guardian3, raises bit 0x200, which drives contactEditText.
     */
    private boolean onChangeValueT(ObservableField<String> viewModelGuardian3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 10, name2, raises bit 0x400, which drives dateEditText.
     */
    private boolean onChangeValueI(ObservableField<String> viewModelName2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 11, hasThirdNominee, raises bit 0x800, which drives addressLayout visibility.
     */
    private boolean onChangeFlagO(ObservableBoolean viewModelHasThirdNominee, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 12, hasGuardian2, raises bit 0x1000, which drives panLayout visibility.
     */
    private boolean onChangeFlagL(ObservableBoolean viewModelHasGuardian2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 13, name3, raises bit 0x2000, which drives addressEditText.
     */
    private boolean onChangeValueP(ObservableField<String> viewModelName3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 14, birthDate3, raises bit 0x4000, which drives the percentLabel text.
     */
    private boolean onChangeValueR(ObservableField<String> viewModelBirthDate3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 15, birthDate2, raises bit 0x8000, which drives the titleView text.
     */
    private boolean onChangeValueK(ObservableField<String> viewModelBirthDate2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 16, percentage1, raises bit 0x10000, which drives percentEditText.
     */
    private boolean onChangeValueG(ObservableField<String> viewModelPercentage1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 17, relation1, raises bit 0x20000, which drives pincodeEditText.
     */
    private boolean onChangeValueC(ObservableField<String> viewModelRelation1, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 18, guardian2, raises bit 0x40000, which drives phoneEditText.
     */
    private boolean onChangeValueM(ObservableField<String> viewModelGuardian2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 19, hasGuardian3, raises bit 0x80000, which drives remarksLayout visibility.
     */
    private boolean onChangeFlagS(ObservableBoolean viewModelHasGuardian3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Index 20, percentage3, raises bit 0x100000, the highest per-field bit. The next two bits,
     * 0x200000 and 0x400000, belong to the state swap and the full pass.
     */
    private boolean onChangeValueU(ObservableField<String> viewModelPercentage3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100000L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two phases: it first reads every flagged field into locals and renews its
     * registration, then applies the locals to views. Each apply block tests the same mask as its
     * read block, so a default null, 0 or false in a local is never written to a view whose field
     * was not read.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step. A field that changes while this pass
            // runs sets a fresh bit, which leads to another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Defaults used when the state or a field is null: null text, false flags, and 0 for
        // visibilities that are always overwritten before use.
        java.lang.String viewModelBirthDate1Get = null;
        int viewModelHasSecondNomineeVisibility = 0;
        java.lang.String viewModelGuardian1Get = null;
        java.lang.String viewModelPercentage2Get = null;
        java.lang.String viewModelName1Get = null;
        boolean viewModelSectionVisibleGet = false;
        int viewModelHasGuardian1Visibility = 0;
        java.lang.String viewModelRelation2Get = null;
        java.lang.String viewModelRelation3Get = null;
        java.lang.String viewModelGuardian3Get = null;
        java.lang.String viewModelName2Get = null;
        int viewModelHasThirdNomineeVisibility = 0;
        int viewModelHasGuardian2Visibility = 0;
        java.lang.String viewModelName3Get = null;
        java.lang.String viewModelBirthDate3Get = null;
        java.lang.String viewModelBirthDate2Get = null;
        java.lang.String viewModelPercentage1Get = null;
        java.lang.String viewModelRelation1Get = null;
        java.lang.String viewModelGuardian2Get = null;
        int viewModelHasGuardian3Visibility = 0;
        java.lang.String viewModelPercentage3Get = null;
        // Read once, so the whole pass works on one state even if setViewModel runs meanwhile.
        NomineeFragment.NomineeFormState viewModel = mViewModel;
        // 0x7fffff covers bits 0 to 22, every field bit plus the swap and full-pass bits. If none
        // is set, no field is read, and every apply check below fails as well.
        if ((dirtyFlags & 0x7fffffL) != 0) {

            // Each mask is the field's own bit plus 0x600000. For example, flags 0x10 from a name1
            // change fail 0x600001 and skip this block, while 0x200000 from setViewModel passes
            // it.
            if (((dirtyFlags & 0x600001L) != 0)) {
                    ObservableField<String> viewModelBirthDate1 = null;
                    if (viewModel != null) {
                        // read viewModel.birthDate1
                        viewModelBirthDate1 = viewModel.birthDate1;
                    }
                    // The registration is renewed on every read, so the listener follows whatever
                    // object the current state holds. With null it drops whatever was registered
                    // at index 0.
                    updateRegistration(0, viewModelBirthDate1);
                    if(viewModelBirthDate1 != null) {
                        // read viewModel.birthDate1.get()
                        viewModelBirthDate1Get = viewModelBirthDate1.get();
                    }
            }
            // Boolean fields decide visibility: when the state or the field is null the flag stays
            // false, and detailsLayout becomes GONE rather than VISIBLE.
            if (((dirtyFlags & 0x600002L) != 0)) {
                    ObservableBoolean viewModelHasSecondNominee = null;
                    boolean viewModelHasSecondNomineeGet = false;
                    if (viewModel != null) {
                        // read viewModel.hasSecondNominee
                        viewModelHasSecondNominee = viewModel.hasSecondNominee;
                    }
                    updateRegistration(1, viewModelHasSecondNominee);
                    if(viewModelHasSecondNominee != null) {
                        // read viewModel.hasSecondNominee.get()
                        viewModelHasSecondNomineeGet = viewModelHasSecondNominee.get();
                    }
                if((dirtyFlags & 0x600002L) != 0) {
                    if(viewModelHasSecondNomineeGet) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                    // read viewModel.hasSecondNominee.get() ? View.VISIBLE : View.GONE
                    viewModelHasSecondNomineeVisibility = viewModelHasSecondNomineeGet ? View.VISIBLE : View.GONE;
            }
            // The handler for this index is onChangeLabel, but the value read here goes to
            // shareEditText.
            if (((dirtyFlags & 0x600004L) != 0)) {
                    ObservableField<String> viewModelGuardian1 = null;
                    if (viewModel != null) {
                        // read viewModel.guardian1
                        viewModelGuardian1 = viewModel.guardian1;
                    }
                    updateRegistration(2, viewModelGuardian1);
                    if(viewModelGuardian1 != null) {
                        // read viewModel.guardian1.get()
                        viewModelGuardian1Get = viewModelGuardian1.get();
                    }
            }
            // percentage2 is read for emailEditText, the view emailListener writes from.
            if (((dirtyFlags & 0x600008L) != 0)) {
                    ObservableField<String> viewModelPercentage2 = null;
                    if (viewModel != null) {
                        // read viewModel.percentage2
                        viewModelPercentage2 = viewModel.percentage2;
                    }
                    updateRegistration(3, viewModelPercentage2);
                    if(viewModelPercentage2 != null) {
                        // read viewModel.percentage2.get()
                        viewModelPercentage2Get = viewModelPercentage2.get();
                    }
            }
            // name1 is read for nameEditText; after a user edit this re-reads the same text
            // nameListener just stored.
            if (((dirtyFlags & 0x600010L) != 0)) {
                    ObservableField<String> viewModelName1 = null;
                    if (viewModel != null) {
                        // read viewModel.name1
                        viewModelName1 = viewModel.name1;
                    }
                    updateRegistration(4, viewModelName1);
                    if(viewModelName1 != null) {
                        // read viewModel.name1.get()
                        viewModelName1Get = viewModelName1.get();
                    }
            }
            // Used as-is for setEnabled rather than converted to a visibility; null state or null
            // field leaves it false.
            if (((dirtyFlags & 0x600020L) != 0)) {
                    ObservableBoolean viewModelSectionVisible = null;
                    if (viewModel != null) {
                        // read viewModel.sectionVisible
                        viewModelSectionVisible = viewModel.sectionVisible;
                    }
                    updateRegistration(5, viewModelSectionVisible);
                    if(viewModelSectionVisible != null) {
                        // read viewModel.sectionVisible.get()
                        viewModelSectionVisibleGet = viewModelSectionVisible.get();
                    }
            }
            // True maps to VISIBLE and false or null to GONE, applied to shareLayout.
            if (((dirtyFlags & 0x600040L) != 0)) {
                    ObservableBoolean viewModelHasGuardian1 = null;
                    boolean viewModelHasGuardian1Get = false;
                    if (viewModel != null) {
                        // read viewModel.hasGuardian1
                        viewModelHasGuardian1 = viewModel.hasGuardian1;
                    }
                    updateRegistration(6, viewModelHasGuardian1);
                    if(viewModelHasGuardian1 != null) {
                        // read viewModel.hasGuardian1.get()
                        viewModelHasGuardian1Get = viewModelHasGuardian1.get();
                    }
                if((dirtyFlags & 0x600040L) != 0) {
                    if(viewModelHasGuardian1Get) {
                            dirtyFlags |= 0x40000000L;
                    }
                    else {
                            dirtyFlags |= 0x20000000L;
                    }
                }
                    // read viewModel.hasGuardian1.get() ? View.VISIBLE : View.GONE
                    viewModelHasGuardian1Visibility = viewModelHasGuardian1Get ? View.VISIBLE : View.GONE;
            }
            // relation2 feeds relationEditText.
            if (((dirtyFlags & 0x600080L) != 0)) {
                    ObservableField<String> viewModelRelation2 = null;
                    if (viewModel != null) {
                        // read viewModel.relation2
                        viewModelRelation2 = viewModel.relation2;
                    }
                    updateRegistration(7, viewModelRelation2);
                    if(viewModelRelation2 != null) {
                        // read viewModel.relation2.get()
                        viewModelRelation2Get = viewModelRelation2.get();
                    }
            }
            // relation3 feeds cityEditText.
            if (((dirtyFlags & 0x600100L) != 0)) {
                    ObservableField<String> viewModelRelation3 = null;
                    if (viewModel != null) {
                        // read viewModel.relation3
                        viewModelRelation3 = viewModel.relation3;
                    }
                    updateRegistration(8, viewModelRelation3);
                    if(viewModelRelation3 != null) {
                        // read viewModel.relation3.get()
                        viewModelRelation3Get = viewModelRelation3.get();
                    }
            }
            // guardian3 feeds contactEditText.
            if (((dirtyFlags & 0x600200L) != 0)) {
                    ObservableField<String> viewModelGuardian3 = null;
                    if (viewModel != null) {
                        // read viewModel.guardian3
                        viewModelGuardian3 = viewModel.guardian3;
                    }
                    updateRegistration(9, viewModelGuardian3);
                    if(viewModelGuardian3 != null) {
                        // read viewModel.guardian3.get()
                        viewModelGuardian3Get = viewModelGuardian3.get();
                    }
            }
            // name2 feeds dateEditText.
            if (((dirtyFlags & 0x600400L) != 0)) {
                    ObservableField<String> viewModelName2 = null;
                    if (viewModel != null) {
                        // read viewModel.name2
                        viewModelName2 = viewModel.name2;
                    }
                    updateRegistration(10, viewModelName2);
                    if(viewModelName2 != null) {
                        // read viewModel.name2.get()
                        viewModelName2Get = viewModelName2.get();
                    }
            }
            // True maps to VISIBLE and false or null to GONE, applied to addressLayout.
            if (((dirtyFlags & 0x600800L) != 0)) {
                    ObservableBoolean viewModelHasThirdNominee = null;
                    boolean viewModelHasThirdNomineeGet = false;
                    if (viewModel != null) {
                        // read viewModel.hasThirdNominee
                        viewModelHasThirdNominee = viewModel.hasThirdNominee;
                    }
                    updateRegistration(11, viewModelHasThirdNominee);
                    if(viewModelHasThirdNominee != null) {
                        // read viewModel.hasThirdNominee.get()
                        viewModelHasThirdNomineeGet = viewModelHasThirdNominee.get();
                    }
                if((dirtyFlags & 0x600800L) != 0) {
                    if(viewModelHasThirdNomineeGet) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                    // read viewModel.hasThirdNominee.get() ? View.VISIBLE : View.GONE
                    viewModelHasThirdNomineeVisibility = viewModelHasThirdNomineeGet ? View.VISIBLE : View.GONE;
            }
            // True maps to VISIBLE and false or null to GONE, applied to panLayout.
            if (((dirtyFlags & 0x601000L) != 0)) {
                    ObservableBoolean viewModelHasGuardian2 = null;
                    boolean viewModelHasGuardian2Get = false;
                    if (viewModel != null) {
                        // read viewModel.hasGuardian2
                        viewModelHasGuardian2 = viewModel.hasGuardian2;
                    }
                    updateRegistration(12, viewModelHasGuardian2);
                    if(viewModelHasGuardian2 != null) {
                        // read viewModel.hasGuardian2.get()
                        viewModelHasGuardian2Get = viewModelHasGuardian2.get();
                    }
                if((dirtyFlags & 0x601000L) != 0) {
                    if(viewModelHasGuardian2Get) {
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000000L;
                    }
                }
                    // read viewModel.hasGuardian2.get() ? View.VISIBLE : View.GONE
                    viewModelHasGuardian2Visibility = viewModelHasGuardian2Get ? View.VISIBLE : View.GONE;
            }
            // name3 feeds addressEditText.
            if (((dirtyFlags & 0x602000L) != 0)) {
                    ObservableField<String> viewModelName3 = null;
                    if (viewModel != null) {
                        // read viewModel.name3
                        viewModelName3 = viewModel.name3;
                    }
                    updateRegistration(13, viewModelName3);
                    if(viewModelName3 != null) {
                        // read viewModel.name3.get()
                        viewModelName3Get = viewModelName3.get();
                    }
            }
            // birthDate3 feeds percentLabel one-way; no listener writes it back.
            if (((dirtyFlags & 0x604000L) != 0)) {
                    ObservableField<String> viewModelBirthDate3 = null;
                    if (viewModel != null) {
                        // read viewModel.birthDate3
                        viewModelBirthDate3 = viewModel.birthDate3;
                    }
                    updateRegistration(14, viewModelBirthDate3);
                    if(viewModelBirthDate3 != null) {
                        // read viewModel.birthDate3.get()
                        viewModelBirthDate3Get = viewModelBirthDate3.get();
                    }
            }
            // birthDate2 feeds titleView one-way; no listener writes it back.
            if (((dirtyFlags & 0x608000L) != 0)) {
                    ObservableField<String> viewModelBirthDate2 = null;
                    if (viewModel != null) {
                        // read viewModel.birthDate2
                        viewModelBirthDate2 = viewModel.birthDate2;
                    }
                    updateRegistration(15, viewModelBirthDate2);
                    if(viewModelBirthDate2 != null) {
                        // read viewModel.birthDate2.get()
                        viewModelBirthDate2Get = viewModelBirthDate2.get();
                    }
            }
            // percentage1 feeds percentEditText.
            if (((dirtyFlags & 0x610000L) != 0)) {
                    ObservableField<String> viewModelPercentage1 = null;
                    if (viewModel != null) {
                        // read viewModel.percentage1
                        viewModelPercentage1 = viewModel.percentage1;
                    }
                    updateRegistration(16, viewModelPercentage1);
                    if(viewModelPercentage1 != null) {
                        // read viewModel.percentage1.get()
                        viewModelPercentage1Get = viewModelPercentage1.get();
                    }
            }
            // relation1 feeds pincodeEditText.
            if (((dirtyFlags & 0x620000L) != 0)) {
                    ObservableField<String> viewModelRelation1 = null;
                    if (viewModel != null) {
                        // read viewModel.relation1
                        viewModelRelation1 = viewModel.relation1;
                    }
                    updateRegistration(17, viewModelRelation1);
                    if(viewModelRelation1 != null) {
                        // read viewModel.relation1.get()
                        viewModelRelation1Get = viewModelRelation1.get();
                    }
            }
            // guardian2 feeds phoneEditText.
            if (((dirtyFlags & 0x640000L) != 0)) {
                    ObservableField<String> viewModelGuardian2 = null;
                    if (viewModel != null) {
                        // read viewModel.guardian2
                        viewModelGuardian2 = viewModel.guardian2;
                    }
                    updateRegistration(18, viewModelGuardian2);
                    if(viewModelGuardian2 != null) {
                        // read viewModel.guardian2.get()
                        viewModelGuardian2Get = viewModelGuardian2.get();
                    }
            }
            // True maps to VISIBLE and false or null to GONE, applied to remarksLayout.
            if (((dirtyFlags & 0x680000L) != 0)) {
                    ObservableBoolean viewModelHasGuardian3 = null;
                    boolean viewModelHasGuardian3Get = false;
                    if (viewModel != null) {
                        // read viewModel.hasGuardian3
                        viewModelHasGuardian3 = viewModel.hasGuardian3;
                    }
                    updateRegistration(19, viewModelHasGuardian3);
                    if(viewModelHasGuardian3 != null) {
                        // read viewModel.hasGuardian3.get()
                        viewModelHasGuardian3Get = viewModelHasGuardian3.get();
                    }
                if((dirtyFlags & 0x680000L) != 0) {
                    if(viewModelHasGuardian3Get) {
                            dirtyFlags |= 0x100000000L;
                    }
                    else {
                            dirtyFlags |= 0x80000000L;
                    }
                }
                    // read viewModel.hasGuardian3.get() ? View.VISIBLE : View.GONE
                    viewModelHasGuardian3Visibility = viewModelHasGuardian3Get ? View.VISIBLE : View.GONE;
            }
            // 0x700000 is bit 0x100000 for percentage3 joined with 0x600000, the same pattern as
            // the other masks.
            if (((dirtyFlags & 0x700000L) != 0)) {
                    ObservableField<String> viewModelPercentage3 = null;
                    if (viewModel != null) {
                        // read viewModel.percentage3
                        viewModelPercentage3 = viewModel.percentage3;
                    }
                    updateRegistration(20, viewModelPercentage3);
                    if(viewModelPercentage3 != null) {
                        // read viewModel.percentage3.get()
                        viewModelPercentage3Get = viewModelPercentage3.get();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x600020L) != 0) {
            // Enables or disables the twelve edit texts and five text views together; checkbox,
            // nextView and resetView are not touched. With no state the value is false, so all
            // seventeen are disabled.
            this.nameEditText.setEnabled(viewModelSectionVisibleGet);
            this.relationEditText.setEnabled(viewModelSectionVisibleGet);
            this.phoneEditText.setEnabled(viewModelSectionVisibleGet);
            this.emailEditText.setEnabled(viewModelSectionVisibleGet);
            this.addressEditText.setEnabled(viewModelSectionVisibleGet);
            this.cityEditText.setEnabled(viewModelSectionVisibleGet);
            this.pincodeEditText.setEnabled(viewModelSectionVisibleGet);
            this.contactEditText.setEnabled(viewModelSectionVisibleGet);
            this.remarksEditText.setEnabled(viewModelSectionVisibleGet);
            this.shareEditText.setEnabled(viewModelSectionVisibleGet);
            this.percentEditText.setEnabled(viewModelSectionVisibleGet);
            this.dateEditText.setEnabled(viewModelSectionVisibleGet);
            this.titleView.setEnabled(viewModelSectionVisibleGet);
            this.dateLabel.setEnabled(viewModelSectionVisibleGet);
            this.percentLabel.setEnabled(viewModelSectionVisibleGet);
            this.flagView.setEnabled(viewModelSectionVisibleGet);
            this.valueView.setEnabled(viewModelSectionVisibleGet);
        }
        if ((dirtyFlags & 0x600010L) != 0) {
            // TextViewBindingAdapter.setText skips the view when it already holds the same text.
            // This keeps a user edit, returned through nameListener, from being written into the
            // view again.
            TextViewBindingAdapter.setText(this.nameEditText, viewModelName1Get);
        }
        // Only the full pass installs the watchers. A later setViewModel swap keeps the existing
        // ones, which still work because each listener reads mViewModel at the time of the edit.
        if ((dirtyFlags & 0x400000L) != 0) {
            // The before, on and after callbacks are null, so the watcher only reports text
            // changes to the InverseBindingListener.
            TextViewBindingAdapter.setTextWatcher(this.nameEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, nameListener);
            TextViewBindingAdapter.setTextWatcher(this.relationEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, relationListener);
            TextViewBindingAdapter.setTextWatcher(this.phoneEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, phoneListener);
            TextViewBindingAdapter.setTextWatcher(this.emailEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, emailListener);
            TextViewBindingAdapter.setTextWatcher(this.addressEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, addressListener);
            TextViewBindingAdapter.setTextWatcher(this.cityEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, cityListener);
            TextViewBindingAdapter.setTextWatcher(this.pincodeEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, pincodeListener);
            TextViewBindingAdapter.setTextWatcher(this.contactEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, contactListener);
            TextViewBindingAdapter.setTextWatcher(this.remarksEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, remarksListener);
            TextViewBindingAdapter.setTextWatcher(this.shareEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, shareListener);
            TextViewBindingAdapter.setTextWatcher(this.percentEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, percentListener);
            TextViewBindingAdapter.setTextWatcher(this.dateEditText, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null, dateListener);
        }
        if ((dirtyFlags & 0x600080L) != 0) {
            // relationEditText shows relation2, the same field relationListener writes.
            TextViewBindingAdapter.setText(this.relationEditText, viewModelRelation2Get);
        }
        if ((dirtyFlags & 0x601000L) != 0) {
            // panLayout follows hasGuardian2; GONE also frees the space the layout would take.
            this.panLayout.setVisibility(viewModelHasGuardian2Visibility);
        }
        if ((dirtyFlags & 0x640000L) != 0) {
            // phoneEditText shows guardian2, the field phoneListener writes.
            TextViewBindingAdapter.setText(this.phoneEditText, viewModelGuardian2Get);
        }
        if ((dirtyFlags & 0x600008L) != 0) {
            // emailEditText shows percentage2, the field emailListener writes.
            TextViewBindingAdapter.setText(this.emailEditText, viewModelPercentage2Get);
        }
        if ((dirtyFlags & 0x600800L) != 0) {
            // addressLayout follows hasThirdNominee.
            this.addressLayout.setVisibility(viewModelHasThirdNomineeVisibility);
        }
        if ((dirtyFlags & 0x602000L) != 0) {
            // addressEditText shows name3, the field addressListener writes.
            TextViewBindingAdapter.setText(this.addressEditText, viewModelName3Get);
        }
        if ((dirtyFlags & 0x600100L) != 0) {
            // cityEditText shows relation3, the field cityListener writes.
            TextViewBindingAdapter.setText(this.cityEditText, viewModelRelation3Get);
        }
        if ((dirtyFlags & 0x620000L) != 0) {
            // pincodeEditText shows relation1, the field pincodeListener writes.
            TextViewBindingAdapter.setText(this.pincodeEditText, viewModelRelation1Get);
        }
        if ((dirtyFlags & 0x680000L) != 0) {
            // remarksLayout follows hasGuardian3.
            this.remarksLayout.setVisibility(viewModelHasGuardian3Visibility);
        }
        if ((dirtyFlags & 0x600200L) != 0) {
            // contactEditText shows guardian3, the field contactListener writes.
            TextViewBindingAdapter.setText(this.contactEditText, viewModelGuardian3Get);
        }
        if ((dirtyFlags & 0x700000L) != 0) {
            // remarksEditText shows percentage3, the field remarksListener writes.
            TextViewBindingAdapter.setText(this.remarksEditText, viewModelPercentage3Get);
        }
        if ((dirtyFlags & 0x600040L) != 0) {
            // shareLayout follows hasGuardian1.
            this.shareLayout.setVisibility(viewModelHasGuardian1Visibility);
        }
        if ((dirtyFlags & 0x600004L) != 0) {
            // shareEditText shows guardian1, the field shareListener writes.
            TextViewBindingAdapter.setText(this.shareEditText, viewModelGuardian1Get);
        }
        if ((dirtyFlags & 0x610000L) != 0) {
            // percentEditText shows percentage1, the field percentListener writes.
            TextViewBindingAdapter.setText(this.percentEditText, viewModelPercentage1Get);
        }
        if ((dirtyFlags & 0x600002L) != 0) {
            // detailsLayout follows hasSecondNominee.
            this.detailsLayout.setVisibility(viewModelHasSecondNomineeVisibility);
        }
        if ((dirtyFlags & 0x600400L) != 0) {
            // dateEditText shows name2, the field dateListener writes.
            TextViewBindingAdapter.setText(this.dateEditText, viewModelName2Get);
        }
        if ((dirtyFlags & 0x608000L) != 0) {
            // titleView gets birthDate2 one-way; with no watcher on it, nothing flows back.
            TextViewBindingAdapter.setText(this.titleView, viewModelBirthDate2Get);
        }
        if ((dirtyFlags & 0x604000L) != 0) {
            // percentLabel gets birthDate3 one-way.
            TextViewBindingAdapter.setText(this.percentLabel, viewModelBirthDate3Get);
        }
        if ((dirtyFlags & 0x600001L) != 0) {
            // valueView gets birthDate1 one-way; it is the only use of index 0.
            TextViewBindingAdapter.setText(this.valueView, viewModelBirthDate1Get);
        }
    }
    /**
     * Binds an already inflated view hierarchy. The tag check stops this class from being built
     * over a different layout, whose views would not fit the casts in the constructor.
     */
    public static NomineeFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // The root must carry exactly this tag string; any other tag, including null, throws, with
        // the actual tag in the message.
        if (!"layout/nominee_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Creates a new binding on every call; it does not look for one already attached to the
        // view.
        return new NomineeFragmentBinding(bindingComponent, view);
    }
}
