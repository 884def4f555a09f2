/*
 * Binds cleaning-cycle records to an ExpandableListView, with one group per title and exactly one
 * child row per group holding that title's MilkingMachineCycleObjNew. getChildView fills the row's
 * texts, spinner and checkboxes from the record. It then attaches listeners that send each edit
 * back by calling updateListPM on the hosting NewFarmStep5, passing the group position, a numeric
 * field code and the new string value. The context given to the constructor must therefore be a
 * NewFarmStep5, or the first edit throws ClassCastException. The title list and record map are
 * kept by reference and read again on every bind.
 */
package com.app.adapters;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import com.app.activities.NewFarmStep5;
import com.app.dataobject.MilkingMachineCycleObjNew;
import com.app.helpers.DecimalDigitsInputFilter;
import com.app.utils.Utility;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

public class CustomExpandableListAdapterRecommendPMFarm extends BaseExpandableListAdapter {

    public Context context;
    /**
     * Options for the description spinner. Index 0, "Select", is the fallback when a record's
     * description matches none of them, and the string at the picked index is what is sent back
     * with field code 1.
     */
    String[] cycleDescriptions = {"Select", "Pre-Rinse", "Rinse", "Wash", "Sanitise", "Final Rinse"};
    private List<String> expandableListTitle;
    /**
     * Keyed by the strings in expandableListTitle. A title with no entry makes getChild return
     * null, and getChildView then fails on its first getter call.
     */
    private HashMap<String, MilkingMachineCycleObjNew> expandableListDetail;
    /**
     * When true, every input in each child row is disabled at bind; the flag is fixed at
     * construction.
     */
    private boolean disableFlag;

    /**
     * The list and map are stored, not copied, so changes the caller makes to them appear on the
     * next bind.
     */
    public CustomExpandableListAdapterRecommendPMFarm(Context context, List<String> expandableListTitle, HashMap<String, MilkingMachineCycleObjNew> expandableListDetail, boolean disable) {
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.disableFlag = disable;
    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // expandedListPosition is ignored because each group has one child, so the record is found
        // by the group's title. Example: with titles [A, B, C], group 2 returns the map entry for
        // C.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // The list only asks for child 0, since getChildrenCount returns 1. hasStableIds returns
        // false, so nothing relies on these ids.
        return expandedListPosition;
    }

