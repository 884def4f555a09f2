/*
 * Resolves the app's data-binding layouts to their binding classes. Each supported layout resource
 * id is first turned into a small local id through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then
 * reads the root view's tag to choose between the default and the sw600dp form of that layout, and
 * builds the matching binding. getLayoutId goes the other way, from a tag string to a layout
 * resource id, and convertBrIdToString names binding field ids. Layouts this mapper does not know
 * yield null or 0, and collectDependencies adds the library's base adapters mapper so its layouts
 * resolve as well.
 */
package com.zentelin.dairyapp;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.zentelin.dairyapp.databinding.DhiCoolingSystem2BindingImpl;
import com.zentelin.dairyapp.databinding.DhiCoolingSystem2BindingSw600dpImpl;
import com.zentelin.dairyapp.databinding.DhiCoolingSystemBindingImpl;
import com.zentelin.dairyapp.databinding.DhiCoolingSystemBindingSw600dpImpl;
import com.zentelin.dairyapp.databinding.ItemCoolTowerBindingImpl;
import com.zentelin.dairyapp.databinding.ItemCoolTowerBindingSw600dpImpl;
import com.zentelin.dairyapp.databinding.ItemLayoutReviewBindingImpl;
import com.zentelin.dairyapp.databinding.ItemLayoutReviewBindingSw600dpImpl;
import com.zentelin.dairyapp.databinding.ItemMainBindingImpl;
import com.zentelin.dairyapp.databinding.ItemMainBindingSw600dpImpl;
import com.zentelin.dairyapp.databinding.ItemPlateSelectorBindingImpl;
import com.zentelin.dairyapp.databinding.ItemPlateSelectorBindingSw600dpImpl;
import com.zentelin.dairyapp.databinding.ItemVatInfoBindingImpl;
import com.zentelin.dairyapp.databinding.ItemVatInfoBindingSw600dpImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, and getDataBinder
   * reads 0 as an unknown layout.
   */
  private static final int LAYOUT_DHICOOLINGSYSTEM = 1;

  private static final int LAYOUT_DHICOOLINGSYSTEM2 = 2;

  private static final int LAYOUT_ITEMCOOLTOWER = 3;

  private static final int LAYOUT_ITEMLAYOUTREVIEW = 4;

  private static final int LAYOUT_ITEMMAIN = 5;

  private static final int LAYOUT_ITEMPLATESELECTOR = 6;

  private static final int LAYOUT_ITEMVATINFO = 7;

  /**
   * Holds exactly the seven layouts below, so any other resource id reads back as 0.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(7);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dhi_cooling_system, LAYOUT_DHICOOLINGSYSTEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dhi_cooling_system_2, LAYOUT_DHICOOLINGSYSTEM2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_cool_tower, LAYOUT_ITEMCOOLTOWER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_layout_review, LAYOUT_ITEMLAYOUTREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_main, LAYOUT_ITEMMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_plate_selector, LAYOUT_ITEMPLATESELECTOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vat_info, LAYOUT_ITEMVATINFO);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: a view inflated from the sw600dp item_main gives R.layout.item_main, which maps to
    // 5. Case LAYOUT_ITEMMAIN then matches the tag "layout-sw600dp/item_main_0" and returns
    // ItemMainBindingSw600dpImpl.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // The tag names the resource folder the view came from, so without it the form cannot be
      // chosen; a missing tag throws instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case tries both forms; the order of the two checks does not change the result, since
      // a tag can equal at most one of the strings.
      switch(localizedLayoutId) {
        case  LAYOUT_DHICOOLINGSYSTEM: {
          if ("layout-sw600dp/dhi_cooling_system_0".equals(tag)) {
            return new DhiCoolingSystemBindingSw600dpImpl(component, view);
          }
          if ("layout/dhi_cooling_system_0".equals(tag)) {
            return new DhiCoolingSystemBindingImpl(component, view);
          }
          // A known layout whose tag names neither form is rejected rather than given one of them
          // as a fallback.
          throw new IllegalArgumentException("The tag for dhi_cooling_system is invalid. Received: " + tag);
        }
        case  LAYOUT_DHICOOLINGSYSTEM2: {
          if ("layout-sw600dp/dhi_cooling_system_2_0".equals(tag)) {
            return new DhiCoolingSystem2BindingSw600dpImpl(component, view);
          }
          if ("layout/dhi_cooling_system_2_0".equals(tag)) {
            return new DhiCoolingSystem2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dhi_cooling_system_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCOOLTOWER: {
          if ("layout-sw600dp/item_cool_tower_0".equals(tag)) {
            return new ItemCoolTowerBindingSw600dpImpl(component, view);
          }
          if ("layout/item_cool_tower_0".equals(tag)) {
            return new ItemCoolTowerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cool_tower is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTREVIEW: {
          if ("layout/item_layout_review_0".equals(tag)) {
            return new ItemLayoutReviewBindingImpl(component, view);
          }
          if ("layout-sw600dp/item_layout_review_0".equals(tag)) {
            return new ItemLayoutReviewBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_review is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMAIN: {
          if ("layout/item_main_0".equals(tag)) {
            return new ItemMainBindingImpl(component, view);
          }
          if ("layout-sw600dp/item_main_0".equals(tag)) {
            return new ItemMainBindingSw600dpImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMPLATESELECTOR: {
          if ("layout-sw600dp/item_plate_selector_0".equals(tag)) {
            return new ItemPlateSelectorBindingSw600dpImpl(component, view);
          }
          if ("layout/item_plate_selector_0".equals(tag)) {
            return new ItemPlateSelectorBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_plate_selector is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVATINFO: {
          if ("layout-sw600dp/item_vat_info_0".equals(tag)) {
            return new ItemVatInfoBindingSw600dpImpl(component, view);
          }
          if ("layout/item_vat_info_0".equals(tag)) {
            return new ItemVatInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vat_info is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids outside the lookup, since every local id from 1 to 7 returns or
    // throws above.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array has no first view to inspect.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout still must have a tag on its first view, but no binding is built here, so
      // the result is null whether the layout is known or not.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, the same "no layout" value used above.
    if (tag == null) {
      return 0;
    }
    // Both tags of a layout map to the same resource id; for example "layout/item_vat_info_0" and
    // "layout-sw600dp/item_vat_info_0" both give R.layout.item_vat_info.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for any id other than 0, so only BR._all has a name.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The mappers returned here are consulted as well, so layouts from the data binding library's
    // base adapters module resolve through their own mapper.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * A nested holder class is initialized only on first use, so each table below is built the first
   * time a lookup method reads it.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Fourteen keys, one default and one sw600dp tag for each of the seven layouts, spelled as the
     * tags getDataBinder checks.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(14);

    static {
      sKeys.put("layout-sw600dp/dhi_cooling_system_0", com.zentelin.dairyapp.R.layout.dhi_cooling_system);
      sKeys.put("layout/dhi_cooling_system_0", com.zentelin.dairyapp.R.layout.dhi_cooling_system);
      sKeys.put("layout-sw600dp/dhi_cooling_system_2_0", com.zentelin.dairyapp.R.layout.dhi_cooling_system_2);
      sKeys.put("layout/dhi_cooling_system_2_0", com.zentelin.dairyapp.R.layout.dhi_cooling_system_2);
      sKeys.put("layout-sw600dp/item_cool_tower_0", com.zentelin.dairyapp.R.layout.item_cool_tower);
      sKeys.put("layout/item_cool_tower_0", com.zentelin.dairyapp.R.layout.item_cool_tower);
      sKeys.put("layout/item_layout_review_0", com.zentelin.dairyapp.R.layout.item_layout_review);
      sKeys.put("layout-sw600dp/item_layout_review_0", com.zentelin.dairyapp.R.layout.item_layout_review);
      sKeys.put("layout/item_main_0", com.zentelin.dairyapp.R.layout.item_main);
      sKeys.put("layout-sw600dp/item_main_0", com.zentelin.dairyapp.R.layout.item_main);
      sKeys.put("layout-sw600dp/item_plate_selector_0", com.zentelin.dairyapp.R.layout.item_plate_selector);
      sKeys.put("layout/item_plate_selector_0", com.zentelin.dairyapp.R.layout.item_plate_selector);
      sKeys.put("layout-sw600dp/item_vat_info_0", com.zentelin.dairyapp.R.layout.item_vat_info);
      sKeys.put("layout/item_vat_info_0", com.zentelin.dairyapp.R.layout.item_vat_info);
    }
  }
}
