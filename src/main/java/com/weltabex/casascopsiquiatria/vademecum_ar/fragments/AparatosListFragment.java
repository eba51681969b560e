/*
 * Shows the aparatos from DataModel in a searchable list grouped by first letter, and opens
 * AparatoActivity for the one tapped. Typing in the search bar runs updateList, which passes the
 * text through the adapter to its AparatosFilter. The filter searches its own copy of the full
 * list and hands the results back to setData, which copies them and inserts separator rows.
 * Separator rows and the empty-list row report id -1, which is how the click listener tells them
 * apart from real entries.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.AparatoActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Aparato;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.SearchInterface;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

import java.util.ArrayList;

public class AparatosListFragment extends Fragment
{
	/**
	 * Created on the first onCreateView and kept when the view is recreated, so the current filter
	 * result survives while the ListView is rebuilt.
	 */
	private AparatosListAdapter mListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_aparatos, null);

		ListView lv = (ListView) rootView.findViewById(R.id.listView_aparatos);
		
		EditText searchText = (EditText) rootView.findViewById(R.id.editText_search_bar);
		searchText.setHint(getString(R.string.hint_search_laboratorio));
		
		// Every text change re-filters from the full list, so deleting characters widens the
		// result again.
		searchText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				updateList();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if(mListAdapter == null)
		{
			mListAdapter = new AparatosListAdapter(getActivity(), DataModel.getInstance().getAparatos());
		}
		lv.setOnItemClickListener(new AparatoClickListener());
		lv.setAdapter(mListAdapter);
		
		return rootView;
	}

	private class AparatoClickListener implements AdapterView.OnItemClickListener
    {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
        {
        	// Id -1 marks both separator rows and the single empty-list row. Returning here also
        	// keeps the cast below from meeting the empty list's null item.
        	if(id == -1)
        		return; // Clicked on a separator
        	Intent detailIntent = new Intent(getActivity(), AparatoActivity.class);
        	Bundle extras = new Bundle();
        	
        	String name = ((Aparato)parent.getAdapter().getItem(position)).getDescription();
        	// The row id is the Aparato id; it is sent together with the description read from the
        	// adapter item.
        	extras.putInt(AparatoActivity.EXTRA_APARATO_ID, (int)id);
        	extras.putString(AparatoActivity.EXTRA_NAME, name);
        	
        	detailIntent.putExtras(extras);
        	startActivity(detailIntent);
        }
    }

	protected void updateList() {
		// Reads the search bar's full current text from the fragment view, so this must run only
		// while that view exists.
		String filterText = ((EditText) this.getView().findViewById(R.id.editText_search_bar)).getText().toString();
		mListAdapter.filter(filterText);
	}
	
	private class ViewHolder
	{
		TextView name;
	}
	
	private class AparatosListAdapter extends BaseAdapter
	{
		/**
		 * Items as displayed, separators included; null means the last search matched nothing, and
		 * the list then shows one empty-list row.
		 */
		private ArrayList<Aparato> mItems;
		private AparatosFilter mFilter;
	    private AparatoTokenizer mTokenizer = new AparatoTokenizer();
		private SearchInterface<Aparato> mSearcher = new SearchInterface<Aparato>();
		
		public AparatosListAdapter(Context context, ArrayList<Aparato> items)
		{
			setData(items);
			
			mFilter = new AparatosFilter(items);
		}
		
		@Override
		public int getCount() {
			// A null list still yields one row, the empty-list message, rather than an empty
			// ListView.
			return mItems == null ? 1 : mItems.size();
		}

		@Override
		public Object getItem(int position) {
			return mItems == null ? null : mItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return mItems == null ? -1 : mItems.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			View itemView = null;
			
			LayoutInflater inflater = LayoutInflater.from(getActivity());
			
			if(mItems == null)
			{
				// The empty-list row is inflated fresh each time and left without a tag.
				itemView = inflater.inflate(R.layout.list_item_separator, null);
		    	((TextView)itemView.findViewById(R.id.textView_simple_item)).setText(getActivity().getString(R.string.lista_vacia));
			}
			else
			{
				Aparato item = mItems.get(position);
		    	
		    	if(item.getId() == -1) //Separator
		    	{
		    		itemView = inflater.inflate(R.layout.list_item_separator, null);
			    	((TextView)itemView.findViewById(R.id.textView_simple_item)).setText(item.getDescription());
		    	}
		    	else
		    	{
			    	ViewHolder entryHolder = null;
			    	
					// Only entry rows carry a ViewHolder tag, and separator and empty rows never
					// set one. A recycled view without a tag is therefore inflated anew instead of
					// being reused as an entry.
					if (convertView == null || convertView.getTag() == null) 
					{
						itemView = inflater.inflate(R.layout.list_item, null);
						entryHolder = new ViewHolder();
					} 
					else 
					{
						itemView = convertView;
						entryHolder = (ViewHolder) convertView.getTag();
					}
					
					entryHolder.name = (TextView) itemView.findViewById(R.id.textView_simple_item);
					entryHolder.name.setText(item.getDescription());
					
					itemView.setTag(entryHolder);
		    	}
			}
			return itemView;
		}
		
		public void filter(String filterText)
		{
			mFilter.filter(filterText);
		}

		public void setData(ArrayList<Aparato> data) 
		{
			if(data != null)
			{
				// Separators go into a fresh copy, never into the list passed in, so the filter's
				// snapshot stays free of header rows.
				mItems = new ArrayList<Aparato>(data);
				mItems = Tools.addSeparators(mItems, mTokenizer);	
			}
			else
				mItems = data;
			
			notifyDataSetChanged();
		}

		/**
		 * Tells Tools.addSeparators to group items by the description's first character. setName
		 * turns an item into a header with id -1 and that character as its description, the shape
		 * getView and the click listener check for.
		 */
		private class AparatoTokenizer implements Tools.Tokenizer<Aparato>
		{

			@Override
			public char getFirstChar(Aparato item) {
				// Requires a non-empty description; charAt(0) on an empty one throws
				// StringIndexOutOfBoundsException.
				return item.getDescription().charAt(0);
			}

			@Override
			public void setName(Aparato item, char name) 
			{
				item.setId(-1);
				item.setDescription(String.valueOf(name));
			}
		}

		private class AparatosFilter implements SearchInterface.OnSearchResultListener<Aparato>
		{
			/**
			 * Snapshot of the full list taken at construction; every search runs over it, never
			 * over the separated display list.
			 */
			ArrayList<Aparato> mAparatos;
			
			public AparatosFilter(ArrayList<Aparato> aparatos)
			{
				if(aparatos != null)
					mAparatos = new ArrayList<Aparato>(aparatos);
			}
			
			public void filter(String query)
			{
				// The searcher reports back through onSearchResult, which replaces the adapter
				// data and refreshes the list.
				mSearcher.searchByQuery(query, this);
			}
			
			@Override
			public void onSearchResult(ArrayList<Aparato> results) {
				setData(results);
			}

			/**
			 * Matches case-insensitive substrings of the description. For example, "CAR" becomes
			 * "car" and matches "Cardiaco" and "Oscar" but not "Renal". When nothing matches,
			 * result stays null, so setData(null) shows the empty-list row. An empty query returns
			 * a copy of the whole list.
			 */
			@Override
			public ArrayList<Aparato> search(String query) 
			{
				ArrayList<Aparato> result = null;

				if((mAparatos != null) && (query.length() > 0))
				{
					if(query.length() > 0)
					{
						query = query.toString().toLowerCase();
						for(Aparato a : mAparatos)
						{
							if(a.getDescription().toLowerCase().contains(query))
							{
								if(result == null)
									result = new ArrayList<Aparato>();
								
								result.add(a);
							}
						}
					}
					else
					{
						result = new ArrayList<Aparato>(mAparatos);
					}
				}
				else
				{
					result = new ArrayList<Aparato>(mAparatos);
				}
				
				return result;
			}
		}
	}

}
