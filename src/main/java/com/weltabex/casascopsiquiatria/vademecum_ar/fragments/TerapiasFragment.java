package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.AparatoActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.ProductosListActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.ProductoTerapiasListAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Terapia;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

import java.util.ArrayList;

/**
 * Base for the therapy lists. Subclasses decide where the therapies come from; this class handles
 * the list, the tablet auto-selection and the clicks.
 */
public abstract class TerapiasFragment extends Fragment {

    public interface OnTerapiaClickListener {
        public void onTerapiaClick(Bundle bundle);
    }

    /**
     * Lists the therapies of the aparato whose id is passed in the arguments. Without that
     * argument it returns null.
     */
    public static class TerapiasListFragment extends TerapiasFragment {
        @Override ArrayList<Terapia> getTerapias() {
            Bundle b;
            int aparatoId;

            b = getArguments();

            if (b != null && b.containsKey(AparatoActivity.EXTRA_APARATO_ID)) {

                aparatoId = b.getInt(AparatoActivity.EXTRA_APARATO_ID);
                return DataModel.getInstance().getTerapiasForAparato(aparatoId);
            }

            return null;
        }
    }
    /**
     * Lists the therapies of the product that the hosting activity exposes through
     * ProductoFragment.ProductoProvider.
     */
    public static class ProductoTerapiasFragment extends TerapiasFragment {
        @Override ArrayList<Terapia> getTerapias() {
            int productoId;

            try {
                productoId = ( (ProductoFragment.ProductoProvider) getActivity() ).getProducto().getId();
                return DataModel.getInstance().getTerapiasForProduct(productoId);

            } catch (Exception e) {
                // Every exception is rethrown as ClassCastException, including ones raised by
                // getProducto or DataModel, not only a failed cast; the original is its cause.
                throw (ClassCastException) new ClassCastException(ProductoTerapiasFragment.class.getSimpleName() + " parent fragment must implement ProductoFragment").initCause(e);
            }
        }
    }

    abstract ArrayList<Terapia> getTerapias();
    private ProductoTerapiasListAdapter mListAdapter;
    private OnTerapiaClickListener mTerapiaClickListener;

    public TerapiasFragment() {
        // Do nothing
    }

    /**
     * The click listener is optional. When the activity does not implement it, there is no
     * auto-selection and clicks open a new screen, as on phones.
     */
    @Override
    public void onAttach(Activity activity) {
        if (activity instanceof OnTerapiaClickListener) {
            mTerapiaClickListener = (OnTerapiaClickListener) activity;
        }

        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        ListView listView = (ListView) inflater.inflate(R.layout.fragment_terapias, null);

        // The adapter is kept for the life of the fragment, so getTerapias runs once even if the
        // view is recreated.
        if (mListAdapter == null) {
            mListAdapter = new ProductoTerapiasListAdapter(getActivity(), getTerapias());
        }

        listView.setAdapter(mListAdapter);
        listView.setOnItemClickListener(new TerapiaClickListener());

        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        /*
         * En el caso de las tabletas lo que hacemos es seleccionar el primer item que nos aparece
         * de este modo, sin necesidad de tener que seleccionar nada ya esta seleccionado el primer item,
         * es decir , al momento de ingresar ya tiene que estar seleccionado el primer item de la derecha.
         */
        if ( Tools.OnTablet(getActivity()) ) {
            // The first row is selected only when it is a therapy, not the "empty list" row.
            if (mTerapiaClickListener != null && mListAdapter.getItemId(0) != -1) {
                Bundle b = new Bundle();
                b.putInt(ProductosListActivity.EXTRA_TERAPIA_ID, (int) mListAdapter.getItemId(0));
                mTerapiaClickListener.onTerapiaClick(b);

                ListView listView = (ListView) getView().findViewById(R.id.listView_terapias);
                listView.setItemChecked(0, true);
            }
        }
        super.onViewCreated(view, savedInstanceState);
    }

    private class TerapiaClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
            // Rows whose id is -1 are ignored.
            if ( id == -1L )
                return;

            Bundle b;
            Intent i = new Intent(getActivity(), ProductosListActivity.class);

            b = new Bundle();
            // The row id is narrowed to int, so therapy ids must fit in an int.
            b.putInt(ProductosListActivity.EXTRA_TERAPIA_ID, (int) id);

            // On tablets an activity with the listener shows the products beside the list;
            // otherwise a new screen is opened.
            if ( Tools.OnTablet(getActivity()) && mTerapiaClickListener != null ) {
                if (mTerapiaClickListener != null) {
                    mTerapiaClickListener.onTerapiaClick(b);
                }
            } else {
                b.putString(ProductosListActivity.EXTRA_SCREEN_ORIGIN, "terapias");
                Terapia terapia = (Terapia) parent.getAdapter().getItem(pos);
                b.putString(ProductosListActivity.EXTRA_NAME, terapia.getDescription());
                i.putExtras(b);
                startActivity(i);
            }
        }
    }
}
