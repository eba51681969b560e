package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;
import com.weltabex.casascopsiquiatria.vademecum_ar.fragments.LaboratorioFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The Laboratorios, Patologías and Terapéutico tabs of the main menu and the screens their rows
 * open, on the sample rows listed at the top of src/main/sql/database.sql.
 */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {

	@Before
	public void setUp() {
		DataModel.getInstance().Initialize(RuntimeEnvironment.getApplication());
	}

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Starts the app and picks a tab from the slide-in menu. */
	private static MainActivity openTab(int button) {
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle(100);
		a.findViewById(R.id.menu_collapser).performClick();
		idle(1000);
		a.findViewById(button).performClick();
		idle(1000);
		return a;
	}

	/** Starts the activity the last tap asked for, with that very intent. */
	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(cls, next).setup().get();
		idle(100);
		return a;
	}

	private static void tap(ListView list, int position) {
		list.performItemClick(list.getChildAt(position), position, list.getAdapter().getItemId(position));
	}

	/** The shown texts of each row ("/" between a row's texts, "|" between rows). */
	private static String rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++)
			texts(adapter.getView(i, null, list), b.append(i == 0 ? "" : "|"), true);
		return b.toString();
	}

	private static boolean texts(View v, StringBuilder b, boolean first) {
		if (v instanceof TextView && ((TextView) v).length() > 0) {
			b.append(first ? "" : "/").append(((TextView) v).getText());
			return false;
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				first = texts(((ViewGroup) v).getChildAt(i), b, first);
		return first;
	}

	private static String search(Activity a, ListView list, String text) {
		((EditText) a.findViewById(R.id.editText_search_bar)).setText(text);
		idle(600);
		return rows(list);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Laboratorios: a tap on a laboratory shows its data and products; a tap on a product opens it. */
	@Test
	public void laboratoriosTabOpensLaboratoryAndProduct() {
		MainActivity main = openTab(R.id.laboratorios_button);
		ListView labs = main.findViewById(R.id.listView_laboratorios);
		assertEquals("F|Farmacéutica del Plata/FDP|L|Laboratorios Austral/LAU|Q|Química Norte/QNO", rows(labs));

		tap(labs, 3);
		LaboratorioActivity lab = follow(main, LaboratorioActivity.class);
		assertEquals("Laboratorios Austral", lab.getSupportActionBar().getTitle());
		assertEquals("Laboratorios Austral", text(lab, R.id.textView_laboratorio_description));
		assertEquals("Av. Corrientes 1234, piso 5, C1043AAZ, Ciudad Autónoma de Buenos Aires, Buenos Aires",
				text(lab, R.id.textView_laboratorio_address));
		assertEquals("(011) 4321-5678", text(lab, R.id.textView_laboratorio_phone));
		ListView productos = lab.findViewById(R.id.listView_laboratorio_productos);
		assertEquals("Productos|Alpraxen|Ansiodual|Fluxetin", rows(productos));

		tap(productos, 2);
		assertEquals("Producto: Ansiodual", follow(lab, ProductoActivity.class).getSupportActionBar().getTitle());
	}

	/** Patologías: a tap on a pathology lists its products under its name; a tap on a product opens it. */
	@Test
	public void patologiasTabOpensProductsOfPathology() {
		MainActivity main = openTab(R.id.patologias_button);
		ListView patologias = main.findViewById(R.id.listView_patologias);
		assertEquals("A|Ansiedad generalizada|D|Depresión mayor", rows(patologias));

		tap(patologias, 3);
		ProductosListActivity list = follow(main, ProductosListActivity.class);
		assertEquals("Depresión mayor", list.getSupportActionBar().getTitle());
		ListView productos = list.findViewById(R.id.listView_products);
		assertEquals("Ansiodual|Fluxetin|Serenil", rows(productos));

		tap(productos, 1);
		assertEquals("Producto: Fluxetin", follow(list, ProductoActivity.class).getSupportActionBar().getTitle());
	}

	/** Terapéutico: a tap on an aparato lists its therapies; a tap on a therapy lists its products. */
	@Test
	public void terapeuticoTabOpensAparatoAndTherapyProducts() {
		MainActivity main = openTab(R.id.terapias_button);
		ListView aparatos = main.findViewById(R.id.listView_aparatos);
		assertEquals("A|Aparato digestivo|S|Sistema nervioso central", rows(aparatos));

		tap(aparatos, 3);
		AparatoActivity aparato = follow(main, AparatoActivity.class);
		assertEquals("Aparato: Sistema nervioso central", aparato.getSupportActionBar().getTitle());
		ListView terapias = aparato.findViewById(R.id.listView_terapias);
		assertEquals("Ansiolíticos|Antidepresivos|Estabilizadores del ánimo", rows(terapias));

		tap(terapias, 1);
		ProductosListActivity list = follow(aparato, ProductosListActivity.class);
		assertEquals("Antidepresivos", list.getSupportActionBar().getTitle());
		assertEquals("Ansiodual|Fluxetin|Serenil", rows((ListView) list.findViewById(R.id.listView_products)));
	}

	/**
	 * Each tab's search matches a substring in any case; a hidden row or no match leaves one
	 * "lista vacía" row that opens nothing; an emptied box brings the whole list back.
	 */
	@Test
	public void searchFiltersBySubstringAndShowsEmptyRow() {
		String empty = RuntimeEnvironment.getApplication().getString(R.string.lista_vacia);

		MainActivity main = openTab(R.id.laboratorios_button);
		ListView list = main.findViewById(R.id.listView_laboratorios);
		assertEquals("Q|Química Norte/QNO", search(main, list, "MICA"));
		assertEquals(empty, search(main, list, "xyz"));
		tap(list, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("F|Farmacéutica del Plata/FDP|L|Laboratorios Austral/LAU|Q|Química Norte/QNO", search(main, list, ""));

		main = openTab(R.id.patologias_button);
		list = main.findViewById(R.id.listView_patologias);
		assertEquals("D|Depresión mayor", search(main, list, "MAY"));
		assertEquals(empty, search(main, list, "insom"));
		tap(list, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("A|Ansiedad generalizada|D|Depresión mayor", search(main, list, ""));

		main = openTab(R.id.terapias_button);
		list = main.findViewById(R.id.listView_aparatos);
		assertEquals("S|Sistema nervioso central", search(main, list, "Nervi"));
		assertEquals(empty, search(main, list, "cardio"));
		tap(list, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("A|Aparato digestivo|S|Sistema nervioso central", search(main, list, ""));
	}

	/**
	 * The address leaves out an empty part (Química Norte has no postal code); the "productos"
	 * header opens nothing.
	 */
	@Test
	public void laboratoryAddressLeavesOutEmptyParts() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), LaboratorioActivity.class);
		i.putExtra(LaboratorioFragment.EXTRA_LAB_ID, 3);
		LaboratorioActivity lab = Robolectric.buildActivity(LaboratorioActivity.class, i).setup().get();
		idle(100);
		assertEquals("Bv. San Juan 520, Córdoba, Córdoba", text(lab, R.id.textView_laboratorio_address));
		ListView productos = lab.findViewById(R.id.listView_laboratorio_productos);
		assertEquals("Productos|Litiocar", rows(productos));
		tap(productos, 0);
		assertNull(shadowOf(lab).getNextStartedActivity());
	}

	/** An aparato's screen keeps its title and therapies when it is re-created (e.g. rotated). */
	@Test
	public void aparatoKeepsTitleWhenRecreated() {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), AparatoActivity.class);
		i.putExtra(AparatoActivity.EXTRA_APARATO_ID, 2);
		i.putExtra(AparatoActivity.EXTRA_NAME, "Aparato digestivo");
		ActivityController<AparatoActivity> c = Robolectric.buildActivity(AparatoActivity.class, i).setup();
		c.recreate();
		idle(100);
		assertEquals("Aparato: Aparato digestivo", c.get().getSupportActionBar().getTitle());
		assertEquals("Antieméticos", rows((ListView) c.get().findViewById(R.id.listView_terapias)));
	}
}
