/*
 * Builds the five pages of ProductoActivity's ViewPager, one fresh fragment per position, in the
 * order of its action bar tabs. FragmentPagerAdapter asks getItem only for pages its fragment
 * manager does not already hold.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.LaboratorioFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.PatologiasFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.ProductoDetailsFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.ProductoSustanciasFragment;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.TerapiasFragment;

/**
 * The five pages of ProductoActivity, in the order of its action bar tabs.
 */
public class ProductPageAdapter extends FragmentPagerAdapter {

	/**
	 * The fragment manager passed in keeps the page fragments, so a page it already holds is
	 * reused and getItem is not called for it again.
	 */
	public ProductPageAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new ProductoDetailsFragment();
		case 1:
			return new ProductoSustanciasFragment();
		case 2:
			return new PatologiasFragment.ProductoPatologiasFragment();
		case 3:
			return new TerapiasFragment.ProductoTerapiasFragment();
		// Every position above 3 ends here, so getCount and the cases must change together: a
		// sixth page would show the laboratory a second time.
		default:
			return new LaboratorioFragment.ProductoLaboratorioFragment();
		}
	}

	@Override
	public int getCount() {
		// Five, one for each case of getItem above.
		return 5;
	}
}
