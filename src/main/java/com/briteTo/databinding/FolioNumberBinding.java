/*
 * Abstract binding holder that exposes one edit field and two text views from a layout as public
 * final fields. Its constructor hands the component, root view and observed-field count to
 * ViewDataBinding, then keeps the three views.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class FolioNumberBinding extends ViewDataBinding {

// constructor
protected FolioNumberBinding(DataBindingComponent component, View root
      , int localFieldCount
      , IPruMFEditText folioEdit
      , IPruMFTextView userInfoText
      , IPruMFTextView verifyText
    ) {
  super(component, root, localFieldCount);
  this.folioEdit = folioEdit;
  this.userInfoText = userInfoText;
  this.verifyText = verifyText;
}

    // views
  public final IPruMFEditText folioEdit;
  public final IPruMFTextView userInfoText;
  public final IPruMFTextView verifyText;
}
