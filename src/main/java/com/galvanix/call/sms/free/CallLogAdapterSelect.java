/*
 * Binds call entries to rows the same way as the plain call-log adapter, and adds a checkbox per
 * row tied to each entry's selected flag. The checkbox is set from the entry when the row is
 * built, and toggling it writes back to the entry in the shared list. The caller can then read the
 * selections straight from the list it passed in. The list is held by reference and must be an
 * ArrayList. setCallDatas and replaceCallDatas swap it without notifying.
 */
package com.galvanix.call.sms.free;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.screens.RoundedImageView;
import com.galvanix.call.sms.free.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapterSelect extends BaseAdapter {

	/**
	 * Context.
	 */
	private Context mContext;

	/**
	 * LayoutInflater.
	 */
	private LayoutInflater mLayoutInflater;

	/**
	 * List of Call Data.
	 */
	private ArrayList<CallInfoAttributes> mCallDatas;

	/**
	 * Public Constructor.
	 * 
	 * @param context
	 *            the activity Context.
	 * @param infos
	 *            the list of call entries.
	 */
	public CallLogAdapterSelect(Context context, List<CallInfoAttributes> infos) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast throws ClassCastException for any List that is not an ArrayList.
		mCallDatas = (ArrayList<CallInfoAttributes>) infos;
	}

	public void setCallDatas(ArrayList<CallInfoAttributes> callList) {
		mCallDatas = callList;
	}

	/**
	 * Add a new call entry to the list.
	 * 
	 * @param info
	 */
	public void add(CallInfoAttributes info) {
		mCallDatas.add(info);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mCallDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mCallDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id equals the position, so it is not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// Every call inflates a fresh row, so no listener from an earlier binding is attached when
		// the checkbox is set below.
		view = mLayoutInflater.inflate(R.layout.history_adapter_with_checkbox,
				null);

		TextView text = (TextView) view.findViewById(R.id.txtAppName);
		TextView textViewNumber = (TextView) view
				.findViewById(R.id.textViewNumber);
		RoundedImageView imageView = (RoundedImageView) view
				.findViewById(R.id.drag_handle);
		ImageView imageViewType = (ImageView) view
				.findViewById(R.id.imageViewType);
		CheckBox checkBoxSelect = (CheckBox) view
				.findViewById(R.id.checkBoxSelect);
		CallInfoAttributes data = mCallDatas.get(position);
		TextView textDate = (TextView) view.findViewById(R.id.textViewCount);

		// The cast requires the row layout root to be a LinearLayout.
		TypeFaceUtil.setViewGroupTypeFace(mContext, (LinearLayout) view,
				TypeFaceUtil.FONT_NAME);
		// A null type keeps the layout's default icon. Only the exact string "OutGoing" selects
		// the dial icon.
		if (data.getTYPE() != null) {
			if (data.getTYPE().equals("OutGoing")) {
				imageViewType.setImageResource(R.drawable.dial_ico);
			} else {
				imageViewType.setImageResource(R.drawable.recive_ico);
			}
		}

		// Without a cached name, the number is shown in both text fields.
		if (data.getCACHED_NAME() == null) {
			text.setText(data.getNUMBER());
			textViewNumber.setText(data.getNUMBER());
		} else {
			text.setText(data.getCACHED_NAME());
			textViewNumber.setText(data.getNUMBER());
		}
		if (mCallDatas.get(position).getImageUri() == null) {

			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.user));
		} else {
			imageView
					.setImageURI(mCallDatas.get(position)
							.getImageUri());
            
		}
		// Falls back to the default image when the URI yielded no drawable.
		if(imageView.getDrawable()==null){
		
			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.user));
		}

		// DATE must be a decimal epoch-millisecond string; null or non-numeric text makes
		// Long.parseLong throw.
		textDate.setText(DateFormat.format("dd/MM/yyyy HH:mm:ss",
				Long.parseLong(data.getDATE())));

		// The checked state is applied before the listener is attached, so restoring it here does
		// not write back to the entry.
		if (mCallDatas.get(position).isSelected()) {
			checkBoxSelect.setChecked(true);
		} else {
			checkBoxSelect.setChecked(false);
		}
		// The listener captures this row's position and reads mCallDatas when it fires. If the
		// list was replaced meanwhile, it indexes the new list.
		checkBoxSelect
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						
						CallInfoAttributes attributes = mCallDatas
								.get(position);
						// The entry is changed in place, and that object is shared with the
						// caller's list.
						attributes.setSelected(isChecked);
						mCallDatas.set(position, attributes);

					}
				});

		return view;
	}

	public void replaceCallDatas(List<CallInfoAttributes> callList) {
		// No notify happens here; the caller must refresh the list view.
		mCallDatas = (ArrayList<CallInfoAttributes>) callList;
	}

}
