/*
 * Drives the main screen from a fresh start through its slide-in menu. It checks how the menu
 * moves, which fragment and title each item shows, what survives recreation, the asset web pages,
 * the mail chooser and the banners. Most steps act on a view and then advance the main looper by a
 * second, so slides and posted work finish before the asserts. A Resources shadow is enabled only
 * on tests that name it in @Config. It answers ids held in its static map and passes every other
 * id to the real Resources. tearDown empties that map after each test.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.SustanciasListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Scanner;
import java.util.Set;

/** The side menu, its web pages, the product-request e-mail and the banners, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/** Chosen resource values in place of the shipped ones, for the tests that name it. */
	@Implements(Resources.class)
	public static class ShadowConfigResources extends ShadowResources {
		/**
		 * Maps a resource id to its replacement value. Each value must have its getter's type:
		 * int[] for getIntArray, String for getString. Otherwise the cast in that getter throws
		 * ClassCastException. The map is static so a test can fill it before the activity or
		 * application reads resources.
		 */
		static final Map<Integer, Object> values = new HashMap<>();
		@RealObject Resources real;

		@Implementation
		protected int[] getIntArray(int id) {
			// Going through the reflector's @Direct method runs the framework's own code on the
			// real object. This gives unmapped ids their shipped value instead of re-entering this
			// shadow method.
			return values.containsKey(id) ? (int[]) values.get(id) : reflector(Real.class, real).getIntArray(id);
		}

		@Implementation
		protected String getString(int id) {
			return values.containsKey(id) ? (String) values.get(id) : reflector(Real.class, real).getString(id);
		}

		@ForType(Resources.class)
		interface Real {
			@Direct int[] getIntArray(int id);
			@Direct String getString(int id);
		}
	}

	@After
	public void tearDown() {
		ShadowConfigResources.values.clear();
	}

	private static void idle() {
		// Advances the main looper's clock by one second and runs everything that falls due. The
		// asserts after each call rely on this covering the menu slide and any posted work.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static MainActivity start() {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		return a;
	}

	private static int bodyLeft(MainActivity a) {
		return a.findViewById(R.id.body_layout).getLeft();
	}

	private static String title(MainActivity a) {
		return ((TextView) a.findViewById(R.id.current_screen)).getText().toString();
	}

	private static String screen(MainActivity a) {
		Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
		// Returns the container's fragment class name with "Fragment" removed. A
		// SustanciasListFragment also gets its EXTRA_TYPE argument appended, so its variants read
		// SustanciasList0, 1 or 2. An empty container makes f null and this throws.
		return f.getClass().getSimpleName().replace("Fragment", "")
				+ (f instanceof SustanciasListFragment ? f.getArguments().getInt(SustanciasListFragment.EXTRA_TYPE) : "");
	}

	private static void fling(MainActivity a, float fromX, float toX) {
		// Builds a synthetic horizontal drag at y 200: a down at fromX, then three moves and an up
		// at quarter steps, 10 ms apart. For example, fromX 0 and toX 100 give x values 0, 25, 50,
		// 75 and 100. Sending the events through the activity lets its own touch handling see the
		// whole gesture.
		long t = SystemClock.uptimeMillis();
		a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
		for (int i = 1; i <= 4; i++)
			a.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i < 4 ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_UP,
					fromX + (toX - fromX) * i / 4, 200, 0));
		idle();
	}

	/** Opens the menu and taps an item; the slide ends before it returns. */
	private static void pick(MainActivity a, int button) {
		// The first idle lets the slide finish before the item tap.
		// menuSlidesAndItemsOpenTheirScreens shows that a tap made during the slide has no effect.
		a.findViewById(R.id.menu_collapser).performClick();
		idle();
		a.findViewById(button).performClick();
		idle();
	}

	/**
	 * The collapser slides the menu in, ignoring taps meanwhile; a leftward fling from the body's strip
	 * slides it out, as does each list item, which opens its screen and title.
	 */
	@Test
	public void menuSlidesAndItemsOpenTheirScreens() {
		MainActivity a = start();
		int menuWidth = a.findViewById(R.id.menu_layout).getWidth();

		// The item tap comes straight after the collapser, with no idle, so it lands mid-slide.
		// The asserts show it is ignored: the body ends shifted by the full menu width and the
		// title stays on Productos.
		a.findViewById(R.id.menu_collapser).performClick();
		a.findViewById(R.id.bibliografia_button).performClick();
		idle();
		assertEquals(menuWidth, bodyLeft(a));
		assertEquals(a.getString(R.string.main_menu_item_productos), title(a));
		// A fling starting at menuWidth - 60 begins on the menu itself, so the body stays at
		// menuWidth. The next fling starts 40 px into the body's visible strip and closes the
		// menu, bringing the body back to 0.
		fling(a, menuWidth - 60, -100);	// starts on the menu
		assertEquals(menuWidth, bodyLeft(a));
		fling(a, menuWidth + 40, menuWidth - 100);	// starts on the body's strip
		assertEquals(0, bodyLeft(a));

		// Each row holds a menu button id, the expected title string and the expected screen()
		// name. The last three substance items share one fragment class, told apart by type 2, 1
		// or 0.
		Object[][] items = {{R.id.laboratorios_button, R.string.main_menu_item_laboratorios, "LaboratoriosList"},
				{R.id.patologias_button, R.string.main_menu_item_patologias, "PatologiasList"},
				{R.id.terapias_button, R.string.main_menu_item_terapeutico, "TerapeuticoList"},
				{R.id.faramacologico_button, R.string.main_menu_item_faramacologico, "SustanciasList2"},
				{R.id.ispr_button, R.string.main_menu_item_ispr, "SustanciasList1"},
				{R.id.interacciones_button, R.string.main_menu_item_interacciones, "SustanciasList0"},
				{R.id.productos_button, R.string.main_menu_item_productos, "ProductosList"}};
		for (Object[] item : items) {
			pick(a, (Integer) item[0]);
			assertEquals(item[2], screen(a));
			assertEquals(a.getString((Integer) item[1]), title(a));
			assertEquals(0, bodyLeft(a));
		}
	}

	/** The open tab is shown again when the activity is recreated. */
	@Test
	public void openTabSurvivesRecreation() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		pick(c.get(), R.id.laboratorios_button);

		// recreate rebuilds the activity through a saved-state round trip. The new instance must
		// show the Laboratorios tab again, not the default Productos.
		MainActivity a = c.recreate().get();
		idle();
		assertEquals(a.getString(R.string.main_menu_item_laboratorios), title(a));
		assertEquals("LaboratoriosList", screen(a));
	}

	/** A no-match search still pending when the activity is recreated reaches a replaced fragment: it is dropped. */
	@Test
	public void pendingSearchSurvivesRecreation() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		pick(c.get(), R.id.interacciones_button);
		((EditText) c.get().findViewById(R.id.editText_search_bar)).setText("qxw");
		idle();

		// After recreation only the title and screen are checked. The test fails only if work left
		// over from the typed query throws or changes the shown tab.
		MainActivity a = c.recreate().get();
		idle();
		assertEquals(a.getString(R.string.main_menu_item_interacciones), title(a));
		assertEquals("SustanciasList0", screen(a));
	}

	/** Bibliografía, Contacto and Vademécum open their HTML pages from the assets. */
	@Test
	public void webItemsLoadTheirAssetPages() throws Exception {
		MainActivity a = start();
		// Each row holds a button id, the string naming the asset file, and the title string.
		int[][] pages = {{R.id.bibliografia_button, R.string.url_bibliography, R.string.main_menu_item_bibliografia},
				{R.id.contacto_button, R.string.url_contact, R.string.main_menu_item_contacto},
				{R.id.vademecum_button, R.string.url_vademecum, R.string.main_menu_item_vademecum}};
		for (int[] page : pages) {
			pick(a, page[0]);
			assertEquals("Webview", screen(a));
			assertEquals(a.getString(page[2]), title(a));
			String asset = a.getString(page[1]);
			assertEquals("file:///android_asset/" + asset,
					shadowOf((WebView) a.findViewById(R.id.webPage)).getLastLoadedUrl());
			try (InputStream in = a.getAssets().open(asset)) {
				// With \A as the delimiter, next() returns the whole stream as one token. The
				// assert message names the asset that failed.
				String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				assertTrue(asset, html.contains("<html") && html.contains("</body>"));
			}
		}
	}

	/** Solicitar producto offers the e-mail through a chooser; with no app to take it a toast says so. */
	@Test
	public void solicitarProductoSendsEmailOrToastsWithoutClient() {
		MainActivity a = start();
		pick(a, R.id.solicitar_producto_button);

		// The first tap starts a chooser that wraps an ACTION_SEND. That intent's recipient,
		// subject and body are all string resources.
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(a.getString(R.string.mail_choose), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals(a.getString(R.string.mail_to), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(a.getString(R.string.mail_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(a.getString(R.string.mail_body), mail.getStringExtra(Intent.EXTRA_TEXT));

		// checkActivities(true) makes starting an intent that no activity resolves fail, as on a
		// device with no mail app. The second tap therefore starts nothing, and a toast is shown
		// instead.
		shadowOf(a.getApplication()).checkActivities(true);
		a.findViewById(R.id.solicitar_producto_button).performClick();
		assertNull(shadowOf(a).getNextStartedActivity());
		assertEquals("No email client installed.", ShadowToast.getTextOfLatestToast());
	}

	private static String linkOf(Context c, int banner) {
		// Takes the second underscore-separated part of the banner's resource entry name and looks
		// up the string named link_banner_ plus that part. For example, a name like banner_3_big
		// gives link_banner_3. A missing string resolves to id 0, and getString then throws.
		String n = c.getResources().getResourceEntryName(banner).split("_")[1];
		return c.getString(c.getResources().getIdentifier("link_banner_" + n, "string", c.getPackageName()));
	}

	/** A screen's banner with a link shows the overlay, whose tap opens the link; one without hides it. */
	@Test
	public void bannerOverlayFollowsItsLink() {
		MainActivity a = start();
		Set<Boolean> seen = new HashSet<>();
		// Banners are picked at random, so twenty screen changes are used to meet both a banner
		// with a link and one without. The final size check needs both to occur.
		for (int i = 0; i < 20; i++) {
			pick(a, i % 2 == 0 ? R.id.contacto_button : R.id.vademecum_button);
			// The shadow's getCreatedFromResId gives the resource id the banner drawable came
			// from. linkOf maps that id to its link string.
			String link = linkOf(a, shadowOf(((ImageView) a.findViewById(R.id.imageView_app_banner)).getDrawable()).getCreatedFromResId());
			seen.add(link.isEmpty());
			View overlay = a.findViewById(R.id.banner_overlay);
			assertEquals(link.isEmpty() ? View.GONE : View.VISIBLE, overlay.getVisibility());
			if (!link.isEmpty()) {
				overlay.performClick();
				Intent view = shadowOf(a).getNextStartedActivity();
				assertEquals(Intent.ACTION_VIEW, view.getAction());
				assertEquals(Uri.parse(link), view.getData());
			}
		}
		assertEquals(2, seen.size());	// with and without a link
	}

	/** Any visibility entry other than 1 hides that menu item and its divider; the rest stay. */
	@Test
	@Config(shadows = ShadowConfigResources.class)
	public void visibilityConfigHidesItems() {
		// This array has eleven entries. Each menu item is followed by its divider, so entry k
		// covers children 2k and 2k+1. Entries 1 (value 0) and 2 (value 2) are not 1, so children
		// 2 to 5 are expected gone and all others visible.
		ShadowConfigResources.values.put(R.array.config_main_menu_items_visibility, new int[] {1, 0, 2, 1, 1, 1, 1, 1, 1, 1, 1});
		MainActivity a = start();

		ViewGroup menu = a.findViewById(R.id.main_menu_buttons_container);
		for (int child = 0; child < menu.getChildCount(); child++)
			assertEquals("child " + child, child >= 2 && child <= 5 ? View.GONE : View.VISIBLE, menu.getChildAt(child).getVisibility());
	}

	/** Screen types large-landscape and xlarge take big banners, others small, each with the link of its own number. */
	@Test
	@Config(shadows = ShadowConfigResources.class)
	public void screenTypeChoosesBannerSizeAndLinks() {
		// The cast needs the manifest's application class to be InteraccionesApp. Each case puts a
		// screen_type into the shadow map and then calls setBannerType, so the banner set follows
		// the replaced value.
		InteraccionesApp app = (InteraccionesApp) RuntimeEnvironment.getApplication();
		String[][] cases = {{app.getString(R.string.screen_type), "small"},
				{app.getString(R.string.screen_large_landscape), "big"}, {app.getString(R.string.screen_xlarge), "big"}};
		for (String[] c : cases) {
			ShadowConfigResources.values.put(R.string.screen_type, c[0]);
			app.setBannerType();
			Set<String> seen = new HashSet<>();
			// Forty random draws per case. Each banner's name must end in the case's size suffix,
			// and its link must equal linkOf's result. More than one distinct name shows the draw
			// is not stuck on a single banner.
			for (int i = 0; i < 40; i++) {
				InteraccionesApp.Banner b = app.getRandomBanner();
				String name = app.getResources().getResourceEntryName(b.getResourceId());
				assertTrue(c[0] + " " + name, name.endsWith("_" + c[1]));
				assertEquals(name, linkOf(app, b.getResourceId()), b.getLink());
				seen.add(name);
			}
			assertTrue(c[0], seen.size() > 1);
		}
	}
}
