/*
 * Shows a list of pathologies whose source and search bar are chosen by a subclass.
 * PatologiasListFragment lists every pathology from DataModel with a search box, while
 * ProductoPatologiasFragment lists those of the host activity's current product without one.
 * onCreateView builds the adapter once from getPatologias() and wires the search box so each text
 * change runs updateList, which passes the typed text to the adapter's filter. Tapping a row opens
 * ProductosListActivity for that pathology.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.ProductosListActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.PatologiasListAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Patologia;

import java.util.ArrayList;

/** base de PatologiasListFragment, que muestra la lista de patologias en la base, y de
 ProductoPatologiasFragment, que carga las patologias para el Producto actual */
public abstract class PatologiasFragment extends Fragment {
    /**
     * Kept across view recreation, so getPatologias() runs only the first time a view is built and
     * later views reuse the same adapter.
     */
    private PatologiasListAdapter mListAdapter;

    /**
     * Supplies the rows; called only when the adapter is first created.
     */
    protected abstract ArrayList<Patologia> getPatologias();
    /**
     * Decides both whether the search bar is shown and the third argument given to the adapter;
     * called on every onCreateView.
     */
    protected abstract boolean showSearchBar();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_patologias, null);

        ListView listView = (ListView) v.findViewById(R.id.listView_patologias);
        if (mListAdapter == null) {
            mListAdapter = new PatologiasListAdapter(getActivity(), getPatologias(), showSearchBar());
        }
        listView.setOnItemClickListener(new PatologiaClickListener());
        listView.setAdapter(mListAdapter);

        // With no search bar the whole bar view is set to GONE and no text watcher is attached, so
        // updateList is never triggered from here.
        if (!showSearchBar()) {
            v.findViewById(R.id.search_bar_patologias).setVisibility(View.GONE);
        } else {
            EditText searchBox = (EditText) v.findViewById(R.id.editText_search_bar);
            searchBox.setHint(getString(R.string.hint_search_patologia));
            searchBox.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    updateList();
                }
                @Override
                public void afterTextChanged(Editable s) {}
            });
        }
        return v;
    }


    /**
     * Reads the current search box text and hands it to the adapter's filter; needs a live view,
     * because getView() is dereferenced directly.
     */
    protected void updateList() {
        String query = ((EditText) getView().findViewById(R.id.editText_search_bar)).getText().toString();
        mListAdapter.filter(query);
    }


    public static class PatologiasListFragment extends PatologiasFragment {
        @Override
        protected ArrayList<Patologia> getPatologias() {
            return DataModel.getInstance().getPatologias();
        }

        @Override
        protected boolean showSearchBar() {
            return true;
        }
    }


    public static class ProductoPatologiasFragment extends PatologiasFragment {
        @Override
        protected ArrayList<Patologia> getPatologias() {
            try {
                // The host activity must implement ProductoProvider. Any failure while casting or
                // loading is rethrown as a ClassCastException with this message and the failure as its cause.
                ProductoFragment.ProductoProvider provider = (ProductoFragment.ProductoProvider) getActivity();
                return DataModel.getInstance().getPatologiasForProduct(provider.getProducto().getId());
            } catch (Exception ex) {
                throw (ClassCastException) new ClassCastException(ProductoPatologiasFragment.class.getSimpleName() + " parent activity must implement " + ProductoFragment.ProductoProvider.class.getSimpleName()).initCause(ex);
            }
        }

        @Override
        protected boolean showSearchBar() {
            return false;
        }
    }

    private class PatologiaClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            // An item id of -1 opens nothing.
            if (id == -1) return;

            Intent i = new Intent(getActivity(), ProductosListActivity.class);
            Bundle b = new Bundle();
            // The long item id is narrowed to int; ProductosListActivity receives it together with
            // the origin tag "patologias" and the pathology's description as the screen name.
            b.putInt(ProductosListActivity.EXTRA_PATOLOGIA_ID, (int) id);
            b.putString(ProductosListActivity.EXTRA_SCREEN_ORIGIN, "patologias");
            // The row's Patologia is fetched from the adapter by position, not by id, to read its
            // description.
            Patologia patologia = ((PatologiasListAdapter) l.getAdapter()).getItem(position);
            b.putString(ProductosListActivity.EXTRA_NAME, patologia.getDescription());
            i.putExtras(b);
            startActivity(i);
        }
    }
}
