package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.SustanciaActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.InteraccionesList2Adapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Interaccion;

import java.util.ArrayList;

public class SustanciaInteraccionesFragment extends SustanciaFragment {
    /**
     * The interaction last clicked. It is saved in onSaveInstanceState and shown again in
     * onResume.
     */
    public Interaccion mCurrentInteraction;
    private boolean mShowInteractionText = false;
    private static final String KEY_CURRENT_INTERACTION = SustanciaFragment.class.getName() + "current_interaction";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_sustancia_interactions_list, null);
        // Restores the selection after recreation. Interaccion must be Serializable for
        // putSerializable.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CURRENT_INTERACTION)) {
            mCurrentInteraction = (Interaccion) savedInstanceState.get(KEY_CURRENT_INTERACTION);
        }

        ListView listView = (ListView) v.findViewById(R.id.listView_sustancia_interactions);
        // When the config asks for the brief list, rows carry no text and clicks are not handled.
        mShowInteractionText = !getResources().getBoolean(R.bool.config_interacciones_brief);
        ArrayList<Interaccion> data = DataModel.getInstance().getInteractions(getSustancia(), !mShowInteractionText);
        listView.setAdapter(new InteraccionesList2Adapter(data, getActivity(), mShowInteractionText));

        if (mShowInteractionText) {
            listView.setOnItemClickListener(new OnInteraccionClickListener());
        }

        // Only the tablet layout has this frame, so its presence turns on the detail pane beside
        // the list.
        boolean tablet = (v.findViewById(R.id.frameLayout_fragment_interactions_list) != null);
        if (tablet) {
            setTabletView(data, listView, v.findViewById(R.id.frameLayout_fragment_interactions_list));
        }
        return v;
    }


    /** Metodo propio solo para el layout de interacciones de tablet. Selecciona el primer item de
     * la lista e inserta un Fragment de detalle junto a la lista que se obtiene a partir de esta */
    private void setTabletView(ArrayList<Interaccion> data, ListView listView, View layout) {
        // A brief or empty list has no detail to show, so the pane is hidden.
        if (!mShowInteractionText || data == null || data.size() <= 0) {
            // solo contenido compacto / ninguna interaccion: no se usa el layout de Tablet
            layout.setVisibility(View.GONE);
        } else {
            // los detalles se usan en tablet y las interacciones no son solo el rating => hay interacciones
            listView.setItemChecked(0, true); // selecciona el primer item
            // The pane starts with the first interaction's text. showInteraction later finds it by
            // the same tag; replace drops the one that a restore brought back.
            DetailsFragment fragment = new DetailsFragment();

            Bundle b = new Bundle();
            Interaccion interaccion = data.get(0);
            String contenido = DataModel.getInstance().getSubstanciasInteraccionText(interaccion.origen, interaccion.elemento_conflictivo_id);
            b.putString(DetailsFragment.EXTRA_DETAILS_TEXT, contenido);
            fragment.setArguments(b);

            getFragmentManager().beginTransaction().replace(R.id.frameLayout_fragment_interactions_list, fragment, getString(R.string.fragment_tag_interactions_list_2)).commit();
        }
    }


    @Override
    public void onResume() {
        // Re-shows a restored selection. This is skipped in brief mode, where nothing can be
        // selected.
        if (mCurrentInteraction != null && mShowInteractionText) {
            showInteraction(mCurrentInteraction);
        }
        super.onResume();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_CURRENT_INTERACTION, mCurrentInteraction);
        super.onSaveInstanceState(outState);
    }


    private void showInteraction(Interaccion interaccion) {
        // Same check as in onCreateView: no detail frame means the phone layout, which shows a
        // popup through SustanciaActivity.
        boolean phone = (getView().findViewById(R.id.frameLayout_fragment_interactions_list) == null);
        if (phone) {
            ((SustanciaActivity) getActivity()).showInteractionPopup(interaccion);
        } else {
            // tablet
            String contenido = DataModel.getInstance().getSubstanciasInteraccionText(mCurrentInteraction.origen, mCurrentInteraction.elemento_conflictivo_id); // Obtener el contenido basado en la selección
            // Relies on setTabletView having added this fragment under this tag.
            DetailsFragment fragment = (DetailsFragment) getFragmentManager().findFragmentByTag(getString(R.string.fragment_tag_interactions_list_2)); // Obtener el fragmento actual
            fragment.loadDetails(contenido); // Actualizar el contenido
        }
    }

    //region Listeners
    private class OnInteraccionClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> l, View v, int position, long id) {
            mCurrentInteraction = (Interaccion) ((l.getAdapter()).getItem(position));
            showInteraction(mCurrentInteraction);
        }
    }

    //endregion
}
