/*
 * Gives typed access to the twenty-five id-bearing views of the item_main layout: twenty
 * EditTexts, three CustomTextBooks and two LinearLayouts, held in public final fields. A subclass
 * fills these fields once through the protected constructor. The static inflate overloads create
 * the layout through DataBindingUtil, optionally under a parent, and bind attaches a binding to a
 * view that is already inflated. Each overload without a DataBindingComponent forwards
 * DataBindingUtil.getDefaultComponent() to the overload that takes one.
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

import com.app.helpers.CustomTextBook;
import com.zentelin.dairyapp.R;

public abstract class ItemMainBinding extends ViewDataBinding {
  /**
   * Fields are sorted by name in character-code order, so firstNotes comes before
   * firstbankdiffavg, and secWatertwo comes before secondLayout.
   */
  @NonNull public final CustomTextBook customTextBook10;

  @NonNull public final EditText firstBankDiffone;

  @NonNull public final EditText firstBankDiffthree;

  @NonNull public final EditText firstBankDifftwo;

  @NonNull public final EditText firstBankMilkone;

  @NonNull public final EditText firstBankMilkthree;

  @NonNull public final EditText firstBankMilktwo;

  @NonNull public final EditText firstNotes;

  @NonNull public final CustomTextBook firstbankdiffavg;

  @NonNull public final EditText firstbankwaterone;

  @NonNull public final EditText firstbankwaterthree;

  @NonNull public final EditText firstbankwatertwo;

  @NonNull public final LinearLayout mainView;

  @NonNull public final CustomTextBook secDifffaverage;

  @NonNull public final EditText secDiffone;

  @NonNull public final EditText secDiffthree;

  @NonNull public final EditText secDifftwo;

  @NonNull public final EditText secMilkone;

  @NonNull public final EditText secMilkthree;

  @NonNull public final EditText secMilktwo;

  @NonNull public final EditText secNotes;

  @NonNull public final EditText secWaterone;

  @NonNull public final EditText secWaterthree;

  @NonNull public final EditText secWatertwo;

  @NonNull public final LinearLayout secondLayout;

  /**
   * The parameters use the same name order as the fields, and twenty of them are EditTexts.
   * Because these are not told apart by type, a subclass that shifts one argument would put the
   * wrong EditText into a field without any cast failing.
   */
  protected ItemMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CustomTextBook customTextBook10, EditText firstBankDiffone,
      EditText firstBankDiffthree, EditText firstBankDifftwo, EditText firstBankMilkone,
      EditText firstBankMilkthree, EditText firstBankMilktwo, EditText firstNotes,
      CustomTextBook firstbankdiffavg, EditText firstbankwaterone, EditText firstbankwaterthree,
      EditText firstbankwatertwo, LinearLayout mainView, CustomTextBook secDifffaverage,
      EditText secDiffone, EditText secDiffthree, EditText secDifftwo, EditText secMilkone,
      EditText secMilkthree, EditText secMilktwo, EditText secNotes, EditText secWaterone,
      EditText secWaterthree, EditText secWatertwo, LinearLayout secondLayout) {
    // Passes _localFieldCount unchanged to ViewDataBinding, which sizes its observed-field
    // tracking from it.
    super(_bindingComponent, _root, _localFieldCount);
    this.customTextBook10 = customTextBook10;
    this.firstBankDiffone = firstBankDiffone;
    this.firstBankDiffthree = firstBankDiffthree;
    this.firstBankDifftwo = firstBankDifftwo;
    this.firstBankMilkone = firstBankMilkone;
    this.firstBankMilkthree = firstBankMilkthree;
    this.firstBankMilktwo = firstBankMilktwo;
    this.firstNotes = firstNotes;
    this.firstbankdiffavg = firstbankdiffavg;
    this.firstbankwaterone = firstbankwaterone;
    this.firstbankwaterthree = firstbankwaterthree;
    this.firstbankwatertwo = firstbankwatertwo;
    this.mainView = mainView;
    this.secDifffaverage = secDifffaverage;
    this.secDiffone = secDiffone;
    this.secDiffthree = secDiffthree;
    this.secDifftwo = secDifftwo;
    this.secMilkone = secMilkone;
    this.secMilkthree = secMilkthree;
    this.secMilktwo = secMilktwo;
    this.secNotes = secNotes;
    this.secWaterone = secWaterone;
    this.secWaterthree = secWaterthree;
    this.secWatertwo = secWatertwo;
    this.secondLayout = secondLayout;
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // The default component comes from DataBindingUtil and may be null if none was registered.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, root only provides LayoutParams; with true, the inflated view is
    // also added to root.
    return DataBindingUtil.<ItemMainBinding>inflate(inflater, R.layout.item_main, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless inflation through the component overload below.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent, the layout_ attributes on item_main's root element do not become
    // LayoutParams until a caller adds the view to a parent.
    return DataBindingUtil.<ItemMainBinding>inflate(inflater, R.layout.item_main, null, false, component);
  }

  public static ItemMainBinding bind(@NonNull View view) {
    // For a view already inflated from item_main; uses the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast assumes that the binding found for this view and the item_main layout id is an
    // ItemMainBinding.
    return (ItemMainBinding)bind(component, view, R.layout.item_main);
  }
}
