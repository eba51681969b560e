/*
 * Lists substances above a search bar and opens SustanciaActivity on a tab chosen by the list type
 * when a row is tapped. onCreateView reads the type from the arguments and fills an
 * InteraccionesListAdapter with the full list from DataModel. It also wires the info dialog, the
 * row clicks and the search bar. Each text change calls updateList, which runs a database search
 * through SearchInterface and pushes the results into the same adapter. updateList also reports
 * the query to the host activity, which must implement OnSubstanceSearchedListener.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.SustanciaActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.InteraccionesListAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DatabaseHelper;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Sustancia;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.SearchInterface;
import com.weltabex.casascopsiquiatria.vademecum_ar.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;

public class SustanciasListFragment extends Fragment implements View.OnClickListener{
    
	/**
	 * Argument key for the list type, whose value is expected to be one of the TYPE_ constants
	 * below.
	 */
	public static final String EXTRA_TYPE = SustanciasListFragment.class.getName() + "_type";
	
	public static final int TYPE_INTERACTIONES = 0;
	public static final int TYPE_ISPR = 1;
    public static final int TYPE_FARMACOLOGICO = 2;
    
	private DatabaseHelper mDbHelper = null;

    private InteraccionesListAdapter mListAdapter = null;
    private ListView firstList = null;

    private SearchInterface<Sustancia> mSearcher = new SearchInterface<Sustancia>();

    OnSubstanceSearchedListener mCallBack;

    /**
     * Stays -1 unless the arguments carry EXTRA_TYPE. With -1, a row tap adds no target tab extra.
     */
    private int mType = -1;
    
    /**
     * Built on the first tap of the info button and reused on later taps, so its close listener is
     * attached only once.
     */
    private Dialog mDialog = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException when the host activity does not implement the
        // listener. updateList calls mCallBack on every search.
        mCallBack = (OnSubstanceSearchedListener) activity;
    }
    
	@Override
     public View onCreateView(LayoutInflater inflater,
                              ViewGroup container,
                              Bundle savedInstanceState) {
		
         // A new helper is made for each created view. The search callback in updateList is its
         // only user here.
         mDbHelper = new DatabaseHelper(getActivity());
		 
         View v = inflater.inflate(R.layout.fragment_interactions_list, null);
         
         Bundle args = getArguments();
         if (args != null){
        	 if (args.containsKey(EXTRA_TYPE)){
        		 mType = args.getInt(EXTRA_TYPE);
        	 }
         }
         
         ArrayList<Sustancia> sustancias = DataModel.getInstance().getSustancias();

         // When DataModel returns null, the view comes back without an adapter, info button setup,
         // click listener or search watcher.
         if (sustancias != null){
             mListAdapter = new InteraccionesListAdapter(sustancias, getActivity());

             firstList = (ListView) v.findViewById(R.id.list1);
             firstList.setAdapter(mListAdapter);
             
             // The info button shows only for the interactions type, and only when both
             // configuration flags are true. Every other case hides it with GONE.
             boolean interaccionesNotSearch = mType == TYPE_INTERACTIONES && getResources().getBoolean(R.bool.config_interacciones_brief) && getResources().getBoolean(R.bool.config_interacciones_only);
             v.findViewById(R.id.interacciones_info_button).setVisibility(interaccionesNotSearch?View.VISIBLE:View.GONE);
             
             v.findViewById(R.id.interacciones_info_button).setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					if(mDialog == null)
					{
						mDialog = Utils.createDialogWithLayout(getActivity(), R.layout.layout_info_interacciones);
						mDialog.setCancelable(true);
						mDialog.findViewById(R.id.info_close_button).setOnClickListener(new View.OnClickListener()
						{
							
							@Override
							public void onClick(View v)
							{
								mDialog.dismiss();
							}
						});
					}
					mDialog.show();
				}
			});

             firstList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position,
						long id) {
					Sustancia sustancia = mListAdapter.getItem(position);
					// Id -1 marks the placeholder empty-list row built in onSearchResult, so
					// tapping it does nothing.
					if (sustancia.id == -1){
						return;
					}

					Intent i = new Intent();

					i.setClass(getActivity(), SustanciaActivity.class);
					
					// A non-zero sinonimo is sent as the substance id, so a synonym row opens the
					// entry it refers to. A zero sinonimo sends the row's own id.
					if(sustancia.sinonimo == 0){
						i.putExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, sustancia.id);
					}else{
						i.putExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, sustancia.sinonimo);
					}
					
					// Maps the list type to a tab index: interactions go to 2, ISPR to 1 and
					// pharmacological to 0. Any other value, such as the default -1, leaves
					// EXTRA_TARGET_TAB unset.
					switch (mType) {
					case TYPE_INTERACTIONES:
						i.putExtra(SustanciaActivity.EXTRA_TARGET_TAB, 2);
						break;
					case TYPE_ISPR:
						i.putExtra(SustanciaActivity.EXTRA_TARGET_TAB, 1);
						break;
						
					case TYPE_FARMACOLOGICO:						
						i.putExtra(SustanciaActivity.EXTRA_TARGET_TAB, 0);
						break;
					}

					startActivity(i);
				}
            	 
             });

             //Textwatcher para la barra de texto
             EditText searchBar = (EditText) v.findViewById(R.id.editText_search_bar);
             searchBar.setInputType(InputType.TYPE_CLASS_TEXT);
             searchBar.setHint(getString(R.string.hint_search_interaction));
             searchBar.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					updateList();
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					
				}

				@Override
				public void afterTextChanged(Editable s) {
					
				}
             });

         }

         return v;
    }
	
	/**
	 * Hide the keyboard
	 */
    @Override
    public void onDestroyView() {

        //Hide the keyboard
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes any keyboard left open by the search bar while getView still returns the
        // fragment's view.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        super.onDestroyView();
    }
    
    /**
     * Reads the query from the fragment's view, so it can only be called while that view exists,
     * as it is from the search bar watcher.
     */
    public void updateList(){
    	EditText searchBar = (EditText) getView().findViewById(R.id.editText_search_bar);
        String query = searchBar.getText().toString();

        mSearcher.searchByQuery(query, new SearchInterface.OnSearchResultListener<Sustancia>() {

            @Override
            public ArrayList<Sustancia> search(String query) {
            	
            	if (mType == TYPE_INTERACTIONES){
            		// The query is lower-cased in the device's default locale before it reaches
            		// the database search.
            		return mDbHelper.searchSustancias(query.toLowerCase(Locale.getDefault()), true);
            	}else{
            		return mDbHelper.searchSustancias(query.toLowerCase(Locale.getDefault()), true);
            	}                
            }

            @Override
            public void onSearchResult(ArrayList<Sustancia> items) {
            	
            	// A result that arrives after this fragment was replaced (e.g. on re-creation) is dropped.
            	if (!isAdded()){
            		return;
            	}
            	//Si no hay resultados se crea una lista que muestre el mensaje de "lista vacia"
            	if (items == null){
            		// A null result becomes a single row with id -1 and the empty-list text. The
            		// list then shows a message, and the click handler skips that row.
            		items = new ArrayList<Sustancia>();
            		items.add(new Sustancia(-1, getString(R.string.lista_vacia), -1));
            	}
            	
                mListAdapter.setData(items);
                
            }
        });
        
        // The host activity is told the query, empty text included, on every call once
        // searchByQuery has returned.
        mCallBack.OnSubstanceSearched(query);
    }

    @Override
    public void onClick(View v) {
    	
    	
    }

    //This will be implemented by substancias activity
    public  interface OnSubstanceSearchedListener{
    	
        /**
         * Called when a substance has been searched
         */
        public void  OnSubstanceSearched(String substance);
    }
    
}
