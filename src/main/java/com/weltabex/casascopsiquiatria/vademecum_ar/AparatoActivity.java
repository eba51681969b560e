/*
 * Shows the therapies of one apparatus. On a fresh start it reads the apparatus id from the
 * launching intent, passes it to a therapies list fragment in the first container, and titles the
 * action bar with the name extra. When that fragment reports a therapy click, the given arguments
 * go unchanged to a products list fragment in the second container. Banner handling comes from the
 * base class.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.TerapiasFragment;

public class AparatoActivity extends BannerActivity implements TerapiasFragment.OnTerapiaClickListener {

	/**
	 * Keys are prefixed with the class name. The id key is also reused as the fragment's argument
	 * key.
	 */
	public final static String EXTRA_APARATO_ID = AparatoActivity.class.getName() + "_aparato_id";
	public final static String EXTRA_NAME = AparatoActivity.class.getName() + "_name";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aparato);
		
		{
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				
				// After a restore the fragment manager brings back its own fragment; the title is set again.
				if (savedInstanceState == null && extras.containsKey(EXTRA_APARATO_ID)) {
					int aparato_id = extras.getInt(EXTRA_APARATO_ID);
					TerapiasFragment.TerapiasListFragment fragment = new TerapiasFragment.TerapiasListFragment();
					Bundle args = new Bundle();
					args.putInt(EXTRA_APARATO_ID, aparato_id);
					fragment.setArguments(args);
					getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
				}
				if (extras.containsKey(EXTRA_NAME)) {
					String name = extras.getString(EXTRA_NAME);
					ActionBar actionBar = getSupportActionBar();
					// The title reads as the apparatus label, a colon and the name.
					actionBar.setTitle(getString(R.string.aparato) + ": " + name);
				}
			}			
		}
	}
	
	@Override
	public void onTerapiaClick(Bundle arguments) {
		ProductosListActivity.ProductosListFragment fragment = new ProductosListActivity.ProductosListFragment();
		fragment.setArguments(arguments);
		// Replace swaps in the newly chosen therapy's products instead of stacking fragments, and
		// no back-stack entry is added.
		getSupportFragmentManager().beginTransaction().replace(R.id.container2, fragment).commit();
	}
}
