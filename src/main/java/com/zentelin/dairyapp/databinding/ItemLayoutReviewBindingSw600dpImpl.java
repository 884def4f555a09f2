/*
 * Fills ItemLayoutReviewBinding with a slot table, slot count and constructor that match
 * ItemLayoutReviewBindingImpl entry for entry. Both classes therefore expose the same twenty-six
 * views through the same fields. The constructor runs mapBindings over the inflated root, then
 * keeps the root LinearLayout from slot 0 in mboundView0 and starts a binding pass. The one piece
 * of state is mDirtyFlags, which invalidateAll sets, hasPendingBindings reads and executeBindings
 * clears.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zentelin.dairyapp.R;

public class ItemLayoutReviewBindingSw600dpImpl extends ItemLayoutReviewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The slot numbers must stay in step with the constructor's indexes. For example, if
        // R.id.VatTwo were moved from 17, VatTwo would receive whichever view then occupies slot
        // 17, or fail its cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.customTextBook8, 1);
        sViewsWithIds.put(R.id.firstbank, 2);
        sViewsWithIds.put(R.id.FirstOne, 3);
        sViewsWithIds.put(R.id.FirstTwo, 4);
        sViewsWithIds.put(R.id.FirstThree, 5);
        sViewsWithIds.put(R.id.secondbank, 6);
        sViewsWithIds.put(R.id.SecondOne, 7);
        sViewsWithIds.put(R.id.SecondTwo, 8);
        sViewsWithIds.put(R.id.SecondThree, 9);
        sViewsWithIds.put(R.id.coolingtower, 10);
        sViewsWithIds.put(R.id.customTextBook9, 11);
        sViewsWithIds.put(R.id.CoolOne, 12);
        sViewsWithIds.put(R.id.CoolTwo, 13);
        sViewsWithIds.put(R.id.CoolThree, 14);
        sViewsWithIds.put(R.id.one_vat, 15);
        sViewsWithIds.put(R.id.VatOne, 16);
        sViewsWithIds.put(R.id.VatTwo, 17);
        sViewsWithIds.put(R.id.VatThree, 18);
        sViewsWithIds.put(R.id.second_vat, 19);
        sViewsWithIds.put(R.id.VatTOne, 20);
        sViewsWithIds.put(R.id.VatTTwo, 21);
        sViewsWithIds.put(R.id.VatTThree, 22);
        sViewsWithIds.put(R.id.third_vat, 23);
        sViewsWithIds.put(R.id.VatThOne, 24);
        sViewsWithIds.put(R.id.VatThTwo, 25);
        sViewsWithIds.put(R.id.VatThThree, 26);
    }
    /**
     * The root view has no id entry and no superclass field, so it is held here.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * All bits are set so the binding counts as pending even before invalidateAll runs.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemLayoutReviewBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count of 27 is 26 id slots plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }
    private ItemLayoutReviewBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Views go in the superclass's alphabetical field order. For example, VatTOne comes from
        // slot 20 and VatThOne from slot 24, and customTextBook9 from slot 11 appears before
        // firstbank from slot 2.
        super(bindingComponent, root, 0
            , (com.app.helpers.CustomTextMedium) bindings[12]
            , (com.app.helpers.CustomTextMedium) bindings[14]
            , (com.app.helpers.CustomTextMedium) bindings[13]
            , (com.app.helpers.CustomTextMedium) bindings[3]
            , (com.app.helpers.CustomTextMedium) bindings[5]
            , (com.app.helpers.CustomTextMedium) bindings[4]
            , (com.app.helpers.CustomTextMedium) bindings[7]
            , (com.app.helpers.CustomTextMedium) bindings[9]
            , (com.app.helpers.CustomTextMedium) bindings[8]
            , (com.app.helpers.CustomTextMedium) bindings[16]
            , (com.app.helpers.CustomTextMedium) bindings[20]
            , (com.app.helpers.CustomTextMedium) bindings[22]
            , (com.app.helpers.CustomTextMedium) bindings[21]
            , (com.app.helpers.CustomTextMedium) bindings[24]
            , (com.app.helpers.CustomTextMedium) bindings[26]
            , (com.app.helpers.CustomTextMedium) bindings[25]
            , (com.app.helpers.CustomTextMedium) bindings[18]
            , (com.app.helpers.CustomTextMedium) bindings[17]
            , (android.widget.LinearLayout) bindings[10]
            , (com.app.helpers.CustomTextBook) bindings[1]
            , (com.app.helpers.CustomTextBook) bindings[11]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[23]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, and setRootTag then attaches this binding to root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is used, which narrows the all-ones start value.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Returns true while any bit remains, which lasts until executeBindings clears the
            // flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable id is recognised, and true is returned whatever is passed.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields are registered, since the local field count is 0, so there is nothing
        // to rebind on.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags inside one lock keeps a concurrent invalidateAll from
        // being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
