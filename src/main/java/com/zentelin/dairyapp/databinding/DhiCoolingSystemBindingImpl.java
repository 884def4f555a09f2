/*
 * Fills DhiCoolingSystemBinding by walking the inflated tree once, then keeps the four
 * included-layout bindings in step with itself. Static tables give each view a fixed slot: 0 is
 * the root, 1 is the inner LinearLayout that hosts the includes, 2–5 are the included bindings and
 * 6–14 are the views found by id. The bit mask mDirtyFlags records pending work and is set and
 * cleared under the object lock. Invalidate, lifecycle and execute calls are passed on to the
 * nested bindings in the order plateSelector, plateCooling, coolingTower, vatInfo.
 */
package com.zentelin.dairyapp.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class DhiCoolingSystemBindingImpl extends DhiCoolingSystemBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Creates 15 slots. The call below says the view in slot 1 holds four includes whose
        // bindings go to slots 2, 3, 4 and 5 in the listed order, so plateSelector lands in slot 2
        // and vatInfo in slot 5.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"item_plate_selector", "item_main", "item_cool_tower", "item_vat_info"},
            new int[] {2, 3, 4, 5},
            new int[] {com.zentelin.dairyapp.R.layout.item_plate_selector,
                com.zentelin.dairyapp.R.layout.item_main,
                com.zentelin.dairyapp.R.layout.item_cool_tower,
                com.zentelin.dairyapp.R.layout.item_vat_info});
        // Lists views that are found only by their id. Each id is placed in the slot the
        // constructor later reads; for example, R.id.routeName goes to slot 12 and is cast to
        // EditText.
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
     * Slots 0 and 1 are not in sViewsWithIds, so they are kept privately here from the mapped
     * array rather than as public fields.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public DhiCoolingSystemBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings visits the tree once and returns an array of 15 objects indexed by the slots
        // above. The private constructor only casts and stores those entries.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DhiCoolingSystemBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 local fields are the nested bindings, observed as fields 0–3, matching the cases
        // in onFieldChange.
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
        // Clears the plain view tag on slots 0 and 1. setRootTag then records this binding on the
        // root, so DataBindingUtil can find it again from that view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // Called last so that the first rebind covers every view and nested binding after all
        // fields are set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x10 sits above the four change bits 0x1–0x8. It marks a full rebind without
                // claiming that any single nested binding changed, and it replaces the all-ones
                // start value.
                mDirtyFlags = 0x10L;
        }
        plateSelector.invalidateAll();
        plateCooling.invalidateAll();
        coolingTower.invalidateAll();
        vatInfo.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flags are checked first, under the lock. Then each child is asked
            // in turn, and the first true ends the search.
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
        // Passes the same owner, or null, to each nested binding so they all follow one lifecycle.
        plateSelector.setLifecycleOwner(lifecycleOwner);
        plateCooling.setLifecycleOwner(lifecycleOwner);
        coolingTower.setLifecycleOwner(lifecycleOwner);
        vatInfo.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId picks which nested binding reported a change: 0 is coolingTower, 1 vatInfo,
        // 2 plateCooling and 3 plateSelector. Any other id returns false.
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
        // Only fieldId 0 sets a bit. For example, if the flags hold 0x10, a report here leaves
        // 0x11 until executeBindings clears them. Other ids return false and request no rebind.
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
            // Reads and resets the flags in one locked step, so a change reported during the rest
            // of this pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        executeBindingsOn(plateSelector);
        executeBindingsOn(plateCooling);
        executeBindingsOn(coolingTower);
        executeBindingsOn(vatInfo);
    }
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Stores nothing and returns true for every variable id.
        boolean variableSet = true;
            return variableSet;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
