/*
 * Shows a parent fragment's single-drug products in a ListView and passes row taps back to that
 * parent. onAttach stores the parent fragment as the products provider. onCreateView then builds a
 * SustanciaProductosListAdapter from the provider's single-drug list and star list, so onAttach
 * must run first.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.SustanciaActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.SustanciaProductosListAdapter;

public class SustanciaProductosMonodrogaFragment extends Fragment{

	private SustanciaActivity.SustanciaProductsProvider mProductosProvider;

	@Override
	public void onAttach(Activity activity) {
		
		//El fragmento padre debe implementar SustanciaProductsProvider
		Fragment parent = getParentFragment();
		
		// Only a parent fragment can act as provider, so this fragment has to be nested inside
		// one, because onCreateView reads both lists from the provider.
		if (parent != null) {
			try {
				mProductosProvider = (SustanciaActivity.SustanciaProductsProvider) parent;
			} catch (ClassCastException e) {
				// The failed cast is thrown again with the parent's class name, so the message
				// names the class that lacks the interface.
				throw new ClassCastException(parent.getClass().getName()
						+ " must implement SustanciaProductsProvider");
			}
		}
		
		super.onAttach(activity);
	}

	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
            	        
        View v = inflater.inflate(R.layout.fragment_sustancia_productos_asociacion, null);
        
        ListView listView = (ListView) v.findViewById(R.id.listView_productos_asociacion);
        
        SustanciaProductosListAdapter adapter = new SustanciaProductosListAdapter(getActivity(), mProductosProvider.getProductosMonodroga(), mProductosProvider.getProductosEstrella());
        
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

				// Separator rows report id -1 and open nothing. Any other id is a product id,
				// narrowed to int for the provider.
				if (id == -1){//Separador
					return;
				}
					
				mProductosProvider.onProductoClick((int) id);
				
			}
		});
        
        return v;        
	}	

}
