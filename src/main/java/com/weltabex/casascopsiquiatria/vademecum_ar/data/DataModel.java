/*
 * Process-wide singleton that sits between the screens and DatabaseHelper, plus the
 * professional-user state kept in SharedPreferences. Initialize must run once before any other
 * data call: it opens the database, caches substances (with and without synonyms) and products,
 * and indexes products by id. Most lookups pass straight to the helper on each call, while
 * pathologies and laboratories are cached on first request; cached lists are handed out as new
 * ArrayLists so callers can reorder or filter without touching the cache. checkReset restores the
 * professional flags from preferences, or clears them once the stored ask timestamp has expired,
 * and setProfessional writes them back with a fresh timestamp.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.SQLException;
import android.util.Log;
import android.util.SparseArray;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DataModel {
	private final String TAG = "DataModel";

	/**
	 * Preference file and keys shared by checkReset, setProfessional and setCheckRememberPassword;
	 * renaming a key loses values already stored on devices.
	 */
	static final String SHARED_PREFERENCES = "Preferences";
	static final String SHARED_PREFERENCES_HAS_ASKED_PROFESSIONAL = "HAS_ASKED_PROFESSIONAL";
	static final String SHARED_PREFERENCES_IS_PROFESSIONAL = "IS_PROFESSIONAL";
	static final String SHARED_PREFERENCES_LAST_PROFESSIONAL_ASK = "LAST_PROFESSIONAL_ASK";
	static final String SHARED_PREFERENCES_REMEMBER_PASSWORD = "REMEMBER_PASSWORD";
	/**
	 * Timestamp pattern with milliseconds; serializeDate and unserializeDate both apply it in GMT,
	 * so stored strings round-trip whatever the device time zone.
	 */
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";

	private static DataModel sInstance = new DataModel();

	private DatabaseHelper mDatabaseHelper = null;
	private ArrayList<Sustancia> mSustancias = null;
	/**
	 * Same substances as mSustancias but with synonym entries left out; returned by
	 * getSustancias(false).
	 */
	private ArrayList<Sustancia> mSustanciasNoSynonims = null;
	private ArrayList<Producto> mProductos = null;
	/**
	 * Id index over mProductos used by getProductoById; it stays null when no products load.
	 */
	private SparseArray<Producto> mProductosById = null;
	private ArrayList<Laboratorio> mLaboratorios;
	private ArrayList<Patologia> mPatologias;
	private boolean mIsProfessional;
	private boolean mHasAskedProfessional;
	private boolean mCheckRememberPassword = false;

	public static DataModel getInstance() {
		return sInstance;
	}

	public void Initialize(Context context) {
		mSustancias = new ArrayList<Sustancia>();

		mDatabaseHelper = new DatabaseHelper(context);
		// Database creation must succeed before opening; an IOException there becomes an Error,
		// which aborts startup.
		try {
			mDatabaseHelper.createDataBase();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {
			mDatabaseHelper.openDataBase();
		} catch (SQLException sqle) {
			throw sqle;
		}
		// Both substance lists are loaded only here and never refreshed; true keeps synonym
		// entries and false drops them, matching getSustancias(boolean).
		mSustancias = mDatabaseHelper.searchSustancias("", true);
		mProductos = mDatabaseHelper.getProductos();
		mSustanciasNoSynonims = mDatabaseHelper.searchSustancias("", false);

		int total = mProductos.size();
		if (mProductos != null && total > 0) {
			mProductosById = new SparseArray<Producto>(total);
			// If two products share an id, the later one replaces the earlier in the index.
			for (Producto p : mProductos) {
				mProductosById.put(p.getId(), p);
			}
		}
	}

	public ArrayList<Interaccion> getInteractions(Sustancia sustancia, boolean showSynonyms) {
		return mDatabaseHelper.getInteractions(sustancia, showSynonyms);
	}

	public String getSubstanciasInteraccionText(int origen, int elemento_conflictivo) {
		return mDatabaseHelper.getSustanciasInteraccionText(origen, elemento_conflictivo);
	}

	public ArrayList<Sustancia> getSustancias() {
		// Shallow copy: the list is new but the Sustancia objects are the cached ones, so changing
		// their public fields changes the cache.
		return mSustancias == null ? null : new ArrayList<Sustancia>(mSustancias);
	}

	public ArrayList<Sustancia> getSustancias(boolean showSynonims) {
		return showSynonims ? new ArrayList<Sustancia>(mSustancias) : new ArrayList<Sustancia>(mSustanciasNoSynonims);
	}

	/**
	 * Linear scan of the synonym-inclusive list that returns the first substance with the id, or
	 * null if none matches; cost grows with the number of substances.
	 */
	public Sustancia getSustanciaById(int id) {
		boolean found = false;
		Sustancia result = null;
		int i = 0;
		while ((i < mSustancias.size()) && !found) {
			if (mSustancias.get(i).id == id) {
				result = mSustancias.get(i);
				found = true;
			} else
				i++;
		}
		return result;
	}

	public String getSustanciaText(int sustancia_id) {
		return mDatabaseHelper.getSustanciaText(sustancia_id);
	}

	public ArrayList<Producto> getProductosForSustancia(int sustancia_id) {
		return mDatabaseHelper.getProductosForSustancia(sustancia_id);
	}

	public ArrayList<Producto> getProductosEstrellaForSustancia(int sustancia_id) {
		return mDatabaseHelper.getProductosEstrellaForSustancia(sustancia_id);
	}

	public ArrayList<Producto> getProductos() {
		return new ArrayList<Producto>(mProductos);
	}

	public ArrayList<Producto> searchProductos(String name) {
		return mDatabaseHelper.searchProducts(name);
	}

	public Producto getProductoById(int id) {
		// SparseArray.get yields null for an id that was not loaded.
		return mProductosById.get(id);
	}

	public String getProductText(int product_id) {
		return mDatabaseHelper.getProductText(product_id);
	}

	public ArrayList<Sustancia> getSustanciasForProduct(int product_id) {
		return mDatabaseHelper.getSustanciasForProduct(product_id);
	}

	public ArrayList<Patologia> getPatologiasForProduct(int product_id) {
		return mDatabaseHelper.getPathologiesForProduct(product_id);
	}

	public ArrayList<Producto> getProductosForPatologia(int patology_id) {
		return mDatabaseHelper.getProductosForPatologia(patology_id);
	}

	public ArrayList<Patologia> getPatologias() {
		// Loaded from the database on the first call only; later calls reuse the same data.
		if (mPatologias == null) {
			mPatologias = mDatabaseHelper.getPatologias();
		}
		return new ArrayList<Patologia>(mPatologias);
	}

	public ArrayList<Terapia> getTerapiasForProduct(int product_id) {
		return mDatabaseHelper.getTerapiasForProduct(product_id);
	}

	public ArrayList<Producto> getProductsForTerapia(int terapia_id) {
		return mDatabaseHelper.getProductsForTerapia(terapia_id);
	}

	public ArrayList<Aparato> getAparatos() {
		return mDatabaseHelper.getAparatos();
	}

	public ArrayList<Terapia> getTerapiasForAparato(int aparato_id) {
		return mDatabaseHelper.getTerapiasForAparato(aparato_id);
	}

	public ArrayList<Laboratorio> getLaboratorios() {
		// Same one-time lazy cache as getPatologias.
		if (mLaboratorios == null) {
			mLaboratorios = mDatabaseHelper.getLaboratorios();
		}
		return new ArrayList<Laboratorio>(mLaboratorios);
	}

	public Laboratorio getLaboratorio(int id) {
		return mDatabaseHelper.getLaboratorio(id);
	}

	public ArrayList<Producto> getProductosForLaboratorio(int laboratorio_id) {
		return mDatabaseHelper.getProductosForLaboratorio(laboratorio_id);
	}

	// Check if we should reset professional
	public void checkReset(Context context) {
		Log.d(TAG, "checkReset()");
		Resources res = context.getResources();
		SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// A missing or unparseable timestamp yields null here, which in passcode mode 2 forces the
		// outdated path.
		Date lastProfessionalAsk = unserializeDate(sharedPref.getString(SHARED_PREFERENCES_LAST_PROFESSIONAL_ASK, ""));
		int passcode_expiration = context.getResources().getInteger(R.integer.PASSCODE_EXPIRATION);
		// -1 means no fixed expiration; then the separate check period applies only if the user
		// chose to remember the password, otherwise -1 stays and mode 2 treats the state as
		// outdated.
		if (passcode_expiration == -1) {
			boolean remember = sharedPref.getBoolean(SHARED_PREFERENCES_REMEMBER_PASSWORD, false);
			if (remember) {
				// verify days for checking security
				passcode_expiration = context.getResources().getInteger(R.integer.CHECK_PASSCODE_EXPIRATION);
			}
		}
		int useProfPasscode = res.getInteger(R.integer.USE_PROF_PASSCODE);
		boolean outdated = true;
		// Only passcode mode 2 can expire; without a stored ask date or a positive expiration it counts as outdated
		if (useProfPasscode == 2) {
			if ((lastProfessionalAsk != null) && (passcode_expiration > 0)) {
				if (passcode_expiration > 0) {
					long tLastProfessionalAsk = lastProfessionalAsk.getTime();
					long tNow = new Date().getTime();
					// Both times are cut to whole UTC day counts before subtracting, so age counts
					// midnight crossings, not elapsed hours. Example: ask on day N at 23:00, now
					// day N+1 at 01:00 gives 1; with expiration 1, 1 < 1 fails and the flags
					// reset.
					tLastProfessionalAsk /= (1000 * 60 * 60 * 24);
					tNow /= (1000 * 60 * 60 * 24);
					if ((tNow - tLastProfessionalAsk) < passcode_expiration) {
						outdated = false;
					}
				}
				else {
					outdated = false;
				}
			}
		}
		else {
			outdated = false;
		}
		// Outdated clears both in-memory flags without touching preferences; otherwise the stored
		// flags are reloaded.
		if (outdated) {
			mHasAskedProfessional = false;
			mIsProfessional = false;
		}
		else {
			mIsProfessional = sharedPref.getBoolean(SHARED_PREFERENCES_IS_PROFESSIONAL, false);
			mHasAskedProfessional = sharedPref.getBoolean(SHARED_PREFERENCES_HAS_ASKED_PROFESSIONAL, false);
		}
	}

	public void setProfessional(Context context, boolean isProfessional, boolean alwaysShow) {
		// The has-asked flag takes the alwaysShow argument. Both flags and the current time are
		// committed synchronously, restarting the expiration window that checkReset reads.
		mHasAskedProfessional = alwaysShow;
		mIsProfessional = isProfessional;
		SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(SHARED_PREFERENCES_HAS_ASKED_PROFESSIONAL, mHasAskedProfessional);
		editor.putBoolean(SHARED_PREFERENCES_IS_PROFESSIONAL, mIsProfessional);
		Date now = new Date();
		editor.putString(SHARED_PREFERENCES_LAST_PROFESSIONAL_ASK, serializeDate(now));
		editor.commit();
	}

	private String serializeDate(Date date) {
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.US);
		df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
		return df.format(date);
	}

	/**
	 * Any parse failure, including an empty or malformed string, returns null instead of throwing.
	 */
	private Date unserializeDate(String date_string) {
		try {
			SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT, Locale.US);
			df.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
			return df.parse(date_string);
		}
		catch (Exception e) {
			return null;
		}
	}

	public boolean hasAskedProfessional() {
		return mHasAskedProfessional;
	}

	/**
	 * Only writes the preference; checkReset reads it later to choose the check expiration period.
	 */
	public void setCheckRememberPassword(Context context, boolean b) {
		SharedPreferences sharedPref = context.getSharedPreferences(SHARED_PREFERENCES, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putBoolean(SHARED_PREFERENCES_REMEMBER_PASSWORD, b);
		editor.commit();
	}

}
