/*
 * Abstract binding holder for a frame-rooted layout. It keeps one edit field, three text views and
 * the FrameLayout itself as public final fields, each set once in the constructor after
 * ViewDataBinding receives the component, root and observed-field count.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.FrameLayout;

import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class FolioNumberFrameBinding extends ViewDataBinding {

// constructor
protected FolioNumberFrameBinding(DataBindingComponent component, View root
      , int localFieldCount
      , IPruMFEditText folioEdit
      , IPruMFTextView verifyText
      , IPruMFTextView userInfoText
      , IPruMFTextView helperText
      , FrameLayout rootLayout
    ) {
  // The three text views share one type, so a caller that passes them in the wrong order still
  // compiles but wires the wrong view to each field.
  super(component, root, localFieldCount);
  this.folioEdit = folioEdit;
  this.verifyText = verifyText;
  this.userInfoText = userInfoText;
  this.helperText = helperText;
  this.rootLayout = rootLayout;
}

    // views
  public final IPruMFEditText folioEdit;
  public final IPruMFTextView verifyText;
  public final IPruMFTextView userInfoText;
  public final IPruMFTextView helperText;
  public final FrameLayout rootLayout;
}
