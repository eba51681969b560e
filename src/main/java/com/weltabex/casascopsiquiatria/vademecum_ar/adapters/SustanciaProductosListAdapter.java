/*
 * Binds Producto entries to single-line rows. Products found in the optional special list are
 * drawn in a highlight colour with larger text. The baseline size and colour are static, so every
 * instance shares them, and they are set on the first bind. With a null list, one "lista vacia"
 * header row is shown instead. The two constructors differ only in whether a special list is
 * supplied, and without one no row is highlighted.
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

public class SustanciaProductosListAdapter extends BaseAdapter {

	private ArrayList<Producto> mItems;
	private LayoutInflater mInflater;
	/**
	 * -1 means the baseline text size is not set yet. The first bind sets it to 16.
	 */
	private static float initialSize = -1F;
	/**
	 * 0 means no colour has been captured yet. The first bound row's default text colour becomes
	 * the baseline that all rows are reset to.
	 */
	private static int initialColor = 0;
	private Context mContext;
	private ArrayList<Producto> mSpecialItems;

	public SustanciaProductosListAdapter (Context context, ArrayList<Producto> items) {
		mItems = items;
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	public SustanciaProductosListAdapter (Context context, ArrayList<Producto> items, ArrayList<Producto> specialItems) {
		mItems = items;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mSpecialItems = specialItems;
	}

	@Override
	public int getCount() {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? 1 : mItems.size();
	}

	@Override
	public Object getItem(int position) {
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
			row = mInflater.inflate(R.layout.header, null);
			TextView tv = (TextView) row.findViewById(R.id.textView_laboratorio_productos);
			tv.setText(mContext.getString(R.string.lista_vacia));
		} else {
			Producto producto = mItems.get(position);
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

			holder.name.setText(producto.getDescription());      

			if (initialSize < 0f) {
				initialSize = 16F; 
			}
			if (initialColor == 0) {
				initialColor = holder.name.getTextColors().getDefaultColor();
			}
			// List.contains compares with Producto.equals, so a product counts as special when it
			// equals an entry of mSpecialItems.
			if (mSpecialItems != null && mSpecialItems.size() > 0 && mSpecialItems.contains(producto)) {
				holder.name.setTextColor(mContext.getResources().getColor(R.color.laboratorio_estrella_font_color));
				// The highlight size is the baseline plus an integer resource, so an increment of
				// 4 would give 16 + 4 = 20.
				holder.name.setTextSize(initialSize + mContext.getResources().getInteger(R.integer.laboratorio_estrella_font_inc));
			} else {
				// Colour and size are reset explicitly because a recycled row may still carry the
				// highlighting of a special product shown earlier.
				holder.name.setTextColor(initialColor);
				holder.name.setTextSize(initialSize);
			}

			row.setTag(holder);
		}

		return row;
	}

	private class ViewHolder {

		TextView name;

	}

}
