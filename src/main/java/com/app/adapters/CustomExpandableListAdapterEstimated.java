/*
 * Binds a list of titled cleaning records to an expandable list where every group has exactly one
 * child. That child is a form with unit, position, volume, time, a derived flow, a comment and
 * pass/fail boxes for the record mapped to the group's title. The group row shows the record's
 * unit and comment with a plus or minus indicator. Edits go back by group index to the hosting
 * context, which must be a DHIEstimatedCleaning9, through its update methods. Flow is recomputed
 * as volume divided by time when either box changes or is touched, and a child row is reused only
 * for the group it was built for.
 */
package com.app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.activities.DHIEstimatedCleaning9;
import com.app.dataobject.EstimatedCleaningObj;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.HashMap;
import java.util.List;

/**
 * Groups are ordered by the title list, and getGroup, getGroupView and getChild all reach the
 * record through the same index, so the list and the map must stay in step while the adapter is
 * attached.
 */
public class CustomExpandableListAdapterEstimated extends BaseExpandableListAdapter {

    private List<String> expandableListTitle;
    /**
     * Keyed by title; a title with no entry makes getChild return null, and getChildView then
     * fails on its first getter call.
     */
    private HashMap<String, EstimatedCleaningObj> expandableListDetail;
    private int unitSize;
    /**
     * Cast to DHIEstimatedCleaning9 by every listener that saves a value, so any other context
     * fails with a ClassCastException on the first edit, click or touch that saves.
     */
    public Context context;
    private boolean disableFlag;
    /**
     * Shared by all rows, not held per row: 1 names the volume box, 2 the time box, and any other
     * value, starting from the default 0, names neither; read on every child bind to decide which
     * box takes focus.
     */
    int currentlyFocusedRow;

    public CustomExpandableListAdapterEstimated(Context context, List<String> expandableListTitle,
                                                HashMap<String, EstimatedCleaningObj> expandableListDetail,
                                                int unitSize,
                                                boolean disableFlag) {
        // Keeps the given list and map without copying them, so each bind reads their current
        // contents.
        this.context = context;
        this.expandableListTitle = expandableListTitle;
        this.expandableListDetail = expandableListDetail;
        this.unitSize = unitSize;
        this.disableFlag = disableFlag;

    }

    @Override
    public Object getChild(int listPosition, int expandedListPosition) {
        // The child index is ignored, since each group has one child: the record is found through
        // the group's title, so group 3 gets the record stored under the fourth title.
        return this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
    }

    @Override
    public long getChildId(int listPosition, int expandedListPosition) {
        // As getChildrenCount returns 1, the list asks only for child 0, so every child id is 0;
        // ids are declared unstable, so they need not be unique.
        return expandedListPosition;
    }

    @Override
    public View getChildView(int listPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        //get the value of the particular row
        final EstimatedCleaningObj expandedListText = (EstimatedCleaningObj) getChild(listPosition, childPosition);

        //initializing the object
        final ViewHolder holder;

        //checking the view is null or not
        // A row last shown for another group still carries that group's text watchers, which
        // would write this group's values into it: such a row is not reused.
        if (convertView != null && ((ViewHolder) convertView.getTag()).group != listPosition) {
            convertView = null;
        }
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.dhi_estimated_cleaning_9_item, null);

            holder = new ViewHolder();

            //intializing mWatcher
            holder.mWatcher = new MutableWatcher();
            // One watcher of each kind per inflated row; later binds only change its position.
            holder.watcherTime = new MutableWatcherTime();

