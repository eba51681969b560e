/*
 * Lists the substances of the host activity's current product and opens SustanciaActivity for the
 * tapped one.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.SustanciaActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.ProductoSustanciasListAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;

public class ProductoSustanciasFragment extends ProductoFragment {
    /**
     * Built on the first onCreateView from DataModel.getSustanciasForProduct and reused
     * afterwards, so the product's substances are queried only once per fragment instance; needs
     * onAttach to have set the product provider.
     */
    private ProductoSustanciasListAdapter mListAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sustancias, null);
        ListView listView = (ListView) v.findViewById(R.id.listView_sustancias);

        if (mListAdapter == null) {
            mListAdapter = new ProductoSustanciasListAdapter(getActivity(), DataModel.getInstance().getSustanciasForProduct(getProducto().getId()));
        }
        listView.setOnItemClickListener(new SustanciaClickListener());
        listView.setAdapter(mListAdapter);
        return v;
    }


    private class SustanciaClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // An item id of -1 starts nothing; other ids are narrowed to int and passed as the
            // substance id extra.
            if (id == -1) return;

            Intent i = new Intent(getActivity(), SustanciaActivity.class);
            i.putExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, (int) id);
            startActivity(i);
        }
    }
}
