/*
 * Fills DhiCoolingSystemBinding from a dhi_cooling_system tree, using the same slot tables as
 * DhiCoolingSystemBindingImpl. Slot 0 is the root, slot 1 holds the four includes in slots 2–5,
 * and slots 6–14 hold views found by id. mDirtyFlags is a bit mask guarded by the object lock:
 * invalidateAll and onFieldChange set bits, hasPendingBindings reads them, and executeBindings
 * clears them. Each invalidate, lifecycle or execute call is then passed on to plateSelector,
 * plateCooling, coolingTower and vatInfo, in that order.
 */
package com.zentelin.dairyapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class DhiCoolingSystemBindingSw600dpImpl extends DhiCoolingSystemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Creates 15 slots in all. Slot 1 contains the four included layouts, which are assigned
        // to slots 2 to 5 in list order, so item_main's binding sits in slot 3.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"item_plate_selector", "item_main", "item_cool_tower", "item_vat_info"},
            new int[] {2, 3, 4, 5},
            new int[] {com.zentelin.dairyapp.R.layout.item_plate_selector,
                com.zentelin.dairyapp.R.layout.item_main,
                com.zentelin.dairyapp.R.layout.item_cool_tower,
                com.zentelin.dairyapp.R.layout.item_vat_info});
        // Maps ids of plainly found views to slots 6–14; for example, R.id.help goes to slot 10
        // and becomes an ImageView in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.my_toolbar, 6);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.imgDashboard, 7);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.txtTitleToolbar, 8);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.setting, 9);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.help, 10);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.main_lay, 11);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.routeName, 12);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.txtSaveAndContinue, 13);
        sViewsWithIds.put(com.zentelin.dairyapp.R.id.textViewSaveandExit, 14);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    /**
     * The root (slot 0) and the includes' parent (slot 1) have no entry in sViewsWithIds, so they
     * are kept here as private fields.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public DhiCoolingSystemBindingSw600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the tree once and returns an array of 15 objects indexed by slot,
        // which the private constructor then casts field by field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DhiCoolingSystemBindingSw600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 4 local fields, one per nested binding, numbered as in onFieldChange: 0
        // coolingTower, 1 vatInfo, 2 plateCooling, 3 plateSelector.
        super(bindingComponent, root, 4
            , (com.zentelin.dairyapp.databinding.ItemCoolTowerBinding) bindings[4]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.LinearLayout) bindings[11]
            , (android.support.v7.widget.Toolbar) bindings[6]
            , (com.zentelin.dairyapp.databinding.ItemMainBinding) bindings[3]
            , (com.zentelin.dairyapp.databinding.ItemPlateSelectorBinding) bindings[2]
            , (android.widget.EditText) bindings[12]
            , (android.widget.ImageView) bindings[9]
            , (com.app.helpers.CustomTextMedium) bindings[14]
            , (com.app.helpers.CustomTextMedium) bindings[13]
            , (com.app.helpers.CustomTextBold) bindings[8]
            , (com.zentelin.dairyapp.databinding.ItemVatInfoBinding) bindings[5]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag of the two private layouts. setRootTag then ties this binding to
        // the root view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Runs only after every field is set, so the first pass reaches all views and all nested
        // bindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with 0x10, a full-rebind bit that lies outside
                // the per-child bits 0x1, 0x2, 0x4 and 0x8.
                mDirtyFlags = 0x10L;
        }
        plateSelector.invalidateAll();
        plateCooling.invalidateAll();
        coolingTower.invalidateAll();
        vatInfo.invalidateAll();
        // The children are marked first, so the rebind this requests also runs them through
        // executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own mask under the lock, then asks each nested binding in turn and stops
            // at the first one with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (plateSelector.hasPendingBindings()) {
            return true;
        }
        if (plateCooling.hasPendingBindings()) {
            return true;
        }
        if (coolingTower.hasPendingBindings()) {
            return true;
        }
        if (vatInfo.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable android.arch.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each nested binding gets the same owner, or null, as this one.
        plateSelector.setLifecycleOwner(lifecycleOwner);
        plateCooling.setLifecycleOwner(lifecycleOwner);
        coolingTower.setLifecycleOwner(lifecycleOwner);
        vatInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any localFieldId outside 0–3 is ignored and returns false, so no rebind is requested.
        switch (localFieldId) {
            case 0 :
                return onChangeCoolingTower((com.zentelin.dairyapp.databinding.ItemCoolTowerBinding) object, fieldId);
            case 1 :
                return onChangeVatInfo((com.zentelin.dairyapp.databinding.ItemVatInfoBinding) object, fieldId);
            case 2 :
                return onChangePlateCooling((com.zentelin.dairyapp.databinding.ItemMainBinding) object, fieldId);
            case 3 :
                return onChangePlateSelector((com.zentelin.dairyapp.databinding.ItemPlateSelectorBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCoolingTower(com.zentelin.dairyapp.databinding.ItemCoolTowerBinding CoolingTower, int fieldId) {
        // Only fieldId 0 sets a bit. For example, starting from 0, reports for coolingTower and
        // then plateSelector leave 0x1 | 0x8 = 0x9.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVatInfo(com.zentelin.dairyapp.databinding.ItemVatInfoBinding VatInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlateCooling(com.zentelin.dairyapp.databinding.ItemMainBinding PlateCooling, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlateSelector(com.zentelin.dairyapp.databinding.ItemPlateSelectorBinding PlateSelector, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies the mask and zeroes it inside one lock, so a change arriving during the
            // nested executions is kept for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs the nested bindings in a fixed order: plateSelector, plateCooling, coolingTower,
        // vatInfo.
        executeBindingsOn(plateSelector);
        executeBindingsOn(plateCooling);
        executeBindingsOn(coolingTower);
        executeBindingsOn(vatInfo);
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns true for any variable id without storing anything.
        boolean variableSet = true;
            return variableSet;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
