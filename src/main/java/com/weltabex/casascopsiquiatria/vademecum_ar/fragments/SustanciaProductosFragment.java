package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;

import com.weltabex.casascopsiquiatria.vademecum_ar.ProductoActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.SustanciaActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;

import java.util.ArrayList;

/**
 * Splits the substance's products into single-drug and combination lists and serves them to the
 * child fragments through SustanciaProductsProvider. When modo_estrella is on, star products are
 * added first, so they lead each list.
 */
public class SustanciaProductosFragment extends SustanciaFragment implements SustanciaActivity.SustanciaProductsProvider{

	/**
	 * These lists stay null until the first product of their kind is added. When there are none,
	 * consumers get null rather than an empty list.
	 */
	private ArrayList<Producto> mMonodroga = null;
	private ArrayList<Producto> mAsociacion = null;
	private ArrayList<Producto> mProductosEstrella = null;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_sustancia_productos, null);
        // A new view of the same instance builds the lists again, not on top of the old ones.
        mMonodroga = null;
        mAsociacion = null;
       
        boolean modoEstrella = getResources().getBoolean(R.bool.modo_estrella);   
        //Obtengo los productos estrella (si corresponde)      
        if(modoEstrella){
	        // This is fetched only in star mode. Otherwise mProductosEstrella stays null, and
	        // getProductosEstrella returns null.
	        mProductosEstrella = DataModel.getInstance().getProductosEstrellaForSustancia(getSustancia().id);
	        
	        if (mProductosEstrella != null && mProductosEstrella.size() > 0){
		        for (Producto prod: mProductosEstrella){
		        	if (prod.isMonodroga()){
		        		if (mMonodroga == null){
		        			mMonodroga = new ArrayList<Producto>();
		        		}
		        		mMonodroga.add(prod);
		        	}else{
		        		if (mAsociacion == null){
		        			mAsociacion = new ArrayList<Producto>();
		        		}
		        		mAsociacion.add(prod);
		        	}
		        }
	        }
        }
        
        //Obtiene los productos ordinarios
        ArrayList<Producto> productos = DataModel.getInstance().getProductosForSustancia(getSustancia().id);
        
        //Elimina los productos estrella de la lista de productos comunes (si corresponde)
        if (modoEstrella){
	        // Drops ordinary products whose id matches a star product, so no product appears
	        // twice. Example: ordinary ids 3, 5, 8 with star id 5 leaves 3 and 8 to be added.
	        if (mProductosEstrella != null && mProductosEstrella.size() > 0){
		        if (productos != null && productos.size() > 0){        	
		        	ArrayList<Producto> prodToBeRemoved = new ArrayList<Producto>();
		        	
		        	for(Producto prod : productos){ //Se podria mejorar la eficiencia!!!!
		        		
		        		for (Producto prodEstrella : mProductosEstrella){//Se podria mejorar la eficiencia!!!!
		        			
		        			if (prod.getId() == prodEstrella.getId()){
		        				
		        				prodToBeRemoved.add(prod);
		        				break;
		        			}		        			
		        		}		        		
		        	}
		        	
		        	// The removed entries are the same instances taken from productos, so
		        	// removeAll matches them by identity.
		        	productos.removeAll(prodToBeRemoved);
		        	prodToBeRemoved.clear();
		        }        	
	        }
        }
        
        // Ordinary products are appended after the star ones already in each list.
        if(productos != null && productos.size() > 0){
	        for (Producto prod: productos){
	        	if (prod.isMonodroga()){
	        		if (mMonodroga == null){
	        			mMonodroga = new ArrayList<Producto>();
	        		}
	        		mMonodroga.add(prod);
	        	}else{
	        		if (mAsociacion == null){
	        			mAsociacion = new ArrayList<Producto>();
	        		}
	        		mAsociacion.add(prod);
	        	}
	        }
        }
        
        //Los radio buttons afectan solo a los fragmentos que estan en frameLayout_fragment_container1
     	//Solo hay que ocuparse de este contenedor 1
        if (v.findViewById(R.id.radioAsociacion) != null) {
        	//radio button list listener            
            RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radioGroupSustanciaProductos);
            radioGroup.setOnCheckedChangeListener(new OnRadioGroupClicked());
        }
        
        return v;
        
	}
	
	@Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //Verifico si estamos en la version con 2 paneles, si es asi debemos mostrar
        //los fragmentos Monodroga y Asociacion al mismo tiempo uno debajo del otro
        //Si no, tendremos dos radio buttons para elegir que tabla de productos mostrar
        FragmentManager fm = getChildFragmentManager();            
        // Container 1 always starts with the single-drug list. Container 2 exists only in the
        // two-pane layout, where combinations are shown at the same time. Child fragments that
        // the child manager still holds (after a restore) are kept.
        if (fm.findFragmentById(R.id.frameLayout_fragment_container1) == null) {
            fm.beginTransaction().add(R.id.frameLayout_fragment_container1, new SustanciaProductosMonodrogaFragment()).commit();            
            if (view.findViewById(R.id.frameLayout_fragment_container2) != null) {
                fm.beginTransaction().add(R.id.frameLayout_fragment_container2, new SustanciaProductosAsociacionFragment()).commit();            
            }
        }
        
        super.onViewCreated(view, savedInstanceState);
    }
    	
	/**
	 * On radio button click swap the fragment in the first container
	 */
	private class OnRadioGroupClicked implements RadioGroup.OnCheckedChangeListener {
	
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {            
	
			FragmentManager fm = getChildFragmentManager();
	        
			if (checkedId == R.id.radioAsociacion) {
				fm.beginTransaction().replace(R.id.frameLayout_fragment_container1, new SustanciaProductosAsociacionFragment()).commit();
			} else if (checkedId == R.id.radioMonodroga) {
				fm.beginTransaction().replace(R.id.frameLayout_fragment_container1, new SustanciaProductosMonodrogaFragment()).commit();
			}
				
		}            
	}

	@Override
	public ArrayList<Producto> getProductosMonodroga() {

		return (mMonodroga);
	}

	@Override
	public ArrayList<Producto> getProductosAsociaciones() {
		
		return(mAsociacion);
	}

	@Override
	public ArrayList<Producto> getProductosEstrella() {
		
		return mProductosEstrella;
	}

	/**
	 * Opens the product screen for the id that the child list reports on click.
	 */
	@Override
	public void onProductoClick(int prodId) {
		
		Intent i = new Intent(getActivity(), ProductoActivity.class);
		i.putExtra(ProductoActivity.EXTRA_PRODUCT_ID, prodId);
		startActivity(i);
	}	

}
