/*
 * Gives typed access to the views of the item_plate_selector layout: the root LinearLayout and two
 * spinners, one for the plate cooler and one for the cooling tower. The inflate overloads funnel
 * into two DataBindingUtil.inflate calls with R.layout.item_plate_selector. The bind overloads
 * funnel into ViewDataBinding.bind. Either way the caller gets a concrete subclass, such as the
 * default or sw600dp implementation, without naming it. Overloads that take no component pass
 * DataBindingUtil's default one.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * View holder for item_plate_selector, which dhi_cooling_system includes as plateSelector. It holds
 * the two choosers of the cooling system: the plate cooler type and the cooling tower type.
 */
public abstract class ItemPlateSelectorBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout mainView;
    @NonNull
    public final Spinner spnrCoolingTower;
    @NonNull
    public final Spinner spnrPlateCooler;

    /**
     * The views arrive already resolved. The implementations pass slot 2 as spnrCoolingTower and
     * slot 1 as spnrPlateCooler, which follows this parameter order rather than slot order, so
     * reordering these parameters means changing every cast in the subclasses.
     */
    protected ItemPlateSelectorBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , LinearLayout mainView, Spinner spnrCoolingTower, Spinner spnrPlateCooler
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mainView = mainView;
        this.spnrCoolingTower = spnrCoolingTower;
        this.spnrPlateCooler = spnrPlateCooler;
    }
    /**
     * Uses the default binding component.
     */
    @NonNull
    public static ItemPlateSelectorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ItemPlateSelectorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // When attachToRoot is true the inflated view is added to root; when it is false, root
        // only supplies layout parameters.
        return (ItemPlateSelectorBinding)android.databinding.DataBindingUtil.<ItemPlateSelectorBinding>inflate(inflater, com.zentelin.dairyapp.R.layout.item_plate_selector, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ItemPlateSelectorBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    /**
     * Inflated without a parent or attachment. The caller adds getRoot() to a container.
     */
    @NonNull
    public static ItemPlateSelectorBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With a null parent, the root's layout_ attributes are not turned into LayoutParams at
        // inflation.
        return (ItemPlateSelectorBinding)android.databinding.DataBindingUtil.<ItemPlateSelectorBinding>inflate(inflater, com.zentelin.dairyapp.R.layout.item_plate_selector, null, false, bindingComponent);
    }
    /**
     * view must be the root of an item_plate_selector layout.
     */
    public static ItemPlateSelectorBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ItemPlateSelectorBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The layout id lets the implementation that matches the view's root tag be chosen.
        return (ItemPlateSelectorBinding)bind(bindingComponent, view, com.zentelin.dairyapp.R.layout.item_plate_selector);
    }
}
