/*
 * Base for fragments that read the current Sustancia from their host activity, which must
 * implement SustanciaProvider; onAttach checks this and stores the provider that getSustancia()
 * delegates to.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.Sustancia;

/** Clase base de un fragmento que necesita acceder a datos de la Sustancia */
public class SustanciaFragment extends Fragment {
    /**
     * Static, so it holds the class name of the most recently attached subclass instance, not
     * necessarily of this one.
     */
    private static String sDebugTag;
    private SustanciaProvider mSustanciaProvider;


    public interface SustanciaProvider {
        abstract Sustancia getSustancia();
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sDebugTag = getClass().getSimpleName();

        try {
            mSustanciaProvider = (SustanciaProvider) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement SustanciaProvider");
        }
    }


    protected Sustancia getSustancia() {
        return mSustanciaProvider.getSustancia();
    }


    protected String getDebugTag() {
        return sDebugTag;
    }
}
