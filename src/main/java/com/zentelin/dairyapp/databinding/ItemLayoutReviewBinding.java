/*
 * Gives typed access to the twenty-six id-bearing views of the item_layout_review layout through
 * public final fields, which a subclass fills once through the protected constructor. Static
 * factories either inflate the layout or bind a view that is already inflated, and both paths go
 * through DataBindingUtil. The overloads without a DataBindingComponent pass
 * DataBindingUtil.getDefaultComponent() to the overloads that take one. DataBindingUtil chooses
 * the concrete subclass from the layout id, so callers only deal with this abstract type.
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
import android.widget.LinearLayout;

import com.app.helpers.CustomTextBook;
import com.app.helpers.CustomTextMedium;
import com.zentelin.dairyapp.R;

public abstract class ItemLayoutReviewBinding extends ViewDataBinding {
  /**
   * Fields are ordered by name in character-code order, with upper-case names before lower-case
   * ones: VatTOne comes before VatThOne and coolingtower comes after VatTwo. The constructor
   * parameters use the same order.
   */
  @NonNull public final CustomTextMedium CoolOne;

  @NonNull public final CustomTextMedium CoolThree;

  @NonNull public final CustomTextMedium CoolTwo;

  @NonNull public final CustomTextMedium FirstOne;

  @NonNull public final CustomTextMedium FirstThree;

  @NonNull public final CustomTextMedium FirstTwo;

  @NonNull public final CustomTextMedium SecondOne;

  @NonNull public final CustomTextMedium SecondThree;

  @NonNull public final CustomTextMedium SecondTwo;

  @NonNull public final CustomTextMedium VatOne;

  @NonNull public final CustomTextMedium VatTOne;

  @NonNull public final CustomTextMedium VatTThree;

  @NonNull public final CustomTextMedium VatTTwo;

  @NonNull public final CustomTextMedium VatThOne;

  @NonNull public final CustomTextMedium VatThThree;

  @NonNull public final CustomTextMedium VatThTwo;

  @NonNull public final CustomTextMedium VatThree;

  @NonNull public final CustomTextMedium VatTwo;

  @NonNull public final LinearLayout coolingtower;

  @NonNull public final CustomTextBook customTextBook8;

  @NonNull public final CustomTextBook customTextBook9;

  @NonNull public final LinearLayout firstbank;

  @NonNull public final LinearLayout oneVat;

  @NonNull public final LinearLayout secondVat;

  @NonNull public final LinearLayout secondbank;

  @NonNull public final LinearLayout thirdVat;

  /**
   * Same-typed views are not told apart here, so the parameter position alone decides which field
   * gets which view. A subclass must therefore pass its views in exactly this name order.
   * _localFieldCount goes unchanged to ViewDataBinding.
   */
  protected ItemLayoutReviewBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomTextMedium CoolOne, CustomTextMedium CoolThree,
      CustomTextMedium CoolTwo, CustomTextMedium FirstOne, CustomTextMedium FirstThree,
      CustomTextMedium FirstTwo, CustomTextMedium SecondOne, CustomTextMedium SecondThree,
      CustomTextMedium SecondTwo, CustomTextMedium VatOne, CustomTextMedium VatTOne,
      CustomTextMedium VatTThree, CustomTextMedium VatTTwo, CustomTextMedium VatThOne,
      CustomTextMedium VatThThree, CustomTextMedium VatThTwo, CustomTextMedium VatThree,
      CustomTextMedium VatTwo, LinearLayout coolingtower, CustomTextBook customTextBook8,
      CustomTextBook customTextBook9, LinearLayout firstbank, LinearLayout oneVat,
      LinearLayout secondVat, LinearLayout secondbank, LinearLayout thirdVat) {
    super(_bindingComponent, _root, _localFieldCount);
    this.CoolOne = CoolOne;
    this.CoolThree = CoolThree;
    this.CoolTwo = CoolTwo;
    this.FirstOne = FirstOne;
    this.FirstThree = FirstThree;
    this.FirstTwo = FirstTwo;
    this.SecondOne = SecondOne;
    this.SecondThree = SecondThree;
    this.SecondTwo = SecondTwo;
    this.VatOne = VatOne;
    this.VatTOne = VatTOne;
    this.VatTThree = VatTThree;
    this.VatTTwo = VatTTwo;
    this.VatThOne = VatThOne;
    this.VatThThree = VatThThree;
    this.VatThTwo = VatThTwo;
    this.VatThree = VatThree;
    this.VatTwo = VatTwo;
    this.coolingtower = coolingtower;
    this.customTextBook8 = customTextBook8;
    this.customTextBook9 = customTextBook9;
    this.firstbank = firstbank;
    this.oneVat = oneVat;
    this.secondVat = secondVat;
    this.secondbank = secondbank;
    this.thirdVat = thirdVat;
  }

  /**
   * Uses the component registered as default with DataBindingUtil, which may be null if none was
   * set.
   */
  @NonNull
  public static ItemLayoutReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is false, root only supplies LayoutParams for the inflated view, following
   * LayoutInflater's contract. When it is true, the new view is also added to root.
   */
  @NonNull
  public static ItemLayoutReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemLayoutReviewBinding>inflate(inflater, R.layout.item_layout_review, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, through the component overload below.
   */
  @NonNull
  public static ItemLayoutReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemLayoutReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Because the parent is null, the layout_ attributes on the layout's root element are not
    // turned into LayoutParams until a caller adds the view to a parent.
    return DataBindingUtil.<ItemLayoutReviewBinding>inflate(inflater, R.layout.item_layout_review, null, false, component);
  }

  /**
   * For a view already inflated from item_layout_review without data binding; uses the default
   * component.
   */
  public static ItemLayoutReviewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemLayoutReviewBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes that the binding found for this view and layout id is an
    // ItemLayoutReviewBinding.
    return (ItemLayoutReviewBinding)bind(component, view, R.layout.item_layout_review);
  }
}
