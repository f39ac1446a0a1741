package com.briteTo.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import com.briteTo.R;
import com.briteTo.ui.customviews.IPruMFEditText;
import com.briteTo.ui.customviews.IPruMFTextView;

public class UserRegistrationFrameBinding extends UserRegistrationBindingBase {
    private static final android.a.r.b_2 includes = null;
    private static final SparseIntArray viewsWithIds;
    /**
     * -1 sets every bit, so f() reports pending work until d() runs once.
     */
    private long dirtyFlags = -1;
    private final FrameLayout rootLayout;

    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.user_name, 1);
        viewsWithIds.put(R.id.password, 2);
        viewsWithIds.put(R.id.confirm_password, 3);
        viewsWithIds.put(R.id.generate_otp, 4);
    }

    public UserRegistrationFrameBinding(android.a.d_2 bindingComponent, View root) {
        // Five slots: slot 0 is the FrameLayout root, and slots 1 to 4 are mapped from the ids
        // below.
        this(bindingComponent, root, a(bindingComponent, root, 5, includes, viewsWithIds));
    }

    private UserRegistrationFrameBinding(android.a.d_2 bindingComponent, View root, Object[] bindings) {
        // Slots go in the base parameter order confirmPassword, generateOtp, password, userName,
        // which gives 3, 4, 2, 1.
        super(bindingComponent, root, 0, (IPruMFEditText) bindings[3], (IPruMFTextView) bindings[4], (IPruMFEditText) bindings[2], (IPruMFEditText) bindings[1]);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        a(root);
        e();
    }

    @Override
    public boolean f() {
        boolean z;
        synchronized (this) {
            if (this.dirtyFlags !=  0) {
                z = true;
            } else {
                z = false;
            }
        }
        return z;
    }

    @Override
    public void e() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        h();
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void d() {
        // With nothing bound, the pass only resets the flags to 0.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
}
