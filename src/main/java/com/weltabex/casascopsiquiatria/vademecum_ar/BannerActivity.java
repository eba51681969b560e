/*
 * Base activity for screens with a banner. setContentView checks that the layout holds the banner
 * view, and each onResume asks the application object for a random banner to put in the banner
 * image. If the banner has a link, a clickable overlay is shown; clicking it toasts the link and
 * opens it with an ACTION_VIEW intent. If the banner has no link, the overlay is hidden.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity that shows banners
 * 
 */
public class BannerActivity extends AppCompatActivity {

	private static final String DEBUG_TAG = "BannerActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void setContentView (int layoutResID) {
		super.setContentView(layoutResID);
		// A missing banner layout is only logged and does not stop the activity.
		if (findViewById(R.id.app_banner) == null) {
			Log.e(getClass().getSimpleName(), "BannerActivity must contain the banner layout");
		}
	}

	@Override
	protected void onResume() {
		// This runs on every return to the foreground, so the banner can change each time the
		// screen is shown.
		showRandomBanner();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Show a random banner from the random banners collection
	 */
	protected void showRandomBanner() {
		Log.d(DEBUG_TAG, "showRandomBanner()");
		ImageView banner = (ImageView) findViewById(R.id.imageView_app_banner);
		InteraccionesApp.Banner info = getApp().getRandomBanner();
		// getRandomBanner returns null when the banner's link string can't be resolved. In that
		// case the image and overlay keep whatever they showed before.
		if (info != null) {
			banner.setImageResource(info.getResourceId());
			String url = info.getLink();
			View bannerOverlay = findViewById(R.id.banner_overlay);
			// isEmpty is true for both null and "", so either kind of link hides the overlay.
			if (!TextUtils.isEmpty(url)) {					
				Log.d(DEBUG_TAG, "Banner link = " + url );
				bannerOverlay.setVisibility(View.VISIBLE);
				// A new listener replaces the previous one, so a click opens the link of the
				// banner currently shown.
				bannerOverlay.setOnClickListener(new BannerClickListener(url));
			} else {
				bannerOverlay.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * This is an inner class so that onClick can call startActivity on the enclosing activity.
	 */
	private class BannerClickListener implements View.OnClickListener {

		private String mLink;

		public BannerClickListener(String link) {
			super();
			mLink = link;
		}

		@Override
		public void onClick(View v) {
			Toast.makeText(getApplicationContext(), mLink, Toast.LENGTH_SHORT).show();
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(mLink));
			startActivity(browserIntent);					
		}

	}

	/**
	 * Get the Application class of this app
	 * @return the application
	 */
	protected InteraccionesApp getApp() {
		// The cast only succeeds when the app's application class is InteraccionesApp.
		return (InteraccionesApp) getApplication();
	}

}
