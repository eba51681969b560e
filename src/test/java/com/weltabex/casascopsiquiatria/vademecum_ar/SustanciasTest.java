/*
 * Covers the substance lists reached from MainActivity's menu, the SustanciaActivity tabs, the
 * product and interaction lists, and DatabaseHelper's substance search, all on the sample rows
 * loaded into DataModel before each test. Helpers turn lists into "|"-joined row texts, tap rows
 * and return the intent started, and read WebView HTML, text sizes in sp and importance-dot
 * drawables. forceTrue swaps an activity's Resources so chosen boolean config values read true;
 * for values read at creation it must run before setup(). Looper time is advanced with idle, while
 * the delayed search report is waited for with Thread.sleep.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.weltabex.casascopsiquiatria.vademecum_ar.adapters.*;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.*;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

/** Substance lists, substance screen and interactions, on the rows of src/main/sql/database.sql. */
@RunWith(RobolectricTestRunner.class)
public class SustanciasTest {

	/**
	 * Indexed by list type 0 to 2. A tap on a row of type t asks for tab 2 - t: interacciones
	 * opens tab 2, ispr tab 1 and faramacologico tab 0.
	 */
	private static final int[] MENU = { R.id.interacciones_button, R.id.ispr_button, R.id.faramacologico_button };
	/**
	 * Each substance as all three lists show them, with a one-letter header before each initial.
	 * Litio is a synonym; it and its L header drop out when synonyms are left out.
	 */
	private static final String ALL = "A|Alprazolam|C|Carbonato de litio|Clonazepam|F|Fluoxetina|L|Litio|S|Sertralina";

	@Before
	public void setUp() {
		DataModel.getInstance().Initialize(RuntimeEnvironment.getApplication());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Opens the menu, clicks the entry and lets the slide end. */
	private static ListView open(MainActivity main, int button) {
		main.findViewById(R.id.menu_collapser).performClick();
		idle(1000);
		main.findViewById(button).performClick();
		idle(1000);
		// All three entries fill the same list1, so callers read whichever list the last click
		// loaded.
		return main.findViewById(R.id.list1);
	}

	private static TextView text(ListView list, int i) {
		View row = list.getAdapter().getView(i, null, list);
		TextView tv = row.findViewById(R.id.textView_simple_item);
		// Substance rows and product rows use different layouts, so the simple-item text is tried
		// first, then the laboratory-product text.
		return tv != null ? tv : (TextView) row.findViewById(R.id.textView_laboratorio_productos);
	}

	private static String rows(ListView list) {
		return IntStream.range(0, list.getAdapter().getCount()).mapToObj(i -> text(list, i).getText()).collect(Collectors.joining("|"));
	}

	private static <T> String join(List<T> list, Function<T, Object> f) {
		return list.stream().map(f.andThen(String::valueOf)).collect(Collectors.joining("|"));
	}

	/** The activity a tap on the row starts, or null. */
	private static Intent tap(Activity a, ListView list, int position) {
		// Position, view and id are passed as a real touch would pass them. idle(0) runs what the
		// click posted, and the shadow then returns the next started intent, or null.
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
		idle(0);
		return shadowOf(a).getNextStartedActivity();
	}

	private static <T extends Activity> T start(Class<T> cls, Intent i) {
		T a = Robolectric.buildActivity(cls, i).setup().get();
		idle(0);
		return a;
	}

	private static Intent sustancia(int id, int tab) {
		return new Intent(RuntimeEnvironment.getApplication(), SustanciaActivity.class)
				.putExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, id).putExtra(SustanciaActivity.EXTRA_TARGET_TAB, tab);
	}

