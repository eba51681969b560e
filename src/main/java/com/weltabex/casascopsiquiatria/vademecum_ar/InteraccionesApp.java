package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.app.Application;
import android.content.res.Configuration;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Random;

/**
 * Main appplication class
 */
public class InteraccionesApp extends Application {

	private static final String DEBUG_TAG = "InteraccionesApp";

	// Banner types
	public static final int BANNER_SIZE_SMALL = 0;
	public static final int BANNER_SIZE_BIG = 1;

	private Random mRandom;

	private ArrayList<Integer> mCurrentBanners;

	/**
	 * The Banner class encapsulates a resource banner
	 */
	public static class Banner {
		private int mResourceId; 
		private String mLink;
		public Banner(int mResourceId, String mLink) {
			super();
			this.mResourceId = mResourceId;
			this.mLink = mLink;
		}
		public int getResourceId() {
			return mResourceId;
		}
		public String getLink() {
			return mLink;
		}
	}

	public InteraccionesApp() {
		super();
		mRandom = new Random();
		mCurrentBanners = new ArrayList<>();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Re-evaluate the banner type for the new configuration
		setBannerType();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		setBannerType();
		super.onCreate();
	}

	/**
	 * Decides the banner type according with the device and mode
	 */
	public void setBannerType() {

		// Mostrar los banners grandes cuando el dispositivo es grande y en modo apaisado.
		// Sino mostrar los banners chicos horizontal
		String screenType = getResources().getString(R.string.screen_type);
		int bannerType = BANNER_SIZE_SMALL;
		if (screenType.equals(getString(R.string.screen_large_landscape)) || screenType.equals(getString(R.string.screen_xlarge))) {
			bannerType = BANNER_SIZE_BIG;
		}
		try {
			if (bannerType == BANNER_SIZE_BIG) {
				setCurrentBannersSize(BANNER_SIZE_BIG);
			} else {
				setCurrentBannersSize(BANNER_SIZE_SMALL);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Get a random banner from the current banners collection
	 * @return the banner, or null if its link can't be read
	 */
	public Banner getRandomBanner() {
		int index = mRandom.nextInt(mCurrentBanners.size());
		Log.v("interacciones app", "Random = " + index);
		// Hay un banner en cada string
		// link_banner_1, link_banner_2,... etc, by the number in the banner's name
		String resourceId = "link_banner_" + getResources().getResourceEntryName(mCurrentBanners.get(index)).split("_")[1];
		try {
			Field field = R.string.class.getDeclaredField(resourceId);
			int stringId = field.getInt(field);
			String link = getResources().getString(stringId);			
			return new Banner(mCurrentBanners.get(index), link);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Set the available banners
	 * @throws Exception
	 */
	public void setCurrentBannersSize(int size) throws Exception {

		mCurrentBanners.clear();

		String expression;
		if (size == BANNER_SIZE_BIG) {
			expression = "banner_([0-9]+)_big";
		} else {
			expression = "banner_([0-9]+)_small";			
		}

		Field[] fields = R.drawable.class.getFields();
		for (Field field : fields) {
			try {
				if (field.getName().matches(expression)) {
					Log.d(DEBUG_TAG, "R.drawable." + field.getName());
					mCurrentBanners.add(field.getInt(R.drawable.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}   	

}
