/*
 * Hosts a web login page. onCreate sets up a JavaScript-enabled WebView and reads the page URL
 * from a string resource, and onResume loads that URL each time the activity is shown. Every
 * navigation is checked: when the query parameter named by a resource equals "OK", the activity
 * returns RESULT_OK to its caller and finishes. onPause clears the WebView cache.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class IntramedLoginActivity extends Activity {

	private static final String TAG = "IntramedLoginActivity";

	/**
	 * Set in onCreate and read in onResume.
	 */
	private String mUrl;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.webview_layout);				
			WebView wv = (WebView) findViewById(R.id.webPage);
			wv.getSettings().setJavaScriptEnabled(true);
			wv.getSettings().setBuiltInZoomControls(true);
			mUrl = getApplicationContext().getString(R.string.INTRAMED_URL);
			Log.d(TAG, "onCreate() url=" + mUrl );

			wv.setWebViewClient(new WebViewClient() {
				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
				}

				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Log.d(TAG, "shouldOverrideUrlLoading() url=" + url );
					Uri uri = Uri.parse(url);
					// getQueryParameter gives null when the parameter is absent, for example on
					// the login page itself.
					String response = uri.getQueryParameter(
							getResources()
							.getString(R.string.LOGIN_INTRAMED_RESPONSE_PARAM));
					// The comparison is case-sensitive, so only exactly "OK" ends the login.
					if (response != null && response.equals("OK")) {
						setResult(Activity.RESULT_OK);
						finish();
					}
					// Returning false lets the WebView load the URL itself, even after finish has
					// been requested.
					return false;
				}

			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	} 

	@Override
	protected void onResume() {
		super.onResume();
		WebView wv = (WebView) findViewById(R.id.webPage);
		// The page is loaded from the start on every resume.
		wv.loadUrl(mUrl);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onPause() {
		super.onPause();
		WebView wv = (WebView) findViewById(R.id.webPage);
		// Passing true removes disk-cached files as well as memory-cached ones.
		wv.clearCache(true);
	}

}
