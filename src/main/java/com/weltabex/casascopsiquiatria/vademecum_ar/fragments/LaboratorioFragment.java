/*
 * Shows one laboratorio's name, address and phone, plus its productos, and opens ProductoActivity
 * for a tapped producto. Subclasses only decide where the laboratorio comes from.
 * ProductoLaboratorioFragment takes it from the producto of a ProductoProvider activity, and
 * LaboratorioFragmentConcrete from an id in the fragment arguments. The producto adapter is built
 * from DataModel by laboratorio id, once per fragment instance.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.ProductoActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.ProductoLaboratorioListAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Laboratorio;

public abstract class LaboratorioFragment extends Fragment
{
	public static final String EXTRA_LAB_ID = ProductoFragment.class.getName() + "_lab_id";
	
	private ProductoLaboratorioListAdapter mListAdapter;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.fragment_laboratorio, null);
		ListView productosList = (ListView) rootView.findViewById(R.id.listView_laboratorio_productos);
		
		// Must not be null, because every field shown below is read from it.
		Laboratorio laboratorio = getLaboratorio();
		
		TextView name = (TextView) rootView.findViewById(R.id.textView_laboratorio_description);
		name.setText(laboratorio.getDescription().trim());
		
		TextView address = (TextView) rootView.findViewById(R.id.textView_laboratorio_address);
		// Non-empty parts are joined with ", ". For example, street "Calle 1", an empty CP, city
		// "Rosario" and province "Santa Fe" give "Calle 1, Rosario, Santa Fe".
		String addressText = "";
		String street = laboratorio.getAddress().trim();
		String cp = laboratorio.getCP().trim();
		String city = laboratorio.getCity().trim();
		String province = laboratorio.getProvince().trim();
		
		if(!street.equals(""))
			addressText += street;
		if(!cp.equals(""))
			addressText += ", " + cp;
		if(!city.equals(""))
			addressText += ", " + city;
		if(!province.equals(""))
			addressText += ", " + province;
		address.setText(addressText);
		
		
		TextView phone = (TextView) rootView.findViewById(R.id.textView_laboratorio_phone);
		phone.setText(laboratorio.getPhone());
		
		// Kept when the view is recreated, so the producto query runs once per fragment instance.
		if(mListAdapter == null)
			mListAdapter = new ProductoLaboratorioListAdapter(getActivity(), DataModel.getInstance().getProductosForLaboratorio(laboratorio.getId()));
		
		productosList.setAdapter(mListAdapter);
		
		productosList.setVerticalFadingEdgeEnabled(true);
		productosList.setOnItemClickListener(new LaboratorioProductoClickListener());
		
		return rootView;
	}

	protected abstract Laboratorio getLaboratorio();
	
	private class LaboratorioProductoClickListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
		{
			// Row 0 and any row with id -1 are skipped; every other row's id is sent as the
			// producto id.
			if((position == 0) || (id == -1)) //On a separator, don't do anyhting. 
				return;

			Intent detailIntent = new Intent(getActivity(), ProductoActivity.class);
			detailIntent.putExtra(ProductoActivity.EXTRA_PRODUCT_ID, (int) id);
			startActivity(detailIntent);
		}
	}
	
	public static class ProductoLaboratorioFragment extends LaboratorioFragment
	{
		@Override
		protected Laboratorio getLaboratorio()
		{
			// Any failure here surfaces as a ClassCastException. That includes an activity that is
			// not a ProductoProvider and a missing producto, which is kept as its cause.
			try
			{
				ProductoFragment.ProductoProvider provider = (ProductoFragment.ProductoProvider) getActivity();
				return DataModel.getInstance().getLaboratorio(provider.getProducto().getLabId());
			}
			catch(Exception e)
			{
				throw (ClassCastException) new ClassCastException("LaboratorioFragment parent activity must implement " + ProductoFragment.ProductoProvider.class.getSimpleName()).initCause(e);
			}
		}
	}
	
	/**
	 * Arguments must be set before the view is created. Without the EXTRA_LAB_ID key this returns
	 * null, and onCreateView then fails on the first getter.
	 */
	public static class LaboratorioFragmentConcrete extends LaboratorioFragment
	{
		@Override
		protected Laboratorio getLaboratorio() 
		{
			Laboratorio laboratorio = null;
			
			Bundle extras = getArguments();
			// getArguments must not be null here.
			if(extras.containsKey(EXTRA_LAB_ID))
			{
				int labId = extras.getInt(EXTRA_LAB_ID);
				laboratorio = DataModel.getInstance().getLaboratorio(labId);
			}
			return laboratorio;
		}
	}
}
