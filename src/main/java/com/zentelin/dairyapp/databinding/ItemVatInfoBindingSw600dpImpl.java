/*
 * Binds a layout whose root is a ScrollView and which holds 65 further views with ids, among them
 * a radio group with three buttons, three spinners, layouts and many text fields. A static table
 * gives each id a slot in the array built by mapBindings. The private constructor passes those
 * slots, cast to their widget types, to the superclass. The binding has no variables and watches
 * no observable fields, so its only state is a dirty-flag word: invalidateAll sets it and
 * executeBindings clears it without writing to any view.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zentelin.dairyapp.R;

public class ItemVatInfoBindingSw600dpImpl extends ItemVatInfoBinding {

    /**
     * No included layouts are registered, so mapBindings resolves none.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slots run 1 to 65 with no gaps or
     * repeats, leaving slot 0 for the root.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers are the indices the private constructor reads, so changing one means
        // changing the matching bindings[...] cast; for example rgVat is stored at 1 and read back
        // as the RadioGroup argument.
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

    public ItemVatInfoBindingSw600dpImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 66 is the highest slot in sViewsWithIds (65) plus one for slot 0, the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 66, sIncludes, sViewsWithIds));
    }
    private ItemVatInfoBindingSw600dpImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the number of observable fields the base class tracks, which fits onFieldChange
        // always returning false. Arguments are not in slot order: bindings[6] (compressMotor)
        // comes first and bindings[47] (compressthreeMotor) second. Each position must therefore
        // match the superclass constructor's parameter order, and each cast must match the real
        // widget at that slot, or construction throws ClassCastException.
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
        // Slot 0 holds the root ScrollView, which has no entry in sViewsWithIds and is kept only
        // in this class.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Attaches this binding to root so the library can find it from the view later.
        setRootTag(root);
        // Runs last, once every view field is assigned. The all-ones initial value of mDirtyFlags
        // is set after super() returns, and this call then replaces it with 0x1.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag bit, since there are no variables. Any non-zero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock; requestRebind schedules executeBindings rather than running it
        // here.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until executeBindings zeroes the flags; for example,
            // after invalidateAll stores 0x1 this returns true.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // With no declared variables, any variableId is reported as set, and the value is neither
        // stored nor used.
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Never reports a change, because the binding registers no observable fields.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and resets the flags in one synchronized block. An invalidateAll from another
        // thread therefore either lands before and is consumed, or lands after and leaves a fresh
        // non-zero flag.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Nothing follows the reset because no view depends on a variable, so the only visible
            // effect of a rebind is that hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
