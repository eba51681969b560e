/*
 * Shows the aparatos from DataModel grouped under letter separators, with a search bar that
 * filters them by description, and opens AparatoActivity for a tapped entry. The inner adapter
 * keeps a fixed copy of the full list inside AparatosFilter. Each text change calls updateList,
 * which hands the query to SearchInterface. The result comes back through onSearchResult into
 * setData, which rebuilds the separators. Separator rows carry id -1, and both the row view code
 * and the click listener branch on that id.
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

public class TerapeuticoListFragment extends Fragment  {

	/**
	 * Created only when null, so a new view for the same fragment instance reuses the adapter and
	 * its current filtered rows.
	 */
	private AparatosListAdapter mListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_aparatos, null);
		
		ListView listView = (ListView) v.findViewById(R.id.listView_aparatos);
		
		EditText searchBar = (EditText) v
				.findViewById(R.id.editText_search_bar);
		
		searchBar.setHint(getString(R.string.hint_search_terapeutico));

		searchBar.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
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

		//if not created create a new one with the options given
		if(mListAdapter == null){
					
			mListAdapter = new  AparatosListAdapter(getActivity(), DataModel.getInstance().getAparatos());		
		}
		
		listView.setOnItemClickListener(new AparatoClickListener());
		listView.setAdapter(mListAdapter);
		
		return v;
	}
			
	/**
	 *  This will update the list elements based on the query
	 */
	protected void updateList() {
		
		EditText searchBar = (EditText) getView().findViewById(R.id.editText_search_bar);
		String text = searchBar.getText().toString();
		
		// Hands the query on to AparatosFilter, which searches its own full copy and not the rows
		// on screen.
		mListAdapter.filter(text);
	}

	private class AparatosListAdapter extends BaseAdapter {
		
		private ArrayList<Aparato> mItems;
		private AparatoTokenizer mTokenizer = new AparatoTokenizer();
		private SearchInterface<Aparato> mSearcher = new SearchInterface<Aparato>();
		private AparatosFilter mFilter;
		
		public AparatosListAdapter(Context context, ArrayList<Aparato> aparatos){
			
			setData(aparatos);
			mFilter = new AparatosFilter(aparatos);
		}

		@Override
		public int getCount() {

			// A null list shows one row holding the empty-list message. In that state getItem
			// returns null and the id is -1, which the click listener ignores.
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
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater inf = LayoutInflater
					.from(getActivity());
			
			if (mItems == null) {
				
				// Separator and empty rows are inflated fresh each time and never given a tag. The
				// tag check below therefore never reuses them as item rows.
				convertView = inf.inflate(R.layout.list_item_separator, null);
				
				TextView text = (TextView) convertView
						.findViewById(R.id.textView_simple_item);
				//If empty show Empty
				text.setText(getActivity().getString(
						R.string.lista_vacia));
			} else {

				Aparato item = mItems.get(position);				
				
				if (item.getId() == -1) { // This is a separator
					
					convertView = inf.inflate(R.layout.list_item_separator, null);
					
					TextView text = (TextView) convertView
							.findViewById(R.id.textView_simple_item);
					text.setText(item.getDescription());
				}else{
					
					ViewHolder holder;
					if (convertView != null && convertView.getTag() != null) {
						holder = (ViewHolder) convertView.getTag();
					}else{//If there is no view or the view does not have the correct tag we create a new on
						
						convertView = inf.inflate(R.layout.list_item, null);
						holder = new ViewHolder();
					}
					
					// The holder is filled again even when the view is reused, so the tag serves
					// mainly to mark the view as an item row.
					holder.name = (TextView) convertView
							.findViewById(R.id.textView_simple_item);
					holder.name.setText(item.getDescription());

					convertView.setTag(holder);

				}
			}

			return convertView;
		}
		
		public void filter(String query){
			mFilter.filter(query);
		}
		
		public void setData(ArrayList<Aparato> items){
			if(items != null){
				// The list is copied before addSeparators runs, so the rows built here start from
				// the adapter's own list and not the caller's.
				mItems = new ArrayList<Aparato>(items);
				mItems = Tools.addSeparators(mItems, mTokenizer);
			}else{
				mItems = items;
			}
			
			notifyDataSetChanged();
		}
		
		private class AparatoTokenizer implements Tools.Tokenizer<Aparato>{

			@Override
			public char getFirstChar(Aparato item) {
				
				// Reads the first character of the description, so every description must be
				// non-empty.
				return item.getDescription().charAt(0);
			}

			@Override
			public void setName(Aparato item, char name) {
				
				// Id -1 is the marker that getView and AparatoClickListener test to treat a row as
				// a separator.
				item.setId(-1);//Set is separator TRUE
				item.setDescription(String.valueOf(name));				
			}			
		}
		
		private class AparatosFilter implements SearchInterface.OnSearchResultListener<Aparato>{

			
			ArrayList<Aparato> mAparatos;
			
			public AparatosFilter(ArrayList<Aparato> aparatos){
				
				if (aparatos != null){
					// The copy is taken once at construction, and later setData calls do not
					// change it. Every search therefore runs against the original full list.
					mAparatos = new ArrayList<Aparato>(aparatos);
				}
			}
			
			public void filter(String name){
				
				AparatosListAdapter.this.mSearcher.searchByQuery(name, this);
				
			}

			@Override
			public ArrayList<Aparato> search(String query) {
				
				if (mAparatos != null){
									
					ArrayList<Aparato> searchedAparatos = null;
	
					// An empty query returns a copy of the whole list. Otherwise the match is a
					// case-insensitive substring test: "CARD" becomes "card" and matches a
					// description that contains "Card".
					if (query.length() > 0){
	
						String filterString = query.toString().toLowerCase();
	
						//I iterate in the actual list
						for (Aparato aparato : mAparatos) {
	
							String name = aparato.getDescription().toLowerCase();
							
							if (name.contains(filterString)) {
								
								if (searchedAparatos == null){//Just create it when we need to add at least one element
									
									searchedAparatos = new ArrayList<Aparato>();
								}
								
								searchedAparatos.add(aparato);
							}
						}
						
						// When nothing matches this stays null. setData then stores null, and the
						// adapter shows its single empty-list row.
						return searchedAparatos;
														
					} else {
						
						return  new ArrayList<Aparato>(mAparatos);						
					}
									
				}else{
					
					// Reached only when the adapter was built from a null list. The display then
					// stays on the empty-list row.
					return null;
				}
			}

			@Override
			public void onSearchResult(ArrayList<Aparato> results) {
				
				AparatosListAdapter.this.setData(results);
				
			}
			
		}

	}//End of adapter
	
	/**
	 * Class to hold the views of a list row
	 */
	private class ViewHolder {
		TextView name;
	}
	
	/**
	 * Open AparatoActivity with the selected aparato id and name
	 */
	private class AparatoClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			
			// Separator rows and the empty-list row both report id -1 and open nothing.
			if (id == -1){//Separador
				return;
			}
			
			Intent i = new Intent(getActivity(), AparatoActivity.class);
			Bundle bundle = new Bundle();
			AparatosListAdapter listAdapter = (AparatosListAdapter) parent.getAdapter();
			// The description is read from the adapter at the tapped position and sent along with
			// the id, so AparatoActivity receives both.
			String name = ((Aparato) listAdapter.getItem(position)).getDescription();
			bundle.putInt(AparatoActivity.EXTRA_APARATO_ID, (int) id);
			bundle.putString(AparatoActivity.EXTRA_NAME, name);
			i.putExtras(bundle);
			
			TerapeuticoListFragment.this.startActivity(i);			
		}		
	}
}
