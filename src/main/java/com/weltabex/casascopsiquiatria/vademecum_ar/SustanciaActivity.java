package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Interaccion;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Sustancia;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.DetailsFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.SustanciaDetailsFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.SustanciaFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.SustanciaInteraccionesFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.SustanciaProductosFragment;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows one substance in a ViewPager with three action bar tabs: monograph, products and
 * interactions. Page fragments read the substance through SustanciaProvider.
 */
public class SustanciaActivity extends BannerActivity implements SustanciaFragment.SustanciaProvider {

	/**
	 * The extra holds the int substance id.
	 */
	public static final String EXTRA_SUSTANCIA_ID = SustanciaActivity.class.getName() + "_sustancia_id";
	/**
	 * The extra holds the int index of the tab to open on: 0 monograph, 1 products, 2
	 * interactions. Without it the first tab is shown.
	 */
	public static final String EXTRA_TARGET_TAB = SustanciaActivity.class.getName() + "_target_tab";

	/** Lo implementa el fragmento que reparte los productos de la Sustancia entre sus listas */
	public interface SustanciaProductsProvider {
		ArrayList<Producto> getProductosMonodroga();
		ArrayList<Producto> getProductosAsociaciones();
		ArrayList<Producto> getProductosEstrella();
		void onProductoClick(int prodId);
	}

	private Sustancia mSustancia;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sustancia);

		Bundle extras = getIntent().getExtras();
		// A missing extra or unknown id leaves the screen without pages or tabs.
		if (extras == null || !extras.containsKey(EXTRA_SUSTANCIA_ID))
			return;

		mSustancia = DataModel.getInstance().getSustanciaById(extras.getInt(EXTRA_SUSTANCIA_ID));
		if (mSustancia == null)
			return;

		setupViewPager();
		setupActionBar();
		// Selecting the tab moves the pager through the tab listener.
		getSupportActionBar().setSelectedNavigationItem(extras.getInt(EXTRA_TARGET_TAB, 0));
	}

	private void setupViewPager() {
		ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_sustancia);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

			@Override
			public Fragment getItem(int position) {
				switch (position) {
				case 0:
					return new SustanciaDetailsFragment();
				case 1:
					return new SustanciaProductosFragment();
				default:
					return new SustanciaInteraccionesFragment();
				}
			}

			@Override
			public int getCount() {
				return 3;
			}
		});
		// Pager swipes select the tab, and tab selection moves the pager, keeping both in step.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				getSupportActionBar().setSelectedNavigationItem(position);
			}
		});
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();

		actionBar.setTitle(mSustancia.nombre);
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

		ActionBar.TabListener tabListener = new ActionBar.TabListener() {

			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager_sustancia);
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {}
		};

		Locale l = Locale.getDefault();
		// Tab positions are page indices, in the order of EXTRA_TARGET_TAB.
		int[] titles = { R.string.main_menu_item_faramacologico, R.string.main_menu_item_ispr, R.string.main_menu_item_interacciones };
		for (int title : titles) {
			actionBar.addTab(actionBar.newTab()
			.setText(getString(title).toUpperCase(l))
			.setTabListener(tabListener));
		}
	}

	/**
	 * Null when the activity started without a valid substance id.
	 */
	@Override
	public Sustancia getSustancia() {
		return mSustancia;
	}

	/**
	 * Shows the text of an interaction in a dialog (phone layout of SustanciaInteraccionesFragment).
	 */
	public void showInteractionPopup(Interaccion i) {
		String text = DataModel.getInstance().getSubstanciasInteraccionText(i.origen, i.elemento_conflictivo_id);
		if (text == null)
			text = getString(R.string.details_no_description);

		DetailsFragment fragment = new DetailsFragment();
		Bundle args = new Bundle();
		args.putString(DetailsFragment.EXTRA_DETAILS_TEXT, text);
		fragment.setArguments(args);
		fragment.show(getSupportFragmentManager(), DetailsFragment.TAG_FRAGMENT);
	}
}