	/** Resources where these bools are true: the unshipped branches, without a resource variant. */
	private static void forceTrue(Activity a, int... bools) {
		Resources r = RuntimeEnvironment.getApplication().getResources();
		// ReflectionHelpers replaces AppCompatActivity's mResources with Resources built on the
		// app's assets, metrics and configuration. getBoolean answers true for a listed id and
		// otherwise returns the real value, so every other resource is unchanged.
		ReflectionHelpers.setField(AppCompatActivity.class, a, "mResources", new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
			@Override
			public boolean getBoolean(int id) {
				return Arrays.stream(bools).anyMatch(b -> b == id) || super.getBoolean(id);
			}
		});
	}

	private static View info(Activity a) {
		return a.findViewById(R.id.interacciones_info_button);
	}

	private static String html(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.webView_details)).getLastLoadDataWithBaseURL().data;
	}

	private static float sp(TextView tv) {
		// Text size is in pixels; dividing by scaledDensity gives sp. For example, 32 px at a
		// scaled density of 2 is 16 sp.
		return tv.getTextSize() / tv.getResources().getDisplayMetrics().scaledDensity;
	}

	private static int dot(ListView list, int i) {
		ImageView circle = list.getAdapter().getView(i, null, list).findViewById(R.id.drawable_importance);
		// Gives the drawable resource behind a visible importance circle, and 0 when the circle is
		// hidden.
		return circle.getVisibility() == View.VISIBLE ? shadowOf(circle.getDrawable()).getCreatedFromResId() : 0;
	}

	/** The three entries list the substances; search filters, MainActivity reports the last query after its delay; info dialog. */
	@Test
	public void menuListsSearchesAndReportsSubstances() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = null;
		for (int type = 0; type < 3; type++) {
			list = open(main, MENU[type]);
			assertEquals(ALL, rows(list));
			// With the shipped config the info button stays hidden on every list type.
			assertEquals(View.GONE, info(main).getVisibility());
		}
		EditText search = main.findViewById(R.id.editText_search_bar);
		PrintStream out = System.out;
		ByteArrayOutputStream report = new ByteArrayOutputStream();
		// System.out is replaced so the printed search report can be read. The finally block
		// restores the real stream even when an assertion fails.
		System.setOut(new PrintStream(report, true));
		try {
			// Two quick edits. After 600 ms of looper time the list is already filtered by "cL",
			// matched as a case-insensitive prefix, but no report has been printed yet.
			search.setText("c");
			search.setText("cL");
			idle(600);
			assertEquals("C|Clonazepam", rows(list));
			assertFalse(report.toString().contains("cL"));
			// Waits in real time for the configured delay plus 700 ms; "cL" must then appear on
			// exactly one output line.
			Thread.sleep(main.getResources().getInteger(R.integer.flurry_search_event_delay) + 700);
			List<String> lines = Arrays.asList(report.toString().split("\\R"));
			assertEquals(lines.toString(), 1, Collections.frequency(lines, "cL"));
		} finally {
			System.setOut(out);
		}
		// A prefix that matches no substance leaves only the empty-list row, and tapping it starts
		// nothing.
		search.setText("x");
		idle(600);
		assertEquals(main.getString(R.string.lista_vacia), rows(list));
		assertNull(tap(main, list, 0));

		// Forced on the running activity, so later menu clicks read true. With both flags the ispr
		// list still hides the info button. The interactions list shows it, and it opens a dialog
		// that the close button dismisses.
		forceTrue(main, R.bool.config_interacciones_brief, R.bool.config_interacciones_only);
		open(main, R.id.ispr_button);
		assertEquals(View.GONE, info(main).getVisibility());
		open(main, R.id.interacciones_button);
		info(main).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.info_close_button).performClick();
		assertFalse(dialog.isShowing());
	}

	/** A tap opens the substance (for a synonym, its substance) on the list type's tab; from a product, on the monograph. */
	@Test
	public void tapOpensSubstanceOnItsListsTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent ispr = null;
		for (int type = 0; type < 3; type++) {
			// Row 8 of ALL is the synonym Litio. Each list type opens substance 2, Carbonato de
			// litio, not a substance of its own.
			Intent next = tap(main, open(main, MENU[type]), 8);	// Litio
			assertEquals(SustanciaActivity.class.getName(), next.getComponent().getClassName());
			assertEquals(2, next.getIntExtra(SustanciaActivity.EXTRA_SUSTANCIA_ID, 0));
			assertEquals(2 - type, next.getIntExtra(SustanciaActivity.EXTRA_TARGET_TAB, -1));
			// Keeps the ispr intent (type 1, tab 1) so it can be started below.
			ispr = type == 1 ? next : ispr;
		}
		SustanciaActivity a = start(SustanciaActivity.class, ispr);
		assertEquals("Carbonato de litio", a.getSupportActionBar().getTitle());
		assertEquals(1, a.getSupportActionBar().getSelectedNavigationIndex());
		assertTrue(html(a), html(a).startsWith("<"));

		// From product 106 a tap on Sertralina sets no tab, so the substance opens on tab 0. Since
		// it has no description, the details show details_no_description.
		ProductoActivity producto = start(ProductoActivity.class, new Intent(main, ProductoActivity.class).putExtra(ProductoActivity.EXTRA_PRODUCT_ID, 106));
		ListView sustancias = producto.findViewById(R.id.listView_sustancias);
		assertEquals("Clonazepam|Sertralina", rows(sustancias));
		a = start(SustanciaActivity.class, tap(producto, sustancias, 1));
		assertEquals("Sertralina", a.getSupportActionBar().getTitle());
		assertEquals(0, a.getSupportActionBar().getSelectedNavigationIndex());
		assertEquals(a.getString(R.string.details_no_description), html(a));
	}

	/** The radio buttons switch single and combination products; the star lab's is highlighted; a tap opens the product. */
	@Test
	public void productsSwitchByRadioAndOpenProduct() {
		// Substance 3 on tab 1 first shows the single-substance list: Calmatril, product 102, at
		// 16 sp.
		SustanciaActivity a = start(SustanciaActivity.class, sustancia(3, 1));
		ListView list = a.findViewById(R.id.listView_productos_asociacion);
		assertEquals("Calmatril", rows(list));
		assertEquals(16f, sp(text(list, 0)), 0.01f);
		assertEquals(106, tapProduct(a, R.id.radioAsociacion));
		// Looked up again after the radio switch. The combination list shows Ansiodual, product
		// 106, in the star-laboratory colour at 20 sp.
		list = a.findViewById(R.id.listView_productos_asociacion);
		assertEquals("Ansiodual", rows(list));
		assertEquals(a.getResources().getColor(R.color.laboratorio_estrella_font_color), text(list, 0).getCurrentTextColor());
		assertEquals(20f, sp(text(list, 0)), 0.01f);
		assertEquals(102, tapProduct(a, R.id.radioMonodroga));
	}

	/** Re-created on the products tab: the restored list stays alone in its container. */
	@Test
	public void productsSurviveRecreation() {
		// setup() then recreate() rebuilds the activity from saved state. The tag is the one
		// FragmentPagerAdapter gives the page at position 1.
		SustanciaActivity a = Robolectric.buildActivity(SustanciaActivity.class, sustancia(3, 1)).setup().recreate().get();
		idle(0);
		SustanciaProductosFragment f = (SustanciaProductosFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_sustancia + ":1");
		// One child fragment means restoring did not add a second list beside the restored one.
		assertEquals(1, f.getChildFragmentManager().getFragments().size());
	}

	/**
	 * Clicks a radio button, taps row 0 of the list now shown, and returns the product id of the
	 * ProductoActivity started.
	 */
	private static int tapProduct(SustanciaActivity a, int radio) {
		a.findViewById(radio).performClick();
		idle(0);
		Intent next = tap(a, (ListView) a.findViewById(R.id.listView_productos_asociacion), 0);
		assertEquals(ProductoActivity.class.getName(), next.getComponent().getClassName());
		return next.getIntExtra(ProductoActivity.EXTRA_PRODUCT_ID, 0);
	}

	/** Brief config (shipped false; ScreensTest taps the texts): sorted by importance (stored C, B), with dots; taps do nothing. */
	@Test
	public void briefInteractionsShowDotsOnly() {
		ActivityController<SustanciaActivity> c = Robolectric.buildActivity(SustanciaActivity.class, sustancia(1, 2));
		// The controller creates the activity object before setup(), so onCreate already sees the
		// forced flag.
		forceTrue(c.get(), R.bool.config_interacciones_brief);
		SustanciaActivity a = c.setup().get();
		idle(0);
		ListView list = a.findViewById(R.id.listView_sustancia_interactions);
		// Substance 1's interactions, upper case and ordered by importance B before C, so the
		// yellow dot comes before the green.
		assertEquals("CLONAZEPAM|FLUOXETINA", rows(list));
		assertEquals(Arrays.asList(R.drawable.circle_yellow, R.drawable.circle_green), Arrays.asList(dot(list, 0), dot(list, 1)));
		// Rows are disabled and performItemClick returns false, so no listener handles the tap and
		// no DetailsFragment is added.
		assertFalse(list.getAdapter().getView(0, null, list).isEnabled());
		assertFalse(list.performItemClick(list.getChildAt(0), 0, 0));
		idle(0);
		assertNull(a.getSupportFragmentManager().findFragmentByTag(DetailsFragment.TAG_FRAGMENT));
	}

	/** Prefix search in any case; synonyms when asked for; a synonym has its substance's interactions. */
	@Test
	public void prefixSearchAndSynonyms() {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// An empty query returns every substance with its headers. With synonyms off, Litio and
		// its L header drop out.
		assertEquals(ALL, join(db.searchSustancias("", true), x -> x.nombre));
		assertEquals(ALL.replace("|L|Litio", ""), join(db.searchSustancias("", false), x -> x.nombre));
		// Matching ignores case and works by prefix: "lI" finds Litio, while "ina", found only
		// inside names, gives null rather than an empty list.
		assertEquals("L|Litio", join(db.searchSustancias("lI", true), x -> x.nombre));
		assertNull(db.searchSustancias("ina", true));
		// Index 0 is the L header, so index 1 is Litio, whose sinonimo is substance 2.
		Sustancia litio = db.searchSustancias("LI", true).get(1);
		assertEquals(2, litio.sinonimo);
		List<Interaccion> ofLitio = db.getInteractions(litio, true);
		assertEquals(1, ofLitio.size());
		// The synonym's single interaction has the same conflicting element as the first
		// interaction of substance 2.
		assertEquals(db.getInteractions(new Sustancia(2, "", 0), true).get(0).elemento_conflictivo_id, ofLitio.get(0).elemento_conflictivo_id);
	}

	/** The star product, which both product queries return, is listed once. */
	@Test
	public void starProductsListedOnce() {
		// Product 106 is both substance 5's star product and in its ordinary list. The fragment
		// still shows it once, among the combinations, with 105 as the single-substance product.
		assertEquals("106", join(DataModel.getInstance().getProductosEstrellaForSustancia(5), Producto::getId));
		assertTrue(join(DataModel.getInstance().getProductosForSustancia(5), Producto::getId).contains("106"));
		SustanciaActivity a = start(SustanciaActivity.class, sustancia(5, 1));
		SustanciaProductosFragment f = (SustanciaProductosFragment) a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager_sustancia + ":1");
		assertEquals("106", join(f.getProductosAsociaciones(), Producto::getId));
		assertEquals("105", join(f.getProductosMonodroga(), Producto::getId));
	}

	/** Only "A" and "B" are red and yellow; any other importance, lower case too, is green; none: empty row. */
	@Test
	public void importanceToDot() {
		// A bare Activity is enough to host the adapter, so the mapping is checked without a
		// substance screen.
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		ListView list = new ListView(a);
		List<Interaccion> items = new ArrayList<>();
		for (String importance : new String[] { "A", "B", "a", "X" })
			items.add(new Interaccion(4, 5, "x", importance));
		list.setAdapter(new InteraccionesList2Adapter(items, a, false));
		assertEquals(Arrays.asList(R.drawable.circle_red, R.drawable.circle_yellow, R.drawable.circle_green, R.drawable.circle_green),
				IntStream.range(0, 4).mapToObj(i -> dot(list, i)).collect(Collectors.toList()));
		// A null item list is accepted and gives the empty-list row.
		list.setAdapter(new InteraccionesList2Adapter(null, a, false));
		assertEquals(a.getString(R.string.lista_vacia), rows(list));
	}
}
