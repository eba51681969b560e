/*
 * Binds Producto entries to two-line rows, with the description on top and the lab abbreviation
 * below. Entries with id -1 are drawn as separator rows that show only their description. A
 * ViewHolder stored as the view tag caches both TextViews across reuse. setData swaps the list
 * reference and refreshes.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;

import java.util.ArrayList;

public class ProductosListAdapter extends BaseAdapter {
	
	private ArrayList<Producto> mItems;
	private LayoutInflater mInflater;
	
	public ProductosListAdapter (Context context, ArrayList<Producto> items) {
		mItems = items;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		Producto producto = mItems.get(position);
		
		if (producto.getId() == -1) {
			// Separator rows are inflated each time and never get a tag.
			convertView = mInflater.inflate(R.layout.list_item_separator, null);
			TextView tv = (TextView) convertView.findViewById(R.id.textView_simple_item);
			tv.setText(producto.getDescription());
		} else {
			/*
			 *	Check if an existing view is being reused, otherwise inflate the view
			 */
			if (convertView == null || convertView.findViewById(R.id.textView_name_big) == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.list_item_double, null);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.productoName = (TextView) convertView.findViewById(R.id.textView_name_big);

			holder.productoName.setText(producto.getDescription()); 

			holder.productoLab = (TextView) convertView.findViewById(R.id.textView_name_small);

			holder.productoLab.setText(producto.getLabAbbreviation());

			// The holder is stored again on every bind so that a newly inflated row carries it for
			// later reuse.
			convertView.setTag(holder);
		}

		return convertView;
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Separator entries report id -1, the same sentinel getView uses to choose their layout.
		return mItems.get(position).getId();
	}

	private class ViewHolder {

		TextView productoName,productoLab;

	}

	/**
	 * @param items the data to set
	 */
	public void setData(ArrayList<Producto> items) {
		// The new list is kept by reference, without a copy.
		mItems = items;
		notifyDataSetChanged();
	}

}
