/*
 * Lists the Producto entries under a header row at position 0, so getCount is the list size plus
 * one. The header shows the "productos" label, or "lista vacia" when the list is null. Position p
 * from 1 to n maps to index p-1 in mItems, and a reused ViewHolder caches the name TextView.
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

public class ProductoLaboratorioListAdapter extends BaseAdapter {

	private ArrayList<Producto> mItems;
	private LayoutInflater mInflater;
	private Context mContext;
	
	public ProductoLaboratorioListAdapter (Context context, ArrayList<Producto> items) {
		mItems = items;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems != null ? mItems.size() + 1 : 1;
	}

	@Override
	public Object getItem(int position) {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null || position == 0 ? -1 : mItems.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		// With a null list, getCount is 1, so only position 0 is asked for and mItems is never
		// dereferenced here.
		return position == 0 ? -1 : mItems.get(position - 1).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View row = null;

		if(position == 0) {
			// The header is inflated without a parent and has no tag, so it is never used as a
			// recycled item row.
			row = mInflater.inflate(R.layout.header, null);
			if(mItems == null) {
				TextView tv = (TextView) row.findViewById(R.id.textView_laboratorio_productos);
				tv.setText(mContext.getString(R.string.lista_vacia));
			} else {
				TextView tv = (TextView) row.findViewById(R.id.textView_laboratorio_productos);
				tv.setText(mContext.getString(R.string.productos));				
			}
		} else {
			/*
	         *	Check if an existing view is being reused, otherwise inflate the view
	         */
			if (convertView == null || convertView.findViewById(R.id.textView_simple_item) == null) {
				row = mInflater.inflate(R.layout.list_item, parent, false);
				holder = new ViewHolder();
			} else {
				holder = (ViewHolder) convertView.getTag();
				row = convertView;
			}
	         
			holder.name = (TextView) row.findViewById(R.id.textView_simple_item);
			
			holder.name.setText(mItems.get(position-1).getDescription());      
			
			row.setTag(holder);
		}
		
		return row;
	}

	private class ViewHolder {
        TextView name;
    }
	
}
