/*
 * Binds a list of call entries to list rows. Each row shows a name or number, the number, a
 * direction icon, a contact photo with a fallback image, and the call time formatted from epoch
 * milliseconds. The adapter keeps a reference to the caller's list rather than a copy. Changes
 * made through add show at once because add notifies. setCallDatas and replaceCallDatas swap the
 * list without notifying, so the caller must call notifyDataSetChanged or set the adapter again.
 */
package com.galvanix.call.sms.free;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvanix.call.sms.free.db.CallInfoAttributes;
import com.galvanix.call.sms.free.screens.RoundedImageView;
import com.galvanix.call.sms.free.utils.TypeFaceUtil;

import java.util.ArrayList;
import java.util.List;

public class CallLogAdapter extends BaseAdapter {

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
	public CallLogAdapter(Context context, List<CallInfoAttributes> infos) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The cast means callers must pass an ArrayList; any other List implementation throws
		// ClassCastException here.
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
		// The list is shared with the caller, so this also grows the caller's list.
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
		// The id is just the position, so ids change whenever entries are added or the list is
		// replaced.
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// A new row is inflated on every call and the recycled view is ignored. With a null
		// parent, layout params from the row XML root are not applied.
		view = mLayoutInflater.inflate(R.layout.history_app_adapter, null);

		TextView text = (TextView) view.findViewById(R.id.txtAppName);
		TextView textViewNumber = (TextView) view
				.findViewById(R.id.textViewNumber);
		RoundedImageView imageView = (RoundedImageView) view
				.findViewById(R.id.drag_handle);
		ImageView imageViewType = (ImageView) view
				.findViewById(R.id.imageViewType);

		CallInfoAttributes data = mCallDatas.get(position);
		TextView textDate = (TextView) view.findViewById(R.id.textViewCount);

		// The cast requires the root of history_app_adapter to be a LinearLayout.
		TypeFaceUtil.setViewGroupTypeFace(mContext, (LinearLayout) view,
				TypeFaceUtil.FONT_NAME);
		// A null type leaves the icon at its layout default. Any value other than exactly
		// "OutGoing" gets the receive icon.
		if (data.getTYPE() != null) {
			if (data.getTYPE().equals("OutGoing")) {
				imageViewType.setImageResource(R.drawable.dial_ico);
			} else {
				imageViewType.setImageResource(R.drawable.recive_ico);
			}
		}

		// With no cached name, the number fills both the title and the number field.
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
		// If loading the URI produced no drawable, the default user image is shown instead of an
		// empty photo.
		if (imageView.getDrawable() == null) {

			imageView.setImageDrawable(mContext.getResources().getDrawable(
					R.drawable.user));
		}

		// DATE must hold epoch milliseconds as a decimal string; null or non-numeric text throws.
		// "HH" is the 24-hour clock.
		textDate.setText(DateFormat.format("dd/MM/yyyy HH:mm:ss",
				Long.parseLong(data.getDATE())));

		return view;
	}

	/**
	 * This does not notify; MainActivity calls notifyDataSetChanged right after it.
	 */
	public void replaceCallDatas(List<CallInfoAttributes> callList) {
		mCallDatas = (ArrayList<CallInfoAttributes>) callList;
	}

}
