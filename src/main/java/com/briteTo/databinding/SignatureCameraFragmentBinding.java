/*
 * Exposes the signature camera layout as public fields: a FrameLayout root, a CameraView from the
 * fotoapparat library, a signature mask overlay, and close and capture ImageViews. No variables
 * are bound. After the constructor maps the views and schedules one pass, executeBindings() only
 * clears the dirty flags. bind() accepts a view only when its tag names the camera fragment
 * layout.
 */
package com.briteTo.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.briteTo.R;
import com.briteTo.newinvestor.ekyc.signature.EKycSignatureMaskView;

import io.fotoapparat.view.CameraView;

public class SignatureCameraFragmentBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapping builds no nested bindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Child ids map to slots 1 to 4; slot 0 is the root, which is why 5 slots are requested below.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final CameraView cameraView;
    public final FrameLayout rootLayout;
    public final ImageView captureButton;
    public final ImageView closeButton;
    public final EKycSignatureMaskView signatureMaskView;
    /**
     * -1L sets every bit, so hasPendingBindings() reports dirty from construction until the first executeBindings() pass clears
     * it to 0
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.camera, 1);
        sViewsWithIds.put(R.id.mask, 2);
        sViewsWithIds.put(R.id.close, 3);
        sViewsWithIds.put(R.id.capture, 4);
    }

    public SignatureCameraFragmentBinding(DataBindingComponent bindingComponent, View root) {
        // Zero local fields, so nothing is observed and onFieldChange() has no case to handle.
        super(bindingComponent, root, 0);
        // collect the root and the child views that carry ids
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cameraView = (CameraView) bindings[1];
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's layout tag after mapping, so a later bind() on the same view fails its
        // tag check.
        this.rootLayout.setTag((Object) null);
        this.captureButton = (ImageView) bindings[4];
        this.closeButton = (ImageView) bindings[3];
        this.signatureMaskView = (EKycSignatureMaskView) bindings[2];
        // Records this binding on the root view.
        this.setRootTag(root);
        // Sets the flags to 1L and schedules the first pass.
        this.invalidateAll();
    }

    // marks every binding dirty and schedules a rebind
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    // tells whether any binding is still dirty
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false because no field is registered.
        return false;
    }

    // the layout has no variables, so binding only clears the dirty flags
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Reset inside the lock, so hasPendingBindings() reads false after the pass and a flag
            // set afterwards waits for the next one.
            this.mDirtyFlags = 0L;
        }

    }

    public static SignatureCameraFragmentBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null view throws NullPointerException from getTag(); any tag other than this layout's
        // throws RuntimeException naming that tag.
        if (!"layout/ekyc_signature_image_camera_fragment_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new SignatureCameraFragmentBinding(bindingComponent, view);
        }
    }
}
