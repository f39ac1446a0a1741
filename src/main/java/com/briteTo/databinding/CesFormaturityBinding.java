/*
 * Fills a maturity card from a MaturityDetails item through data binding. setItem and the item's
 * property callbacks set bits in dirtyFlags and request a rebind; executeBindings later takes and
 * clears those bits under the lock, reads only the getters whose bits are set and pushes text and
 * visibility to the views. Each observed item property owns one bit, the whole item owns 0x1 and a
 * full refresh owns 0x200, and every view group tests a mask joining its own bit with those two.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.Guideline;
import android.support.v7.widget.CardView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.distributortransaction.ifa.cesformaturity.model.MaturityDetails;
import com.briteTo.distributortransaction.ifa.databinding.FundInfo;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class CesFormaturityBinding extends CesFormBinding {

    /**
     * The layout has no included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts bindingComponent = null;

    /**
     * Views with no binding expression are found by id and stored at slots 15 to 25 of the
     * bindings array; the constructor casts those same slots, so a slot changed here must change
     * there too.
     */
    private static final SparseIntArray viewIdsByResource;

    static {
        viewIdsByResource = new SparseIntArray();
        viewIdsByResource.put(R.id.guideline2, 15);
        viewIdsByResource.put(R.id.name_text, 16);
        viewIdsByResource.put(R.id.ces_scheme_option_text, 17);
        viewIdsByResource.put(R.id.view1, 18);
        viewIdsByResource.put(R.id.maturing_amount_text, 19);
        viewIdsByResource.put(R.id.ces_invested_amount_text, 20);
        viewIdsByResource.put(R.id.view2, 21);
        viewIdsByResource.put(R.id.ces_folio_number_text, 22);
        viewIdsByResource.put(R.id.ces_otm_status_text, 23);
        viewIdsByResource.put(R.id.view5, 24);
        viewIdsByResource.put(R.id.call_icon, 25);
    }

    /**
     * The root card (slot 0) and the divider (slot 14) are kept here because the superclass
     * constructor receives neither; the divider's visibility follows the negated cumulative flag.
     */
    private final CardView cardView;

    private final View divider;

    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces that with 0x200.
     */
    private long dirtyFlags = -1L;

    public CesFormaturityBinding(DataBindingComponent component, View view) {
        // 26 is the slot count: slots 15 to 25 come from viewIdsByResource and slots 0 to 14 are
        // the remaining views.
        this(component, view, mapBindings(component, view, 26, bindingComponent, viewIdsByResource));
    }

    private CesFormaturityBinding(DataBindingComponent component, View view, Object[] bindings) {
        // The 1 is the number of observed local fields; the item is field 0, matching
        // updateRegistration(0, item) in setItem.
        super(component, view, 1
                , (android.widget.ImageView) bindings[25]
                , (IPruMFTextView) bindings[6]
                , (IPruMFTextView) bindings[22]
                , (IPruMFTextView) bindings[5]
                , (IPruMFTextView) bindings[20]
                , (IPruMFTextView) bindings[7]
                , (IPruMFTextView) bindings[23]
                , (IPruMFTextView) bindings[17]
                , (android.widget.ImageView) bindings[1]
                , (Guideline) bindings[15]
                , (IPruMFTextView) bindings[2]
                , (IPruMFEditText) bindings[11]
                , (IPruMFTextView) bindings[4]
                , (IPruMFTextView) bindings[19]
                , (IPruMFTextView) bindings[3]
                , (IPruMFTextView) bindings[16]
                , (IPruMFTextView) bindings[9]
                , (IPruMFEditText) bindings[12]
                , (IPruMFTextView) bindings[13]
                , (View) bindings[18]
                , (View) bindings[21]
                , (View) bindings[8]
                , (View) bindings[10]
                , (View) bindings[24]
        );
        // Clears the tags on the bound views once mapBindings has used them to fill the slots.
        this.firstText.setTag(null);
        this.thirdText.setTag(null);
        this.fifthText.setTag(null);
        this.secondIcon.setTag(null);
        this.eighthText.setTag(null);
        this.firstEditText.setTag(null);
        this.ninthText.setTag(null);
        this.eleventhText.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.divider = (android.view.View) bindings[14];
        this.divider.setTag(null);
        this.thirteenthText.setTag(null);
        this.secondEditText.setTag(null);
        this.fourteenthText.setTag(null);
        this.thirdDivider.setTag(null);
        this.fourthDivider.setTag(null);
        setRootTag(view);
        // Schedules a first full bind; with no item yet, texts are set to null and visibilities
        // come from the false defaults.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: 0x200 is in every mask in executeBindings, so it alone
            // refreshes all views and any other pending bits add nothing.
            this.dirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from any change until the next executeBindings, which resets the field to 0.
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public void setItem(MaturityDetails item) {
        // Registers this binding as the observer of the new item as local field 0, so its later
        // property changes arrive in onFieldChange; bit 0x1 is in every mask, so a new item
        // rebinds all views.
        updateRegistration(0, item);
        this.item = item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Reports the change of this binding's own item property, id 26, to anyone observing the
        // binding.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed; any other id returns false and causes no
        // rebind.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((MaturityDetails) object, fieldId);
        }
        return false;
    }

    // Field ids are the generated BR ids of the item's bindable properties.
    private boolean onChangeViewModel(MaturityDetails item, int fieldId) {
        // Field id 0 marks the same bit as setItem and so refreshes everything; each other id
        // marks one property bit, for example 16 sets 0x4, which only the 0x205 mask (productName
        // into eighthText) tests. Unknown ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        } else if (fieldId == 23) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
            }
            return true;
        } else if (fieldId == 16) {
            synchronized (this) {
                this.dirtyFlags |= 0x4L;
            }
            return true;
        } else if (fieldId == 21) {
            synchronized (this) {
                this.dirtyFlags |= 0x8L;
            }
            return true;
        } else if (fieldId == 17) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
            }
            return true;
        } else if (fieldId == 15) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
            }
            return true;
        } else if (fieldId == 7) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
            }
            return true;
        } else if (fieldId == 19) {
            synchronized (this) {
                this.dirtyFlags |= 0x80L;
            }
            return true;
        } else if (fieldId == 18) {
            synchronized (this) {
                this.dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String itemInvestedAmount = null;
        java.lang.String itemTransactionId = null;
        int itemRedeemableViewGONE = 0;
        int cumulativeBooleanFalseViewGONE = 0;
        int itemCumulativeBooleanTrueViewVISIBLEViewINVISIBLE = 0;
        boolean itemRedeemable = false;
        boolean itemCumulativeBooleanTrue = false;
        int itemApplicableViewGONE = 0;
        java.lang.String itemCurrentValue = null;
        java.lang.String itemSchemeCode = null;
        java.lang.String itemPayoutType = null;
        boolean cumulativeBooleanFalse = false;
        java.lang.String itemProductName = null;
        boolean itemApplicable = false;
        java.lang.String itemSwitchAvailability = null;
        // Taking and clearing the bits under the lock means a change that arrives during binding
        // sets fresh bits and requests another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        MaturityDetails item = this.item;
        // 0x3ff covers bits 0x1 through 0x200; with none of them set nothing is read and nothing
        // is applied below.
        if ((dirtyFlags & 0x3ffL) != 0) {

            if ((dirtyFlags & 0x211L) != 0) {

                // When item is null every string stays null and every boolean false, so the views
                // are cleared rather than skipped.
                if (item != null) {
                    // read item.investedAmount
                    itemInvestedAmount = item.getInvestedAmount();
                }
            }
            if ((dirtyFlags & 0x201L) != 0) {

                if (item != null) {
                    // read item.transactionId
                    itemTransactionId = item.getTransactionId();
                    // read item.redeemable
                    itemRedeemable = item.getRedeemable();
                }
                // Redeemable and transactionId have no bit of their own, since mask 0x201 holds
                // only the item and full-refresh bits, so they refresh only on a new item, a
                // change with field id 0 or invalidateAll.
                if ((dirtyFlags & 0x201L) != 0) {

                    itemRedeemableViewGONE = FundInfo.visibilityFor(itemRedeemable);
                }
            }
            if ((dirtyFlags & 0x221L) != 0) {

                if (item != null) {
                    // read item.currentValue
                    itemCurrentValue = item.getCurrentValue();
                }
            }
            if ((dirtyFlags & 0x209L) != 0) {

                if (item != null) {
                    // read item.payoutType
                    itemPayoutType = item.getPayoutType();
                }
            }
            if ((dirtyFlags & 0x281L) != 0) {

                if (item != null) {
                    // read item.switchAvailability
                    itemSwitchAvailability = item.getSwitchAvailability();
                }
            }
            if ((dirtyFlags & 0x301L) != 0) {

                if (item != null) {
                    // read item.applicable
                    itemApplicable = item.getApplicable();
                }
                if ((dirtyFlags & 0x301L) != 0) {

                    itemApplicableViewGONE = FundInfo.visibilityFor(itemApplicable);
                }
            }
            if ((dirtyFlags & 0x203L) != 0) {

                if (item != null) {
                    // read item.cumulative
                    itemCumulativeBooleanTrue = item.getCumulative();
                }
                if ((dirtyFlags & 0x203L) != 0) {

                    dirtyFlags |= itemCumulativeBooleanTrue ? 0x800L : 0x400L;
                    // Cumulative true shows secondIcon; false makes it INVISIBLE, which keeps its
                    // space, while the negated value below drives divider and fourteenthText.
                    itemCumulativeBooleanTrueViewVISIBLEViewINVISIBLE = itemCumulativeBooleanTrue ? View.VISIBLE : View.INVISIBLE;
                }
                cumulativeBooleanFalse = !itemCumulativeBooleanTrue;
                if ((dirtyFlags & 0x203L) != 0) {

                    cumulativeBooleanFalseViewGONE = FundInfo.visibilityFor(cumulativeBooleanFalse);
                }
            }
            if ((dirtyFlags & 0x241L) != 0) {

                if (item != null) {
                    // read item.schemeCode
                    itemSchemeCode = item.getSchemeCode();
                }
            }
            if ((dirtyFlags & 0x205L) != 0) {

                if (item != null) {
                    // read item.productName
                    itemProductName = item.getProductName();
                }
            }
        }
        // Each view group is written only when its mask matched, using the values read above; for
        // example a change with field id 17 sets 0x10, so only ninthText gets investedAmount.
        if ((dirtyFlags & 0x241L) != 0) {

            TextViewBindingAdapter.setText(this.firstText, itemSchemeCode);
        }
        if ((dirtyFlags & 0x221L) != 0) {

            TextViewBindingAdapter.setText(this.thirdText, itemCurrentValue);
        }
        if ((dirtyFlags & 0x281L) != 0) {

            TextViewBindingAdapter.setText(this.fifthText, itemSwitchAvailability);
        }
        if ((dirtyFlags & 0x203L) != 0) {

            this.secondIcon.setVisibility(itemCumulativeBooleanTrueViewVISIBLEViewINVISIBLE);
            this.divider.setVisibility(cumulativeBooleanFalseViewGONE);
            this.fourteenthText.setVisibility(cumulativeBooleanFalseViewGONE);
        }
        if ((dirtyFlags & 0x205L) != 0) {

            TextViewBindingAdapter.setText(this.eighthText, itemProductName);
        }
        // One visibility derived from redeemable shows or hides firstEditText, secondEditText and
        // fourthDivider together, and secondEditText also receives the transaction id.
        if ((dirtyFlags & 0x201L) != 0) {

            this.firstEditText.setVisibility(itemRedeemableViewGONE);
            TextViewBindingAdapter.setText(this.secondEditText, itemTransactionId);
            this.secondEditText.setVisibility(itemRedeemableViewGONE);
            this.fourthDivider.setVisibility(itemRedeemableViewGONE);
        }
        if ((dirtyFlags & 0x211L) != 0) {

            TextViewBindingAdapter.setText(this.ninthText, itemInvestedAmount);
        }
        if ((dirtyFlags & 0x209L) != 0) {

            TextViewBindingAdapter.setText(this.eleventhText, itemPayoutType);
        }
        // applicable drives thirteenthText and thirdDivider together through mask 0x301, whose own
        // bit is set by field id 18.
        if ((dirtyFlags & 0x301L) != 0) {

            this.thirteenthText.setVisibility(itemApplicableViewGONE);
            this.thirdDivider.setVisibility(itemApplicableViewGONE);
        }
    }
}
