/*
 * Holds typed references to the views of the dhi_cooling_system layout, and supplies static
 * factories that inflate that layout or attach to a tree already built from it. Four of the fields
 * are bindings of included layouts rather than views, and the constructor links each of them to
 * this binding. Every inflate and bind overload ends in DataBindingUtil with the same layout id.
 * The concrete subclass that DataBindingUtil returns fills the fields from the inflated tree.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.helpers.CustomTextBold;
import com.app.helpers.CustomTextMedium;

public abstract class DhiCoolingSystemBinding extends ViewDataBinding {
    @NonNull
    public final ItemCoolTowerBinding coolingTower;
    @NonNull
    public final ImageView help;
    @NonNull
    public final ImageView imgDashboard;
    @NonNull
    public final LinearLayout mainLay;
    @NonNull
    public final Toolbar myToolbar;
    @NonNull
    public final ItemMainBinding plateCooling;
    @NonNull
    public final ItemPlateSelectorBinding plateSelector;
    @NonNull
    public final EditText routeName;
    @NonNull
    public final ImageView setting;
    @NonNull
    public final CustomTextMedium textViewSaveandExit;
    @NonNull
    public final CustomTextMedium txtSaveAndContinue;
    @NonNull
    public final CustomTextBold txtTitleToolbar;
    @NonNull
    public final ItemVatInfoBinding vatInfo;

    /**
     * Only subclasses call this, passing views they have already located. _localFieldCount goes to
     * ViewDataBinding to size its table of observed fields.
     */
    protected DhiCoolingSystemBinding(android.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , ItemCoolTowerBinding coolingTower, ImageView help, ImageView imgDashboard, LinearLayout mainLay, Toolbar myToolbar, ItemMainBinding plateCooling
        , ItemPlateSelectorBinding plateSelector, EditText routeName, ImageView setting, CustomTextMedium textViewSaveandExit, CustomTextMedium txtSaveAndContinue
        , CustomTextBold txtTitleToolbar, ItemVatInfoBinding vatInfo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.coolingTower = coolingTower;
        // Marks the included binding as contained by this one, so its rebind requests are routed
        // through this parent. The same call follows each of the four nested bindings.
        setContainedBinding(this.coolingTower);
        this.help = help;
        this.imgDashboard = imgDashboard;
        this.mainLay = mainLay;
        this.myToolbar = myToolbar;
        this.plateCooling = plateCooling;
        setContainedBinding(this.plateCooling);
        this.plateSelector = plateSelector;
        setContainedBinding(this.plateSelector);
        this.routeName = routeName;
        this.setting = setting;
        this.textViewSaveandExit = textViewSaveandExit;
        this.txtSaveAndContinue = txtSaveAndContinue;
        this.txtTitleToolbar = txtTitleToolbar;
        this.vatInfo = vatInfo;
        setContainedBinding(this.vatInfo);
    }
    @NonNull
    public static DhiCoolingSystemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component when the caller does not give one.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DhiCoolingSystemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // With attachToRoot true, the inflated tree is added to root. With false, root only
        // supplies layout parameters.
        return (DhiCoolingSystemBinding)android.databinding.DataBindingUtil.<DhiCoolingSystemBinding>inflate(inflater, com.zentelin.dairyapp.R.layout.dhi_cooling_system, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static DhiCoolingSystemBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static DhiCoolingSystemBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root view gets no layout parameters until the caller
        // adds it to a container.
        return (DhiCoolingSystemBinding)android.databinding.DataBindingUtil.<DhiCoolingSystemBinding>inflate(inflater, com.zentelin.dairyapp.R.layout.dhi_cooling_system, null, false, bindingComponent);
    }
    /**
     * Takes a view that was already inflated from dhi_cooling_system and returns its binding,
     * using the default component.
     */
    public static DhiCoolingSystemBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static DhiCoolingSystemBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (DhiCoolingSystemBinding)bind(bindingComponent, view, com.zentelin.dairyapp.R.layout.dhi_cooling_system);
    }
}
