/*
 * Fills ItemCoolTowerBinding from an inflated item_cool_tower tree and tracks only whether a
 * rebind is pending. A static id table puts the root in slot 0 and fifteen views in slots 1–15. No
 * fields are observed, so onFieldChange always reports no change and executeBindings only clears
 * the mask.
 */
package com.zentelin.dairyapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class ItemCoolTowerBindingImpl extends ItemCoolTowerBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Because there are no includes, mapBindings needs only the id table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // The root in slot 0 has no entry here. The ids take slots 1–15; for example, firstNotes
        // goes to slot 15.
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstLayout, 1);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.editcooltempone, 2);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.editcooltemptwo, 3);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.editcooltempthree, 4);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.afterone, 5);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.aftertwo, 6);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.afterthree, 7);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.ambone, 8);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.ambtwo, 9);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.ambthree, 10);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.cooldiffone, 11);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.coolDifftwo, 12);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.coolDiffthree, 13);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.coolingaverage, 14);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.firstNotes, 15);
    }

    public ItemCoolTowerBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 16 slots are the root plus the fifteen ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private ItemCoolTowerBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // With 0 local fields nothing is observed. Each cast maps a slot to the sorted parameters;
        // for example, bindings[5] becomes afterone.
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
        // Clears the root's plain tag, after which setRootTag records this binding on the same
        // view.
        mainView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit used here, and it marks a pending full rebind.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clears the mask under the lock; no view values are set, so this pass only clears the
            // pending state.
            mDirtyFlags = 0;
        }
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
