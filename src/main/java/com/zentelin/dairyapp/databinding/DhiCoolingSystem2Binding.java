/*
 * Declares the typed view fields shared by both bindings of the dhi_cooling_system_2 layout, along
 * with the static ways to obtain one. The inflate overloads inflate that layout through
 * DataBindingUtil and use the default binding component when none is given. bind attaches to a
 * view tree that is already inflated. In both cases the default or sw600dp implementation is
 * picked from the root view's tag, as DataBinderMapperImpl.getDataBinder does.
 */
package com.zentelin.dairyapp.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.app.helpers.CustomTextBold;
import com.app.helpers.CustomTextMedium;
import com.zentelin.dairyapp.R;

public abstract class DhiCoolingSystem2Binding extends ViewDataBinding {
  @NonNull
  public final ImageView help;

  @NonNull
  public final ImageView imgDashboard;

  /**
   * Binding of the included item_layout_review layout rather than a plain view.
   */
  @NonNull
  public final ItemLayoutReviewBinding layoutReview;

  @NonNull
  public final LinearLayout mainLay;

  @NonNull
  public final Toolbar myToolbar;

  @NonNull
  public final ImageView setting;

  @NonNull
  public final CustomTextMedium textViewSaveandExit;

  @NonNull
  public final CustomTextMedium txtSaveAndContinue;

  @NonNull
  public final CustomTextBold txtTitleToolbar;

  /**
   * Subclasses pass the views they located in the inflated tree; _localFieldCount is the number of
   * observed objects the base class tracks.
   */
  protected DhiCoolingSystem2Binding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView help, ImageView imgDashboard,
      ItemLayoutReviewBinding layoutReview, LinearLayout mainLay, Toolbar myToolbar,
      ImageView setting, CustomTextMedium textViewSaveandExit, CustomTextMedium txtSaveAndContinue,
      CustomTextBold txtTitleToolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.help = help;
    this.imgDashboard = imgDashboard;
    this.layoutReview = layoutReview;
    // Links the included binding to this one as its container.
    setContainedBinding(this.layoutReview);
    this.mainLay = mainLay;
    this.myToolbar = myToolbar;
    this.setting = setting;
    this.textViewSaveandExit = textViewSaveandExit;
    this.txtSaveAndContinue = txtSaveAndContinue;
    this.txtTitleToolbar = txtTitleToolbar;
  }

  @NonNull
  public static DhiCoolingSystem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DhiCoolingSystem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The cast holds because the mapper builds one of this class's two implementations for this
    // layout id.
    return (DhiCoolingSystem2Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.dhi_cooling_system_2, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static DhiCoolingSystem2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static DhiCoolingSystem2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // With no parent and attachToRoot false, the inflated root comes back detached and the caller
    // must add it to a hierarchy.
    return (DhiCoolingSystem2Binding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.dhi_cooling_system_2, null, false, bindingComponent);
  }

  public static DhiCoolingSystem2Binding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static DhiCoolingSystem2Binding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Reuses an existing view tree; the layout id tells the mapper which layout's tags to check
    // the root against.
    return (DhiCoolingSystem2Binding)bind(bindingComponent, view, R.layout.dhi_cooling_system_2);
  }
}
