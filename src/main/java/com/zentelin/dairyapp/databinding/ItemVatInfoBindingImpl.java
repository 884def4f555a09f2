/*
 * Builds the concrete binding for item_vat_info: a static table gives each view ID a slot in a
 * 66-element array that ViewDataBinding.mapBindings fills by walking the view tree, and the
 * private constructor casts each slot to its widget type and passes it to the parent constructor.
 * Slot 0 holds the root ScrollView. The layout declares no variables or observed fields, so
 * setVariable, onFieldChange and executeBindings update no views. What remains is a dirty flag,
 * guarded by the lock on this: invalidateAll sets it and schedules a rebind, hasPendingBindings
 * reports whether it is set, and executeBindings clears it.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.zentelin.dairyapp.R;

/**
 * Apart from locating views, the only state this class keeps is the dirty flag that records
 * whether a rebind is pending.
 */
public class ItemVatInfoBindingImpl extends ItemVatInfoBinding  {

    /**
     * No included layouts, so mapBindings has no nested bindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view resource ID to its slot in the array that mapBindings returns; slot 0 is the
     * root ScrollView, which is not listed here.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots run from 1 to 65 without gaps, so together with slot 0 the array needs 66 entries;
        // a new view would need the next unused slot and a larger array size in the constructor.
        sViewsWithIds.put(R.id.rgVat, 1);
        sViewsWithIds.put(R.id.rbone, 2);
        sViewsWithIds.put(R.id.rbtwo, 3);
        sViewsWithIds.put(R.id.rbthree, 4);
        sViewsWithIds.put(R.id.one, 5);
        sViewsWithIds.put(R.id.compressMotor, 6);
        sViewsWithIds.put(R.id.units, 7);
        sViewsWithIds.put(R.id.vatCapacity, 8);
        sViewsWithIds.put(R.id.spnrCoolingone, 9);
        sViewsWithIds.put(R.id.firstLayout, 10);
        sViewsWithIds.put(R.id.vatOnemilkenter, 11);
        sViewsWithIds.put(R.id.fourWaterone, 12);
        sViewsWithIds.put(R.id.fourWatertwo, 13);
        sViewsWithIds.put(R.id.fourWaterthree, 14);
        sViewsWithIds.put(R.id.vatOnetempmilk, 15);
        sViewsWithIds.put(R.id.firstWaterone, 16);
        sViewsWithIds.put(R.id.firstWatertwo, 17);
        sViewsWithIds.put(R.id.firstWaterthree, 18);
        sViewsWithIds.put(R.id.firstMilkone, 19);
        sViewsWithIds.put(R.id.firstMilktwo, 20);
        sViewsWithIds.put(R.id.firstMilkthree, 21);
        sViewsWithIds.put(R.id.firstDiffone, 22);
        sViewsWithIds.put(R.id.firstDifftwo, 23);
        sViewsWithIds.put(R.id.firstDiffthree, 24);
        sViewsWithIds.put(R.id.firstNotes, 25);
        sViewsWithIds.put(R.id.two, 26);
        sViewsWithIds.put(R.id.compresstwoMotor, 27);
        sViewsWithIds.put(R.id.unitstwo, 28);
        sViewsWithIds.put(R.id.vattwoCapacity, 29);
        sViewsWithIds.put(R.id.spnrCoolingtwo, 30);
        sViewsWithIds.put(R.id.vatTwo1, 31);
        sViewsWithIds.put(R.id.fourtWaterone, 32);
        sViewsWithIds.put(R.id.fourtWatertwo, 33);
        sViewsWithIds.put(R.id.fourtWaterthree, 34);
        sViewsWithIds.put(R.id.vatTwo2, 35);
        sViewsWithIds.put(R.id.firsttWaterone, 36);
        sViewsWithIds.put(R.id.firsttWatertwo, 37);
        sViewsWithIds.put(R.id.firsttWaterthree, 38);
        sViewsWithIds.put(R.id.firsttMilkone, 39);
        sViewsWithIds.put(R.id.firsttMilktwo, 40);
        sViewsWithIds.put(R.id.firsttMilkthree, 41);
        sViewsWithIds.put(R.id.firsttDiffone, 42);
        sViewsWithIds.put(R.id.firsttDifftwo, 43);
        sViewsWithIds.put(R.id.firsttDiffthree, 44);
        sViewsWithIds.put(R.id.firsttNotes, 45);
        sViewsWithIds.put(R.id.three, 46);
        sViewsWithIds.put(R.id.compressthreeMotor, 47);
        sViewsWithIds.put(R.id.unitsthree, 48);
        sViewsWithIds.put(R.id.vatthreeCapacity, 49);
        sViewsWithIds.put(R.id.spnrCoolingthree, 50);
        sViewsWithIds.put(R.id.vatThree1, 51);
        sViewsWithIds.put(R.id.fourthWaterone, 52);
        sViewsWithIds.put(R.id.fourthWatertwo, 53);
        sViewsWithIds.put(R.id.fourthWaterthree, 54);
        sViewsWithIds.put(R.id.vatThree2, 55);
        sViewsWithIds.put(R.id.firstthWaterone, 56);
        sViewsWithIds.put(R.id.firstthWatertwo, 57);
        sViewsWithIds.put(R.id.firstthWaterthree, 58);
        sViewsWithIds.put(R.id.firstthMilkone, 59);
        sViewsWithIds.put(R.id.firstthMilktwo, 60);
        sViewsWithIds.put(R.id.firstthMilkthree, 61);
        sViewsWithIds.put(R.id.firstthDiffone, 62);
        sViewsWithIds.put(R.id.firstthDifftwo, 63);
        sViewsWithIds.put(R.id.firstthDiffthree, 64);
        sViewsWithIds.put(R.id.firstthNotes, 65);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    /**
     * mapBindings walks root's tree once and places each view listed in sViewsWithIds into its
     * slot; for example, the view with ID rgVat ends up in slot 1.
     */
    public ItemVatInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    /**
     * Each slot is cast to the widget type of the matching parent-constructor parameter. The
     * argument order follows the parent's field order, not the slot numbers, so compressMotor from
     * slot 6 comes first and rgVat from slot 1 comes much later.
     */
    private ItemVatInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: nothing in this layout is watched, which matches onFieldChange
        // returning false.
        super(bindingComponent, root, 0
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[47]
            , (android.widget.EditText) bindings[27]
            , (android.widget.EditText) bindings[22]
            , (android.widget.EditText) bindings[24]
            , (android.widget.EditText) bindings[23]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.EditText) bindings[19]
            , (android.widget.EditText) bindings[21]
            , (android.widget.EditText) bindings[20]
            , (android.widget.EditText) bindings[25]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[18]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[42]
            , (android.widget.EditText) bindings[44]
            , (android.widget.EditText) bindings[43]
            , (android.widget.EditText) bindings[39]
            , (android.widget.EditText) bindings[41]
            , (android.widget.EditText) bindings[40]
            , (android.widget.EditText) bindings[45]
            , (android.widget.EditText) bindings[36]
            , (android.widget.EditText) bindings[38]
            , (android.widget.EditText) bindings[37]
            , (android.widget.EditText) bindings[62]
            , (android.widget.EditText) bindings[64]
            , (android.widget.EditText) bindings[63]
            , (android.widget.EditText) bindings[59]
            , (android.widget.EditText) bindings[61]
            , (android.widget.EditText) bindings[60]
            , (android.widget.EditText) bindings[65]
            , (android.widget.EditText) bindings[56]
            , (android.widget.EditText) bindings[58]
            , (android.widget.EditText) bindings[57]
            , (android.widget.EditText) bindings[12]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[32]
            , (android.widget.EditText) bindings[34]
            , (android.widget.EditText) bindings[33]
            , (android.widget.EditText) bindings[52]
            , (android.widget.EditText) bindings[54]
            , (android.widget.EditText) bindings[53]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[1]
            , (android.widget.Spinner) bindings[9]
            , (android.widget.Spinner) bindings[50]
            , (android.widget.Spinner) bindings[30]
            , (android.widget.LinearLayout) bindings[46]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[48]
            , (android.widget.EditText) bindings[28]
            , (android.widget.EditText) bindings[8]
            , (com.app.helpers.CustomTextBook) bindings[11]
            , (com.app.helpers.CustomTextBook) bindings[15]
            , (com.app.helpers.CustomTextBook) bindings[51]
            , (com.app.helpers.CustomTextBook) bindings[55]
            , (com.app.helpers.CustomTextBook) bindings[31]
            , (com.app.helpers.CustomTextBook) bindings[35]
            , (android.widget.EditText) bindings[49]
            , (android.widget.EditText) bindings[29]
            );
        // The root ScrollView from slot 0 has no public field and is kept only here.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so the library can later find it from that view.
        setRootTag(root);
        // Runs after the field initializer has set every bit of mDirtyFlags, and replaces that
        // value with 1 while scheduling the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The flag is only read or written while holding the lock on this, so invalidateAll,
        // hasPendingBindings and executeBindings each see a consistent value.
        synchronized(this) {
                // One bit is enough because there are no variables to track separately; any
                // nonzero value means a rebind is pending.
                mDirtyFlags = 0x1L;
        }
        // requestRebind schedules executeBindings instead of running it now; until it runs,
        // hasPendingBindings returns true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Example: right after construction the flag is 1, so this returns true; once
            // executeBindings resets it to 0, this returns false.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // There are no variables to match, so every variableId is answered with true and the value
        // is not stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields there is no change to react to, so nothing here requests a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flag in one locked step, so an invalidateAll that arrives after
        // this point stays set for the next pass instead of being lost. No view is updated,
        // because nothing in this layout is bound.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
