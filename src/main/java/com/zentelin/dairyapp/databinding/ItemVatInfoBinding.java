/*
 * Exposes the views of the item_vat_info layout as typed, final fields and offers static inflate
 * and bind factories that create or attach that layout through DataBindingUtil. Every factory path
 * ends in the data binding library, which finds each view, hands it to the protected constructor
 * through the subclass ItemVatInfoBindingImpl, and returns the result typed as this class. The
 * inflate variants build a new view tree, while bind wraps a tree that already exists, so callers
 * read the view fields only after one of these calls returns. Overloads without a
 * DataBindingComponent use whatever default component DataBindingUtil holds.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.app.helpers.CustomTextBook;
import com.zentelin.dairyapp.R;

/**
 * Abstract so that ItemVatInfoBindingImpl can locate the views and pass them in; the fields are
 * public final, so each reference is fixed at construction and cannot later be pointed at a
 * different view.
 */
public abstract class ItemVatInfoBinding extends ViewDataBinding {
    @NonNull
    public final EditText compressMotor;
    @NonNull
    public final EditText compressthreeMotor;
    @NonNull
    public final EditText compresstwoMotor;
    @NonNull
    public final EditText firstDiffone;
    @NonNull
    public final EditText firstDiffthree;
    @NonNull
    public final EditText firstDifftwo;
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final EditText firstMilkone;
    @NonNull
    public final EditText firstMilkthree;
    @NonNull
    public final EditText firstMilktwo;
    @NonNull
    public final EditText firstNotes;
    @NonNull
    public final EditText firstWaterone;
    @NonNull
    public final EditText firstWaterthree;
    @NonNull
    public final EditText firstWatertwo;
    @NonNull
    public final EditText firsttDiffone;
    @NonNull
    public final EditText firsttDiffthree;
    @NonNull
    public final EditText firsttDifftwo;
    @NonNull
    public final EditText firsttMilkone;
    @NonNull
    public final EditText firsttMilkthree;
    @NonNull
    public final EditText firsttMilktwo;
    @NonNull
    public final EditText firsttNotes;
    @NonNull
    public final EditText firsttWaterone;
    @NonNull
    public final EditText firsttWaterthree;
    @NonNull
    public final EditText firsttWatertwo;
    @NonNull
    public final EditText firstthDiffone;
    @NonNull
    public final EditText firstthDiffthree;
    @NonNull
    public final EditText firstthDifftwo;
    @NonNull
    public final EditText firstthMilkone;
    @NonNull
    public final EditText firstthMilkthree;
    @NonNull
    public final EditText firstthMilktwo;
    @NonNull
    public final EditText firstthNotes;
    @NonNull
    public final EditText firstthWaterone;
    @NonNull
    public final EditText firstthWaterthree;
    @NonNull
    public final EditText firstthWatertwo;
    @NonNull
    public final EditText fourWaterone;
    @NonNull
    public final EditText fourWaterthree;
    @NonNull
    public final EditText fourWatertwo;
    @NonNull
    public final EditText fourtWaterone;
    @NonNull
    public final EditText fourtWaterthree;
    @NonNull
    public final EditText fourtWatertwo;
    @NonNull
    public final EditText fourthWaterone;
    @NonNull
    public final EditText fourthWaterthree;
    @NonNull
    public final EditText fourthWatertwo;
    /**
     * One of the three LinearLayouts named one, two and three, which take slots 5, 26 and 46 in
     * the subclass's ID table.
     */
    @NonNull
    public final LinearLayout one;
    @NonNull
    public final RadioButton rbone;
    @NonNull
    public final RadioButton rbthree;
    @NonNull
    public final RadioButton rbtwo;
    /**
     * rgVat takes slot 1 and the radio buttons rbone, rbtwo and rbthree take slots 2 to 4 in the
     * subclass's ID table.
     */
    @NonNull
    public final RadioGroup rgVat;
    @NonNull
    public final Spinner spnrCoolingone;
    @NonNull
    public final Spinner spnrCoolingthree;
    @NonNull
    public final Spinner spnrCoolingtwo;
    @NonNull
    public final LinearLayout three;
    @NonNull
    public final LinearLayout two;
    @NonNull
    public final EditText units;
    @NonNull
    public final EditText unitsthree;
    @NonNull
    public final EditText unitstwo;
    @NonNull
    public final EditText vatCapacity;
    @NonNull
    public final CustomTextBook vatOnemilkenter;
    @NonNull
    public final CustomTextBook vatOnetempmilk;
    @NonNull
    public final CustomTextBook vatThree1;
    @NonNull
    public final CustomTextBook vatThree2;
    @NonNull
    public final CustomTextBook vatTwo1;
    @NonNull
    public final CustomTextBook vatTwo2;
    @NonNull
    public final EditText vatthreeCapacity;
    @NonNull
    public final EditText vattwoCapacity;
    /**
     * Takes the component, root view and observed-field count for ViewDataBinding, then one view
     * argument per field, in the same order as the field declarations. The caller must keep
     * exactly this order, because swapping two arguments of the same type, such as two EditTexts,
     * still compiles but ties each field to the other widget.
     */
    protected ItemVatInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, EditText compressMotor, EditText compressthreeMotor, EditText compresstwoMotor, EditText firstDiffone, EditText firstDiffthree, EditText firstDifftwo, LinearLayout firstLayout, EditText firstMilkone, EditText firstMilkthree, EditText firstMilktwo, EditText firstNotes, EditText firstWaterone, EditText firstWaterthree, EditText firstWatertwo, EditText firsttDiffone, EditText firsttDiffthree, EditText firsttDifftwo, EditText firsttMilkone, EditText firsttMilkthree, EditText firsttMilktwo, EditText firsttNotes, EditText firsttWaterone, EditText firsttWaterthree, EditText firsttWatertwo, EditText firstthDiffone, EditText firstthDiffthree, EditText firstthDifftwo, EditText firstthMilkone, EditText firstthMilkthree, EditText firstthMilktwo, EditText firstthNotes, EditText firstthWaterone, EditText firstthWaterthree, EditText firstthWatertwo, EditText fourWaterone, EditText fourWaterthree, EditText fourWatertwo, EditText fourtWaterone, EditText fourtWaterthree, EditText fourtWatertwo, EditText fourthWaterone, EditText fourthWaterthree, EditText fourthWatertwo, LinearLayout one, RadioButton rbone, RadioButton rbthree, RadioButton rbtwo, RadioGroup rgVat, Spinner spnrCoolingone, Spinner spnrCoolingthree, Spinner spnrCoolingtwo, LinearLayout three, LinearLayout two, EditText units, EditText unitsthree, EditText unitstwo, EditText vatCapacity, CustomTextBook vatOnemilkenter, CustomTextBook vatOnetempmilk, CustomTextBook vatThree1, CustomTextBook vatThree2, CustomTextBook vatTwo1, CustomTextBook vatTwo2, EditText vatthreeCapacity, EditText vattwoCapacity) {
        // ViewDataBinding keeps the component and root and uses localFieldCount as the number of
        // observable fields it tracks; the subclass passes 0.
        super(bindingComponent, root, localFieldCount);
        // Plain assignments; because the fields are final, nothing can reassign them after this
        // constructor returns.
        this.compressMotor = compressMotor;
        this.compressthreeMotor = compressthreeMotor;
        this.compresstwoMotor = compresstwoMotor;
        this.firstDiffone = firstDiffone;
        this.firstDiffthree = firstDiffthree;
        this.firstDifftwo = firstDifftwo;
        this.firstLayout = firstLayout;
        this.firstMilkone = firstMilkone;
        this.firstMilkthree = firstMilkthree;
        this.firstMilktwo = firstMilktwo;
        this.firstNotes = firstNotes;
        this.firstWaterone = firstWaterone;
        this.firstWaterthree = firstWaterthree;
        this.firstWatertwo = firstWatertwo;
        this.firsttDiffone = firsttDiffone;
        this.firsttDiffthree = firsttDiffthree;
        this.firsttDifftwo = firsttDifftwo;
        this.firsttMilkone = firsttMilkone;
        this.firsttMilkthree = firsttMilkthree;
        this.firsttMilktwo = firsttMilktwo;
        this.firsttNotes = firsttNotes;
        this.firsttWaterone = firsttWaterone;
        this.firsttWaterthree = firsttWaterthree;
        this.firsttWatertwo = firsttWatertwo;
        this.firstthDiffone = firstthDiffone;
        this.firstthDiffthree = firstthDiffthree;
        this.firstthDifftwo = firstthDifftwo;
        this.firstthMilkone = firstthMilkone;
        this.firstthMilkthree = firstthMilkthree;
        this.firstthMilktwo = firstthMilktwo;
        this.firstthNotes = firstthNotes;
        this.firstthWaterone = firstthWaterone;
        this.firstthWaterthree = firstthWaterthree;
        this.firstthWatertwo = firstthWatertwo;
        this.fourWaterone = fourWaterone;
        this.fourWaterthree = fourWaterthree;
        this.fourWatertwo = fourWatertwo;
        this.fourtWaterone = fourtWaterone;
        this.fourtWaterthree = fourtWaterthree;
        this.fourtWatertwo = fourtWatertwo;
        this.fourthWaterone = fourthWaterone;
        this.fourthWaterthree = fourthWaterthree;
        this.fourthWatertwo = fourthWatertwo;
        this.one = one;
        this.rbone = rbone;
        this.rbthree = rbthree;
        this.rbtwo = rbtwo;
        this.rgVat = rgVat;
        this.spnrCoolingone = spnrCoolingone;
        this.spnrCoolingthree = spnrCoolingthree;
        this.spnrCoolingtwo = spnrCoolingtwo;
        this.three = three;
        this.two = two;
        this.units = units;
        this.unitsthree = unitsthree;
        this.unitstwo = unitstwo;
        this.vatCapacity = vatCapacity;
        this.vatOnemilkenter = vatOnemilkenter;
        this.vatOnetempmilk = vatOnetempmilk;
        this.vatThree1 = vatThree1;
        this.vatThree2 = vatThree2;
        this.vatTwo1 = vatTwo1;
        this.vatTwo2 = vatTwo2;
        this.vatthreeCapacity = vatthreeCapacity;
        this.vattwoCapacity = vattwoCapacity;
    }
    /**
     * Inflates a new tree from item_vat_info with the default component; as with
     * LayoutInflater.inflate, root supplies layout parameters and, when attachToRoot is true,
     * becomes the parent of the inflated view.
     */
    @NonNull
    public static ItemVatInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVatInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The layout resource ID decides which binding the library builds; the type argument only
        // sets the declared return type.
        return DataBindingUtil.<ItemVatInfoBinding>inflate(inflater, R.layout.item_vat_info, root, attachToRoot, bindingComponent);
    }
    /**
     * Inflates with no parent, so the new tree is not attached anywhere and the caller must add it
     * to a view hierarchy itself.
     */
    @NonNull
    public static ItemVatInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemVatInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // A null root with attachToRoot false means LayoutInflater resolves no layout parameters
        // from a parent, so a caller that adds the returned view later must supply them.
        return DataBindingUtil.<ItemVatInfoBinding>inflate(inflater, R.layout.item_vat_info, null, false, bindingComponent);
    }
    /**
     * Wraps an existing view instead of inflating one, using the default component.
     */
    public static ItemVatInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * view must be the root of a tree built from item_vat_info, because the library is asked for
     * the binding of that layout ID for this view.
     */
    public static ItemVatInfoBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The parent's static bind returns ViewDataBinding, hence the cast to this type.
        return (ItemVatInfoBinding)bind(bindingComponent, view, R.layout.item_vat_info);
    }
}
