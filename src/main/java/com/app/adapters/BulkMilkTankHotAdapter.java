/*
 * Builds the list rows for bulk milk tanks in a farm setup step, each with an editable volume and
 * temperature. A row's views and its two text watchers are created only when a row is first
 * inflated and are cached in the row's tag, so recycled rows reuse them. On every bind the
 * watchers are pointed at the current position before the stored values are written in. From then
 * on each text change is passed, with that position, to the hosting NewFarmStep3 activity, so the
 * context must be that activity.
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
import android.widget.TextView;

import com.app.activities.NewFarmStep3;
import com.app.dataobject.BulkMilkTank;
import com.app.helpers.DecimalDigitsInputFilter;
import com.zentelin.dairyapp.R;

import java.util.ArrayList;

public class BulkMilkTankHotAdapter extends ArrayAdapter<BulkMilkTank> {
	private ArrayList<BulkMilkTank> dataSet;
	Context mContext;
	private boolean disableFlag;

	/**
	 * Listens to one row's temperature field; its position can be changed, so one watcher can
	 * serve whichever item a recycled row is showing.
	 */
	class MutableWatcherTemperature implements TextWatcher {

		private boolean volActive;
		private boolean unitActive;
		private int mPosition;
		private boolean mActive;

		void setPosition(int pos) {
			mPosition = pos;
		}

		void setActive(boolean active) {
			mActive = active;

		}
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		/**
		 * Sends the whole current text, which may be empty, to the activity under the row's
		 * current position; it also fires for the setText calls made in getView.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			Log.d("UpdateFlow", "updateFlow" + s.toString());
			((NewFarmStep3) mContext).updateTemperature(mPosition,s.toString());

		}
	}


	/**
	 * Same as the temperature watcher but reports through updateVolume.
	 */
	class MutableWatcherVolume implements TextWatcher {

		private boolean volActive;
		private boolean unitActive;
		private int mPosition;
		private boolean mActive;

		void setPosition(int pos) {
			mPosition = pos;
		}

		void setActive(boolean active) {
			mActive = active;

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			Log.d("UpdateFlow", "updateFlow" + s.toString());
			((NewFarmStep3) mContext).updateVolume(mPosition,s.toString());

		}
	}
	
	private static class ViewHolder {
		public MutableWatcherTemperature mutableWatcherTemperature;
		public MutableWatcherVolume mutableWatcherVolume;
		EditText editTextVolume;
		EditText editTextTemperature;
		TextView textViewBulkMilkTank;
		
	}
	
	/**
	 * The list is passed to ArrayAdapter too, so getItem and dataSet read from the same list.
	 */
	public BulkMilkTankHotAdapter(ArrayList<BulkMilkTank> data, Context context) {
		super(context, R.layout.bulk_milk_tank_hot_item, data);
		this.dataSet = data;
		this.mContext = context;
		this.disableFlag = disableFlag;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BulkMilkTank bulkMilkTank = getItem(position);
		ViewHolder viewHolder = null;
		View result;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.bulk_milk_tank_hot_item,
					parent, false);
			viewHolder.editTextVolume = (EditText) convertView.findViewById(R.id.editvol);
			viewHolder.editTextTemperature = (EditText) convertView.findViewById(R.id.edttemp);
			viewHolder.mutableWatcherTemperature = new MutableWatcherTemperature();
			viewHolder.mutableWatcherVolume = new MutableWatcherVolume();
			viewHolder.editTextTemperature.addTextChangedListener(viewHolder.mutableWatcherTemperature);
			// Only the temperature field gets this input filter; the volume field accepts any text
			// the layout allows.
			viewHolder.editTextTemperature.setFilters(new InputFilter[] {new DecimalDigitsInputFilter(10,1)});
			viewHolder.editTextVolume.addTextChangedListener(viewHolder.mutableWatcherVolume);
			viewHolder.textViewBulkMilkTank = (TextView) convertView
					.findViewById(R.id.textViewBulkMilkTank);

			result = convertView;

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			result = convertView;
		}

		// Positions must be set before the setText calls below, because setText triggers
		// afterTextChanged; otherwise a recycled row would report the new item's values under the
		// previous item's position.
		viewHolder.mutableWatcherTemperature.setPosition(position);
		viewHolder.mutableWatcherVolume.setPosition(position);

		// The label counts from one, so position 0 shows "Bulk Milk Tank 1".
		viewHolder.textViewBulkMilkTank.setText("Bulk Milk Tank " + (position+1));
		viewHolder.editTextVolume.setText(bulkMilkTank.getVolume());
		viewHolder.editTextTemperature.setText(bulkMilkTank.getTemperature());

		return convertView;
	}
}
