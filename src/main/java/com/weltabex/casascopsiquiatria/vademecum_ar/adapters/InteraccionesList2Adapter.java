/*
 * Binds a list of Interaccion objects to rows that show each conflicting element's name in upper
 * case. When the list is null, a single header row with the "lista vacia" text is shown instead.
 * The clickable flag does two jobs: it enables the rows, and it hides the importance circle.
 * Non-clickable rows show a red, yellow or green circle instead. Every call to getView inflates a
 * new row, and convertView is never reused.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Interaccion;

import java.util.List;
import java.util.Locale;

public class InteraccionesList2Adapter extends BaseAdapter {
	
	private List<Interaccion> mItems;
	private Context mContext;
	/**
	 * When true, rows are enabled and the importance circle is hidden. When false, rows are
	 * disabled and the circle shows the interaction's importance colour.
	 */
	private boolean mItemsClickable;
	
	public InteraccionesList2Adapter (List<Interaccion> items, Context context, boolean itemsClickable) {
		mItems = items;
		mContext = context;
		mItemsClickable = itemsClickable;
	}

	@Override
	public int getCount() {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? 1 : mItems.size();
	}

	@Override
	public Interaccion getItem(int position) {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? null : mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids stay stable only while the list is not
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = null;

		if(mItems == null) {
			// With a null list, getCount returns 1, so only position 0 reaches this branch and
			// gets the empty-list header.
			row = LayoutInflater.from(mContext).inflate(R.layout.header, null);
			TextView tv = (TextView) row.findViewById(R.id.textView_laboratorio_productos);
			tv.setText(mContext.getString(R.string.lista_vacia));
			
		} else {	
			Interaccion interaccion = mItems.get(position);
			row = LayoutInflater.from(mContext).inflate(R.layout.list_item, parent, false);
					
	    	// The flag is applied on every bind because each row is newly inflated and carries no
	    	// earlier state.
	    	row.setEnabled(mItemsClickable);
			
			ImageView circleImage = (ImageView) row.findViewById(R.id.drawable_importance);
			circleImage.setVisibility(mItemsClickable ? View.GONE : View.VISIBLE);
			
			if (!mItemsClickable) {
				int importance = interaccion.getImportance();
				// Importance A shows red and B shows yellow. Every other value, including
				// negatives, shows green.
				if (importance == Interaccion.IMPORTANCE_A) {
					circleImage.setImageResource(R.drawable.circle_red);
				} else if (importance == Interaccion.IMPORTANCE_B) {
					circleImage.setImageResource(R.drawable.circle_yellow);
				} else {
					circleImage.setImageResource(R.drawable.circle_green);
				}
			}
			
			TextView text = (TextView) row.findViewById(R.id.textView_simple_item);
			// Locale.US keeps upper-casing independent of the device language, so a Turkish
			// locale, for example, does not turn "i" into a dotted capital I.
			text.setText(interaccion.elemento_conflictivo.toUpperCase(Locale.US));
		}
		
		return row;
	}

}
