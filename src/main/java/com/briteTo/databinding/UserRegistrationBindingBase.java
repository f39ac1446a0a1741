/*
 * Holds the four views of the user registration form as public final fields, each assigned once
 * from the constructor arguments; the layout-specific subclasses pick them from their mapped view
 * arrays.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public abstract class UserRegistrationBindingBase extends ViewDataBinding {
    public final IPruMFEditText confirmPassword;
    public final IPruMFTextView generateOtp;
    public final IPruMFEditText password;
    public final IPruMFEditText userName;

    /**
     * localFieldCount goes straight to ViewDataBinding; the frame and linear subclasses pass 0.
     */
    protected UserRegistrationBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount, IPruMFEditText confirmPassword, IPruMFTextView generateOtp, IPruMFEditText password, IPruMFEditText userName) {
        super(bindingComponent, root, localFieldCount);
        this.confirmPassword = confirmPassword;
        this.generateOtp = generateOtp;
        this.password = password;
        this.userName = userName;
    }
}
