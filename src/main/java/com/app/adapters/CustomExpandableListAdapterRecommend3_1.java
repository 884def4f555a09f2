/*
 * Backs an expandable list in which each title is a group with exactly one child row. That row is
 * a form for one milking machine cleaning cycle, and its values come from the map entry keyed by
 * that title. getChildView fills the form from that object and wires its inputs so text edits,
 * focus changes, spinner choices and pass/fail clicks are sent to the hosting DHIRecommendation3
 * activity through updateListAM, with the group index and a numeric field code. A row is reused
 * only for the group it was built for, and its text watchers are added once, so each watcher
 * writes to that row's own group.
 */
package com.app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activities.DHIRecommendation3;
import com.app.dataobject.MilkingMachineCycleObj;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapterRecommend3_1 extends BaseExpandableListAdapter {
	public Context context;
	private List<String> expandableListTitle;
	/**
	 * Spinner labels in display order. Index 0 is the placeholder chosen when the stored
	 * description matches none of them, and the label at the chosen index is the value sent with
	 * code 1.
	 */
	String cycleDescriptions[] = {"Select","Pre-Rinse","Rinse","Wash","Sanitise","Final Rinse"};
	/**
	 * Cycle data keyed by group title. getChildView reads fields from whatever getChild returns,
	 * so the map needs an entry for every title in expandableListTitle.
	 */
	private HashMap<String, MilkingMachineCycleObj> expandableListDetail;
	/**
	 * Set once at construction; when true, each bound row has its inputs disabled.
	 */
	private boolean disableFlag;
	
	public CustomExpandableListAdapterRecommend3_1(Context context, List<String> expandableListTitle,
			HashMap<String, MilkingMachineCycleObj> expandableListDetail, boolean disableFlag) {
		// Every update callback casts context to DHIRecommendation3, so any other Context fails
		// with a ClassCastException at the first callback, not here.
		this.context = context;
		this.expandableListTitle = expandableListTitle;
		this.expandableListDetail = expandableListDetail;
		this.disableFlag = disableFlag;
	}

	@Override
	public Object getChild(int listPosition, int expandedListPosition) {
		// expandedListPosition is ignored because each group has a single child: the cycle object
		// stored under the group's title.
		return this.expandableListDetail.get(this.expandableListTitle
				.get(listPosition));
	}

	@Override
	public long getChildId(int listPosition, int expandedListPosition) {
		// With one child per group this is 0 in practice.
		return expandedListPosition;
	}

	@Override
	public View getChildView(final int listPosition, final int expandedListPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder;
		MilkingMachineCycleObj miObj = (MilkingMachineCycleObj) getChild(
				listPosition, expandedListPosition);
		// A row last shown for another group still carries that group's text watchers, which
		// would write this group's values into it: such a row is not reused.
		if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
			convertView = null;
		}
		// A new row looks up its views once and caches them in the holder. The group recorded here
		// is what the reuse check above compares against.
		if (convertView == null) {
			LayoutInflater layoutInflater = LayoutInflater
					.from(this.context);
			convertView = layoutInflater.inflate(
					R.layout.recommedation_13_item, parent,false);
			
			holder = new ViewHolder();
			holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
			holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
			holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
			// The filter is attached only when the row is created, and it stays on the field
			// through every later rebind.
			holder.edtStartTemp.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(10, 1) });
			holder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
			holder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
			holder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
			holder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
			
			holder.radioGroupPassFail = (RadioGroup) convertView.findViewById(R.id.rgPassFail);
			holder.rbPass = (CheckBox) convertView.findViewById(R.id.rgVacuumYes);
			holder.rbFail = (CheckBox) convertView.findViewById(R.id.rgVacuumNo);
			
			holder.edtTempDump = (EditText) convertView.findViewById(R.id.edtTempDump);
			holder.group = listPosition;
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Applied on each bind, so a reused row is disabled as well.
		if(this.disableFlag){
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
		
		holder.spnrDesc.setVisibility(View.VISIBLE);
		
		// The dump-temperature section is hidden for the first group and shown for every other
		// group.
		if(listPosition == 0){
			holder.layoutTempDump.setVisibility(View.GONE);
		}else{
			holder.layoutTempDump.setVisibility(View.VISIBLE);
		}
		
		// A fresh description adapter is set on each bind, before the stored selection is applied
		// below.
		final CustomDescriptionAdapter customDescriptionAdapter =new CustomDescriptionAdapter(context, cycleDescriptions);
		holder.spnrDesc.setAdapter(customDescriptionAdapter);
		
		// On a reused row the watchers already exist, so each setText here fires them and sends
		// the stored value back through updateListAM for the same group. On a new row the watchers
		// are added after these calls, so nothing is sent.
		holder.edtVol.setText(miObj.getVolume());
		holder.edtCleanser.setText(miObj.getCleanser());
		holder.edtStartTemp.setText(miObj.getStartTemp());
		holder.edtComments.setText(miObj.getComments());
		holder.edtDose.setText(miObj.getDose());
		holder.edtTempDump.setText(miObj.getDumpTemp());
		// Maps the stored description to a spinner index with a case-insensitive match and falls
		// back to 0. For example, a stored "wash" gives 3, while an unmatched or null value gives
		// 0, Select.
		int pos = 0;
		for(int i=0;i<cycleDescriptions.length;i++){
			if(cycleDescriptions[i].equalsIgnoreCase(miObj.getCycleDesc())){
				pos = i;
				break;
			}
		}
		holder.spnrDesc.setSelection(pos);
		// A one-element array lets the anonymous listener update the value. It starts at the index
		// just set, so the callback for the initial selection is ignored.
		final int[] shownPos = {pos};
		
		// Reports the chosen label with code 1 for this group; the selection reported on layout is
		// the one already shown and is skipped. The codes used below are 2 volume,
		// 3 cleanser, 4 start temp, 5 comments, 6 dose, 7 dump temp and 8 pass/fail.
		holder.spnrDesc.setOnItemSelectedListener(new OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0,    View arg1,    int arg2, long arg3) {
					// Example: with 3 shown, the user picks 4, so shownPos becomes 4 and
					// "Sanitise" is sent with code 1.
					if (arg2 == shownPos[0]) return;
					shownPos[0] = arg2;
					((DHIRecommendation3) context).updateListAM(listPosition,1,cycleDescriptions[arg2]);
					InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Hides the keyboard once a cycle is chosen.
					inputMethodManager.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
				}
				
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {
					
				}
		});
		
		// addTextChangedListener adds to the field's watchers rather than replacing them, so
		// watchers are registered only once per row. Each one captures the holder and the
		// listPosition of the bind that created the row, which equals holder.group.
		if (!holder.watchersAdded) {
		holder.watchersAdded = true;
		holder.edtComments.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Sends the whole current text, not just the change, so every keystroke posts the full
			// comment with code 5.
			@Override
			public void afterTextChanged(Editable s) {
				((DHIRecommendation3) context).updateListAM(listPosition,5,holder.edtComments.getText().toString());
			}
		});
		
		holder.edtTempDump.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
		
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				((DHIRecommendation3) context).updateListAM(listPosition,7,holder.edtTempDump.getText().toString());
			}
		});
		
		holder.edtVol.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				((DHIRecommendation3) context).updateListAM(listPosition,2,holder.edtVol.getText().toString());
			}
		});
		
		
		holder.edtCleanser.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				((DHIRecommendation3) context).updateListAM(listPosition,3,holder.edtCleanser.getText().toString());
			}
		});
		
		
		holder.edtStartTemp.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			// Receives text only after it has passed the decimal filter attached at creation.
			@Override
			public void afterTextChanged(Editable s) {
				((DHIRecommendation3) context).updateListAM(listPosition,4,holder.edtStartTemp.getText().toString());
			}
		});
		
		
		holder.edtDose.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				((DHIRecommendation3) context).updateListAM(listPosition,6,holder.edtDose.getText().toString());
			}
		});
		}
		
		
		// A set listener replaces the previous one, so unlike the watchers these are reassigned on
		// every bind without piling up.
		holder.edtVol.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// get focus,
				holder.edtVol.requestFocus();
				// show soft-keyboard
				InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
			}
		});
		
		
		// hasFocus is ignored, so the current text is sent both when the field gains focus and
		// when it loses it.
		holder.edtVol.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasFocus){
		    	 ((DHIRecommendation3) context).updateListAM(listPosition,2,holder.edtVol.getText().toString());
		    }
		});
		
		
		// As with volume, the cleanser text is sent with code 3 on entering and on leaving the
		// field.
		holder.edtCleanser.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasFocus){
		    	 ((DHIRecommendation3) context).updateListAM(listPosition,3,holder.edtCleanser.getText().toString());
		    }
		});
		
		holder.edtStartTemp.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasFocus){
		    	 ((DHIRecommendation3) context).updateListAM(listPosition,4,holder.edtStartTemp.getText().toString());
		    }
		});
		
		holder.edtComments.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasFocus){
		    	 ((DHIRecommendation3) context).updateListAM(listPosition,5,holder.edtComments.getText().toString());
		    }
		});
		
		holder.edtDose.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasFocus){
		    	 ((DHIRecommendation3) context).updateListAM(listPosition,6,holder.edtDose.getText().toString());
		    }
		});
		
		holder.edtTempDump.setOnFocusChangeListener(new OnFocusChangeListener(){
		    public void onFocusChange(View v, boolean hasFocus){
		    	 ((DHIRecommendation3) context).updateListAM(listPosition,7,holder.edtTempDump.getText().toString());
		    }
		});
		
		// The pass/fail checkboxes behave as a mutually exclusive pair
		holder.rbFail.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A CheckBox flips its own state before onClick runs, so both states are forced
				// here. Clicking an already checked Fail unchecks it, and then this sets it back,
				// so clicking cannot clear both boxes.
				holder.rbFail.setChecked(true);
				holder.rbPass.setChecked(false);
				((DHIRecommendation3) context).updateListAM(listPosition,8,"Fail");
				
			}
		});
		
		// The mirror of the Fail handler: it checks Pass, clears Fail and sends "Pass" with code
		// 8.
		holder.rbPass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.rbFail.setChecked(false);
				holder.rbPass.setChecked(true);
				((DHIRecommendation3) context).updateListAM(listPosition,8,"Pass");
			}
		});
		
		// Restores the boxes from the stored status, case-insensitively. A status other than pass,
		// fail or empty leaves the boxes unchanged.
		if(miObj.getPassFailStatus().equalsIgnoreCase("Pass")){
			holder.rbPass.setChecked(true);
			holder.rbFail.setChecked(false);
		}else if(miObj.getPassFailStatus().equalsIgnoreCase("Fail")){
			holder.rbFail.setChecked(true);
			holder.rbPass.setChecked(false);
		}else if(miObj.getPassFailStatus().equalsIgnoreCase("")){
			holder.rbFail.setChecked(false);
			holder.rbPass.setChecked(false);
		}
		
		return convertView;
	}

	@Override
	public int getChildrenCount(int listPosition) {
		// Each group has exactly one child, the form row for its cycle.
		return 1;
	}

	@Override
	public Object getGroup(int listPosition) {
		return this.expandableListTitle.get(listPosition);
	}

	@Override
	public int getGroupCount() {
		// The group count follows the title list, and getChild looks each title up in the map, so
		// the titles and map keys must stay in step.
		return this.expandableListTitle.size();
	}

	@Override
	public long getGroupId(int listPosition) {
		return listPosition;
	}

	@Override
	public View getGroupView(int listPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String listTitle = (String) getGroup(listPosition);
		// Group rows keep no per-group state, so any recycled row is reused and only its indicator
		// and title are rebound.
		if (convertView == null) {
			LayoutInflater layoutInflater = (LayoutInflater) this.context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = layoutInflater.inflate(
					R.layout.list_group_wash_prog_cycle, null);
		}
		ImageView imgIndicator = (ImageView) convertView
				.findViewById(R.id.imgIndicator);
		// Shows the minus toggle while the group is expanded and the plus toggle while it is
		// collapsed.
		if (isExpanded) {
			imgIndicator.setImageResource(R.drawable.toggle_minus);
		} else
			imgIndicator.setImageResource(R.drawable.toggle_plus);
		TextView listTitleTextView = (TextView) convertView
				.findViewById(R.id.listTitle);
		listTitleTextView.setText(listTitle);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are not stable across changes to the data.
		return false;
	}

	@Override
	public boolean isChildSelectable(int listPosition, int expandedListPosition) {
		return true;
	}
	
	/**
	 * Caches one row's views, along with the group the row was built for and whether its text
	 * watchers are in place. Both let getChildView reuse a row without mixing groups.
	 */
	private static class ViewHolder {
		/**
		 * Set once, when the row is inflated, and compared with listPosition before the row is
		 * reused.
		 */
		int group;
		boolean watchersAdded;

		public EditText edtVol;
		public EditText edtCleanser;
		public EditText edtStartTemp;
		public EditText edtComments;
		public EditText edtDose;
		public EditText edtTempDump;
		public Spinner spnrDesc;
		public RadioGroup radioGroupPassFail;
		public LinearLayout layoutTempDump;
		public CheckBox rbPass, rbFail;
	}
}
