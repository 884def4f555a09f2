package com.zentelin.dairyapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for the default configuration of item_main, chosen by the mapper for the root tag
 * "layout/item_main_0". mainView, the root, is slot 0. Slots 1 to 12 hold the first bank of the plate
 * cooler (label, water, milk and difference readings, average, notes), 13 is secondLayout and 14 to
 * 24 hold the second bank. The layout declares no variables.
 */
public class ItemMainBindingImpl extends ItemMainBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // This layout has no includes.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slots follow the views in document order. These indexes must agree with the
        // constructor casts.
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.customTextBook10, 1);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstbankwaterone, 2);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstbankwatertwo, 3);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstbankwaterthree, 4);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstBankMilkone, 5);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstBankMilktwo, 6);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstBankMilkthree, 7);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstBankDiffone, 8);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstBankDifftwo, 9);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstBankDiffthree, 10);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstbankdiffavg, 11);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstNotes, 12);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secondLayout, 13);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secWaterone, 14);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secWatertwo, 15);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secWaterthree, 16);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secMilkone, 17);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secMilktwo, 18);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secMilkthree, 19);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secDiffone, 20);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secDifftwo, 21);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secDiffthree, 22);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secDifffaverage, 23);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.secNotes, 24);
    }

    public ItemMainBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 25 slots: the root plus the 24 views with ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ItemMainBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observed fields, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.app.helpers.CustomTextBook) bindings[1]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[12]
            , (com.app.helpers.CustomTextBook) bindings[11]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            , (com.app.helpers.CustomTextBook) bindings[23]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[13]
            );
        // Clears the root's inflation tag after the root has been mapped.
        this.mainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit is enough because this binding tracks no fields.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout declares no variables, so every id is accepted and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // There are no expressions to apply; clearing the flags ends the pass.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
