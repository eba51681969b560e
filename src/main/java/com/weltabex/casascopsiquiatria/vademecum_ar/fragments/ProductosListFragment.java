/*
 * Shows every product from DataModel grouped under first-letter header rows, with a search box
 * that replaces the list on each text change. onCreateView loads and groups the products once.
 * updateList runs DataModel.searchProductos through a SearchInterface and regroups the result into
 * the adapter. ProductClickListener opens ProductoActivity for the tapped product, while header
 * rows and the empty-result row carry id -1 so it ignores them.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.ProductoActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.ProductosListAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.SearchInterface;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

import java.util.ArrayList;

/** muestra la lista de productos de la base */
public class ProductosListFragment extends Fragment {
    private final static String DEBUG_TAG = ProductosListFragment.class.getSimpleName();
    private ProductosListAdapter mListAdapter;
    /**
     * The grouped full list, loaded on the first onCreateView and kept for later views; if
     * DataModel returns null it stays null and no adapter or click listener is installed.
     */
    private ArrayList<Producto> mProducts = null;
    private SearchInterface<Producto> mSearcher = new SearchInterface<Producto>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_productos_list, null);
        ListView listView = (ListView) v.findViewById(R.id.listView_products);
        if (mProducts == null) {
            mProducts = DataModel.getInstance().getProductos();
            // Separators are added only to a non-empty list.
            if (mProducts != null && mProducts.size() > 0) {
                mProducts = Tools.addSeparators(mProducts, new ProductTokenizer());
            }
        }
        if (mProducts != null) {
            mListAdapter = new ProductosListAdapter(getActivity(), mProducts);
            listView.setAdapter(mListAdapter);
            listView.setOnItemClickListener(new ProductClickListener());
        }

        EditText searchBox = (EditText) v.findViewById(R.id.editText_search_bar);
        searchBox.setInputType(InputType.TYPE_CLASS_TEXT);
        searchBox.setHint(getString(R.string.hint_search_producto));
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

        return v;
    }


    @Override
    public void onDestroyView() {
        // hides the softkeyboard
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token of this fragment's view tells the input manager which window's soft
        // keyboard to close; this runs before super.onDestroyView().
        View view = getView();
        inputManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        super.onDestroyView();
    }


    /**
     * Hands the query to SearchInterface with a listener whose search() queries DataModel and
     * whose onSearchResult() pushes the list into the adapter.
     */
    public void updateList() {
        String query = ((EditText) getView().findViewById(R.id.editText_search_bar)).getText().toString();
        mSearcher.searchByQuery(query, new SearchInterface.OnSearchResultListener<Producto>() {
                    @Override
                    public ArrayList<Producto> search(String query) {
                        return DataModel.getInstance().searchProductos(query);
                    }

                    @Override
                    public void onSearchResult(ArrayList<Producto> result) {
                        // A null result is shown as a single row with the "lista vacia" text and
                        // id -1, so tapping it does nothing.
                        if (result == null) {
                            result = new ArrayList<Producto>();
                            result.add(new Producto(-1, getString(R.string.lista_vacia)));
                        } else {
                            try {
                                // The result is regrouped under letter headers; if that throws,
                                // the stack trace is printed and the ungrouped result is shown
                                // instead.
                                result = Tools.addSeparators(result, new ProductTokenizer());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        mListAdapter.setData(result);
                    }
                });
    }


    //region Listeners

    /** clase usada para crear elementos separadores en la lista por primera letra de cada Producto */
    private class ProductTokenizer implements Tools.Tokenizer<Producto> {
        @Override
        public char getFirstChar(Producto p) {
            // Grouping key is the description's first character, so "Abc" groups under 'A'; the
            // description must be non-empty or charAt(0) throws.
            return p.getDescription().charAt(0);
        }

        @Override
        public void setName(Producto p, char c) {
            // Turns the given Producto into a header row: its description becomes the single
            // letter, such as "A", and id -1 makes clicks skip it.
            p.setDescription(String.valueOf(c));
            p.setId(-1);
        }
    }


    private class ProductClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            Log.i(DEBUG_TAG, "Product with id " + id + " selected");
            // Header and empty-result rows have id -1 and stop here after logging; other ids open
            // ProductoActivity, narrowed to int.
            if (id == -1) return;

            Intent i = new Intent(getActivity(), ProductoActivity.class);
            i.putExtra(ProductoActivity.EXTRA_PRODUCT_ID, (int) id);
            startActivity(i);
        }
    }

    //endregion
}
