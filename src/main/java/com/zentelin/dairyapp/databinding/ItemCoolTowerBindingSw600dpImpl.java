/*
 * Holds the views of the sw600dp cooling tower item layout and runs an empty rebind cycle over
 * them. A static table gives fifteen view ids the slots 1 to 15. The constructor has mapBindings
 * collect the matching views from the inflated tree into a 16-slot array and hands them to the
 * ItemCoolTowerBinding constructor. No variables or observable fields exist, so mDirtyFlags is the
 * only state: invalidateAll sets it, hasPendingBindings reads it, and executeBindings clears it,
 * each under the same lock.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zentelin.dairyapp.R;

public class ItemCoolTowerBindingSw600dpImpl extends ItemCoolTowerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each number is the index the view receives in the array that mapBindings returns. Slot 0
        // is left for the root, so fifteen ids plus the root make the count of 16 passed below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.firstLayout, 1);
        sViewsWithIds.put(R.id.editcooltempone, 2);
        sViewsWithIds.put(R.id.editcooltemptwo, 3);
        sViewsWithIds.put(R.id.editcooltempthree, 4);
        sViewsWithIds.put(R.id.afterone, 5);
        sViewsWithIds.put(R.id.aftertwo, 6);
        sViewsWithIds.put(R.id.afterthree, 7);
        sViewsWithIds.put(R.id.ambone, 8);
        sViewsWithIds.put(R.id.ambtwo, 9);
        sViewsWithIds.put(R.id.ambthree, 10);
        sViewsWithIds.put(R.id.cooldiffone, 11);
        sViewsWithIds.put(R.id.coolDifftwo, 12);
        sViewsWithIds.put(R.id.coolDiffthree, 13);
        sViewsWithIds.put(R.id.coolingaverage, 14);
        sViewsWithIds.put(R.id.firstNotes, 15);
    }
    /**
     * Starts with all bits set so the binding already reads as pending before invalidateAll
     * narrows the value to bit 0.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ItemCoolTowerBindingSw600dpImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemCoolTowerBindingSw600dpImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order: afterone from slot 5
        // comes first, and the root LinearLayout from slot 0 comes last.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[10]
            , (android.widget.EditText) bindings[9]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[11]
            , (com.app.helpers.CustomTextBook) bindings[14]
            , (android.widget.EditText) bindings[2]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.EditText) bindings[15]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Clears this view's tag, then setRootTag stores this binding on root so it can be looked
        // up from the view later.
        this.mainView.setTag(null);
        setRootTag(root);
        // Sets the pending flag and schedules the first binding pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any non-zero value counts as pending, including the all-ones start value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variable ids are handled here: the method stores nothing and reports true for
        // whatever id and value it gets.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The constructor passes a local field count of 0, so there are no observed fields whose
        // change could request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under one lock means a concurrent invalidateAll either lands before
        // the snapshot or leaves bit 0 set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
}
