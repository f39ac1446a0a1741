/*
 * Binds twelve string values from a BalanceUnitsItem onto a card layout. The constructor sorts the
 * inflated views into fixed slots, clears the tags on the bound views and calls invalidateAll,
 * which marks a full rebind. setItem stores a new item and marks it as changed, and both paths
 * then request a rebind. executeBindings takes the pending bits, reads every getter of the item
 * once and writes each string into its text view. inflate and bind are the two ways to get an
 * instance, and bind accepts only a root tagged with this layout's name.
 */
package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;

import com.briteTo.R;
import com.briteTo.investortransaction.portfolio.balance.BalanceUnitsItem;

public class BalanceUnitsCardBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each layout id to its slot in the bindings array that mapBindings builds. Slots 13 to
     * 34 are views found by id, and slots 0 to 12 are the root and the twelve bound text views.
     * Renumbering a slot here needs the same change to the matching cast in the constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.view2, 13);
        sViewsWithIds.put(R.id.view8, 14);
        sViewsWithIds.put(R.id.view3, 15);
        sViewsWithIds.put(R.id.view4, 16);
        sViewsWithIds.put(R.id.view5, 17);
        sViewsWithIds.put(R.id.view6, 18);
        sViewsWithIds.put(R.id.view7, 19);
        sViewsWithIds.put(R.id.view9, 20);
        sViewsWithIds.put(R.id.view10, 21);
        sViewsWithIds.put(R.id.IPruMFTextView14, 22);
        sViewsWithIds.put(R.id.IPruMFTextView28, 23);
        sViewsWithIds.put(R.id.IPruMFTextView15, 24);
        sViewsWithIds.put(R.id.IPruMFTextView30, 25);
        sViewsWithIds.put(R.id.IPruMFTextView2, 26);
        sViewsWithIds.put(R.id.IPruMFTextView4, 27);
        sViewsWithIds.put(R.id.IPruMFTextView16, 28);
        sViewsWithIds.put(R.id.IPruMFTextView22, 29);
        sViewsWithIds.put(R.id.IPruMFTextView32, 30);
        sViewsWithIds.put(R.id.view12, 31);
        sViewsWithIds.put(R.id.IPruMFTextView6, 32);
        sViewsWithIds.put(R.id.IPruMFTextView24, 33);
        sViewsWithIds.put(R.id.IPruMFTextView26, 34);
    }
    // views
    public final com.briteTo.ui.customviews.IPruMFTextView balanceValueText;
    public final com.briteTo.ui.customviews.IPruMFTextView unitsHeaderText;
    public final com.briteTo.ui.customviews.IPruMFTextView navLabelText;
    public final com.briteTo.ui.customviews.IPruMFTextView titleText;
    public final com.briteTo.ui.customviews.IPruMFTextView subtitleText;
    public final com.briteTo.ui.customviews.IPruMFTextView amountText;
    public final com.briteTo.ui.customviews.IPruMFTextView percentText;
    public final com.briteTo.ui.customviews.IPruMFTextView captionText;
    public final com.briteTo.ui.customviews.IPruMFTextView footerText;
    public final com.briteTo.ui.customviews.IPruMFTextView rateText;
    public final com.briteTo.ui.customviews.IPruMFTextView secondaryText;
    public final com.briteTo.ui.customviews.IPruMFTextView dateText;
    public final com.briteTo.ui.customviews.IPruMFTextView extraText;
    public final com.briteTo.ui.customviews.IPruMFTextView codeText;
    public final com.briteTo.ui.customviews.IPruMFTextView noteText;
    public final com.briteTo.ui.customviews.IPruMFTextView nameText;
    public final com.briteTo.ui.customviews.IPruMFTextView typeText;
    public final com.briteTo.ui.customviews.IPruMFTextView hintText;
    public final com.briteTo.ui.customviews.IPruMFTextView statusText;
    public final com.briteTo.ui.customviews.IPruMFTextView labelText;
    public final com.briteTo.ui.customviews.IPruMFTextView descText;
    public final com.briteTo.ui.customviews.IPruMFTextView priceText;
    public final com.briteTo.ui.customviews.IPruMFTextView detailText;
    public final com.briteTo.ui.customviews.IPruMFTextView unitsText;
    /**
     * The root card at slot 0. Unlike the other views it is private, and the binding only clears
     * its tag.
     */
    private final android.support.v7.widget.CardView cardView;
    public final android.view.View dividerTop;
    public final android.view.View dividerMiddle;
    public final android.view.View view2;
    public final android.view.View view3;
    public final android.view.View view4;
    public final android.view.View view5;
    public final android.view.View view6;
    public final android.view.View view7;
    public final android.view.View view8;
    public final android.view.View dividerBottom;
    // variables
    private BalanceUnitsItem item;
    // dirty flags: bit 0 marks the item, bit 1 marks a full rebind
    private long mDirtyFlags = -1L;

    public BalanceUnitsCardBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 35 is the total slot count: 13 tagged slots (0 to 12) plus the 22 id slots (13 to 34)
        // listed in sViewsWithIds. With a smaller count, the casts of the higher indices below
        // would run past the end of the array.
        final Object[] bindings = mapBindings(bindingComponent, root, 35, sIncludes, sViewsWithIds);
        this.balanceValueText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[11];
        // setTag(null) follows only the views that executeBindings writes to, plus the root card.
        // Views reached by id are left as they are.
        this.balanceValueText.setTag(null);
        this.unitsHeaderText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[22];
        this.navLabelText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[24];
        this.titleText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[28];
        this.subtitleText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[1];
        this.subtitleText.setTag(null);
        this.amountText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[3];
        this.amountText.setTag(null);
        this.percentText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[7];
        this.percentText.setTag(null);
        this.captionText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[26];
        this.footerText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[29];
        this.rateText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[10];
        this.rateText.setTag(null);
        this.secondaryText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[33];
        this.dateText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[8];
        this.dateText.setTag(null);
        this.extraText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[34];
        this.codeText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[9];
        this.codeText.setTag(null);
        this.noteText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[23];
        this.nameText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[2];
        this.nameText.setTag(null);
        this.typeText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[5];
        this.typeText.setTag(null);
        this.hintText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[25];
        this.statusText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[4];
        this.statusText.setTag(null);
        this.labelText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[30];
        this.descText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[27];
        this.priceText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[6];
        this.priceText.setTag(null);
        this.detailText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[32];
        this.unitsText = (com.briteTo.ui.customviews.IPruMFTextView) bindings[12];
        this.unitsText.setTag(null);
        this.cardView = (android.support.v7.widget.CardView) bindings[0];
        this.cardView.setTag(null);
        this.dividerTop = (android.view.View) bindings[21];
        this.dividerMiddle = (android.view.View) bindings[31];
        this.view2 = (android.view.View) bindings[13];
        this.view3 = (android.view.View) bindings[15];
        this.view4 = (android.view.View) bindings[16];
        this.view5 = (android.view.View) bindings[17];
        this.view6 = (android.view.View) bindings[18];
        this.view7 = (android.view.View) bindings[19];
        this.view8 = (android.view.View) bindings[14];
        this.dividerBottom = (android.view.View) bindings[20];
        // The root is tagged first, and then invalidateAll requests the first rebind. That rebind
        // fills every bound view from the item, or with null when no item has been set.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1 (0x2) and replaces any pending bits. executeBindings tests the
                // mask 0x3, so this bit alone is enough to reread and rewrite all twelve values.
                mDirtyFlags = 0x2L;
        }
        // The rebind is requested outside the lock, after the bit is in place, so the pass it
        // leads to sees the bit.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from the constructor's invalidateAll until executeBindings clears the
            // flags, and again after each setItem.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the item and sets bit 0. The item is not registered for observation and onFieldChange
     * declines every change, so edits made inside an item that is already set reach the views only
     * through another setItem or through invalidateAll.
     */
    public void setItem(BalanceUnitsItem item) {
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Reports the variable change under its generated property id before the rebind is
        // requested.
        notifyPropertyChanged(26);
        // The item bit set above falls inside the 0x3 mask, so the next pass refreshes all twelve
        // views.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock. A setItem or invalidateAll that
            // arrives while the views are being written then sets fresh bits and gets its own pass
            // instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemBalance = null;
        java.lang.String itemAmount = null;
        java.lang.String itemUnits = null;
        java.lang.String itemNav = null;
        java.lang.String itemLtcgNonIndexed = null;
        java.lang.String itemStcg = null;
        // The field is read once into a local, so the whole pass works on one item even if setItem
        // replaces the field meanwhile.
        com.briteTo.investortransaction.portfolio.balance.BalanceUnitsItem item = this.item;
        java.lang.String itemDate2 = null;
        java.lang.String itemAvlUnits = null;
        java.lang.String itemLtcgIndexed = null;
        java.lang.String itemApproxLoad = null;
        java.lang.String itemXirr = null;
        java.lang.String itemDate = null;

        // Either bit (item replaced or full rebind) runs all twelve getters. With a null item
        // every local stays null, and null is then written to every bound view.
        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.balance
                    itemBalance = item.getBalance();
                    // read item.amount
                    itemAmount = item.getAmount();
                    // read item.units
                    itemUnits = item.getUnits();
                    // read item.nav
                    itemNav = item.getNav();
                    // read item.ltcgNonIndexed
                    itemLtcgNonIndexed = item.getLtcgNonIndexed();
                    // read item.stcg
                    itemStcg = item.getStcg();
                    // read item.date2
                    itemDate2 = item.getDate2();
                    // read item.avlUnits
                    itemAvlUnits = item.getAvlUnits();
                    // read item.ltcgIndexed
                    itemLtcgIndexed = item.getLtcgIndexed();
                    // read item.approxLoad
                    itemApproxLoad = item.getApproxLoad();
                    // read item.xirr
                    itemXirr = item.getXirr();
                    // read item.date
                    itemDate = item.getDate();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Only this block fixes which value goes to which view. For example, balanceValueText
            // receives stcg, nameText receives balance, subtitleText receives amount and unitsText
            // receives xirr, so go by this block rather than by field names when moving a value.
            TextViewBindingAdapter.setText(this.balanceValueText, itemStcg);
            TextViewBindingAdapter.setText(this.subtitleText, itemAmount);
            TextViewBindingAdapter.setText(this.amountText, itemUnits);
            TextViewBindingAdapter.setText(this.percentText, itemDate);
            TextViewBindingAdapter.setText(this.rateText, itemApproxLoad);
            TextViewBindingAdapter.setText(this.dateText, itemLtcgIndexed);
            TextViewBindingAdapter.setText(this.codeText, itemLtcgNonIndexed);
            TextViewBindingAdapter.setText(this.nameText, itemBalance);
            TextViewBindingAdapter.setText(this.typeText, itemDate2);
            TextViewBindingAdapter.setText(this.statusText, itemAvlUnits);
            TextViewBindingAdapter.setText(this.priceText, itemNav);
            TextViewBindingAdapter.setText(this.unitsText, itemXirr);
        }
    }
    /**
     * Uses the default binding component from DataBindingUtil and otherwise behaves like the
     * four-argument overload.
     */
    public static BalanceUnitsCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static BalanceUnitsCardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates the layout resource whose name the tag check in bind expects, and returns the
        // result typed as this binding.
        return DataBindingUtil.<BalanceUnitsCardBinding>inflate(inflater, com.briteTo.R.layout.balance_units_card_layout, root, attachToRoot, bindingComponent);
    }
    public static BalanceUnitsCardBinding bind(android.view.View view, DataBindingComponent bindingComponent) {
        // The string constant is on the left, so a view with no tag fails the check and throws
        // with null in the message rather than raising a NullPointerException.
        if (!"layout/balance_units_card_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        // Each call builds a new binding from the view; this method keeps no cache.
        return new com.briteTo.databinding.BalanceUnitsCardBinding(bindingComponent, view);
    }
}
