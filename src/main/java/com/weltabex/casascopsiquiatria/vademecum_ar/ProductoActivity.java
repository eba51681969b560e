/*
 * Shows one product's details in a ViewPager paired with five action-bar tabs. Picking a tab moves
 * the pager, and swiping the pager selects the matching tab. The product is found by an int id
 * from the intent extra and handed to fragments through getProducto. If the extra is missing or no
 * product has that id, neither the pager nor the tabs are set up and getProducto returns null.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.ProductPageAdapter;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.ProductoFragment;

import java.util.Locale;

public class ProductoActivity extends BannerActivity implements ProductoFragment.ProductoProvider {

	/**
	 * Intent extra key: the package name followed by "_product_id".
	 */
	public static final String EXTRA_PRODUCT_ID = ProductoActivity.class.getPackage().getName() + "_product_id";
	private Producto mProducto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_product);
		onCreateActivity(getIntent());
	}

	/**
	 * Both early returns leave mProducto null and the pager and tabs unset.
	 */
	private void onCreateActivity(Intent newIntent) {
		Bundle extras = newIntent.getExtras();

		if (extras == null || !extras.containsKey(EXTRA_PRODUCT_ID))
			return;

		int productId = extras.getInt(EXTRA_PRODUCT_ID);

		mProducto = DataModel.getInstance().getProductoById(productId);

		if (mProducto == null)
			return;

		setupViewPager();
		setupActionBar();
	}

	private void setupViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_product);
		viewPager.setAdapter(new ProductPageAdapter(getSupportFragmentManager()));
		// The listener copies the page position to the selected tab, so the tab order added in
		// setupActionBar must match the adapter's page order.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				getSupportActionBar().setSelectedNavigationItem(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

			@Override
			public void onPageScrollStateChanged(int state) {}
		});
	}

	private void setupActionBar() {
		final ActionBar actionBar = getSupportActionBar();

		// The title reads as the product label, a colon, then the product description.
		actionBar.setTitle(getString(R.string.producto) + ": " + mProducto.getDescription());

		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_product);
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
		};

		// Tab labels are upper-cased using the device's default locale.
		Locale l = Locale.getDefault();
		actionBar.addTab(actionBar.newTab()
		.setText(getString(R.string.tab_title_producto_Detalles).toUpperCase(l))
		.setTabListener(tabListener));

		actionBar.addTab(actionBar.newTab()
		.setText(getString(R.string.tab_title_producto_Sustancias).toUpperCase(l))
		.setTabListener(tabListener));

		actionBar.addTab(actionBar.newTab()
		.setText(getString(R.string.tab_title_producto_Patologias).toUpperCase(l))
		.setTabListener(tabListener));

		actionBar.addTab(actionBar.newTab()
		.setText(getString(R.string.tab_title_producto_Terapias).toUpperCase(l))
		.setTabListener(tabListener));
		
		actionBar.addTab(actionBar.newTab()
		.setText(getString(R.string.tab_title_producto_Laboratorio).toUpperCase(l))
		.setTabListener(tabListener));
	}

	@Override
	public Producto getProducto() {
		return mProducto;
	}
}
