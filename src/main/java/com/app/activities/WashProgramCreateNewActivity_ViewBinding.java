/*
 * Binds the views of WashProgramCreateNewActivity's layout to that activity's fields and later
 * releases them, through Butter Knife's Unbinder contract. The constructor looks up each view by
 * resource id under a root view and assigns it to the matching field on the target. unbind() then
 * sets every one of those fields back to null. The target field connects the two calls, and its
 * null state is what blocks a second unbind.
 */
package com.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zentelin.dairyapp.R;

/**
 * Implementing Unbinder lets the owner keep this object and call unbind() when the views must no
 * longer be referenced.
 */
public class WashProgramCreateNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose view fields are filled in; it is non-null from construction until unbind()
   * clears it, and that null state is how a repeated unbind is detected.
   */
  private WashProgramCreateNewActivity target;

  /**
   * Convenience constructor that searches the whole window, so the activity's content view must
   * already be set or the required lookups below will fail.
   */
  @UiThread
  public WashProgramCreateNewActivity_ViewBinding(WashProgramCreateNewActivity target) {
    // The decor view is the window's root, so every id in the activity's content is reachable from
    // it.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Main constructor; source is the view tree that all lookups search, and target receives the
   * results.
   */
  @UiThread
  public WashProgramCreateNewActivity_ViewBinding(WashProgramCreateNewActivity target, View source) {
    // Stored only so unbind() can later reach the same activity and clear its fields.
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class; if the id is
    // absent or the type differs it throws IllegalStateException, quoting the field description,
    // so the layout must contain every id below with the stated widget type.
    target.main_lay = Utils.findRequiredViewAsType(source, R.id.main_lay, "field 'main_lay'", LinearLayout.class);
    target.rel_cycle1 = Utils.findRequiredViewAsType(source, R.id.rel_cycle1, "field 'rel_cycle1'", RelativeLayout.class);
    target.rel_cycle2 = Utils.findRequiredViewAsType(source, R.id.rel_cycle2, "field 'rel_cycle2'", RelativeLayout.class);
    target.txtviewShare = Utils.findRequiredViewAsType(source, R.id.txtviewShare, "field 'txtviewShare'", TextView.class);
    target.help = Utils.findRequiredViewAsType(source, R.id.help, "field 'help'", ImageView.class);
    // Sixteen checkboxes chkCycleTwo1 to chkCycleTwo16 are bound here, followed by another sixteen
    // chkCycleTwoAfter1 to chkCycleTwoAfter16.
    target.chkCycleTwo1 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo1, "field 'chkCycleTwo1'", CheckBox.class);
    target.chkCycleTwo2 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo2, "field 'chkCycleTwo2'", CheckBox.class);
    target.chkCycleTwo3 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo3, "field 'chkCycleTwo3'", CheckBox.class);
    target.chkCycleTwo4 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo4, "field 'chkCycleTwo4'", CheckBox.class);
    target.chkCycleTwo5 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo5, "field 'chkCycleTwo5'", CheckBox.class);
    target.chkCycleTwo6 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo6, "field 'chkCycleTwo6'", CheckBox.class);
    target.chkCycleTwo7 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo7, "field 'chkCycleTwo7'", CheckBox.class);
    target.chkCycleTwo8 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo8, "field 'chkCycleTwo8'", CheckBox.class);
    target.chkCycleTwo9 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo9, "field 'chkCycleTwo9'", CheckBox.class);
    target.chkCycleTwo10 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo10, "field 'chkCycleTwo10'", CheckBox.class);
    target.chkCycleTwo11 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo11, "field 'chkCycleTwo11'", CheckBox.class);
    target.chkCycleTwo12 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo12, "field 'chkCycleTwo12'", CheckBox.class);
    target.chkCycleTwo13 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo13, "field 'chkCycleTwo13'", CheckBox.class);
    target.chkCycleTwo14 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo14, "field 'chkCycleTwo14'", CheckBox.class);
    target.chkCycleTwo15 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo15, "field 'chkCycleTwo15'", CheckBox.class);
    target.chkCycleTwo16 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwo16, "field 'chkCycleTwo16'", CheckBox.class);
    target.chkCycleTwoAfter1 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter1, "field 'chkCycleTwoAfter1'", CheckBox.class);
    target.chkCycleTwoAfter2 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter2, "field 'chkCycleTwoAfter2'", CheckBox.class);
    target.chkCycleTwoAfter3 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter3, "field 'chkCycleTwoAfter3'", CheckBox.class);
    target.chkCycleTwoAfter4 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter4, "field 'chkCycleTwoAfter4'", CheckBox.class);
    target.chkCycleTwoAfter5 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter5, "field 'chkCycleTwoAfter5'", CheckBox.class);
    target.chkCycleTwoAfter6 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter6, "field 'chkCycleTwoAfter6'", CheckBox.class);
    target.chkCycleTwoAfter7 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter7, "field 'chkCycleTwoAfter7'", CheckBox.class);
    target.chkCycleTwoAfter8 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter8, "field 'chkCycleTwoAfter8'", CheckBox.class);
    target.chkCycleTwoAfter9 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter9, "field 'chkCycleTwoAfter9'", CheckBox.class);
    target.chkCycleTwoAfter10 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter10, "field 'chkCycleTwoAfter10'", CheckBox.class);
    target.chkCycleTwoAfter11 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter11, "field 'chkCycleTwoAfter11'", CheckBox.class);
    target.chkCycleTwoAfter12 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter12, "field 'chkCycleTwoAfter12'", CheckBox.class);
    // After14 is looked up before After13; each lookup is independent, so the order has no effect
    // on the result.
    target.chkCycleTwoAfter14 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter14, "field 'chkCycleTwoAfter14'", CheckBox.class);
    target.chkCycleTwoAfter13 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter13, "field 'chkCycleTwoAfter13'", CheckBox.class);
    target.chkCycleTwoAfter15 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter15, "field 'chkCycleTwoAfter15'", CheckBox.class);
    target.chkCycleTwoAfter16 = Utils.findRequiredViewAsType(source, R.id.chkCycleTwoAfter16, "field 'chkCycleTwoAfter16'", CheckBox.class);
    // Two EditText fields hold free text entry, the description and rinse_after_mins values, and
    // are read from the activity directly.
    target.description_two_edttxt = Utils.findRequiredViewAsType(source, R.id.description_two_edttxt, "field 'description_two_edttxt'", EditText.class);
    target.rinse_after_mins = Utils.findRequiredViewAsType(source, R.id.rinse_after_mins, "field 'rinse_after_mins'", EditText.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.txtDate, "field 'txtDate'", TextView.class);
    target.txtMyFarms = Utils.findRequiredViewAsType(source, R.id.txtMyFarms, "field 'txtMyFarms'", TextView.class);
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", ImageView.class);
    target.imageViewDashboard = Utils.findRequiredViewAsType(source, R.id.imageViewDashboard, "field 'imageViewDashboard'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local first because the field is nulled before the views are
    // cleared.
    WashProgramCreateNewActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field set in the constructor is nulled here, so after unbind() the activity holds no
    // reference to the old view tree.
    target.main_lay = null;
    target.rel_cycle1 = null;
    target.rel_cycle2 = null;
    target.txtviewShare = null;
    target.help = null;
    target.chkCycleTwo1 = null;
    target.chkCycleTwo2 = null;
    target.chkCycleTwo3 = null;
    target.chkCycleTwo4 = null;
    target.chkCycleTwo5 = null;
    target.chkCycleTwo6 = null;
    target.chkCycleTwo7 = null;
    target.chkCycleTwo8 = null;
    target.chkCycleTwo9 = null;
    target.chkCycleTwo10 = null;
    target.chkCycleTwo11 = null;
    target.chkCycleTwo12 = null;
    target.chkCycleTwo13 = null;
    target.chkCycleTwo14 = null;
    target.chkCycleTwo15 = null;
    target.chkCycleTwo16 = null;
    target.chkCycleTwoAfter1 = null;
    target.chkCycleTwoAfter2 = null;
    target.chkCycleTwoAfter3 = null;
    target.chkCycleTwoAfter4 = null;
    target.chkCycleTwoAfter5 = null;
    target.chkCycleTwoAfter6 = null;
    target.chkCycleTwoAfter7 = null;
    target.chkCycleTwoAfter8 = null;
    target.chkCycleTwoAfter9 = null;
    target.chkCycleTwoAfter10 = null;
    target.chkCycleTwoAfter11 = null;
    target.chkCycleTwoAfter12 = null;
    target.chkCycleTwoAfter14 = null;
    target.chkCycleTwoAfter13 = null;
    target.chkCycleTwoAfter15 = null;
    target.chkCycleTwoAfter16 = null;
    target.description_two_edttxt = null;
    target.rinse_after_mins = null;
    target.txtDate = null;
    target.txtMyFarms = null;
    target.logout = null;
    target.imageViewDashboard = null;
  }
}
