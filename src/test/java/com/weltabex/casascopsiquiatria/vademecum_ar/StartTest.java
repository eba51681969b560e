/*
 * Starts MainActivity as the launcher would and checks its first screen: the current-screen label,
 * the product list against DataModel, the banner image, and how the fragment occluder follows the
 * side menu. start drains the main looper after setup so posted work has run.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private MainActivity start() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** The launcher screen opens on the default tab, Productos, listing the database's products, under a banner. */
	@Test
	public void startShowsProductsAndBanner() {
		MainActivity activity = start();

		assertEquals(activity.getString(R.string.main_menu_item_productos),
				((TextView) activity.findViewById(R.id.current_screen)).getText().toString());
		ListAdapter rows = ((ListView) activity.findViewById(R.id.listView_products)).getAdapter();
		// Rows with id -1 are not products (the empty-list row has that id), so only product rows
		// are counted, and their number must equal DataModel's product list.
		int products = 0;
		for (int i = 0; i < rows.getCount(); i++)
			if (rows.getItemId(i) != -1)
				products++;
		assertTrue(products > 0);
		assertEquals(DataModel.getInstance().getProductos().size(), products);

		assertNotNull(((ImageView) activity.findViewById(R.id.imageView_app_banner)).getDrawable());
	}

	/** While the menu is open, a click on the covered body closes it. */
	@Test
	public void occluderClickClosesMenu() {
		MainActivity activity = start();
		View occluder = activity.findViewById(R.id.fragment_occluder);

		// The collapser opens the menu; a second of looper time lets the slide finish before the
		// occluder is checked.
		activity.findViewById(R.id.menu_collapser).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, occluder.getVisibility());

		occluder.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, occluder.getVisibility());
	}
}
