package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.ProductosListAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;

import java.util.ArrayList;

/**
 * Lists the products of a pathology or of a therapy, titled with its name.
 */
public class ProductosListActivity extends BannerActivity {

	public final static String EXTRA_PATOLOGIA_ID = ProductosListActivity.class.getName() + "_patologia_id";
	public final static String EXTRA_TERAPIA_ID = ProductosListActivity.class.getName() + "_terapia_id";
	/** Screen that opened the list ("patologias" or "terapias"). */
	public final static String EXTRA_SCREEN_ORIGIN = ProductosListActivity.class.getName() + "_screen_origin";
	public final static String EXTRA_NAME = ProductosListActivity.class.getName() + "_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productos_list);

		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey(EXTRA_NAME)) {
			getSupportActionBar().setTitle(extras.getString(EXTRA_NAME));
		}
		// After a restore the fragment manager brings back its own fragment.
		if (savedInstanceState == null) {
			ProductosListFragment fragment = new ProductosListFragment();
			fragment.setArguments(extras);
			getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
		}
	}

	/**
	 * The products of the pathology or therapy given in the arguments: EXTRA_PATOLOGIA_ID is
	 * looked at first, then EXTRA_TERAPIA_ID.
	 */
	public static class ProductosListFragment extends Fragment {

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View v = inflater.inflate(R.layout.fragment_productos_list, null);
			// The list is fixed, so the search bar of the layout is not used.
			v.findViewById(R.id.editText_search_bar).setVisibility(View.GONE);

			ArrayList<Producto> productos = null;
			Bundle args = getArguments();
			if (args != null && args.containsKey(EXTRA_PATOLOGIA_ID)) {
				productos = DataModel.getInstance().getProductosForPatologia(args.getInt(EXTRA_PATOLOGIA_ID));
			} else if (args != null && args.containsKey(EXTRA_TERAPIA_ID)) {
				productos = DataModel.getInstance().getProductsForTerapia(args.getInt(EXTRA_TERAPIA_ID));
			}
			// No products: a single row with id -1 holding the empty-list text, so it cannot be
			// opened.
			if (productos == null) {
				productos = new ArrayList<Producto>();
				productos.add(new Producto(-1, getString(R.string.lista_vacia)));
			}

			ListView listView = (ListView) v.findViewById(R.id.listView_products);
			listView.setAdapter(new ProductosListAdapter(getActivity(), productos));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					if (id == -1) return;

					Intent i = new Intent(getActivity(), ProductoActivity.class);
					i.putExtra(ProductoActivity.EXTRA_PRODUCT_ID, (int) id);
					startActivity(i);
				}
			});
			return v;
		}
	}
}