    @Override
    public View getChildView(final int listPosition, final int expandedListPosition, final boolean isLastChild, View convertView, ViewGroup parent) {
        final MilkingMachineCycleObjNew itemList = (MilkingMachineCycleObjNew) getChild(listPosition, expandedListPosition);

        final ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            convertView = layoutInflater.inflate(R.layout.list_item_wash_am_farm, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            viewHolder.edtCleanser = (EditText) convertView.findViewById(R.id.edtCleanser);
            viewHolder.edtStartTemp = (EditText) convertView.findViewById(R.id.edtStartTemp);
            // The filter is attached only when the row is first inflated; recycled rows keep it
            // from then on.
            viewHolder.edtStartTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
            viewHolder.edtComments = (EditText) convertView.findViewById(R.id.edtComments);
            viewHolder.edtDose = (EditText) convertView.findViewById(R.id.edtDose);
            viewHolder.spnrDesc = (Spinner) convertView.findViewById(R.id.spnrDesc);
            viewHolder.layoutTempDump = (LinearLayout) convertView.findViewById(R.id.layoutTempDump);
            // rbPass and rbFail are CheckBoxes found under the rgVacuumYes and rgVacuumNo ids.
            // Their click listeners below make them a pair: a click checks one and clears the
            // other.
            viewHolder.rbPass = (CheckBox) convertView.findViewById(R.id.rgVacuumYes);
            viewHolder.rbFail = (CheckBox) convertView.findViewById(R.id.rgVacuumNo);

            viewHolder.edtDumpTemp = (EditText) convertView.findViewById(R.id.edtTempDump);

            viewHolder.rgVacuumYesMon = (CheckBox) convertView.findViewById(R.id.rgVacuumYesMon);
            viewHolder.rgVacuumYesTue = (CheckBox) convertView.findViewById(R.id.rgVacuumYesTue);
            viewHolder.rgVacuumYesWed = (CheckBox) convertView.findViewById(R.id.rgVacuumYesWed);
            viewHolder.rgVacuumYesThu = (CheckBox) convertView.findViewById(R.id.rgVacuumYesThu);
            viewHolder.rgVacuumYesFri = (CheckBox) convertView.findViewById(R.id.rgVacuumYesFri);
            viewHolder.rgVacuumYesSat = (CheckBox) convertView.findViewById(R.id.rgVacuumYesSat);
            viewHolder.rgVacuumYesSun = (CheckBox) convertView.findViewById(R.id.rgVacuumYesSun);

            // Storing the holder in the tag lets the else branch skip every findViewById call for
            // recycled rows.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every input, including the day and pass/fail boxes and the spinner, is disabled when the
        // adapter was built with the flag set. The decimal numeric input type for edtStartTemp is
        // set only on this path.
        if (disableFlag) {
            viewHolder.edtVol.setEnabled(false);
            viewHolder.edtCleanser.setEnabled(false);
            viewHolder.edtStartTemp.setEnabled(false);
            viewHolder.edtStartTemp.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
            viewHolder.edtComments.setEnabled(false);
            viewHolder.edtDose.setEnabled(false);
            viewHolder.spnrDesc.setEnabled(false);
            viewHolder.layoutTempDump.setEnabled(false);
            viewHolder.rbPass.setEnabled(false);
            viewHolder.rbFail.setEnabled(false);
            viewHolder.edtDumpTemp.setEnabled(false);
            viewHolder.rgVacuumYesMon.setEnabled(false);
            viewHolder.rgVacuumYesTue.setEnabled(false);
            viewHolder.rgVacuumYesWed.setEnabled(false);
            viewHolder.rgVacuumYesThu.setEnabled(false);
            viewHolder.rgVacuumYesFri.setEnabled(false);
            viewHolder.rgVacuumYesSat.setEnabled(false);
            viewHolder.rgVacuumYesSun.setEnabled(false);
        }
        // A new adapter is attached on every bind, before setSelection. The index is chosen
        // against cycleDescriptions, which this adapter is given.
        CustomDescriptionAdapter adapter = new CustomDescriptionAdapter(context, cycleDescriptions);
        viewHolder.spnrDesc.setAdapter(adapter);

        // The layoutTempDump block is hidden for the first group only. Both branches are needed
        // because a recycled row may come from a group with the other setting.
        if (listPosition == 0) {
            viewHolder.layoutTempDump.setVisibility(View.GONE);
        } else {
            viewHolder.layoutTempDump.setVisibility(View.VISIBLE);
        }
        // setText does not fire the focus listeners, so filling the fields here sends nothing to
        // NewFarmStep5.
        viewHolder.edtVol.setText(itemList.getVolume());
        viewHolder.edtCleanser.setText(itemList.getCleanser());
        viewHolder.edtStartTemp.setText(itemList.getStartTemp());
        viewHolder.edtComments.setText(itemList.getComments());
        viewHolder.edtDose.setText(itemList.getDose());
        viewHolder.edtDumpTemp.setText(itemList.getDumpTemp());

        // The match ignores case. Example: a description of "final rinse" matches "Final Rinse" at
        // index 5, while an empty or unknown value leaves the index at 0 and shows "Select".
        int selectedIndex = 0;
        for (int i = 0; i < cycleDescriptions.length; i++) {
            if (cycleDescriptions[i].equalsIgnoreCase(itemList.getCycleDesc())) {
                selectedIndex = i;
                break;
            }
        }

        viewHolder.spnrDesc.setSelection(selectedIndex);
        // Kept in an array because the anonymous listener below must change it, and a captured
        // local has to be effectively final. It starts at the index just set.
        final int[] shownIndex = {selectedIndex};
        // Touching the spinner hides the soft keyboard. Returning false leaves the touch
        // unconsumed, so the spinner still opens its dropdown.
        viewHolder.spnrDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utility utility = new Utility(context);
                utility.hideVirtualKeyboard(context);
                return false;
            }
        });
        // On a real change the index is recorded and its string goes to updateListPM as field 1.
        // Example: picking index 3 sends "Wash", and picking index 0 sends "Select".
        viewHolder.spnrDesc.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection reported on layout is the one already shown: nothing is written.
                if (i == shownIndex[0]) return;
                // Recording the index before the update means a repeated report of the same item
                // is also skipped.
                shownIndex[0] = i;
                ((NewFarmStep5) context).updateListPM(listPosition, 1, cycleDescriptions[i]);
                // Each selection hides the keyboard if it is showing.
                InputMethodManager inputMethod = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethod.hideSoftInputFromWindow(adapterView.getWindowToken(), 0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        viewHolder.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // The text is sent on every focus change, both gaining and losing focus, because the
        // boolean is ignored. edtVol uses code 2. The listeners that follow use the same pattern
        // with codes 3 to 7 for edtCleanser, edtStartTemp, edtComments, edtDose and edtDumpTemp.
        viewHolder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((NewFarmStep5) context).updateListPM(listPosition, 2, viewHolder.edtVol.getText().toString());
            }
        });

        viewHolder.edtCleanser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((NewFarmStep5) context).updateListPM(listPosition, 3, viewHolder.edtCleanser.getText().toString());
            }
        });

        viewHolder.edtStartTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((NewFarmStep5) context).updateListPM(listPosition, 4, viewHolder.edtStartTemp.getText().toString());
            }
        });
        viewHolder.edtComments.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((NewFarmStep5) context).updateListPM(listPosition, 5, viewHolder.edtComments.getText().toString());
            }
        });
        viewHolder.edtDose.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((NewFarmStep5) context).updateListPM(listPosition, 6, viewHolder.edtDose.getText().toString());
            }
        });
        viewHolder.edtDumpTemp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((NewFarmStep5) context).updateListPM(listPosition, 7, viewHolder.edtDumpTemp.getText().toString());
            }
        });

        // The day boxes send codes 9 to 15, Monday first. Each click reads the record's current
        // value, not the box's state, and sends the opposite while setting the box to match.
        // Example: getMon() "0" checks the box and sends (listPosition, 9, "1"). For any other
        // value nothing is sent and the box keeps the toggle the click itself made.
        viewHolder.rgVacuumYesMon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.getMon().equalsIgnoreCase("0")) {
                    viewHolder.rgVacuumYesMon.setChecked(true);
                    ((NewFarmStep5) context).updateListPM(listPosition, 9, "1");
                } else if (itemList.getMon().equalsIgnoreCase("1")) {
                    viewHolder.rgVacuumYesMon.setChecked(false);
                    ((NewFarmStep5) context).updateListPM(listPosition, 9, "0");
                }
            }
        });

        viewHolder.rgVacuumYesTue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.getTue().equalsIgnoreCase("0")) {
                    viewHolder.rgVacuumYesTue.setChecked(true);
                    ((NewFarmStep5) context).updateListPM(listPosition, 10, "1");
                } else if (itemList.getTue().equalsIgnoreCase("1")) {
                    viewHolder.rgVacuumYesTue.setChecked(false);
                    ((NewFarmStep5) context).updateListPM(listPosition, 10, "0");
                }
            }
        });
        viewHolder.rgVacuumYesWed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.getWed().equalsIgnoreCase("0")) {
                    viewHolder.rgVacuumYesWed.setChecked(true);
                    ((NewFarmStep5) context).updateListPM(listPosition, 11, "1");
                } else if (itemList.getWed().equalsIgnoreCase("1")) {
                    viewHolder.rgVacuumYesWed.setChecked(false);
                    ((NewFarmStep5) context).updateListPM(listPosition, 11, "0");
                }
            }
        });

        viewHolder.rgVacuumYesThu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.getThu().equalsIgnoreCase("0")) {
                    viewHolder.rgVacuumYesThu.setChecked(true);
                    ((NewFarmStep5) context).updateListPM(listPosition, 12, "1");
                } else if (itemList.getThu().equalsIgnoreCase("1")) {
                    viewHolder.rgVacuumYesThu.setChecked(false);
                    ((NewFarmStep5) context).updateListPM(listPosition, 12, "0");
                }
            }
        });

        // Same toggle as Monday, with code 13 decided by getFri().
        viewHolder.rgVacuumYesFri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.getFri().equalsIgnoreCase("0")) {
                    viewHolder.rgVacuumYesFri.setChecked(true);
                    ((NewFarmStep5) context).updateListPM(listPosition, 13, "1");
                } else if (itemList.getFri().equalsIgnoreCase("1")) {
                    viewHolder.rgVacuumYesFri.setChecked(false);
                    ((NewFarmStep5) context).updateListPM(listPosition, 13, "0");
                }
            }
        });

        viewHolder.rgVacuumYesSat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.getSat().equalsIgnoreCase("0")) {
                    viewHolder.rgVacuumYesSat.setChecked(true);
                    ((NewFarmStep5) context).updateListPM(listPosition, 14, "1");
                } else if (itemList.getSat().equalsIgnoreCase("1")) {
                    viewHolder.rgVacuumYesSat.setChecked(false);
                    ((NewFarmStep5) context).updateListPM(listPosition, 14, "0");
                }
            }
        });

        // Sunday uses code 15, the last of the seven day codes.
        viewHolder.rgVacuumYesSun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemList.getSun().equalsIgnoreCase("0")) {
                    viewHolder.rgVacuumYesSun.setChecked(true);
                    ((NewFarmStep5) context).updateListPM(listPosition, 15, "1");
                } else if (itemList.getSun().equalsIgnoreCase("1")) {
                    viewHolder.rgVacuumYesSun.setChecked(false);
                    ((NewFarmStep5) context).updateListPM(listPosition, 15, "0");
                }
            }
        });

        // Fail and Pass share code 8 and differ only in the string sent. Each click checks its own
        // box and clears the other, overriding the CheckBox's own toggle, so a second click on a
        // checked box leaves it checked.
        viewHolder.rbFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.rbFail.setChecked(true);
                viewHolder.rbPass.setChecked(false);
                ((NewFarmStep5) context).updateListPM(listPosition, 8, "Fail");
            }
        });

        viewHolder.rbPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                viewHolder.rbFail.setChecked(false);
                viewHolder.rbPass.setChecked(true);
                ((NewFarmStep5) context).updateListPM(listPosition, 8, "Pass");
            }
        });
        // These states are set after the listeners are attached. setChecked does not fire
        // OnClickListener, so restoring them sends nothing. A status other than "Pass", "Fail" or
        // empty leaves both boxes as the recycled row had them.
        if (itemList.getPassFailStatus().equalsIgnoreCase("Pass")) {
            viewHolder.rbPass.setChecked(true);
            viewHolder.rbFail.setChecked(false);
        } else if (itemList.getPassFailStatus().equalsIgnoreCase("Fail")) {
            viewHolder.rbFail.setChecked(true);
            viewHolder.rbPass.setChecked(false);
        } else if (itemList.getPassFailStatus().equalsIgnoreCase("")) {
            viewHolder.rbFail.setChecked(false);
            viewHolder.rbPass.setChecked(false);
        }

        // A day value other than "0" or "1" likewise leaves that box as it was on the recycled
        // row.
        if (itemList.getMon().equalsIgnoreCase("0")) {
            viewHolder.rgVacuumYesMon.setChecked(false);
        } else if (itemList.getMon().equalsIgnoreCase("1")) {
            viewHolder.rgVacuumYesMon.setChecked(true);
        }
        if (itemList.getTue().equalsIgnoreCase("0")) {
            viewHolder.rgVacuumYesTue.setChecked(false);
        } else if (itemList.getTue().equalsIgnoreCase("1")) {
            viewHolder.rgVacuumYesTue.setChecked(true);
        }
        if (itemList.getWed().equalsIgnoreCase("0")) {
            viewHolder.rgVacuumYesWed.setChecked(false);
        } else if (itemList.getWed().equalsIgnoreCase("1")) {
            viewHolder.rgVacuumYesWed.setChecked(true);
        }
        if (itemList.getThu().equalsIgnoreCase("0")) {
            viewHolder.rgVacuumYesThu.setChecked(false);
        } else if (itemList.getThu().equalsIgnoreCase("1")) {
            viewHolder.rgVacuumYesThu.setChecked(true);
        }
        if (itemList.getFri().equalsIgnoreCase("0")) {
            viewHolder.rgVacuumYesFri.setChecked(false);
        } else if (itemList.getFri().equalsIgnoreCase("1")) {
            viewHolder.rgVacuumYesFri.setChecked(true);
        }
        if (itemList.getSat().equalsIgnoreCase("0")) {
            viewHolder.rgVacuumYesSat.setChecked(false);
        } else if (itemList.getSat().equalsIgnoreCase("1")) {
            viewHolder.rgVacuumYesSat.setChecked(true);
        }
        if (itemList.getSun().equalsIgnoreCase("0")) {
            viewHolder.rgVacuumYesSun.setChecked(false);
        } else if (itemList.getSun().equalsIgnoreCase("1")) {
            viewHolder.rgVacuumYesSun.setChecked(true);
        }

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Exactly one child per group: the row for that group's record.
        return 1;
    }

    @Override
    public Object getGroup(int listPosition) {
        return this.expandableListTitle.get(listPosition);
    }

    @Override
    public int getGroupCount() {
        // The count follows the title list, not the map, so a map entry with no matching title is
        // never shown.
        return this.expandableListTitle.size();
    }

    @Override
    public long getGroupId(int listPosition) {
        return listPosition;
    }

    /**
     * Shows the group's title with a plus or minus indicator that matches its expanded state. The
     * layout is inflated without a parent, so the list does not supply its root layout parameters.
     * A recycled view is refilled, and its touch listener is replaced on each call.
     */
    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String listTitle = (String) getGroup(listPosition);
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group_wash_prog_cycle, null);
        }

        ImageView imageIndicator=(ImageView)convertView.findViewById(R.id.imgIndicator);
        if(isExpanded) {
            imageIndicator.setImageResource(R.drawable.toggle_minus);
        }else{
            imageIndicator.setImageResource(R.drawable.toggle_plus);
        }

        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);

        // Touching the title hides the soft keyboard. Returning false passes the touch on, so the
        // list can still expand or collapse the group.
        listTitleTextView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Utility utility = new Utility(context);
                utility.hideVirtualKeyboard(context);
                return false;
            }
        });

        listTitleTextView.setText(listTitle);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions that shift when titles are added or removed, so the list is told
        // not to rely on them.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * Holds one inflated child row's views so rebinding skips findViewById. Each holder belongs to
     * exactly one row view, stored as that view's tag.
     */
    private static class ViewHolder {
        public EditText edtVol;
        public EditText edtCleanser;
        public EditText edtStartTemp;
        public EditText edtComments;
        public EditText edtDose;
        public EditText edtDumpTemp;
        public Spinner spnrDesc;
        private CheckBox rgVacuumYesMon;
        private CheckBox rgVacuumYesTue;
        private CheckBox rgVacuumYesWed;
        private CheckBox rgVacuumYesThu;
        private CheckBox rgVacuumYesFri;
        private CheckBox rgVacuumYesSat;
        private CheckBox rgVacuumYesSun;
        public CheckBox rbFail;
        public CheckBox rbPass;
        public LinearLayout layoutTempDump;
    }
}