            holder.edtUnit = (EditText) convertView.findViewById(R.id.edtUnit);
            holder.edtPosition = (EditText) convertView.findViewById(R.id.edtPosition);
            holder.edtVol = (EditText) convertView.findViewById(R.id.edtVol);
            // Volume and time get the same decimal input filter; flow, written by the watchers
            // below, gets none.
            holder.edtVol.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
            holder.edtTime = (EditText) convertView.findViewById(R.id.edtTime);
            holder.edtTime.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 2)});
            holder.edtFlow = (EditText) convertView.findViewById(R.id.edtFlow);
            //adding the watchers
            holder.edtVol.addTextChangedListener(holder.mWatcher);
            holder.edtTime.addTextChangedListener(holder.watcherTime);

            holder.edtComment = (EditText) convertView.findViewById(R.id.edtComment);
            holder.radioType = (RadioGroup) convertView.findViewById(R.id.radioType);
            holder.radioFail = (CheckBox) convertView.findViewById(R.id.radioFail);
            holder.radioPass = (CheckBox) convertView.findViewById(R.id.radioPass);
            // The owning group stays fixed for the life of the row; the reuse check at the top of
            // this method compares against it.
            holder.group = listPosition;
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Disabled mode locks every input. In both branches the pass and fail boxes are disabled,
        // while in enabled mode the text boxes are left as inflated.
        if (this.disableFlag) {
            holder.edtUnit.setEnabled(false);
            holder.edtPosition.setEnabled(false);
            holder.edtVol.setEnabled(false);
            holder.edtTime.setEnabled(false);
            holder.edtFlow.setEnabled(false);
            holder.edtComment.setEnabled(false);
            holder.radioPass.setEnabled(false);
            holder.radioFail.setEnabled(false);
        } else {
            holder.radioPass.setEnabled(false);
            holder.radioFail.setEnabled(false);
        }

        //add watcher
        holder.mWatcher.setPosition(listPosition);
        holder.watcherTime.setPosition(listPosition);

        //setting the values for the edit text
        holder.edtUnit.setText(expandedListText.getUnit());
        holder.edtComment.setText(expandedListText.getComment());
        holder.edtPosition.setText(expandedListText.getPosition());
        holder.edtTime.setText(expandedListText.getTime());
        holder.edtVol.setText(expandedListText.getVolume());
        holder.edtFlow.setText(expandedListText.getFlow());

        // Status "0" checks fail, "1" checks pass, and anything else clears both. Both boxes are
        // always set, because a reused row keeps its old checks. getStatus() must not return null,
        // or equalsIgnoreCase cannot be called.
        if (expandedListText.getStatus().equalsIgnoreCase("0")) {
            holder.radioFail.setChecked(true);
            holder.radioPass.setChecked(false);
        } else if (expandedListText.getStatus().equalsIgnoreCase("1")) {
            holder.radioPass.setChecked(true);
            holder.radioFail.setChecked(false);
        } else {
            holder.radioPass.setChecked(false);
            holder.radioFail.setChecked(false);
        }

        final ViewHolder finalHolder = holder;
        // Ticking pass clears fail and reports "Pass" for this group to the host; the fail
        // listener below mirrors it with "Fail".
        holder.radioPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.radioPass.setChecked(true);
                finalHolder.radioFail.setChecked(false);
                ((DHIEstimatedCleaning9) context).updatePassFailStatus(listPosition, "Pass");
            }
        });

        holder.radioFail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.radioPass.setChecked(false);
                finalHolder.radioFail.setChecked(true);
                ((DHIEstimatedCleaning9) context).updatePassFailStatus(listPosition, "Fail");
            }
        });

        holder.edtVol.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.mWatcher.setActive(true);
            }
        });

        holder.edtTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalHolder.mWatcher.setActive(true);
            }
        });

        // A reused row belongs to the same group, so the watchers added on its first bind still apply.
        if (!holder.watchersAdded) {
        holder.watchersAdded = true;
        // Flow is volume divided by time as floats whenever both boxes have text. If either box is
        // empty, flow is cleared, and if either fails to parse, flow shows "0". For example,
        // volume "12.5" and time "5" give "2.5". A time of "0" does not throw: float division
        // gives Infinity, shown as "Infinity".
        holder.edtVol.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Reads both boxes rather than the changed text, so the time watcher below can
                    // run the same computation whichever box changed.
                    if (!finalHolder.edtVol.getText().toString().isEmpty() && !finalHolder.edtTime.getText().toString().isEmpty()) {
                        float calculatedFlow = Float.parseFloat(finalHolder.edtVol.getText().toString()) / Float.parseFloat(finalHolder.edtTime.getText().toString());
                        finalHolder.edtFlow.setText(String.valueOf(calculatedFlow));
                    } else {
                        finalHolder.edtFlow.setText("");
                    }
                } catch (Exception e) {
                    finalHolder.edtFlow.setText(String.valueOf("0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Same computation as the volume watcher, so editing either box refreshes flow.
        holder.edtTime.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    if (!finalHolder.edtVol.getText().toString().isEmpty() && !finalHolder.edtTime.getText().toString().isEmpty()) {
                        float calculatedFlow = Float.parseFloat(finalHolder.edtVol.getText().toString()) / Float.parseFloat(finalHolder.edtTime.getText().toString());
                        finalHolder.edtFlow.setText(String.valueOf(calculatedFlow));
                    } else {
                        finalHolder.edtFlow.setText("");
                    }
                } catch (Exception e) {
                    finalHolder.edtFlow.setText(String.valueOf("0"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //update comment
        holder.edtComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Saves the whole comment, not just the changed span, on every edit, so the host holds
            // the current text after each keystroke.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((DHIEstimatedCleaning9) context).updateComment(listPosition, finalHolder.edtComment.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //update Unit
        holder.edtUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Like the comment watcher, each edit saves the full unit text under this group.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((DHIEstimatedCleaning9) context).updateUnit(listPosition, finalHolder.edtUnit.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });


        //update position
        holder.edtPosition.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each edit saves the full position text under this group.
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ((DHIEstimatedCleaning9) context).updatePosition(listPosition, finalHolder.edtPosition.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        }

        // The focus flag is ignored, so the unit is saved both when the box gains focus and when
        // it loses it, on top of the per-edit watcher; comment and position below follow the same
        // rule.
        holder.edtUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIEstimatedCleaning9) context).updateUnit(listPosition, finalHolder.edtUnit.getText().toString());
            }
        });

        holder.edtComment.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIEstimatedCleaning9) context).updateComment(listPosition, finalHolder.edtComment.getText().toString());
            }
        });

        holder.edtPosition.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                ((DHIEstimatedCleaning9) context).updatePosition(listPosition, finalHolder.edtPosition.getText().toString());
            }
        });

        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                currentlyFocusedRow = 1;
            }
        });

        holder.edtTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                currentlyFocusedRow = 2;
            }
        });

        // Runs on every child bind: the box the shared field names takes focus in the row being
        // bound, and the cursor moves after its text; the initial 0 leaves focus alone. As the
        // field is adapter-wide, the last row bound with it set ends up holding focus.
        if(currentlyFocusedRow == 1){
            finalHolder.edtVol.requestFocus();
            if(!TextUtils.isEmpty(finalHolder.edtVol.getText().toString()))
                finalHolder.edtVol.setSelection(finalHolder.edtVol.getText().toString().length());
        }else if(currentlyFocusedRow == 2){
            finalHolder.edtTime.requestFocus();
            if(!TextUtils.isEmpty(finalHolder.edtTime.getText().toString()))
                finalHolder.edtTime.setSelection(finalHolder.edtTime.getText().toString().length());
        }

        // On the first event of a touch on the volume box, before any new typing, the values now
        // in both boxes are saved and flow is recomputed. Parsed numbers are saved in float form,
        // so "12" and "4" are saved as "12.0" and "4.0", and flow becomes "3.0"; the boxes keep
        // the text as typed.
        holder.edtVol.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.i("click","onMtouch");
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        // An empty volume is still saved, as an empty string, because the branches
                        // below save only boxes that have text.
                        if(finalHolder.edtVol.getText().toString().isEmpty()){
                            ((DHIEstimatedCleaning9) context).updateVolume(listPosition, String.valueOf(""));
                        }
                        if (finalHolder.edtVol.getText().toString() != null && !finalHolder.edtVol.getText().toString().isEmpty()
                                && finalHolder.edtTime.getText().toString() != null &&
                                !finalHolder.edtTime.getText().toString().isEmpty()) {
                            float vol = Float.parseFloat(finalHolder.edtVol.getText().toString());
                            float time = Float.parseFloat(finalHolder.edtTime.getText().toString());
                            float calculatedFlow = vol / time;
                            finalHolder.edtFlow.setText(String.valueOf(calculatedFlow));
                            ((DHIEstimatedCleaning9) context).updateVolume(listPosition, String.valueOf(vol));
                            ((DHIEstimatedCleaning9) context).updateTime(listPosition, String.valueOf(time));
                        } else {
                            // With one box empty, flow is cleared and only the box that has text
                            // is saved.
                            finalHolder.edtFlow.setText("");
                            if (finalHolder.edtVol.getText().toString() != null && !finalHolder.edtVol.getText().toString().isEmpty()) {
                                float vol = Float.parseFloat(finalHolder.edtVol.getText().toString());
                                ((DHIEstimatedCleaning9) context).updateVolume(listPosition, String.valueOf(vol));
                            }

                            if (finalHolder.edtTime.getText().toString() != null && !finalHolder.edtTime.getText().toString().isEmpty()) {
                                float time = Float.parseFloat(finalHolder.edtTime.getText().toString());
                                ((DHIEstimatedCleaning9) context).updateTime(listPosition, String.valueOf(time));
                            }
                        }
                    } catch (Exception e) {
                        // Text that is not a number is saved as typed, as the watchers save it.
                        if (finalHolder.edtVol.getText().toString() != null && !finalHolder.edtVol.getText().toString().isEmpty()) {
                            ((DHIEstimatedCleaning9) context).updateVolume(listPosition, finalHolder.edtVol.getText().toString());
                        }

                        if (finalHolder.edtTime.getText().toString() != null && !finalHolder.edtTime.getText().toString().isEmpty()) {
                            ((DHIEstimatedCleaning9) context).updateTime(listPosition, finalHolder.edtTime.getText().toString());
                        }
                        finalHolder.edtFlow.setText("");
                    }
                }
                // Returning false leaves the touch to the EditText, so cursor placement and the
                // keyboard work as usual.
                return false;
            }
        });

        holder.edtVol.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // replaces the focus tracking listener set above
            }
        });

        // Unlike the volume handler, this makes the box focusable and requests focus on every
        // event of the touch, and saves and recomputes only on ACTION_UP, when the finger lifts.
        // The saving itself matches the volume handler, with an empty time saved as an empty
        // string and numbers saved in float form.
        holder.edtTime.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                finalHolder.edtTime.setFocusable(true);
                finalHolder.edtTime.requestFocus();

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        if(finalHolder.edtTime.getText().toString().isEmpty()){
                            ((DHIEstimatedCleaning9) context).updateTime(listPosition, String.valueOf(""));
                        }
                        if (finalHolder.edtVol.getText().toString() != null && !finalHolder.edtVol.getText().toString().isEmpty()
                                && finalHolder.edtTime.getText().toString() != null &&
                                !finalHolder.edtTime.getText().toString().isEmpty()) {
                            float vol = Float.parseFloat(finalHolder.edtVol.getText().toString());
                            float time = Float.parseFloat(finalHolder.edtTime.getText().toString());
                            float calculatedFlow = vol / time;
                            finalHolder.edtFlow.setText(String.valueOf(calculatedFlow));
                            ((DHIEstimatedCleaning9) context).updateVolume(listPosition, String.valueOf(vol));
                            ((DHIEstimatedCleaning9) context).updateTime(listPosition, String.valueOf(time));
                        } else {
                            finalHolder.edtFlow.setText("");
                            if (finalHolder.edtVol.getText().toString() != null && !finalHolder.edtVol.getText().toString().isEmpty()) {
                                float vol = Float.parseFloat(finalHolder.edtVol.getText().toString());
                                ((DHIEstimatedCleaning9) context).updateVolume(listPosition, String.valueOf(vol));
                            }

                            if (finalHolder.edtTime.getText().toString() != null && !finalHolder.edtTime.getText().toString().isEmpty()) {
                                float time = Float.parseFloat(finalHolder.edtTime.getText().toString());
                                ((DHIEstimatedCleaning9) context).updateTime(listPosition, String.valueOf(time));
                            }
                        }
                    } catch (Exception e) {
                        // Text that is not a number is saved as typed, as the watchers save it.
                        if (finalHolder.edtVol.getText().toString() != null && !finalHolder.edtVol.getText().toString().isEmpty()) {
                            ((DHIEstimatedCleaning9) context).updateVolume(listPosition, finalHolder.edtVol.getText().toString());
                        }

                        if (finalHolder.edtTime.getText().toString() != null && !finalHolder.edtTime.getText().toString().isEmpty()) {
                            ((DHIEstimatedCleaning9) context).updateTime(listPosition, finalHolder.edtTime.getText().toString());
                        }
                        finalHolder.edtFlow.setText("");
                    }
                }
                // Returning false passes the touch on, so the box still handles it normally.
                return false;
            }
        });
        holder.edtTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // replaces the focus tracking listener set above
            }
        });

        return convertView;
    }

    @Override
    public int getChildrenCount(int listPosition) {
        // Every group has exactly one child, the form row.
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

    /**
     * Group rows are reused without the group check used for children, because they carry no
     * listeners; each bind rewrites the indicator and both texts.
     */
    @Override
    public View getGroupView(int listPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //getting the source or expandable value
        String listTitle = (String) getGroup(listPosition);
        EstimatedCleaningObj obj = this.expandableListDetail.get(this.expandableListTitle.get(listPosition));
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group_estimated_cycle_old, null);
        }

        //intlaiizing the image view
        ImageView indicatorImg = (ImageView) convertView.findViewById(R.id.imgIndicator);
        //setting the indicator image
        if (isExpanded) {
            // Minus marks an expanded group and plus a collapsed one, set on every bind so a
            // reused row never keeps the wrong sign.
            indicatorImg.setImageResource(R.drawable.toggle_minus);
        } else {
            indicatorImg.setImageResource(R.drawable.toggle_plus);
        }

        //initializing tghe list title and flow textview
        TextView listTitleTextView = (TextView) convertView.findViewById(R.id.listTitle);
        TextView flowTextView = (TextView) convertView.findViewById(R.id.txtFlow);
        //setting the value
        listTitleTextView.setText("Unit No. " + obj.getUnit());
        // The second text view shows the record's comment.
        flowTextView.setText(obj.getComment());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift if the title list changes, so they are declared unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int listPosition, int expandedListPosition) {
        return true;
    }

    /**
     * One per inflated row, attached to the volume box; setPosition retargets it on each bind.
     * After every change it saves the whole volume text under that position and calls
     * updateVolumeTimeFlag with false then true, while MutableWatcherTime saves time and passes
     * true then false.
     */
    class MutableWatcher implements TextWatcher {
        private boolean mActive;
        private int mPosition;
        private boolean volActive;
        private boolean unitActive;

        void setPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        void setActive(boolean active) {
            this.mActive = active;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saving in afterTextChanged sends the final text of the box, including an empty
            // string when it is cleared and the text loaded by a bind.
            Log.d("UpdateFlow", "updateFlow" + s.toString());
            ((DHIEstimatedCleaning9) context).updateVolume(mPosition, s.toString());
            ((DHIEstimatedCleaning9) context).updateVolumeTimeFlag(mPosition, false, true);
        }

    }

    /**
     * Time counterpart of MutableWatcher, attached to the time box and retargeted the same way on
     * each bind.
     */
    class MutableWatcherTime implements TextWatcher {
        private boolean mActive;
        private int mPosition;
        private boolean volActive;
        private boolean unitActive;

        void setPosition(int mPosition) {
            this.mPosition = mPosition;
        }

        void setActive(boolean active) {
            this.mActive = active;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Saves the full time text under the current position, including an empty string and
            // the text loaded by a bind.
            Log.d("UpdateFlow", "updateFlow" + s.toString());
            ((DHIEstimatedCleaning9) context).updateTime(mPosition, s.toString());
            ((DHIEstimatedCleaning9) context).updateVolumeTimeFlag(mPosition, true, false);
        }

    }


    /**
     * Tagged on each inflated child row, so a reused row brings back its views and watchers
     * without new lookups.
     */
    private static class ViewHolder {
        /**
         * Fixed group the row was built for; rows are never rebound to another group.
         */
        int group;
        /**
         * False on a new holder and set true on the first bind, so the flow, comment, unit and
         * position watchers are attached only once per row.
         */
        boolean watchersAdded;
        EditText edtUnit;
        EditText edtPosition;
        EditText edtVol;
        EditText edtTime;
        EditText edtFlow;
        EditText edtComment;
        RadioGroup radioType;
        CheckBox radioFail, radioPass;
        //defining a watcher
        public MutableWatcher mWatcher;
        public MutableWatcherTime watcherTime;
    }

}
