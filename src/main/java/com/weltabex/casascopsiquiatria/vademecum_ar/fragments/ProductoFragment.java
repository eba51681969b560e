package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;

/** Clase base de un fragmento que necesita acceder a datos del Producto */
public class ProductoFragment extends Fragment {
    protected static String sDebugTag;
    private ProductoProvider mProductProvider;


    /** interfaz que se usa para indicar a las activities que proveen acceso a un Producto */
    public interface ProductoProvider {
        abstract Producto getProducto();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sDebugTag = getClass().getSimpleName();

        try {
            // Checking the cast at attach time fails at once, before the first getProducto call.
            mProductProvider = (ProductoProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement ProductoProvider");
        }
    }


    protected Producto getProducto() {
        // Valid only after onAttach. Before that the provider is null.
        return mProductProvider.getProducto();
    }


    /** @return el nombre de la clase del ultimo Fragment adjuntado, para el log */
    protected String getDebugTag() {
        return sDebugTag;
    }
}
