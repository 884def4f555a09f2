/*
 * Binds the default dhi_cooling_system_2 layout, which has no variables or expressions of its own.
 * The constructor uses mapBindings to gather eleven views into numbered slots, passes them to the
 * base class, and then schedules a full rebind. The only observed object is the included layout's
 * binding, at local field 0. Both its changes and every rebind end in executeBindings running that
 * included binding's pending work.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zentelin.dairyapp.BR;
import com.zentelin.dairyapp.R;

public class DhiCoolingSystem2BindingImpl extends DhiCoolingSystem2Binding  {

    /**
     * Eleven slots; slot 1, the inner LinearLayout, includes item_layout_review, and that layout's
     * binding lands in slot 2.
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
        // Views with ids fill slots 3 to 10; slots 0 to 2 are the root, the inner layout and the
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

    public DhiCoolingSystem2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DhiCoolingSystem2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Indexes follow the base constructor's parameter order. For example, help is slot 7 and
        // imgDashboard is slot 4, as set in sViewsWithIds; a mismatch would hand a field the wrong
        // view or fail the cast. The 1 is the single local field, layoutReview.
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
        // Clears the tags the layout gave these views, now that they have been found.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Records this binding on the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only flag 1 of the mapping below, then also invalidates the included
                // binding so that both rebind.
                mDirtyFlags = 0x2L;
        }
        layoutReview.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work in this binding or in the included one both count.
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
        // Forwards the owner so the included binding uses the same lifecycle.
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
                    // Any field change in the included binding sets flag 0; returning true tells
                    // the caller that this binding needs a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and clears the flags under the lock, so a change that arrives during the pass sets
        // new flags for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Running the included binding's pending work is the only binding this layout does.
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
