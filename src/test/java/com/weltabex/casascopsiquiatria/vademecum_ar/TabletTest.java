/*
 * Runs the two-pane layouts chosen by the xlarge-land qualifier. It checks that a tap replaces the
 * pane beside a list instead of starting an activity or opening a dialog, except on a product's
 * Terapias tab, which still starts a screen. Helpers build activities and advance the main looper
 * after each step so fragment transactions settle. sustancia, like the tests that build their
 * intents by hand, loads DataModel first. rows and html search inside a given pane, since both
 * panes can use the same view ids.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.Producto;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.TabletCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The two-pane screens of tablets (sample rows listed at the top of src/main/sql/database.sql).
 * Tools.OnTablet keeps its first answer, so it is forgotten before and after each test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xlarge-land")
public class TabletTest {

	@Before
	public void setUp() {
		TabletCache.reset();
	}

	@After
	public void tearDown() {
		TabletCache.reset();
	}

	private static void idle() {
		// Advances the main looper 500 ms, so work posted with a delay up to that long also runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/** The launcher screen, then the menu item tapped with the menu open. */
	private static MainActivity menu(int item) {
		MainActivity m = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		m.findViewById(R.id.menu_collapser).performClick();
		idle();
		m.findViewById(item).performClick();
		idle();
		return m;
	}

	private static <T extends BannerActivity> T start(Class<T> activity, Intent intent) {
		T a = Robolectric.buildActivity(activity, intent).setup().get();
		idle();
		return a;
	}

	private static SustanciaActivity sustancia(int id, int tab) {
		DataModel.getInstance().Initialize(RuntimeEnvironment.getApplication());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SustanciaActivity.class);
		i.putExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, id);
		i.putExtra(SustanciaActivity.EXTRA_TARGET_TAB, tab);
		return start(SustanciaActivity.class, i);
	}

	private static void tap(ListView list, int row) {
		list.performItemClick(list.getChildAt(row), row, list.getAdapter().getItemId(row));
		idle();
	}

	/**
	 * Scoped to a pane because both product panes hold a list with the same id; every item is read
	 * as a Producto.
	 */
	private static String rows(View pane, int listId) {
		ListAdapter adapter = ((ListView) pane.findViewById(listId)).getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			b.append(i == 0 ? "" : "|").append(((Producto) adapter.getItem(i)).getDescription());
		return b.toString();
	}

	private static String html(View pane) {
		return shadowOf((WebView) pane.findViewById(R.id.webView_details)).getLastLoadDataWithBaseURL().data;
	}

	/** Laboratorios: the first laboratory's details beside the list; a tap replaces them, no screen opens. */
	@Test
	public void laboratoriosShowDetailsBesideList() {
		MainActivity m = menu(R.id.laboratorios_button);
		// The name view is looked up again after the tap because new details are put into the same
		// container.
		View details = m.findViewById(R.id.frameLayout_laboratorio_fragment_container);
		TextView name = details.findViewById(R.id.textView_laboratorio_description);
		assertEquals("Farmacéutica del Plata", name.getText().toString());

		// Row 3 is Laboratorios Austral; the name changes in place and no activity is started.
		tap((ListView) m.findViewById(R.id.listView_laboratorios), 3);
		name = details.findViewById(R.id.textView_laboratorio_description);
		assertEquals("Laboratorios Austral", name.getText().toString());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	/** Interactions: the first one's text beside the list, a tap shows the tapped one's there, not in a dialog. */
	@Test
	public void interaccionesShowTextBesideList() {
		SustanciaActivity a = sustancia(4, 2);
		View pane = a.findViewById(R.id.frameLayout_fragment_interactions_list);
		// On tab 2 the pane already shows the first interaction before any tap. Tapping row 2
		// loads Fluoxetina - Alprazolam into the same pane.
		assertTrue(html(pane).contains("Fluoxetina - Sertralina"));

		tap((ListView) a.findViewById(R.id.listView_sustancia_interactions), 2);
		assertTrue(html(pane).contains("Fluoxetina - Alprazolam"));
		assertNull(a.getSupportFragmentManager().findFragmentByTag(
				com.weltabex.casascopsiquiatria.vademecum_ar.fragments.DetailsFragment.TAG_FRAGMENT));
	}

	/** Re-created with an interaction tapped: one pane, showing that interaction. */
	@Test
	public void interactionPaneSurvivesRecreation() {
		DataModel.getInstance().Initialize(RuntimeEnvironment.getApplication());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), SustanciaActivity.class)
				.putExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, 4).putExtra(SustanciaActivity.EXTRA_TARGET_TAB, 2);
		// The same controller is kept so recreate() restores the state saved after the tap.
		ActivityController<SustanciaActivity> c = Robolectric.buildActivity(SustanciaActivity.class, i).setup();
		idle();
		tap((ListView) c.get().findViewById(R.id.listView_sustancia_interactions), 2);
		SustanciaActivity a = c.recreate().get();
		idle();
		String tag = a.getString(R.string.fragment_tag_interactions_list_2);
		// Exactly one fragment carries the interactions-list tag after recreation, and it still
		// shows the tapped row's text.
		assertEquals(1, a.getSupportFragmentManager().getFragments().stream().filter(f -> tag.equals(f.getTag())).count());
		assertTrue(html(a.findViewById(R.id.frameLayout_fragment_interactions_list)).contains("Fluoxetina - Alprazolam"));
	}

	/** A substance's products: single-substance and combination lists at once, no radio buttons. */
	@Test
	public void productosShowBothListsAtOnce() {
		SustanciaActivity a = sustancia(3, 1);
		// The tablet layout has no radio group. container1 holds substance 3's single-substance
		// list and container2 its combination list.
		assertNull(a.findViewById(R.id.radioGroupSustanciaProductos));
		assertEquals("Calmatril", rows(a.findViewById(R.id.frameLayout_fragment_container1), R.id.listView_productos_asociacion));
		assertEquals("Ansiodual", rows(a.findViewById(R.id.frameLayout_fragment_container2), R.id.listView_productos_asociacion));
	}

	/** An aparato: the first therapy's products beside the therapies; a tap shows the tapped one's there. */
	@Test
	public void aparatoShowsProductsBesideTherapies() {
		MainActivity m = menu(R.id.terapias_button);
		// Row 3 of the aparatos list starts AparatoActivity. Robolectric only records that start,
		// so the intent is launched here.
		tap((ListView) m.findViewById(R.id.listView_aparatos), 3);
		AparatoActivity a = start(AparatoActivity.class, shadowOf(m).getNextStartedActivity());
		assertEquals("Aparato: Sistema nervioso central", a.getSupportActionBar().getTitle());
		View products = a.findViewById(R.id.container2);
		// The first therapy's products fill container2 before any tap; tapping row 1 swaps in
		// another therapy's products in place.
		assertEquals("Alpraxen|Ansiodual|Calmatril", rows(products, R.id.listView_products));

		tap((ListView) a.findViewById(R.id.listView_terapias), 1);
		assertEquals("Ansiodual|Fluxetin|Serenil", rows(products, R.id.listView_products));
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/** An aparato without therapies: the empty-list row alone, nothing beside it. */
	@Test
	public void aparatoWithoutTherapiesShowsEmptyList() {
		DataModel.getInstance().Initialize(RuntimeEnvironment.getApplication());
		// Aparato 99 has no therapies in the sample data, so the list holds only the row with id
		// -1 and container2 stays empty.
		AparatoActivity a = start(AparatoActivity.class, new Intent(RuntimeEnvironment.getApplication(), AparatoActivity.class)
				.putExtra(AparatoActivity.EXTRA_APARATO_ID, 99));
		ListView list = a.findViewById(R.id.listView_terapias);
		assertEquals(-1, list.getAdapter().getItemId(0));
		assertNull(a.getSupportFragmentManager().findFragmentById(R.id.container2));
	}

	/** A product's Terapias tab has no pane beside it: on a tablet too a tap opens the therapy's products. */
	@Test
	public void productoTerapiasTabOpensProducts() {
		DataModel.getInstance().Initialize(RuntimeEnvironment.getApplication());
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ProductoActivity.class);
		i.putExtra(ProductoActivity.EXTRA_PRODUCT_ID, 106);
		ProductoActivity a = start(ProductoActivity.class, i);
		// Navigation index 3 selects the Terapias tab through the action bar.
		a.getSupportActionBar().setSelectedNavigationItem(3);
		idle();

		// Row 1 is therapy 2, Antidepresivos; the tap starts ProductosListActivity with that id
		// and name.
		tap((ListView) a.findViewById(R.id.listView_terapias), 1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(ProductosListActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(2, next.getIntExtra(ProductosListActivity.EXTRA_TERAPIA_ID, 0));
		assertEquals("Antidepresivos", next.getStringExtra(ProductosListActivity.EXTRA_NAME));
	}

	/** A 7" tablet in landscape: the menu 400dp wide, big banners, the tablet font size for web pages. */
	@Test
	@Config(qualifiers = "sw600dp-w1024dp-h600dp-large-land")
	public void menuBannerAndFontOfTablets() {
		MainActivity m = menu(R.id.bibliografia_button);
		float density = m.getResources().getDisplayMetrics().density;
		// dp become pixels by multiplying by density and truncating. At a density of 1.5, 400 dp
		// is 600 px and 90 dp is 135 px.
		assertEquals((int) (400 * density), m.findViewById(R.id.menu_layout).getWidth());
		assertEquals((int) (90 * density), m.findViewById(R.id.app_banner).getHeight());
		ImageView banner = m.findViewById(R.id.imageView_app_banner);
		String art = m.getResources().getResourceEntryName(shadowOf(banner.getDrawable()).getCreatedFromResId());
		// The banner's resource entry name must be "banner_", then digits, then "_big".
		assertTrue(art, art.matches("banner_\\d+_big"));
		assertEquals(m.getResources().getInteger(R.integer.zoom_de_texto_tablet),
				((WebView) m.findViewById(R.id.webPage)).getSettings().getDefaultFontSize());
	}
}
