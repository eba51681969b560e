/*
 * Drives SustanciaActivity and ProductosListActivity from intent extras alone, checking what each
 * screen shows and which activity a tap starts. setUp loads the DataModel singleton before every
 * test, because the screens read their rows from it. start builds and resumes an activity, then
 * drains the main looper so work posted during creation has run before any assertion. rows
 * flattens a product list into descriptions joined by "|", so one comparison checks both content
 * and order.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.DetailsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens opened from lists: a substance on the tab its list asks for, and the products of a
 * pathology or therapy (sample rows listed at the top of src/main/sql/database.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	@Before
	public void setUp() {
		DataModel.getInstance().Initialize(RuntimeEnvironment.getApplication());
	}

	private static <T extends BannerActivity> T start(Class<T> activity, Bundle extras) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), activity);
		i.putExtras(extras);
		T a = Robolectric.buildActivity(activity, i).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return a;
	}

	/**
	 * Every item is cast to Producto, the empty-list row too; the last test shows that row's
	 * description is the lista_vacia text.
	 */
	private static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			b.append(i == 0 ? "" : "|").append(((Producto) adapter.getItem(i)).getDescription());
		return b.toString();
	}

	/** Opened from the interactions list (tab 2), a tap on an interaction shows its text in a dialog; without the extra the monograph tab opens. */
	@Test
	public void sustanciaOpensOnTargetTabAndShowsInteraction() {
		Bundle extras = new Bundle();
		// Substance 4 is titled Fluoxetina. Tab 2 is checked on both the action bar and the
		// ViewPager, since the two must agree.
		extras.putInt(SustanciaActivity.EXTRA_SUSTANCIA_ID, 4);
		extras.putInt(SustanciaActivity.EXTRA_TARGET_TAB, 2);
		SustanciaActivity a = start(SustanciaActivity.class, extras);

		assertEquals("Fluoxetina", a.getSupportActionBar().getTitle());
		assertEquals(2, a.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(2, ((ViewPager) a.findViewById(R.id.viewPager_sustancia)).getCurrentItem());

		ListView list = a.findViewById(R.id.listView_sustancia_interactions);
		// The click posts the dialog, so the looper is drained before the fragment is looked up by
		// DetailsFragment.TAG_FRAGMENT.
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment popup = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag(DetailsFragment.TAG_FRAGMENT);
		assertTrue(popup.getDialog().isShowing());
		// The dialog's WebView gets its text through loadDataWithBaseURL, so the shadow's last
		// such call holds the HTML.
		String html = shadowOf((WebView) popup.getDialog().findViewById(R.id.webView_details)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Fluoxetina - Sertralina"));

		// Same bundle minus the tab extra, so the missing tab is the only difference, and the
		// screen falls back to tab 0.
		extras.remove(SustanciaActivity.EXTRA_TARGET_TAB);
		a = start(SustanciaActivity.class, extras);
		assertEquals(0, ((ViewPager) a.findViewById(R.id.viewPager_sustancia)).getCurrentItem());
	}

	/** The list shows a pathology's or a therapy's products by the key given; a tap opens the product, the empty row opens nothing. */
	@Test
	public void productosListPicksQueryByKey() {
		Bundle extras = new Bundle();
		extras.putInt(ProductosListActivity.EXTRA_PATOLOGIA_ID, 1);
		extras.putString(ProductosListActivity.EXTRA_SCREEN_ORIGIN, "patologias");
		extras.putString(ProductosListActivity.EXTRA_NAME, "Ansiedad generalizada");
		ProductosListActivity a = start(ProductosListActivity.class, extras);
		assertEquals("Ansiedad generalizada", a.getSupportActionBar().getTitle());
		ListView list = a.findViewById(R.id.listView_products);
		// Pathology 1 lists four products in this order. Row 1, Ansiodual, opens ProductoActivity
		// with product id 106.
		assertEquals("Alpraxen|Ansiodual|Calmatril|Serenil", rows(list));
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(106, next.getIntExtra(ProductoActivity.EXTRA_PRODUCT_ID, 0));

		// AparatoActivity on tablets sends the therapy id alone.
		extras = new Bundle();
		extras.putInt(ProductosListActivity.EXTRA_TERAPIA_ID, 2);
		a = start(ProductosListActivity.class, extras);
		assertEquals("Ansiodual|Fluxetin|Serenil", rows((ListView) a.findViewById(R.id.listView_products)));

		// putInt replaces id 2 in the same bundle. Therapy 5 has no products, so the list holds
		// one row with the lista_vacia text, and tapping it starts nothing.
		extras.putInt(ProductosListActivity.EXTRA_TERAPIA_ID, 5);
		a = start(ProductosListActivity.class, extras);
		list = a.findViewById(R.id.listView_products);
		assertEquals(a.getString(R.string.lista_vacia), rows(list));
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		assertNull(shadowOf(a).getNextStartedActivity());
	}
}
