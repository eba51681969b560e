/*
 * Lists the products associated with a substance, taking both lists and the click handling from a
 * SustanciaProductsProvider found on the parent fragment.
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

public class SustanciaProductosAsociacionFragment extends Fragment {
	private SustanciaActivity.SustanciaProductsProvider mProductosProvider;

	@Override
	public void onAttach(Activity activity) {
        // The provider is the parent fragment, not the activity; with no parent fragment
        // mProductosProvider stays null, and onCreateView needs it to be set.
        Fragment parentFragment = getParentFragment();

        if (parentFragment != null) {
            try {
                mProductosProvider = (SustanciaActivity.SustanciaProductsProvider) parentFragment;
            } catch (ClassCastException e) {
                throw new ClassCastException(parentFragment.getClass().getName() + " must implement SustanciaProductsProvider");
            }
        }

        super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_sustancia_productos_asociacion, null);
		ListView listView = (ListView) v.findViewById(R.id.listView_productos_asociacion);
        // The adapter gets getProductosAsociaciones() and getProductosEstrella() from the
        // provider, read again on every onCreateView because no adapter is kept.
        SustanciaProductosListAdapter adapter = new SustanciaProductosListAdapter(getActivity(), mProductosProvider.getProductosAsociaciones(), mProductosProvider.getProductosEstrella());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> l, View v, int position, long id) {
				// Taps with item id -1 are ignored; other ids are narrowed to int and passed to
				// the provider's onProductoClick.
				if (id == -1) return;
                mProductosProvider.onProductoClick((int) id);
			}
		});
		return v;
	}
}
