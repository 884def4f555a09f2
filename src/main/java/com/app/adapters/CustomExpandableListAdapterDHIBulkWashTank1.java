/*
 * Shows one expandable group per cycle title, each with a single child row of input fields for
 * that cleaning cycle: volume, cleanser, start temperature, comments, dose, dump temperature, a
 * cycle description spinner and a pass/fail pair. getChildView fills the row from the title's
 * MilkingMachineCycleObj and wires listeners that send every edit back through
 * DHIBulkWashProgram10.updateListTank1 with the group index, so the context passed in must be that
 * activity. The row's state lives in a ViewHolder kept as the view tag, and the watched and group
 * flags on it stop listeners being stacked or crossed between groups.
 */
package com.app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activities.DHIBulkWashProgram10;
import com.app.dataobject.MilkingMachineCycleObj;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapterDHIBulkWashTank1 extends BaseExpandableListAdapter {
	public Context context;
	private List<String> expandableListTitle;
	/**
	 * Keyed by group title, so each title in expandableListTitle should have an entry here; that
	 * entry is the group's only child.
	 */
	private HashMap<String, MilkingMachineCycleObj> expandableListDetail;
	/**
	 * When true, every bind disables the row's inputs; nothing here ever enables them again, so
	 * the flag holds for the adapter's whole life.
	 */
	private boolean disableFlag;
	/**
	 * A spinner position is an index into this array, and the chosen string is what gets stored;
	 * index 0 is the fallback when the stored description matches nothing.
	 */
	String[] cycleDescriptions = {"Select","Pre-Rinse","Rinse","Wash","Sanitise","Final Rinse"};

	public CustomExpandableListAdapterDHIBulkWashTank1(Context context, List<String> expandableListTitle,
                                                       HashMap<String, MilkingMachineCycleObj> expandableListDetail,
                                                       boolean disableFlag) {
		this.context = context;
		this.expandableListTitle = expandableListTitle;
		this.expandableListDetail = expandableListDetail;
		this.disableFlag = disableFlag;
	}

	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		// The child position is ignored because each group has exactly one child, found by looking
		// up the group's title; a title with no map entry yields null.
		return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		// Since getChildrenCount is 1, this is always 0.
		return expandedListPosition;
	}

	@Override
	public boolean isChildSelectable(int listPosition, int expandedListPosition) {
		return true;
	}

	@Override
	public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

		// The cycle object is read afresh on every bind, so the fields below always show the
		// model's current values.
		final MilkingMachineCycleObj expandedListText = (MilkingMachineCycleObj) getChild(listPosition, expandedListPosition);
		final ViewHolder holder;

		// A row last shown for another group still carries that group's text watchers, which
		// would write this group's values into it: such a row is not reused.
		if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
			convertView = null;
		}
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(R.layout.milk_wash_10, parent, false);

			holder = new ViewHolder();
			holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
			holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
			holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
			holder.edtStartTemp.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(10,1)});
			holder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
			holder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
			holder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
			holder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
			holder.radioGroupPassFail = (RadioGroup) convertView.findViewById(R.id.rgPassFail);
			holder.rbPass = (CheckBox) convertView.findViewById(R.id.rgVacuumYes);
			holder.rbFail = (CheckBox) convertView.findViewById(R.id.rgVacuumNo);
			holder.edtTempDump = (EditText) convertView.findViewById(R.id.edtTempDump);
			// A row is tagged with its group only once, at inflation, which the reuse check above
			// relies on.
			holder.group = listPosition;
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This branch runs on each bind, but only ever disables; the radio group itself is not
		// touched.
		if (disableFlag){
			holder.edtVol.setEnabled(false);
			holder.edtCleanser.setEnabled(false);
			holder.edtStartTemp.setEnabled(false);
			holder.edtComments.setEnabled(false);
			holder.edtDose.setEnabled(false);
			holder.spnrDesc.setEnabled(false);
			holder.layoutTempDump.setEnabled(false);
			holder.rbPass.setEnabled(false);
			holder.rbFail.setEnabled(false);
			holder.edtTempDump.setEnabled(false);
		}
		// The first group never shows the dump-temperature section; the visibility is set both
		// ways because a recycled row may carry either state.
		if (listPosition == 0){
			holder.layoutTempDump.setVisibility(View.GONE);
		}else{
			holder.layoutTempDump.setVisibility(View.VISIBLE);
		}
		// A fresh adapter is set on each bind, which resets the spinner before the stored
		// selection is applied below.
		CustomDescriptionAdapter customDescriptionAdapter = new CustomDescriptionAdapter(context, cycleDescriptions);
		holder.spnrDesc.setAdapter(customDescriptionAdapter);

		holder.edtVol.setText(expandedListText.getVolume());
		holder.edtCleanser.setText(expandedListText.getCleanser());
		holder.edtStartTemp.setText(expandedListText.getStartTemp());
		holder.edtComments.setText(expandedListText.getComments());
		holder.edtDose.setText(expandedListText.getDose());
		holder.edtTempDump.setText(expandedListText.getDumpTemp());

		// Case-insensitive match of the stored text, e.g. "wash" gives position 3; a value not in
		// the array, or null, leaves position 0, "Select".
		int spinnerPosition = 0;
		for (int i = 0; i < cycleDescriptions.length; i++) {
			if (cycleDescriptions[i].equalsIgnoreCase(expandedListText.getCycleDesc())){
				spinnerPosition = i;
				break;
			}
		}
		holder.spnrDesc.setSelection(spinnerPosition);
		final int boundPosition = spinnerPosition;
		// The spinner reports its initial selection once after layout; this one-element array lets
		// the listener swallow that first report when it just repeats the bound position.
		final boolean[] layoutPending = {true};

		// The second argument of updateListTank1 selects which field of the cycle is updated
		holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Example: bound to "Wash" (3), the first callback with 3 is dropped; a later pick
				// of "Rinse" (1) sends "Rinse" as field 1. If the first callback reports a
				// different position it is sent as a real change.
				if (layoutPending[0]) {
					layoutPending[0] = false;
					if (position == boundPosition) return;
				}
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 1, cycleDescriptions[position]);
				// After a cycle is chosen, the soft keyboard is toggled, so it may open or close
				// depending on its current state.
				InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) { }
		});

		// TextWatchers accumulate rather than replace, so they are added only on the holder's
		// first bind; because rows are reused only within their group, the listPosition they
		// captured still matches.
		if (!holder.watched) {
		holder.watched = true;
		// On a rebind the watchers are already attached, so the setText calls above fire them and
		// send the just-bound values straight back through updateListTank1.
		holder.edtComments.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 5, holder.edtComments.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		holder.edtTempDump.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 7, holder.edtTempDump.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		holder.edtVol.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 2, holder.edtVol.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		holder.edtCleanser.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 3, holder.edtCleanser.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		holder.edtStartTemp.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 4, holder.edtStartTemp.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});

		holder.edtDose.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 6, holder.edtDose.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			public void onTextChanged(CharSequence s, int start, int before, int count) { }
		});
		}

		// A click forces focus and asks for the keyboard; the focus change it causes also fires
		// the volume focus listener below.
		holder.edtVol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.edtVol.requestFocus();
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
			}
		});

		// Runs on gaining and on losing focus alike, sending the current text each time; unlike
		// the watchers these setters replace the previous listener, so re-setting them on every
		// bind is harmless.
		holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 2, holder.edtVol.getText().toString());
			}
		});

		holder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 3, holder.edtCleanser.getText().toString());
			}
		});

		holder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 4, holder.edtStartTemp.getText().toString());
			}
		});

		holder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 5, holder.edtComments.getText().toString());
			}
		});

		holder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 6, holder.edtDose.getText().toString());
			}
		});

		holder.edtTempDump.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 7, holder.edtTempDump.getText().toString());
			}
		});

		// The two checkboxes act as one exclusive choice: each click checks its own box, clears
		// the other, and stores "Pass" or "Fail" as field 8.
		holder.rbFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.rbFail.setChecked(true);
				holder.rbPass.setChecked(false);
				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 8, "Fail");
			}
		});

		holder.rbPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.rbFail.setChecked(false);
				holder.rbPass.setChecked(true);

				((DHIBulkWashProgram10) context).updateListTank1(listPosition, 8, "Pass");
			}
		});

		// Restores the stored status after the listeners are set; setChecked does not fire click
		// listeners, so this does not write back.
		if (expandedListText.getPassFailStatus().equalsIgnoreCase("Pass")){
			holder.rbPass.setChecked(true);
			holder.rbFail.setChecked(false);
		}else if (expandedListText.getPassFailStatus().equalsIgnoreCase("Fail")){
			holder.rbFail.setChecked(true);
			holder.rbPass.setChecked(false);
		}else if (expandedListText.getPassFailStatus().equalsIgnoreCase("")){
			holder.rbFail.setChecked(false);
			holder.rbPass.setChecked(false);
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int listPosition) {
		// Each cycle group holds exactly one row of inputs.
		return 1;
	}

	@Override
	public Object getGroup(int listPosition) {
		return this.expandableListTitle.get(listPosition);
	}

	@Override
	public int getGroupCount() {
		return this.expandableListTitle.size();
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		String listTitle = (String) getGroup(listPosition);
		// Group rows are reused as they come, since they hold no listeners and every field is
		// rewritten below.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
		}
		ImageView indicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
		// The plus/minus icon is set on each bind because a recycled group view may come from a
		// group in the other state.
		if (isExpanded) {
			indicator.setImageResource(R.drawable.toggle_minus);
		} else {
			indicator.setImageResource(R.drawable.toggle_plus);
		}
		TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
		listTitleTextView.setText(listTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// False, since ids here are plain positions that say nothing about which title or cycle a
		// row holds.
		return false;
	}

	/**
	 * Holds the row's views plus the group it was built for and whether its text watchers are
	 * attached; it is stored as the row's tag.
	 */
	private static class ViewHolder {
		/**
		 * Compared with the current group before reuse; a mismatch forces a new row.
		 */
		int group;
		/**
		 * Set once the six text watchers are attached, so a reused row never gets a second set.
		 */
		boolean watched;
		public EditText edtVol;
		public EditText edtCleanser;
		public EditText edtStartTemp;
		public EditText edtComments;
		public EditText edtDose;
		public Spinner spnrDesc;
		public EditText edtTempDump;
		public RadioGroup radioGroupPassFail;
		public CheckBox rbPass;
		public CheckBox rbFail;
		public LinearLayout layoutTempDump;
	}
}
