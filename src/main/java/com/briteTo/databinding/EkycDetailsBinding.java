/*
 * Binds the layout tagged layout/ekyc_details_fragment_0 to two variables. An AadhaarDetails model
 * fills five read-only text views, and an InvestorDetails presenter fills nine edit fields in both
 * directions. Setting either variable raises its own dirty bit and schedules a pass;
 * executeBindings reads only the getters whose bit is set and pushes the strings into the views.
 * Text watchers, attached on a full pass, carry each user edit back into the presenter through the
 * setter paired with the getter that filled that field. The dirty flags are the state shared by
 * the setters, invalidateAll and executeBindings, and access to them is synchronized on the
 * binding.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.briteTo.R;
import com.briteTo.request.model.AadhaarDetails;
import com.briteTo.request.model.InvestorDetails;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class EkycDetailsBinding extends ViewDataBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.photo, 15);
        sViewsWithIds.put(R.id.address_type, 16);
        sViewsWithIds.put(R.id.mother_lname_divider, 17);
        sViewsWithIds.put(R.id.maiden_name_layout, 18);
        sViewsWithIds.put(R.id.gender, 19);
        sViewsWithIds.put(R.id.marital_status, 20);
        sViewsWithIds.put(R.id.occupation, 21);
        sViewsWithIds.put(R.id.sig_image_layout, 22);
        sViewsWithIds.put(R.id.sig_image_checkbox, 23);
        sViewsWithIds.put(R.id.sig_image, 24);
        sViewsWithIds.put(R.id.capture, 25);
        sViewsWithIds.put(R.id.capture_button_text, 26);
        sViewsWithIds.put(R.id.cancel, 27);
        sViewsWithIds.put(R.id.submit, 28);
    }
    // views
    @Nullable
    public final IPruMFTextView addressTypeLabel;
    @Nullable
    public final IPruMFTextView cancelButton;
    @Nullable
    public final LinearLayout captureLayout;
    @Nullable
    public final IPruMFTextView captureButtonText;
    @Nullable
    public final IPruMFEditText nameField;
    @Nullable
    public final IPruMFTextView genderLabel;
    @Nullable
    public final IPruMFEditText fatherNameField;
    @Nullable
    public final LinearLayout maidenNameLayout;
    @Nullable
    public final IPruMFEditText motherNameField;
    @Nullable
    public final IPruMFTextView maritalStatusLabel;
    @Nullable
    public final IPruMFEditText emailField;
    @Nullable
    public final IPruMFEditText panField;
    @Nullable
    public final View motherLastNameDivider;
    @Nullable
    public final IPruMFEditText occupationField;
    @Nullable
    public final IPruMFTextView occupationTitle;
    @Nullable
    public final ImageView photoView;
    @Nullable
    public final ScrollView scrollView;
    @Nullable
    public final ImageView sigImageView;
    @Nullable
    public final CheckedTextView sigImageCheckbox;
    @Nullable
    public final FrameLayout sigImageLayout;
    @Nullable
    public final IPruMFTextView submitButton;
    /**
     * These views are reached only through executeBindings and the watchers; code outside the
     * binding gets no handle on them.
     */
    @Nullable
    private final IPruMFTextView aadhaarLabel;
    @Nullable
    private final IPruMFEditText motherLastNameField;
    @Nullable
    private final IPruMFEditText dobField;
    @Nullable
    private final IPruMFTextView nameLabel;
    @Nullable
    private final IPruMFTextView fatherNameLabel;
    @Nullable
    private final IPruMFTextView occupationLabel;
    @Nullable
    private final IPruMFTextView motherNameLabel;
    @Nullable
    private final IPruMFEditText mobileField;
    // variables
    @Nullable
    private AadhaarDetails detailsModel;
    /**
     * Read by executeBindings and by every watcher at the moment it runs. When it is null, the
     * watchers drop edits and a presenter pass gives the nine edit fields null text.
     */
    @Nullable
    private InvestorDetails presenter;
    // Inverse Binding Event Handlers
    @NonNull
    private InverseBindingListener addressWatcher = new InverseBindingListener() {
        // Runs when the text in nameField changes: it reads the field's current string and stores
        // it with presenter.setFatherName, the same property executeBindings writes into
        // nameField.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(nameField);
            boolean presenterNotNull3 = false;

            // The field is read at call time, so edits go to whichever presenter setPresenter last
            // stored.
            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            // With no presenter the edit stays only in the view; nothing is queued for later.
            if (presenterNotNull3) {

                presenter.setFatherName(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener fatherNameWatcher = new InverseBindingListener() {
        // Same pattern as the watcher above: text typed into fatherNameField goes to
        // setMaidenFirstName, matching getMaidenFirstName in executeBindings.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(fatherNameField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMaidenFirstName(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener motherNameWatcher = new InverseBindingListener() {
        // motherNameField edits are stored with setMaidenSalutation, the property read back into
        // that field.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(motherNameField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMaidenSalutation(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener motherLastNameWatcher = new InverseBindingListener() {
        // motherLastNameField edits are stored with setMaidenMiddleName, paired with
        // getMaidenMiddleName.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(motherLastNameField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMaidenMiddleName(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener dobWatcher = new InverseBindingListener() {
        // dobField edits are stored with setMaidenLastName, paired with getMaidenLastName.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(dobField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMaidenLastName(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener mobileWatcher = new InverseBindingListener() {
        // mobileField edits are stored with setMotherMiddleName, paired with getMotherMiddleName.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(mobileField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMotherMiddleName(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener emailWatcher = new InverseBindingListener() {
        // emailField edits are stored with setMotherFirstName, paired with getMotherFirstName.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(emailField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMotherFirstName(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener panWatcher = new InverseBindingListener() {
        // panField edits are stored with setMotherLastName, paired with getMotherLastName.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(panField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMotherLastName(callbackArg0);
            }
        }
    };
    @NonNull
    private InverseBindingListener occupationWatcher = new InverseBindingListener() {
        // occupationField edits are stored with setMotherSalutation, paired with
        // getMotherSalutation.
        @Override
        public void onChange() {

            java.lang.String callbackArg0 = TextViewBindingAdapter.getTextString(occupationField);
            boolean presenterNotNull3 = false;

            InvestorDetails presenter = EkycDetailsBinding.this.presenter;

            presenterNotNull3 = (presenter) != (null);
            if (presenterNotNull3) {

                presenter.setMotherSalutation(callbackArg0);
            }
        }
    };

    public EkycDetailsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // There are 29 slots: the root at 0, the fourteen written views at 1 to 14, and the
        // id-mapped views at 15 to 28.
        final Object[] bindings = mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds);
        this.addressTypeLabel = (IPruMFTextView) bindings[16];
        this.cancelButton = (IPruMFTextView) bindings[27];
        this.captureLayout = (LinearLayout) bindings[25];
        this.captureButtonText = (IPruMFTextView) bindings[26];
        this.nameField = (IPruMFEditText) bindings[6];
        // Views found by slot rather than by id have their tag cleared after lookup; each written
        // view below gets the same treatment.
        this.nameField.setTag(null);
        this.genderLabel = (IPruMFTextView) bindings[19];
        this.aadhaarLabel = (IPruMFTextView) bindings[1];
        this.aadhaarLabel.setTag(null);
        this.fatherNameField = (IPruMFEditText) bindings[12];
        this.fatherNameField.setTag(null);
        this.maidenNameLayout = (LinearLayout) bindings[18];
        this.motherNameField = (IPruMFEditText) bindings[11];
        this.motherNameField.setTag(null);
        this.maritalStatusLabel = (IPruMFTextView) bindings[20];
        this.motherLastNameField = (IPruMFEditText) bindings[13];
        this.motherLastNameField.setTag(null);
        this.dobField = (IPruMFEditText) bindings[14];
        this.dobField.setTag(null);
        this.nameLabel = (IPruMFTextView) bindings[2];
        this.nameLabel.setTag(null);
        this.fatherNameLabel = (IPruMFTextView) bindings[3];
        this.fatherNameLabel.setTag(null);
        this.occupationLabel = (IPruMFTextView) bindings[4];
        this.occupationLabel.setTag(null);
        this.motherNameLabel = (IPruMFTextView) bindings[5];
        this.motherNameLabel.setTag(null);
        this.mobileField = (IPruMFEditText) bindings[9];
        this.mobileField.setTag(null);
        this.emailField = (IPruMFEditText) bindings[8];
        this.emailField.setTag(null);
        this.panField = (IPruMFEditText) bindings[10];
        this.panField.setTag(null);
        this.motherLastNameDivider = (View) bindings[17];
        this.occupationField = (IPruMFEditText) bindings[7];
        this.occupationField.setTag(null);
        this.occupationTitle = (IPruMFTextView) bindings[21];
        this.photoView = (ImageView) bindings[15];
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);
        this.sigImageView = (ImageView) bindings[24];
        this.sigImageCheckbox = (CheckedTextView) bindings[23];
        this.sigImageLayout = (FrameLayout) bindings[22];
        this.submitButton = (IPruMFTextView) bindings[28];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x4L is part of every mask in executeBindings (0x5L, 0x6L and 0x4L), so a full
            // invalidation rewrites all text and attaches the watchers again, even when both
            // variables are still null.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 1 is the details model and id 38 is the presenter; any other id returns false so the
        // caller knows nothing was set, and a wrong object type for a matched id fails at the
        // cast.
        boolean variableSet = true;
        if (1 == variableId) {
            setDetailsModel((AadhaarDetails) variable);
        } else if (38 == variableId) {
            setPresenter((InvestorDetails) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setDetailsModel(@Nullable AadhaarDetails DetailsModel) {
        // No registration is made for the model, so changes made inside it later are not seen; the
        // labels refresh only when this setter or invalidateAll runs again.
        this.detailsModel = DetailsModel;
        synchronized (this) {
            // 0x1L matches only the 0x5L mask, so a new model rewrites the five labels and leaves
            // the edit fields and watchers as they are.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    public void setPresenter(@Nullable InvestorDetails Presenter) {
        this.presenter = Presenter;
        synchronized (this) {
            // Example: after setPresenter(p) the flags hold 0x2L, so the next pass matches only
            // 0x6L and refreshes the nine edit fields from p.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(38);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is registered for observation, so there is no field change to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            // The flags are taken and cleared under the lock, so a setter called during the pass
            // marks a fresh pass instead of being lost.
            mDirtyFlags = 0;
        }
        java.lang.String detailsModelFatherName = null;
        java.lang.String presenterMotherSalutation = null;
        java.lang.String presenterMotherFirstName = null;
        java.lang.String detailsModelName = null;
        java.lang.String presenterMaidenLastName = null;
        java.lang.String presenterMaidenFirstName = null;
        java.lang.String presenterFatherName = null;
        java.lang.String detailsModelMotherName = null;
        java.lang.String detailsModelAadhaarNumber = null;
        java.lang.String presenterMaidenMiddleName = null;
        java.lang.String presenterMaidenSalutation = null;
        AadhaarDetails detailsModel = this.detailsModel;
        java.lang.String detailsModelOccupation = null;
        java.lang.String presenterMotherLastName = null;
        java.lang.String presenterMotherMiddleName = null;
        InvestorDetails presenter = this.presenter;

        // The model is read only when bit 0x1L or 0x4L is set and the model exists; with a null
        // model the strings stay null and the labels are cleared.
        if ((dirtyFlags & 0x5L) != 0 && detailsModel != null) {
            // read detailsModel.fatherName
            detailsModelFatherName = detailsModel.getFatherName();
            // read detailsModel.name
            detailsModelName = detailsModel.getName();
            // read detailsModel.motherName
            detailsModelMotherName = detailsModel.getMotherName();
            // read detailsModel.aadhaarNumber
            detailsModelAadhaarNumber = detailsModel.getAadhaarNumber();
            // read detailsModel.occupation
            detailsModelOccupation = detailsModel.getOccupation();
        }
        // The presenter is read only when bit 0x2L or 0x4L is set and the presenter exists;
        // otherwise the nine strings stay null.
        if ((dirtyFlags & 0x6L) != 0 && presenter != null) {
            // read presenter.motherSalutation
            presenterMotherSalutation = presenter.getMotherSalutation();
            // read presenter.motherFirstName
            presenterMotherFirstName = presenter.getMotherFirstName();
            // read presenter.maidenLastName
            presenterMaidenLastName = presenter.getMaidenLastName();
            // read presenter.maidenFirstName
            presenterMaidenFirstName = presenter.getMaidenFirstName();
            // read presenter.fatherName
            presenterFatherName = presenter.getFatherName();
            // read presenter.maidenMiddleName
            presenterMaidenMiddleName = presenter.getMaidenMiddleName();
            // read presenter.maidenSalutation
            presenterMaidenSalutation = presenter.getMaidenSalutation();
            // read presenter.motherLastName
            presenterMotherLastName = presenter.getMotherLastName();
            // read presenter.motherMiddleName
            presenterMotherMiddleName = presenter.getMotherMiddleName();
        }
        // Each edit field receives the presenter property that its own watcher writes back to, so
        // typing and binding stay on the same property.
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.nameField, presenterFatherName);
            TextViewBindingAdapter.setText(this.fatherNameField, presenterMaidenFirstName);
            TextViewBindingAdapter.setText(this.motherNameField, presenterMaidenSalutation);
            TextViewBindingAdapter.setText(this.motherLastNameField, presenterMaidenMiddleName);
            TextViewBindingAdapter.setText(this.dobField, presenterMaidenLastName);
            TextViewBindingAdapter.setText(this.mobileField, presenterMotherMiddleName);
            TextViewBindingAdapter.setText(this.emailField, presenterMotherFirstName);
            TextViewBindingAdapter.setText(this.panField, presenterMotherLastName);
            TextViewBindingAdapter.setText(this.occupationField, presenterMotherSalutation);
        }
        // Setters never raise 0x4L, so watchers are attached only on a full invalidation, not on
        // every variable change.
        if ((dirtyFlags & 0x4L) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.nameField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, addressWatcher);
            TextViewBindingAdapter.setTextWatcher(this.fatherNameField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, fatherNameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.motherNameField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, motherNameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.motherLastNameField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, motherLastNameWatcher);
            TextViewBindingAdapter.setTextWatcher(this.dobField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, dobWatcher);
            TextViewBindingAdapter.setTextWatcher(this.mobileField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, mobileWatcher);
            TextViewBindingAdapter.setTextWatcher(this.emailField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, emailWatcher);
            TextViewBindingAdapter.setTextWatcher(this.panField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, panWatcher);
            TextViewBindingAdapter.setTextWatcher(this.occupationField, (TextViewBindingAdapter.BeforeTextChanged) null, (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null, occupationWatcher);
        }
        // The labels show the model's Aadhaar number, name, father's name, occupation and mother's
        // name.
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.aadhaarLabel, detailsModelAadhaarNumber);
            TextViewBindingAdapter.setText(this.nameLabel, detailsModelName);
            TextViewBindingAdapter.setText(this.fatherNameLabel, detailsModelFatherName);
            TextViewBindingAdapter.setText(this.occupationLabel, detailsModelOccupation);
            TextViewBindingAdapter.setText(this.motherNameLabel, detailsModelMotherName);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): detailsModel
        flag 1 (0x2L): presenter
        flag 2 (0x4L): null
    flag mapping end*/

    @NonNull
    @SuppressWarnings("unused")
    public static EkycDetailsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root without this layout's tag, including a null tag, makes this throw
        // RuntimeException before any view is looked up.
        if (!"layout/ekyc_details_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EkycDetailsBinding(bindingComponent, view);
    }
}
