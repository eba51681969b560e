package com.weltabex.casascopsiquiatria.vademecum_ar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Terapia;

import java.util.ArrayList;

/**
 * Adapter for Terapia rows, shown by description. A null list shows one "empty list" separator row
 * with id -1.
 */
public class ProductoTerapiasListAdapter extends BaseAdapter {

	private ArrayList<Terapia> mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public ProductoTerapiasListAdapter (Context context, ArrayList<Terapia> items) {
		mItems = items;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? 1 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? -1 : mItems.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = null;
		
		if(mItems == null) {
			row = mInflater.inflate(R.layout.list_item_separator, parent, false);
			TextView tv = (TextView) row.findViewById(R.id.textView_simple_item);
			tv.setText(mContext.getString(R.string.lista_vacia));
		} else {
			/*
	         *	Check if an existing view is being reused, otherwise inflate the view
	         */
			if (convertView == null) {
				row = mInflater.inflate(R.layout.list_item, parent, false);
				holder = new ViewHolder();
			} else {
				holder = (ViewHolder) convertView.getTag();
				row = convertView;
			}
	         
			// The text view is looked up again on every bind, so the holder only carries it
			// through the tag.
			holder.name = (TextView) row.findViewById(R.id.textView_simple_item);
			
			holder.name.setText(mItems.get(position).getDescription());      
			
			// The tag stores the holder so a reused row can find it.
			row.setTag(holder);
		}
		
		return row;
	}

	private class ViewHolder {
        TextView name;
    }
	
}
