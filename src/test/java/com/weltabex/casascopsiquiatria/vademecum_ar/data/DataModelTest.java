/*
 * Checks DataModel and DatabaseHelper against the rows of the shipped asset database, running
 * under Robolectric. setUp reloads the shared singleton before every test. The names and productos
 * helpers flatten each result list into one pipe-joined string, so a single assertion checks
 * order, separator rows and flags together. The tests cover substance listing with and without
 * synonyms, product lookup, prefix and substring searches, products per substance or lab, hidden
 * rows, interactions, and the HTML and address texts.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The data layer on the shipped asset database (rows listed at the top of src/main/sql/database.sql).
 * A plain Application hosts it: DataModel needs only a Context.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataModelTest {

	/**
	 * Every instance of this test class gets the same object, so state left by an earlier test
	 * stays until setUp runs Initialize again.
	 */
	private final DataModel mModel = DataModel.getInstance();

	@Before
	public void setUp() {
		// The singleton survives between tests; Initialize reloads it from a fresh copy of the asset.
		mModel.Initialize(RuntimeEnvironment.getApplication());
	}

	/**
	 * Writes each entry as "id nombre" and joins entries with "|". The first entry gets no leading
	 * bar, because the builder is still empty. Separator rows show up as, for example, "-1 A". A
	 * null list gives null and an empty list gives "".
	 */
	private static String names(List<Sustancia> list) {
		if (list == null) return null;
		StringBuilder b = new StringBuilder();
		for (Sustancia s : list) b.append(b.length() == 0 ? "" : "|").append(s.id).append(' ').append(s.nombre);
		return b.toString();
	}

	/**
	 * Joins descriptions with "|" and appends " mono" when isMonodroga is true. For example, a
	 * single-substance Calmatril followed by a combination gives "Calmatril mono|Ansiodual".
	 */
	private static String productos(List<Producto> list) {
		if (list == null) return null;
		StringBuilder b = new StringBuilder();
		for (Producto p : list) b.append(b.length() == 0 ? "" : "|").append(p.getDescription()).append(p.isMonodroga() ? " mono" : "");
		return b.toString();
	}

	@Test
	public void initializeLoadsSubstancesWithSeparatorsAndProducts() {
		// MainActivity.onStart asks for the list to learn whether the model is loaded yet.
		assertNull(new DataModel().getSustancias());

		// Each initial letter gets a row with id -1 before its group, and names are sorted within
		// the group. The synonym Litio (6) sits under its own L header.
		assertEquals("-1 A|1 Alprazolam|-1 C|2 Carbonato de litio|3 Clonazepam|-1 F|4 Fluoxetina|-1 L|6 Litio|-1 S|5 Sertralina",
				names(mModel.getSustancias()));
		// Litio's sinonimo holds 2, the id of Carbonato de litio.
		assertEquals(2, mModel.getSustanciaById(6).sinonimo);
		// With false, Litio is dropped, and its L header goes with it because no other name starts
		// with L.
		assertEquals("-1 A|1 Alprazolam|-1 C|2 Carbonato de litio|3 Clonazepam|-1 F|4 Fluoxetina|-1 S|5 Sertralina",
				names(mModel.getSustancias(false)));
		// Sorted by description. No entry here carries the mono flag, which appears only in the
		// per-substance results further down.
		assertEquals("Alpraxen|Ansiodual|Calmatril|Fluxetin|Litiocar|Serenil", productos(mModel.getProductos()));
		Producto ansiodual = mModel.getProductoById(106);
		assertEquals("Ansiodual", ansiodual.getDescription());
		assertEquals("LAU", ansiodual.getLabAbbreviation());
		assertEquals(1, ansiodual.getLabId());
	}

	@Test
	public void substanceSearchMatchesPrefixesAndSynonyms() {
		// SustanciasListFragment searches with its own helper and the lower-cased text.
		DatabaseHelper helper = new DatabaseHelper(RuntimeEnvironment.getApplication());
		// Matching is by name prefix only: "li" finds Litio but not Carbonato de litio, even
		// though that name contains "litio".
		assertEquals("-1 L|6 Litio", names(helper.searchSustancias("li", true)));
		assertEquals("-1 C|2 Carbonato de litio|3 Clonazepam", names(helper.searchSustancias("c", true)));
		// Without synonyms the only match, Litio, is excluded, and an empty result comes back as
		// null.
		assertNull(helper.searchSustancias("li", false));
		// "tina" occurs inside Fluoxetina and Sertralina but begins neither name, so nothing
		// matches.
		assertNull(helper.searchSustancias("tina", true));
	}

	@Test
	public void productSearchMatchesSubstrings() {
		assertEquals("Calmatril", productos(mModel.searchProductos("tril")));
		// Uppercase "XE" matches Alpraxen and Fluxetin, so this search ignores case and looks
		// anywhere in the description.
		assertEquals("Alpraxen|Fluxetin", productos(mModel.searchProductos("XE")));
		assertNull(mModel.searchProductos("zz"));
	}

	@Test
	public void productsForSubstanceTellSingleSubstanceFromCombinationsAndStarLab() {
		// Clonazepam (3) is in the combination Ansiodual and alone in Calmatril, which is why only
		// Calmatril shows " mono".
		assertEquals("Ansiodual|Calmatril mono", productos(mModel.getProductosForSustancia(3)));
		// In this data, the star results are exactly those of the substance's products that also
		// appear in lab 1's list.
		assertEquals("Ansiodual", productos(mModel.getProductosEstrellaForSustancia(3)));
		assertEquals("Alpraxen mono", productos(mModel.getProductosEstrellaForSustancia(1)));
		// Carbonato de litio (2) has no product from that lab, so the result is null.
		assertNull(mModel.getProductosEstrellaForSustancia(2));
		assertEquals("Alpraxen|Ansiodual|Fluxetin", productos(mModel.getProductosForLaboratorio(1)));
	}

	@Test
	public void hiddenRowsAreLeftOut() {
		ArrayList<Patologia> patologias = mModel.getPatologias();
		assertEquals(2, patologias.size());
		assertEquals("Ansiedad generalizada", patologias.get(0).getDescription());
		assertEquals("Depresión mayor", patologias.get(1).getDescription());
		// Product 101 keeps one pathology once the hidden rows are left out.
		assertEquals(1, mModel.getPatologiasForProduct(101).size());

		ArrayList<Aparato> aparatos = mModel.getAparatos();
		assertEquals(2, aparatos.size());
		assertEquals("Aparato digestivo", aparatos.get(0).getDescription());
		assertEquals("Sistema nervioso central", aparatos.get(1).getDescription());
		ArrayList<Terapia> terapias = mModel.getTerapiasForAparato(1);
		assertEquals(3, terapias.size());
		assertEquals("Estabilizadores del ánimo", terapias.get(2).getDescription());
	}

	@Test
	public void interactionsAndTextsAreDecoded() {
		// Fluoxetina (4) with true. The three interactions are expected to come back in importance
		// order A, B, C.
		ArrayList<Interaccion> interacciones = mModel.getInteractions(mModel.getSustanciaById(4), true);
		assertEquals(3, interacciones.size());
		assertEquals("Sertralina", interacciones.get(0).elemento_conflictivo);
		assertEquals(Interaccion.IMPORTANCE_A, interacciones.get(0).getImportance());
		assertEquals(Interaccion.IMPORTANCE_B, interacciones.get(1).getImportance());
		assertEquals(Interaccion.IMPORTANCE_C, interacciones.get(2).getImportance());
		assertTrue(mModel.getSubstanciasInteraccionText(4, 5).contains("síndrome serotoninérgico"));
		// Fluxetin's substance, from the product's list, has Fluoxetina's interactions.
		assertEquals(3, mModel.getInteractions(mModel.getSustanciasForProduct(103).get(0), true).size());

		assertTrue(mModel.getSustanciaText(4).startsWith("<h3>Fluoxetina</h3><p><b>Acción terapéutica:</b>"));
		// Sertralina has no text, so it gives null, while a product without text gives "".
		assertNull(mModel.getSustanciaText(5));
		// A product's text rows are joined in ORDEN order.
		String alpraxen = mModel.getProductText(101);
		assertTrue(alpraxen.startsWith("<h3>Alpraxen</h3>"));
		assertTrue(alpraxen.endsWith("<p><b>Venta bajo receta archivada.</b></p>"));
		assertEquals("", mModel.getProductText(104));

		Laboratorio norte = mModel.getLaboratorio(3);
		assertEquals("Química Norte", norte.getDescription());
		assertEquals("Bv. San Juan 520", norte.getAddress());
		// A lab without a postal code yields "", not null.
		assertEquals("", norte.getCP());
		assertEquals("Córdoba", norte.getCity());
		assertEquals("(0351) 422-3344", norte.getPhone());
	}
}
