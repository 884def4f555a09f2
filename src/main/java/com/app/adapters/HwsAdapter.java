/*
 * Shows one editable row for each MilkHws entry, with a volume field, a temperature field and a
 * delete icon, and reports every change to the hosting NewFarmStep3 activity. Each recycled row
 * owns two TextWatchers that are created once, when the row is inflated. getView points both
 * watchers at the row being bound before it sets the field texts. afterTextChanged then forwards
 * the text, together with that position, to updateVolumeHws or updateTemperatureHws. Deleting goes
 * through deleteHwsItem, so the context must be a NewFarmStep3.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activities.NewFarmStep3;
import com.app.dataobject.MilkHws;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

public class HwsAdapter extends ArrayAdapter<MilkHws> {

    Context mContext;
    private ArrayList<MilkHws> dataSet;
    private boolean disableFlag;

    /**
     * The list is passed to ArrayAdapter, which serves getItem, and is also kept in dataSet.
     */
    public HwsAdapter(ArrayList<MilkHws> data, Context context) {
        super(context, R.layout.hws_item, data);
        this.dataSet = data;
        this.mContext = context;
        this.disableFlag = disableFlag;
    }

    /**
     * Keeps the row's views and its two watchers together, so a recycled row reuses its existing
     * listeners instead of gaining new ones.
     */
    private static class ViewHolder {
        ImageView imageViewDelete;
        EditText editTextVol, editTextTemp;
        private TextView textViewHws;
        private MutableWatcherVolume mutableWatcherVolume;
        private MutableWatcherTemperature mutableWatcherTemperature;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // Taken from the ArrayAdapter's list at this position; its temperature and volume are
        // written into the fields at the end.
        MilkHws dataModel = getItem(position);

        // View lookup cache
        ViewHolder viewHolder;

        final View result;

        if (convertView == null) {

            viewHolder = new ViewHolder();
            LayoutInflater inflater;
            inflater = LayoutInflater.from(getContext());
            convertView = inflater.inflate(R.layout.hws_item, parent, false);
            viewHolder.imageViewDelete = (ImageView) convertView.findViewById(R.id.imageViewDeletehws);
            viewHolder.textViewHws = (TextView) convertView.findViewById(R.id.textViewHws);
            viewHolder.editTextVol = (EditText) convertView.findViewById(R.id.editvol);
            viewHolder.editTextTemp = (EditText) convertView.findViewById(R.id.edttemp);
            // Only the temperature field gets an input filter; volume input is left unfiltered.
            viewHolder.editTextTemp.setFilters(new InputFilter[]{new DecimalDigitsInputFilter(10, 1)});


            // Watchers are added only when a row is inflated; adding them on every bind would
            // stack several listeners on a recycled view.
            viewHolder.mutableWatcherTemperature = new MutableWatcherTemperature();
            viewHolder.editTextTemp.addTextChangedListener(viewHolder.mutableWatcherTemperature);
            viewHolder.mutableWatcherVolume = new MutableWatcherVolume();
            viewHolder.editTextVol.addTextChangedListener(viewHolder.mutableWatcherVolume);


            result = convertView;

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            result = convertView;
        }
        // Positions must be updated before the setText calls below, because setText fires the
        // watchers; for example, when a view recycled from row 0 is bound to row 5, the echoed
        // values go to index 5 instead of overwriting index 0.
        viewHolder.mutableWatcherVolume.setPosition(position);
        viewHolder.mutableWatcherTemperature.setPosition(position);
        // The label is built from the position, so position 0 reads "Milking Machine HWS1".
        viewHolder.textViewHws.setText("Milking Machine " + "HWS" + (position + 1));

        // Re-attached on every bind so that the captured position matches the row being shown.
        viewHolder.imageViewDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((NewFarmStep3) mContext).deleteHwsItem(position);

            }
        });
        // These calls fire both watchers, which send the model's current values back to the
        // activity for this position.
        viewHolder.editTextTemp.setText(dataModel.getTemperature());
        viewHolder.editTextVol.setText(dataModel.getVolume());
        return result;
    }


    /**
     * Only afterTextChanged does anything: each change, whether typed or set in code, is passed to
     * the activity along with the stored row position.
     */
    class MutableWatcherVolume implements TextWatcher {

        private boolean mActive;
        private int mPosition;
        private boolean unitActive;
        private boolean volActive;

        /**
         * Called by getView on every bind so the watcher always reports for the row it is
         * currently showing.
         */
        void setPosition(int position) {

            mPosition = position;
        }

        void setActive(boolean val) {

            mActive = val;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Logs each change under the UpdateFlow tag before passing it on.
            Log.d("UpdateFlow", "updateFlow" + s.toString());
            ((NewFarmStep3) mContext).updateVolumeHws(mPosition, s.toString());

        }
    }


    /**
     * Works the same way as the volume watcher but reports temperature text to
     * updateTemperatureHws.
     */
    class MutableWatcherTemperature implements TextWatcher {

        private boolean mActive;
        private int mPosition;
        private boolean unitActive;
        private boolean volActive;

        void setPosition(int position) {

            mPosition = position;
        }

        void setActive(boolean val) {

            mActive = val;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Logs the new temperature text under the same UpdateFlow tag before forwarding it.
            Log.d("UpdateFlow", "updateFlow" + s.toString());
            ((NewFarmStep3) mContext).updateTemperatureHws(mPosition, s.toString());


        }
    }

}
