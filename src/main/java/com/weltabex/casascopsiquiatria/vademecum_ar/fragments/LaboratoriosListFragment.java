/*
 * Lists the laboratorios from DataModel with letter separators and a search bar. A tapped one is
 * shown either in a child LaboratorioFragmentConcrete or in LaboratorioActivity. The choice
 * depends only on whether the inflated layout contains the laboratorio fragment container: a
 * layout with that frame gives two panes, and one without it opens a new screen. Search text flows
 * through updateList to the adapter's LaboratoriosFilter, which matches against a private copy of
 * the full list and feeds the results back into setData, where separators are inserted again.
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

import com.weltabex.casascopsiquiatria.vademecum_ar.LaboratorioActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Laboratorio;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.SearchInterface;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

import java.util.ArrayList;

public class LaboratoriosListFragment extends Fragment
{
	private LaboratoriosListAdapter mListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_laboratorios_list, null);

		ListView lv = (ListView) rootView.findViewById(R.id.listView_laboratorios);
		// The adapter and the initial detail fragment are made once per fragment instance. Every
		// new view gets the click listener, the adapter binding and the search watcher.
		boolean newAdapter = (mListAdapter == null);
		// Read on every view creation, but used only to build the adapter and to pick the first
		// detail.
		ArrayList<Laboratorio> labs = DataModel.getInstance().getLaboratorios();
		if(newAdapter)
			mListAdapter = new LaboratoriosListAdapter(getActivity(), labs);
		lv.setOnItemClickListener(new LaboratorioClickListener());
		lv.setAdapter(mListAdapter);
		
		EditText searchText = (EditText) rootView.findViewById(R.id.editText_search_bar);
		searchText.setHint(getString(R.string.hint_search_laboratorio));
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
		
		// Runs only when the fragment is new, has no saved state and has a two-pane layout. After
		// recreation the child fragment manager restores the existing detail, so adding it again
		// would stack a second one. labs must be non-empty because labs.get(0) is read.
		if(newAdapter && savedInstanceState == null && rootView.findViewById(R.id.frameLayout_laboratorio_fragment_container) != null)
		{
			// Checks list row 1 and shows labs.get(0), the first entry in the data as DataModel
			// returns it.
			lv.setItemChecked(1, true);
			Bundle args = new Bundle();
			LaboratorioFragment fragment = new LaboratorioFragment.LaboratorioFragmentConcrete();
			args.putInt(LaboratorioFragment.EXTRA_LAB_ID, labs.get(0).getId());
			fragment.setArguments(args);
			getChildFragmentManager().beginTransaction().add(R.id.frameLayout_laboratorio_fragment_container, fragment).commit();
		}
		
		return rootView;
	}
	
	private class LaboratorioClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Also covers the single empty-list row shown when a search finds nothing.
			if(id == -1) //On a separator, don't do anyhting. 
				return;

			Bundle args = new Bundle();

			// The container is looked up in the current view on each click, so the choice follows
			// whichever layout is in use.
			if(getView().findViewById(R.id.frameLayout_laboratorio_fragment_container) != null)
			{
				LaboratorioFragment fragment = new LaboratorioFragment.LaboratorioFragmentConcrete();
				args.putInt(LaboratorioFragment.EXTRA_LAB_ID, (int) id);
				fragment.setArguments(args);

				// Uses replace rather than add, so the pane holds one detail at a time.
				getChildFragmentManager().beginTransaction().replace(R.id.frameLayout_laboratorio_fragment_container, fragment).commit();
			}
			else
			{
				Intent detailIntent = new Intent(getActivity(), LaboratorioActivity.class);
				// Same key and id as in the two-pane branch, here passed as intent extras.
				args.putInt(LaboratorioFragment.EXTRA_LAB_ID, (int) id);
				detailIntent.putExtras(args);
				startActivity(detailIntent);
			}
		}
	}

	protected void updateList() {
		// Needs the fragment view, and reads the search bar's full current text rather than the
		// watcher's arguments.
		String filterText = ((EditText) this.getView().findViewById(R.id.editText_search_bar)).getText().toString();
		mListAdapter.filter(filterText);
	}
	
	private class ViewHolder
	{
		TextView nameBig;
		TextView nameSmall;
	}
	
	private class LaboratoriosListAdapter extends BaseAdapter
	{
		/**
		 * Displayed items, separators included; null after a search with no match, which is shown
		 * as one empty-list row.
		 */
		private ArrayList<Laboratorio> mItems;
		private LaboratoriosFilter mFilter;
	    private LaboratorioTokenizer mTokenizer = new LaboratorioTokenizer();
		private SearchInterface<Laboratorio> mSearcher = new SearchInterface<Laboratorio>();
		
		public LaboratoriosListAdapter(Context context, ArrayList<Laboratorio> labs)
		{
			setData(labs);
			
			mFilter = new LaboratoriosFilter(labs);
		}
		
		@Override
		public int getCount() {
			// One row when null, so the empty-list message appears.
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
				itemView = inflater.inflate(R.layout.list_item_separator, null);
		    	((TextView)itemView.findViewById(R.id.textView_simple_item)).setText(getActivity().getString(R.string.lista_vacia));
			}
			else
			{
				Laboratorio item = mItems.get(position);
				
				if(item.getId() == -1) //Separator
		    	{
		    		itemView = inflater.inflate(R.layout.list_item_separator, null);
			    	((TextView)itemView.findViewById(R.id.textView_simple_item)).setText(item.getDescription());
		    	}
		    	else
		    	{
					ViewHolder entryHolder = null;
					
					// A recycled view is reused only if it carries a ViewHolder tag; separator and
					// empty-list rows never set one.
					if (convertView == null || convertView.getTag() == null) 
					{
						itemView = inflater.inflate(R.layout.list_item_double, null);
						entryHolder = new ViewHolder();
					} 
					else 
					{
						itemView = convertView;
						entryHolder = (ViewHolder) convertView.getTag();
					}
					
					// The big line shows the description and the small line the short name.
					entryHolder.nameBig = (TextView) itemView
							.findViewById(R.id.textView_name_big);
					entryHolder.nameBig.setText(mItems.get(position)
							.getDescription());
					entryHolder.nameSmall = (TextView) itemView
							.findViewById(R.id.textView_name_small);
					entryHolder.nameSmall.setText(mItems.get(position)
							.getShortName());
					
					itemView.setTag(entryHolder);
		    	}
			}
			return itemView;
		}
		
		public void filter(String filterText)
		{
			mFilter.filter(filterText);
		}

		public void setData(ArrayList<Laboratorio> data) 
		{
			if(data != null)
			{
				mItems = new ArrayList<Laboratorio>(data);
				// Separators go into a fresh copy, never into the list passed in or into the
				// filter's snapshot.
				mItems = Tools.addSeparators(mItems, mTokenizer);
			}
			else
				mItems = data;
			
			notifyDataSetChanged();
		}

		/**
		 * Groups by the description's first character. setName turns an item into a header row
		 * with id -1 and that character as its description, the shape getView and the click
		 * listener check for. An empty description would throw StringIndexOutOfBoundsException.
		 */
		private class LaboratorioTokenizer implements Tools.Tokenizer<Laboratorio>
		{

			@Override
			public char getFirstChar(Laboratorio item) {
				return item.getDescription().charAt(0);
			}

			@Override
			public void setName(Laboratorio item, char name) 
			{
				item.setId(-1);
				item.setDescription(String.valueOf(name));
			}
		}

		private class LaboratoriosFilter implements SearchInterface.OnSearchResultListener<Laboratorio>
		{
			/**
			 * Snapshot of the full list taken at construction; searches never run over the
			 * separated display list.
			 */
			ArrayList<Laboratorio> mLabs;
			
			public LaboratoriosFilter(ArrayList<Laboratorio> labs)
			{
				if(labs != null)
					mLabs = new ArrayList<Laboratorio>(labs);
			}
			
			public void filter(String query)
			{
				// Results come back through onSearchResult, which replaces the adapter data and
				// refreshes the list.
				mSearcher.searchByQuery(query, this);
			}
			
			@Override
			public void onSearchResult(ArrayList<Laboratorio> results) {
				setData(results);
			}

			/**
			 * Matches case-insensitive substrings of the description. For example, "LAB" becomes
			 * "lab" and matches "Laboratorio Sur" and "Colab" but not "Farma". No match leaves
			 * result null, which setData shows as the empty-list row. An empty query returns a
			 * copy of the whole list.
			 */
			@Override
			public ArrayList<Laboratorio> search(String query) 
			{
				ArrayList<Laboratorio> result = null;
				
				if((mLabs != null) && (query.length() > 0))
				{
					if(query.length() > 0)
					{
						query = query.toString().toLowerCase();
						for(Laboratorio l : mLabs)
						{
							if(l.getDescription().toLowerCase().contains(query))
							{
								if(result == null)
									result = new ArrayList<Laboratorio>();
								
								result.add(l);
							}
						}
					}
					else
					{
						result = new ArrayList<Laboratorio>(mLabs);
					}
				}
				else
				{
					result = new ArrayList<Laboratorio>(mLabs);
				}
				
				return result;
			}
		}
	}

}
