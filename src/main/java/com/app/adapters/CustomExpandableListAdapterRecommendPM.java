/*
 * Binds a list of titled groups, each expanding into a single editable form row for a
 * MilkingMachineCycleObjNew, and sends edits back to the hosting DHIRecommendation2 through
 * updateListPM(group, field, value). Group positions index expandableListTitle, and each title
 * keys the map entry that supplies that row's values. getChildView fills the widgets from the
 * model and then wires listeners that report changes by field number. Fields 1 to 8 carry
 * description, volume, cleanser, start temperature, comments, dose, dump temperature and
 * pass/fail, and fields 9 to 15 the weekday flags from Monday to Sunday. The context must be a
 * DHIRecommendation2, because every listener casts it to one.
 */
package com.app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.app.activities.DHIRecommendation2;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * getChildrenCount fixes one child per group, so expandedListPosition is always 0 and the group
 * position alone identifies a row and its data.
 */
public class CustomExpandableListAdapterRecommendPM extends BaseExpandableListAdapter {
    // cycle descriptions offered in the spinner
    String[] cycleDescriptions ={"Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise", "Final Rinse"};
    
    /**
     * Used to inflate rows, to reach system services and, cast to DHIRecommendation2, to receive
     * every update; any other Context type makes the listeners throw ClassCastException.
     */
    public Context context;
    /**
     * Order defines the group positions; each title is also the key into expandableListDetail.
     */
    private List<String> expandableListTitle;
    /**
     * One cycle object per title. Every title needs an entry, because getChildView calls getters
     * on the child without a null check.
     */
    private HashMap<String, MilkingMachineCycleObjNew> expandableListDetail;
    /**
     * When true, each bound row has its inputs disabled. Nothing here enables them again, and the
     * value is fixed at construction, so all rows share one mode.
     */
    private boolean disableFlag;
    public CustomExpandableListAdapterRecommendPM(Context context, List<String> expandableListTitle,
										    HashMap<String, MilkingMachineCycleObjNew> expandableListDetail, boolean disableFlag) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag=disableFlag;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // expandedListPosition is ignored because every group has exactly one child.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // With a single child per group this is always 0.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        MilkingMachineCycleObjNew cycleObj = (MilkingMachineCycleObjNew) getChild(listPosition, expandedListPosition);
        final ViewHolder holder;
        // A row last shown for another group still carries that group's text watchers, which
        // would write this group's values into it: such a row is not reused.
        if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
            convertView = null;
        }
        // Remembered so that the text watchers below are added only to fresh rows.
        // addTextChangedListener appends rather than replaces, so adding them on every bind would
        // stack duplicates on a reused row.
        boolean inflated = convertView == null;
        if (inflated) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            convertView = layoutInflater.inflate(R.layout.list_item_wash_am_new, parent, false);

            holder = new ViewHolder();
            
            holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            holder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
            holder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
            // setFilters replaces any filters declared in the layout with this single one.
            holder.edtStartTemp.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(10, 1)});
            holder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
            holder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
            holder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
            holder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
            holder.rbPass = (CheckBox) convertView.findViewById(R.id.rgVacuumYes);
            holder.rbFail = (CheckBox) convertView.findViewById(R.id.rgVacuumNo);
            holder.edtDumpTemp = (EditText) convertView.findViewById(R.id.edtTempDump);
            
            holder.rgVacuumYesMon = (CheckBox) convertView.findViewById(R.id.rgVacuumYesMon);
            holder.rgVacuumYesTue = (CheckBox) convertView.findViewById(R.id.rgVacuumYesTue);
            holder.rgVacuumYesWed = (CheckBox) convertView.findViewById(R.id.rgVacuumYesWed);
            holder.rgVacuumYesThu = (CheckBox) convertView.findViewById(R.id.rgVacuumYesThu);
            holder.rgVacuumYesFri = (CheckBox) convertView.findViewById(R.id.rgVacuumYesFri);
            holder.rgVacuumYesSat = (CheckBox) convertView.findViewById(R.id.rgVacuumYesSat);
            holder.rgVacuumYesSun = (CheckBox) convertView.findViewById(R.id.rgVacuumYesSun);
            
            // The tag and group are set only here, and the reuse check above reads them.
            holder.group = listPosition;
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // This branch only disables; no path enables a row again. That holds because disableFlag
        // is the same for every row.
        if(disableFlag){
        	holder.edtVol.setEnabled(false);
        	holder.edtCleanser.setEnabled(false);
        	holder.edtStartTemp.setEnabled(false);
        	holder.edtStartTemp.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_FLAG_DECIMAL);
            holder.edtComments.setEnabled(false);
            holder.edtDose.setEnabled(false);
            holder.spnrDesc.setEnabled(false);
            holder.layoutTempDump.setEnabled(false);
            holder.rbPass.setEnabled(false);
            holder.rbFail.setEnabled(false);
            holder.edtDumpTemp.setEnabled(false);
            
            holder.rgVacuumYesSun.setEnabled(false);
            holder.rgVacuumYesMon.setEnabled(false);
            holder.rgVacuumYesTue.setEnabled(false);
            holder.rgVacuumYesWed.setEnabled(false);
            holder.rgVacuumYesThu.setEnabled(false);
            holder.rgVacuumYesFri.setEnabled(false);
            holder.rgVacuumYesSat.setEnabled(false);
        }        
        
        // create the description adapter from the String array
        CustomDescriptionAdapter dataAdapter = new CustomDescriptionAdapter(context, cycleDescriptions);
        
        
        // A new adapter is set on every bind, so the selection has to be restored after it, as
        // done below.
        holder.spnrDesc.setAdapter(dataAdapter);
        
        // Group 0 hides the dump temperature section, and every other group shows it.
        if(listPosition == 0 ){
        	holder.layoutTempDump.setVisibility(View.GONE);
        } else {
        	holder.layoutTempDump.setVisibility(View.VISIBLE);
        }
        
        // On a fresh row these calls run before any text watcher is attached. On a reused row the
        // watchers already attached fire, sending the values just read from cycleObj back to
        // updateListPM under fields 2 to 7.
        holder.edtVol.setText(cycleObj.getVolume());
        holder.edtCleanser.setText(cycleObj.getCleanser());
        holder.edtStartTemp.setText(cycleObj.getStartTemp());
        holder.edtComments.setText(cycleObj.getComments());
        holder.edtDose.setText(cycleObj.getDose());
        holder.edtDumpTemp.setText(cycleObj.getDumpTemp());
        
        // Example: a description of "wash" matches "Wash" and gives index 3. Null, empty or
        // unknown text matches nothing and leaves index 0, "Select".
        int spnrIndex = 0;
        for (int count=0; count < cycleDescriptions.length; count++) {
        	if (cycleDescriptions[count].equalsIgnoreCase(cycleObj.getCycleDesc())) {
        		spnrIndex = count;
        		break;
        	}
        }
        holder.spnrDesc.setSelection(spnrIndex);
        // The spinner may report the restored selection after this method returns, once layout
        // runs, so the stored index, not the order of setup, is what filters that callback out.
        holder.descIndex = spnrIndex;
        
        // The listener is attached after setSelection, and on each selection other than the one
        // last bound or chosen it stores the chosen array entry as field 1 and toggles the soft
        // keyboard.
        holder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	        @Override
	        public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	            if (arg2 == holder.descIndex) return;
	            holder.descIndex = arg2;
	            ((DHIRecommendation2)context).updateListPM(listPosition, 1, cycleDescriptions[arg2]);
	            InputMethodManager imm = (InputMethodManager) context.getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
	            // toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown,
	            // so the outcome depends on the keyboard's state at the time.
	            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	        }
	  
	        @Override
	        public void onNothingSelected(AdapterView<?> arg0) {
	        	
	        }
        });
        
        if (inflated) {
        // Each watcher captures this row's group position. That stays correct because a row is
        // only reused for the same group. The watcher reports the field's full text after every
        // change.
        holder.edtComments.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				((DHIRecommendation2)context).updateListPM(listPosition, 5, holder.edtComments.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
        });
        
        holder.edtDumpTemp.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				((DHIRecommendation2)context).updateListPM(listPosition, 7, holder.edtDumpTemp.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
        });
        
        holder.edtVol.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				((DHIRecommendation2)context).updateListPM(listPosition, 2, holder.edtVol.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
        });
        
        holder.edtCleanser.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				((DHIRecommendation2)context).updateListPM(listPosition, 3, holder.edtCleanser.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
        });
        
        holder.edtStartTemp.addTextChangedListener(new TextWatcher() {
        	@Override
			public void afterTextChanged(Editable s) {
        		
        		((DHIRecommendation2)context).updateListPM(listPosition, 4, holder.edtStartTemp.getText().toString());
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			@Override
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
        });
        
        holder.edtDose.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
				((DHIRecommendation2)context).updateListPM(listPosition, 6, holder.edtDose.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start,int before, int count) {
			}
        });
        }
        
        // Click and focus listeners are set on every bind. Each setter replaces the previous
        // listener, so these do not accumulate the way the watchers would.
        holder.edtVol.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				holder.edtVol.requestFocus();
				InputMethodManager imgr = (InputMethodManager) context.getSystemService(
	                    Context.INPUT_METHOD_SERVICE);
	            imgr.showSoftInput(holder.edtVol, InputMethodManager.SHOW_IMPLICIT);
			}
		});

        // Runs both when the field gains focus and when it loses it, since hasFocus is ignored,
        // and resends the current text under the same field number the watcher uses. The focus
        // listeners below follow the same pattern for fields 3 to 7.
        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	((DHIRecommendation2)context).updateListPM(listPosition, 2, holder.edtVol.getText().toString());
            }
        });
        
        holder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	((DHIRecommendation2)context).updateListPM(listPosition, 3, holder.edtCleanser.getText().toString());
            }
        });
        
        holder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	((DHIRecommendation2)context).updateListPM(listPosition, 4, holder.edtStartTemp.getText().toString());
            }
        });
        
        holder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	((DHIRecommendation2)context).updateListPM(listPosition, 5, holder.edtComments.getText().toString());
            }
        });
        
        holder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	((DHIRecommendation2)context).updateListPM(listPosition, 6, holder.edtDose.getText().toString());
            }
        });
        
        holder.edtDumpTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {
            	((DHIRecommendation2)context).updateListPM(listPosition, 7, holder.edtDumpTemp.getText().toString());
            }
        });
        
        // A CheckBox toggles itself before onClick runs. The setChecked call then forces the box
        // to the flipped model value, so the direction comes from cycleObj, not from the widget. ""
        // counts as "0"; any other value stores nothing and keeps the widget's own toggle. The
        // same pattern repeats for each weekday below.
        holder.rgVacuumYesMon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: getMon() is "1" and the box shows checked. The tap unchecks it,
				// setChecked(false) confirms that, and "0" goes to field 9. If getMon() is "0" or
				// "", the box ends checked and "1" is stored.
				if(cycleObj.getMon().equalsIgnoreCase("0") || cycleObj.getMon().isEmpty()) {
					holder.rgVacuumYesMon.setChecked(true);
					((DHIRecommendation2)context).updateListPM(listPosition, 9, "1");
				} else if(cycleObj.getMon().equalsIgnoreCase("1")) {
					holder.rgVacuumYesMon.setChecked(false);
					((DHIRecommendation2)context).updateListPM(listPosition, 9, "0");
				}
			}
		});
        
        holder.rgVacuumYesTue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cycleObj.getTue().equalsIgnoreCase("0") || cycleObj.getTue().isEmpty()) {
					holder.rgVacuumYesTue.setChecked(true);
					((DHIRecommendation2)context).updateListPM(listPosition, 10, "1");
				} else if(cycleObj.getTue().equalsIgnoreCase("1")) {
					holder.rgVacuumYesTue.setChecked(false);
					((DHIRecommendation2)context).updateListPM(listPosition, 10, "0");
				}
			}
		});
        
        holder.rgVacuumYesWed.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cycleObj.getWed().equalsIgnoreCase("0") || cycleObj.getWed().isEmpty()) {
					holder.rgVacuumYesWed.setChecked(true);
					((DHIRecommendation2)context).updateListPM(listPosition, 11, "1");
				} else if(cycleObj.getWed().equalsIgnoreCase("1")) {
					holder.rgVacuumYesWed.setChecked(false);
					((DHIRecommendation2)context).updateListPM(listPosition, 11, "0");
				}
			}
		});
        
        holder.rgVacuumYesThu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cycleObj.getThu().equalsIgnoreCase("0") || cycleObj.getThu().isEmpty()) {
					holder.rgVacuumYesThu.setChecked(true);
					((DHIRecommendation2)context).updateListPM(listPosition, 12, "1");
				} else if(cycleObj.getThu().equalsIgnoreCase("1")) {
					holder.rgVacuumYesThu.setChecked(false);
					((DHIRecommendation2)context).updateListPM(listPosition, 12, "0");
				}
			}
		});
        
        holder.rgVacuumYesFri.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cycleObj.getFri().equalsIgnoreCase("0") || cycleObj.getFri().isEmpty()) {
					holder.rgVacuumYesFri.setChecked(true);
					((DHIRecommendation2)context).updateListPM(listPosition, 13, "1");
				} else if(cycleObj.getFri().equalsIgnoreCase("1")) {
					holder.rgVacuumYesFri.setChecked(false);
					((DHIRecommendation2)context).updateListPM(listPosition, 13, "0");
				}
			}
		});
        
        holder.rgVacuumYesSat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cycleObj.getSat().equalsIgnoreCase("0") || cycleObj.getSat().isEmpty()) {
					holder.rgVacuumYesSat.setChecked(true);
					((DHIRecommendation2)context).updateListPM(listPosition, 14, "1");
				} else if(cycleObj.getSat().equalsIgnoreCase("1")) {
					holder.rgVacuumYesSat.setChecked(false);
					((DHIRecommendation2)context).updateListPM(listPosition, 14, "0");
				}
			}
		});
        
        // Sunday is field 15, the last of the run of weekday fields that starts with Monday at 9.
        holder.rgVacuumYesSun.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cycleObj.getSun().equalsIgnoreCase("0") || cycleObj.getSun().isEmpty()) {
					holder.rgVacuumYesSun.setChecked(true);
					((DHIRecommendation2)context).updateListPM(listPosition, 15, "1");
				} else if(cycleObj.getSun().equalsIgnoreCase("1")) {
					holder.rgVacuumYesSun.setChecked(false);
					((DHIRecommendation2)context).updateListPM(listPosition, 15, "0");
				}
			}
		});
        
        // rbFail and rbPass form an exclusive pair built from CheckBoxes: each click forces its
        // own box on and the other off. Tapping the box that is already checked therefore leaves
        // it checked instead of clearing it, and field 8 gets "Fail" or "Pass".
        holder.rbFail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.rbFail.setChecked(true);
				holder.rbPass.setChecked(false);
				((DHIRecommendation2)context).updateListPM(listPosition, 8, "Fail");
			}
		});
        
        holder.rbPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.rbFail.setChecked(false);
				holder.rbPass.setChecked(true);
				((DHIRecommendation2)context).updateListPM(listPosition, 8, "Pass");
			}
		});
        
        // setChecked does not invoke an OnClickListener, so restoring state here writes nothing
        // back. A status other than "Pass", "Fail" or "" leaves both boxes as the row last had
        // them.
        if(cycleObj.getPassFailStatus().equalsIgnoreCase("Pass")) {
        	holder.rbPass.setChecked(true);
        	holder.rbFail.setChecked(false);
        } else if(cycleObj.getPassFailStatus().equalsIgnoreCase("Fail")) {
        	holder.rbFail.setChecked(true);
        	holder.rbPass.setChecked(false);
        }else if(cycleObj.getPassFailStatus().equalsIgnoreCase("")) {
        	holder.rbFail.setChecked(false);
        	holder.rbPass.setChecked(false);
        }
        
        // For the weekdays, "0" and "1" set the box, while "" or any other value leaves it
        // unchanged, even though a click treats "" the same as "0".
        if(cycleObj.getMon().equalsIgnoreCase("0")) {
        	holder.rgVacuumYesMon.setChecked(false);
        } else if(cycleObj.getMon().equalsIgnoreCase("1")) {
        	holder.rgVacuumYesMon.setChecked(true);
        }
        
        if(cycleObj.getTue().equalsIgnoreCase("0")) {
        	holder.rgVacuumYesTue.setChecked(false);
        } else if(cycleObj.getTue().equalsIgnoreCase("1")) {
        	holder.rgVacuumYesTue.setChecked(true);
        }
        
        if(cycleObj.getWed().equalsIgnoreCase("0")) {
        	holder.rgVacuumYesWed.setChecked(false);
        } else if(cycleObj.getWed().equalsIgnoreCase("1")) {
        	holder.rgVacuumYesWed.setChecked(true);
        }
        
        if(cycleObj.getThu().equalsIgnoreCase("0")) {
        	holder.rgVacuumYesThu.setChecked(false);
        } else if(cycleObj.getThu().equalsIgnoreCase("1")) {
        	holder.rgVacuumYesThu.setChecked(true);
        }
        
        if(cycleObj.getFri().equalsIgnoreCase("0")) {
        	holder.rgVacuumYesFri.setChecked(false);
        } else if(cycleObj.getFri().equalsIgnoreCase("1")) {
        	holder.rgVacuumYesFri.setChecked(true);
        }
        
        if(cycleObj.getSat().equalsIgnoreCase("0")) {
        	holder.rgVacuumYesSat.setChecked(false);
        } else if(cycleObj.getSat().equalsIgnoreCase("1")) {
        	holder.rgVacuumYesSat.setChecked(true);
        }
        
        if(cycleObj.getSun().equalsIgnoreCase("0")) {
        	holder.rgVacuumYesSun.setChecked(false);
        } else if(cycleObj.getSun().equalsIgnoreCase("1")) {
        	holder.rgVacuumYesSun.setChecked(true);
        }
        
        return convertView;
    }

    /**
     * Caches a row's widgets along with two ints, so rebinding a reused row skips the findViewById
     * lookups.
     */
    private static class ViewHolder {
    	/**
    	 * The group this row was inflated for; getChildView compares it to refuse reuse across
    	 * groups.
    	 */
    	int group;
    	/**
    	 * The spinner position last bound or chosen; onItemSelected returns early when the new
    	 * position equals it.
    	 */
    	int descIndex;
    	public EditText edtVol;
    	public EditText edtCleanser;
    	public EditText edtStartTemp;
    	public EditText edtComments;
    	public Spinner spnrDesc;
    	public EditText edtDose;
    	public LinearLayout layoutTempDump;
    	public CheckBox rbPass;
    	public CheckBox rbFail;
    	public EditText edtDumpTemp;
    	
    	
    	private CheckBox rgVacuumYesMon;
    	private CheckBox rgVacuumYesTue;
    	private CheckBox rgVacuumYesWed;
    	private CheckBox rgVacuumYesThu;
    	private CheckBox rgVacuumYesFri;
    	private CheckBox rgVacuumYesSat;
    	private CheckBox rgVacuumYesSun;

		
	}

    @Override
    public int getChildrenCount(int listPosition) {
        // Exactly one form row per group, which is why getChild and getChildId can ignore the
        // child position.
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
    public View getGroupView(int listPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        // Header views are reused as given. Inflating with a null parent means the layout params
        // on the layout file's root are not applied.
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }
        ImageView imgIndicator = (ImageView) convertView.findViewById(R.id.imgIndicator);
        // The indicator is set on every call, so a reused header always matches its own group's
        // expanded state.
        if(isExpanded) {
        	imgIndicator.setImageResource(R.drawable.toggle_minus);
        } else {
        	imgIndicator.setImageResource(R.drawable.toggle_plus);
        }
        TextView listTitleTextView = (TextView) convertView
                .findViewById(R.id.listTitle);
        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not reported as stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }
}
