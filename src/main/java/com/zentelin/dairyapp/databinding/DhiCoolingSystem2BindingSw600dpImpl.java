/*
 * Binds the sw600dp form of dhi_cooling_system_2, which the mapper builds when the root's tag is
 * "layout-sw600dp/dhi_cooling_system_2_0". Its slots, include and flag handling are the same as
 * the default form: eleven slots, with item_layout_review included at slot 2. The included binding
 * is its only observed object, and running that binding's pending work is all that executeBindings
 * does.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zentelin.dairyapp.BR;
import com.zentelin.dairyapp.R;

public class DhiCoolingSystem2BindingSw600dpImpl extends DhiCoolingSystem2Binding  {

    /**
     * Slot 1 holds the inner LinearLayout that includes item_layout_review; the included binding
     * goes into slot 2 of the eleven.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"item_layout_review"},
            new int[] {2},
            new int[] {R.layout.item_layout_review});
        // Slots 3 to 10 are the views with ids; lower slots are the root, the inner layout and the
        // include.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.my_toolbar, 3);
        sViewsWithIds.put(R.id.imgDashboard, 4);
        sViewsWithIds.put(R.id.txtTitleToolbar, 5);
        sViewsWithIds.put(R.id.setting, 6);
        sViewsWithIds.put(R.id.help, 7);
        sViewsWithIds.put(R.id.main_lay, 8);
        sViewsWithIds.put(R.id.txtSaveAndContinue, 9);
        sViewsWithIds.put(R.id.textViewSaveandExit, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public DhiCoolingSystem2BindingSw600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DhiCoolingSystem2BindingSw600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each index must match the slot given in sViewsWithIds for the parameter in that
        // position; for example, txtSaveAndContinue is 9 and textViewSaveandExit is 10. The 1
        // counts the one observed object, layoutReview.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[4]
            , (com.zentelin.dairyapp.databinding.ItemLayoutReviewBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[8]
            , (android.support.v7.widget.Toolbar) bindings[3]
            , (android.widget.ImageView) bindings[6]
            , (com.app.helpers.CustomTextMedium) bindings[10]
            , (com.app.helpers.CustomTextMedium) bindings[9]
            , (com.app.helpers.CustomTextBold) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The views' layout tags are cleared once the views have been located.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Stores this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Leaves only flag 1 set and also invalidates the included binding, so a rebind
                // covers both.
                mDirtyFlags = 0x2L;
        }
        layoutReview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports true if either this binding or the included one has work pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutReview.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        layoutReview.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutReview((com.zentelin.dairyapp.databinding.ItemLayoutReviewBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutReview(com.zentelin.dairyapp.databinding.ItemLayoutReviewBinding LayoutReview, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Sets flag 0 for any field change in the included binding and returns true so
                    // a rebind follows.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are swapped to zero under the lock, so changes made during the pass are kept
        // for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // This layout's whole binding pass consists of the included binding's pending work.
        executeBindingsOn(layoutReview);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): LayoutReview
        flag 1 (0x2L): null
    flag mapping end*/
}
