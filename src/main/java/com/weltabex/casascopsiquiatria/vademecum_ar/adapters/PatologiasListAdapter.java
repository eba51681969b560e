/*
 * Shows Patologia entries with optional single-letter separator rows, filtered by description. At
 * construction, PatologiasFilter keeps its own copy of the original list. filter() passes the
 * query to SearchInterface, whose result callback calls setData. setData copies the result and,
 * when separators are enabled, runs Tools.addSeparators with PatologiaTokenizer. Separator rows
 * are Patologia objects with id -1 whose description is the letter. A null list, including a
 * search with no matches, shows one "lista vacia" row.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Patologia;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.SearchInterface;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

import java.util.ArrayList;

public class PatologiasListAdapter extends BaseAdapter {

	private ArrayList<Patologia> mItems = null;
	private LayoutInflater mInflater;
	private Context mContext;
	private PatologiasFilter mFilter;
	private boolean mAddSeparators;
	private PatologiaTokenizer mTokenizer = new PatologiaTokenizer();
	private SearchInterface<Patologia> mSearcher = new SearchInterface<Patologia>();

	/**
	 * Supplies Tools.addSeparators with each item's first character and turns a given item into a
	 * separator. Descriptions must be non-empty, because charAt(0) is read.
	 */
	private class PatologiaTokenizer implements Tools.Tokenizer<Patologia> {

		@Override
		public char getFirstChar(Patologia object) {
			return object.getDescription().charAt(0);
		}

		@Override
		public void setName(Patologia item, char letter) {
			// Setting the id to -1 is what getView later checks to draw the separator layout for
			// this item.
			item.setId(-1);
			item.setDescription(String.valueOf(letter));
		}
		
	}

	public PatologiasListAdapter (Context context, ArrayList<Patologia> items, boolean addSeparators) {
		// The flag must be set before setData runs, because setData reads it to decide whether to
		// insert separators.
		mAddSeparators = addSeparators;
		setData(items);
		mContext = context;
		mInflater = LayoutInflater.from(context);
		// The filter keeps its own copy of the original items. Every search therefore runs over
		// the unfiltered list, never over mItems, which may already hold separators.
		mFilter = new PatologiasFilter(items);
	}

	@Override
	public int getCount() {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? 1 : mItems.size();
	}

	@Override
	public Patologia getItem(int position) {
		// nos aseguramos de que al menos haya un elemento ("Lista vacia") si hubiera alguna sorpresa
		return mItems == null ? new Patologia(-1, null) : mItems.get(position);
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
			Patologia item = mItems.get(position);
			// Separator rows are inflated fresh each time and get no tag, so the tag check below
			// never mistakes them for reusable item rows.
			if (item.getId() == -1) {
				row = mInflater.inflate(R.layout.list_item_separator, parent, false);
				TextView tv = (TextView) row.findViewById(R.id.textView_simple_item);
				tv.setText(item.getDescription());
			} else {
				/*
				 *	Check if an existing view is being reused, otherwise inflate the view
				 */
				if (convertView == null || convertView.getTag() == null) {
					row = mInflater.inflate(R.layout.list_item, parent, false);
					holder = new ViewHolder();
				} else {
					holder = (ViewHolder) convertView.getTag();
					row = convertView;
				}

				holder.name = (TextView) row.findViewById(R.id.textView_simple_item);

				holder.name.setText(item.getDescription());

				row.setTag(holder);
			}
		}

		return row;
	}

	public void filter(String query){
		mFilter.filter(query);
	}

	/**
	 * @param items the data to set
	 */
	public void setData(ArrayList<Patologia> items) {
		if (items != null) {
			// The list is copied so that inserting separators never changes the caller's list or
			// the filter's copy.
			mItems = new ArrayList<Patologia>(items);
			if (mAddSeparators) {
				mItems = Tools.addSeparators(mItems, mTokenizer);
			}
		} else {
			mItems = null;
		}
		notifyDataSetChanged();
	}

	/**
	 * Implementa su propio filtro por descripcion sobre una copia de la lista original.
	 *
	 */
	private class PatologiasFilter implements SearchInterface.OnSearchResultListener<Patologia> {

		ArrayList<Patologia> mPatologias;

		public PatologiasFilter (ArrayList<Patologia> input) {
			if (input != null) {
				mPatologias = new ArrayList<Patologia>(input);
			}
		}

		public void filter(String query) {
			// Results come back through onSearchResult, which replaces the shown data through
			// setData.
			mSearcher.searchByQuery(query, this);
		}

		@Override
		public void onSearchResult (ArrayList<Patologia> filtered) {
			setData(filtered);
		}

		@Override
		public ArrayList<Patologia> search(String query) {
			ArrayList<Patologia> filtered = null;
			// An empty query returns a copy of the whole original list. If no original list
			// exists, null is returned, which leads to the empty-list row.
			if (mPatologias == null || query.length() <= 0) {
				filtered = mPatologias == null ? null : new ArrayList<Patologia>(mPatologias);
				return filtered;
			}
			if (query.length() > 0) {
				// Matching is a case-insensitive substring test: the query "ansi" matches
				// "Ansiedad generalizada".
				String pattern = query.toString().toLowerCase();
				for ( Patologia patologia : mPatologias ) {
					if ( patologia.getDescription().toLowerCase().contains(pattern) ) {
						// filtered stays null when nothing matches, so setData stores null and the
						// list shows the single empty-list row.
						if (filtered == null) {
							filtered		= new ArrayList<Patologia>();
						}
						filtered.add(patologia);
					}
				}
				return filtered;
			}
			return null;
		}

	}

	private class ViewHolder {
		TextView name;
	}



}
