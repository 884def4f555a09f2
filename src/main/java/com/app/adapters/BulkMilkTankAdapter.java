/*
 * Backs an adapter-based list of bulk milk tanks. Each row shows "Bulk Milk Tank N", an editable
 * capacity and a pair of check boxes for the learning mode. Items are never changed here. Every
 * capacity change, learning choice ("1" or "3") and delete is sent by position to the hosting
 * NewFarmStep3, so the context must be that activity. Rows are recycled through a ViewHolder kept
 * in the view's tag, and each row has one text watcher whose position is updated on every getView.
 */
package com.app.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.app.activities.NewFarmStep3;
import com.app.dataobject.BulkMilkTank;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

public class BulkMilkTankAdapter extends ArrayAdapter<BulkMilkTank> {

    Context mContext;
    /**
     * The same list passed to the superclass, held by reference.
     */
    private ArrayList<BulkMilkTank> dataSet;
    private boolean disableFlag;


    public BulkMilkTankAdapter(ArrayList<BulkMilkTank> data, Context context) {
        super(context, R.layout.bulk_milk_tank_item, data);
        this.dataSet = data;
        this.mContext = context;
        this.disableFlag = disableFlag;
    }

    private static class ViewHolder {
        /**
         * One watcher per inflated row, added only when the view is created. Reusing a row
         * therefore never stacks another listener on the field.
         */
        public MutableWatcher mWatcher;
        TextView txtEmail;
        TextView txtPhone;
        TextView txtUserName;
        RadioButton rbOwner;
        EditText edtBulkMilkCap;
        ImageView imageViewDelete;
        TextView textViewTankName;
        private CheckBox checkBoxAuto;
        private CheckBox checkBoxManual;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        final BulkMilkTank item = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view
        final ViewHolder holder; // view lookup cache stored in tag
        if (convertView == null) {

            holder = new ViewHolder();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.bulk_milk_tank_item, parent, false);
            holder.mWatcher = new MutableWatcher();
            holder.imageViewDelete = (ImageView) convertView.findViewById(R.id.imageViewDeletebulkmilktank);
            holder.edtBulkMilkCap = (EditText) convertView.findViewById(R.id.edbulkmilktankCapacity);
            holder.edtBulkMilkCap.addTextChangedListener(holder.mWatcher);
            holder.edtBulkMilkCap.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});
            holder.textViewTankName = (TextView) convertView.findViewById(R.id.textViewTankName);
            holder.checkBoxAuto = (CheckBox) convertView.findViewById(R.id.checkboxauto);
            holder.checkBoxManual = (CheckBox) convertView.findViewById(R.id.checkboxmanual);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }
        // The position must be set before the setText below. That setText fires the watcher, so
        // binding itself reports the item's current capacity to the activity for this row.
        holder.mWatcher.setPosition(position);

        holder.textViewTankName.setText("Bulk Milk Tank " + (position + 1));
        holder.edtBulkMilkCap.setText(item.getBulkMilkTank());
        // "" clears both boxes, "1" means auto and "3" means manual. Any other value leaves the
        // boxes as the recycled view had them, and a null value throws here.
        if (item.getLearning().equalsIgnoreCase("")) {
            holder.checkBoxAuto.setChecked(false);
            holder.checkBoxManual.setChecked(false);
        } else if (item.getLearning().equalsIgnoreCase("1")) {
            holder.checkBoxAuto.setChecked(true);
            holder.checkBoxManual.setChecked(false);
        } else if (item.getLearning().equalsIgnoreCase("3")) {
            holder.checkBoxAuto.setChecked(false);
            holder.checkBoxManual.setChecked(true);
        }

        // Listeners are reassigned on every bind so they capture the row's current position rather
        // than that of the view's earlier use.
        holder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((NewFarmStep3) mContext).deleteBulkMilkItem(position);
            }
        });

        holder.checkBoxAuto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two boxes behave like radio buttons. A click always leaves the clicked box
                // checked and the other unchecked, so clicking a checked box cannot clear it.
                holder.checkBoxAuto.setChecked(true);
                holder.checkBoxManual.setChecked(false);
                ((NewFarmStep3) mContext).updateMilkTankLearning(position, "1");
            }
        });
        holder.checkBoxManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.checkBoxAuto.setChecked(false);
                holder.checkBoxManual.setChecked(true);
                ((NewFarmStep3) mContext).updateMilkTankLearning(position, "3");
            }
        });
        return convertView;
    }

    /**
     * An inner class, so it can reach mContext and report to the hosting activity. Its position
     * follows whichever row the recycled view currently shows.
     */
    class MutableWatcher implements TextWatcher {
        private int mPosition;
        private boolean mActive, volActive, unitActive;

        void setPosition(int mPosition) {
            this.mPosition = mPosition;

        }

        void setActive(boolean mActive) {
            this.mActive = mActive;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        /**
         * Runs for user typing and for programmatic setText alike. It sends the full current text,
         * which may be empty.
         */
        @Override
        public void afterTextChanged(Editable editable) {

            Log.d("UpdateFlow", "updateFlow" + editable.toString());
            ((NewFarmStep3) mContext).updateCapacity(mPosition, editable.toString());
        }

    }
}
