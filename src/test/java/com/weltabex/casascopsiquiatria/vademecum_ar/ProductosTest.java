package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager.widget.ViewPager;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.ProductosListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The Productos tab of the start screen and the product screen it opens, on the shipped sample
 * database (rows listed at the top of src/main/sql/database.sql).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductosTest {

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The start screen, on its default tab, Productos. */
	private static MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(0);
		assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof ProductosListFragment);
		return activity;
	}

	/** The rows as drawn: a separator's letter, or a product's name and laboratory abbreviation. */
	private static String shown(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView big = row.findViewById(R.id.textView_name_big);
			b.append(i == 0 ? "" : "|").append(big == null
					? ((TextView) row.findViewById(R.id.textView_simple_item)).getText()
					: big.getText() + " " + ((TextView) row.findViewById(R.id.textView_name_small)).getText());
		}
		return b.toString();
	}

	private static Intent tap(Activity activity, int listId, int position) {
		ListView list = activity.findViewById(listId);
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps a product in the Productos tab and starts the screen with the Intent the tap sent. */
	private static ActivityController<ProductoActivity> openProduct(String name) {
		MainActivity main = start();
		ListAdapter rows = ((ListView) main.findViewById(R.id.listView_products)).getAdapter();
		int position = 0;
		while (!((Producto) rows.getItem(position)).getDescription().equals(name))
			position++;
		Intent intent = tap(main, R.id.listView_products, position);
		assertEquals(ProductoActivity.class.getName(), intent.getComponent().getClassName());
		ActivityController<ProductoActivity> controller = Robolectric.buildActivity(ProductoActivity.class, intent).setup();
		idle(0);
		return controller;
	}

	/** Taps tab i and waits for the pager to get there. */
	private static void selectTab(ProductoActivity activity, int i) {
		activity.getSupportActionBar().getTabAt(i).select();
		idle(1000);
	}

	/** The tab lists the products under letter separators; a search filters by substring after the debounce; no match leaves the single inert "lista vacía" row. */
	@Test
	public void productosTabListsAndSearches() {
		MainActivity activity = start();
		ListView list = activity.findViewById(R.id.listView_products);
		assertEquals("A|Alpraxen LAU|Ansiodual LAU|C|Calmatril FDP|F|Fluxetin LAU|L|Litiocar QNO|S|Serenil FDP", shown(list));

		EditText search = activity.findViewById(R.id.editText_search_bar);
		search.setText("il");
		idle(500);
		assertEquals("C|Calmatril FDP|S|Serenil FDP", shown(list));

		search.setText("xyz");
		idle(500);
		assertEquals(activity.getString(R.string.lista_vacia), shown(list));
		assertNull(tap(activity, R.id.listView_products, 0));
	}

	/** Only the last query typed within 500 ms runs, and only once 500 ms have passed since it. */
	@Test
	public void searchWaitsForTypingToStop() {
		MainActivity activity = start();
		ListView list = activity.findViewById(R.id.listView_products);
		String all = shown(list);
		EditText search = activity.findViewById(R.id.editText_search_bar);

		search.setText("xyz");
		idle(300);
		search.setText("a");
		idle(499);
		assertEquals(all, shown(list));
		idle(1);
		// The search result gets its own separators; a separator opens nothing.
		assertEquals("A|Alpraxen LAU|Ansiodual LAU|C|Calmatril FDP|L|Litiocar QNO", shown(list));
		assertNull(tap(activity, R.id.listView_products, 3));
	}

	/** A tapped product opens under its name with five tabs; each page shows its part of the product and opens what its rows name. */
	@Test
	public void productScreenShowsAndOpensItsParts() {
		ProductoActivity activity = openProduct("Alpraxen").get();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals(activity.getString(R.string.producto) + ": Alpraxen", bar.getTitle());
		StringBuilder tabs = new StringBuilder();
		for (int i = 0; i < bar.getTabCount(); i++)
			tabs.append(i == 0 ? "" : "|").append(bar.getTabAt(i).getText());
		assertEquals("DETALLES|SUSTANCIAS|PATOLOGÍAS|TERAPIAS|LABORATORIO", tabs.toString());

		// Both monograph rows, in order.
		String html = shadowOf((WebView) activity.findViewById(R.id.webView_details)).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.matches("<h3>Alpraxen</h3>.*ansiedad generalizada.*Venta bajo receta.*"));

		selectTab(activity, 1);
		Intent next = tap(activity, R.id.listView_sustancias, 0);
		assertEquals(SustanciaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, 0));

		selectTab(activity, 2);
		next = tap(activity, R.id.listView_patologias, 0);
		assertEquals(ProductosListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra(ProductosListActivity.EXTRA_PATOLOGIA_ID, 0));
		assertEquals("Ansiedad generalizada", next.getStringExtra(ProductosListActivity.EXTRA_NAME));

		selectTab(activity, 3);
		next = tap(activity, R.id.listView_terapias, 0);
		assertEquals(ProductosListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(1, next.getIntExtra(ProductosListActivity.EXTRA_TERAPIA_ID, 0));
		assertEquals("Ansiolíticos", next.getStringExtra(ProductosListActivity.EXTRA_NAME));

		selectTab(activity, 4);
		assertEquals("Laboratorios Austral", ((TextView) activity.findViewById(R.id.textView_laboratorio_description)).getText().toString());
		assertEquals("Av. Corrientes 1234, piso 5, C1043AAZ, Ciudad Autónoma de Buenos Aires, Buenos Aires",
				((TextView) activity.findViewById(R.id.textView_laboratorio_address)).getText().toString());
		assertEquals("(011) 4321-5678", ((TextView) activity.findViewById(R.id.textView_laboratorio_phone)).getText().toString());
		// Row 0 is the "productos" header; then Alpraxen, Ansiodual, Fluxetin.
		assertEquals(4, ((ListView) activity.findViewById(R.id.listView_laboratorio_productos)).getAdapter().getCount());
		assertNull(tap(activity, R.id.listView_laboratorio_productos, 0));
		next = tap(activity, R.id.listView_laboratorio_productos, 2);
		assertEquals(ProductoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(106, next.getIntExtra(ProductoActivity.EXTRA_PRODUCT_ID, 0));
	}

	/** A product with no monograph shows details_no_description, no pathologies the inert empty row, and its lab's address skips the empty postal code. */
	@Test
	public void productWithMissingParts() {
		ProductoActivity activity = openProduct("Litiocar").get();
		String html = shadowOf((WebView) activity.findViewById(R.id.webView_details)).getLastLoadDataWithBaseURL().data;
		assertEquals(activity.getString(R.string.details_no_description), html);

		selectTab(activity, 2);
		ListView patologias = activity.findViewById(R.id.listView_patologias);
		assertEquals(1, patologias.getAdapter().getCount());
		assertNull(tap(activity, R.id.listView_patologias, 0));

		selectTab(activity, 4);
		assertEquals("Bv. San Juan 520, Córdoba, Córdoba",
				((TextView) activity.findViewById(R.id.textView_laboratorio_address)).getText().toString());
	}

	/** Tabs and pages move together: a tab moves the pager, a swipe selects the tab, and both stay together when the screen is rebuilt. */
	@Test
	public void tabsAndPagesStayInStep() {
		ActivityController<ProductoActivity> controller = openProduct("Fluxetin");
		ProductoActivity activity = controller.get();
		ViewPager pager = activity.findViewById(R.id.viewPager_product);

		selectTab(activity, 3);
		assertEquals(3, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());

		activity = controller.recreate().get();
		idle(0);
		assertEquals(5, activity.getSupportActionBar().getTabCount());
		assertEquals(1, activity.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager_product)).getCurrentItem());
	}
}
