/*
 * Gives typed access to sixteen views of the item_cool_tower layout: thirteen EditText inputs, one
 * CustomTextBook and two LinearLayouts. There are no nested bindings. The constructor only stores
 * views handed in by a subclass, and every static inflate and bind overload reaches
 * DataBindingUtil with the item_cool_tower layout id.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.app.helpers.CustomTextBook;

public abstract class ItemCoolTowerBinding extends ViewDataBinding {
    @NonNull
    public final EditText afterone;
    @NonNull
    public final EditText afterthree;
    @NonNull
    public final EditText aftertwo;
    @NonNull
    public final EditText ambone;
    @NonNull
    public final EditText ambthree;
    @NonNull
    public final EditText ambtwo;
    @NonNull
    public final EditText coolDiffthree;
    @NonNull
    public final EditText coolDifftwo;
    @NonNull
    public final EditText cooldiffone;
    /**
     * This is the only text view here that is not an EditText.
     */
    @NonNull
    public final CustomTextBook coolingaverage;
    @NonNull
    public final EditText editcooltempone;
    @NonNull
    public final EditText editcooltempthree;
    @NonNull
    public final EditText editcooltemptwo;
    /**
     * A LinearLayout below the root; ItemCoolTowerBindingImpl fills it from slot 1.
     */
    @NonNull
    public final LinearLayout firstLayout;
    @NonNull
    public final EditText firstNotes;
    /**
     * The root view of the layout, taken from slot 0 in ItemCoolTowerBindingImpl.
     */
    @NonNull
    public final LinearLayout mainView;

    /**
     * Parameters are sorted by field name, with uppercase before lowercase, so coolDiffthree comes
     * before cooldiffone. Most of them share the EditText type, so passing two in swapped order
     * would still compile.
     */
    protected ItemCoolTowerBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , EditText afterone, EditText afterthree, EditText aftertwo, EditText ambone, EditText ambthree
        , EditText ambtwo, EditText coolDiffthree, EditText coolDifftwo, EditText cooldiffone, CustomTextBook coolingaverage
        , EditText editcooltempone, EditText editcooltempthree, EditText editcooltemptwo, LinearLayout firstLayout, EditText firstNotes
        , LinearLayout mainView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.afterone = afterone;
        this.afterthree = afterthree;
        this.aftertwo = aftertwo;
        this.ambone = ambone;
        this.ambthree = ambthree;
        this.ambtwo = ambtwo;
        this.coolDiffthree = coolDiffthree;
        this.coolDifftwo = coolDifftwo;
        this.cooldiffone = cooldiffone;
        this.coolingaverage = coolingaverage;
        this.editcooltempone = editcooltempone;
        this.editcooltempthree = editcooltempthree;
        this.editcooltemptwo = editcooltemptwo;
        this.firstLayout = firstLayout;
        this.firstNotes = firstNotes;
        this.mainView = mainView;
    }
    @NonNull
    public static ItemCoolTowerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Falls back to the app-wide default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCoolTowerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot false, root only supplies layout parameters and the tree is not added
        // to it.
        return (ItemCoolTowerBinding)android.databinding.DataBindingUtil.<ItemCoolTowerBinding>inflate(inflater, com.zentelin.dairyapp.R.layout.item_cool_tower, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemCoolTowerBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemCoolTowerBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, so the root gets no layout parameters until it is
        // added to a container.
        return (ItemCoolTowerBinding)android.databinding.DataBindingUtil.<ItemCoolTowerBinding>inflate(inflater, com.zentelin.dairyapp.R.layout.item_cool_tower, null, false, bindingComponent);
    }
    public static ItemCoolTowerBinding bind(@NonNull android.view.View view) {
        // Takes a view already inflated from item_cool_tower and uses the default component.
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemCoolTowerBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (ItemCoolTowerBinding)bind(bindingComponent, view, com.zentelin.dairyapp.R.layout.item_cool_tower);
    }
}
