/*
 * Binds a list of Sustancia objects to rows that show each substance's nombre. Entries whose id is
 * -1 are drawn with the separator layout, and all others with the plain item layout. setData swaps
 * in a new list and refreshes the view. The list must be non-null, because getCount and getView
 * read it without a check.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Sustancia;

import java.util.ArrayList;
import java.util.List;

public class InteraccionesListAdapter extends BaseAdapter {
	
	private List<Sustancia> mItems;
	private Context mContext;
	
	public InteraccionesListAdapter (List<Sustancia> items, Context context) {
		mItems = items;
		mContext = context;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Sustancia getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers cannot tell rows apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv = null;
		View row = null;
		Sustancia sustancia = mItems.get(position);
		
		// An id of -1 marks a heading entry, which gets the separator layout instead of a normal
		// item row.
		if (sustancia.id == -1) {
			row = LayoutInflater.from(mContext).inflate(R.layout.list_item_separator, parent, false);
			tv = (TextView) row.findViewById(R.id.textView_simple_item);
		} else {
			row = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
			tv = (TextView) row.findViewById(R.id.textView_simple_item);
		}
		
		tv.setText(sustancia.nombre);
		
		return row;
	}

	/**
	 * @param items the data to set
	 */
	public void setData(ArrayList<Sustancia> items) {
		// The given list is kept by reference, so later changes the caller makes to it show up in
		// the adapter.
		mItems = items;
		notifyDataSetChanged();
	}

}
