package com.weltabex.casascopsiquiatria.vademecum_ar;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;

import com.weltabex.casascopsiquiatria.vademecum_ar.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.StringTokenizer;

/**
 * Authentication manager
 *
 */
public class AuthManager {

	/**
	 * Validation result
	 */
	public enum AuthResult {
		SUCCEDED, CLIENT_VALIDATION_FAILED, FAILED
	}

	/**
	 * Validation listener
	 */
	public interface OnValidationListener {
		public void onValidation(AuthResult result);
	}

	/**
	 * Check for Internet connectivity
	 * @param ctx the context
	 * @return true if connected
	 */
	public static boolean hasConnectivity(Context ctx) {
		ConnectivityManager connMgr = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * Download the content of a web page to a string
	 * @param ctx the context
	 * @param url the web page URL
	 * @return the page content
	 * @throws IOException
	 */
	public static String downloadWeb(Context ctx, String url) throws IOException {

		InputStream stream = null;
		HttpURLConnection connection = null;

		URL url_obj = new URL(url);
		connection = (HttpURLConnection) url_obj.openConnection();
		// Timeout for reading InputStream
		connection.setReadTimeout(10000);
		// Timeout for connection.connect()
		connection.setConnectTimeout(15000);
		// For this use case, set HTTP method to GET.
		connection.setRequestMethod("GET");
		// Needs to be true since this request is carrying an input (response) body.
		connection.setDoInput(true);
		// Open communications link (network traffic occurs here).
		connection.connect();

		connection.getResponseCode();

		// Retrieve the response body as an InputStream.
		stream = connection.getInputStream();
		try {
			// Convert stream to String
			String result = Utils.readInputStream(ctx, stream);
			return result;		
		} finally {
			// Close Stream
			if (stream != null) {
				stream.close();
			}
		}

	}

	/**
	 * Validate the user asynchronously
	 * @param ctx the context
	 * @param username the username
	 * @param password the password
	 * @param onValidationListener the listener to notify the result to
	 */
	public static void validate(Context ctx, CharSequence username, CharSequence password,
			OnValidationListener onValidationListener) {

		// Build the complete URL
		String secret = ctx.getResources().getString(R.string.password_secret_key);
		String url = ctx.getString(R.string.password_auth_url);
		String final_url = String.format(url, Uri.encode(String.valueOf(username)), Uri.encode(String.valueOf(password)), secret);

		new ValidateTask(ctx, onValidationListener).execute(final_url);
	}

	/**
	 * Asynchronous task class to validate the user agains the server
	 *
	 */
	private static class ValidateTask extends AsyncTask<String, Integer, AuthResult> {

		private Context mContext;
		private OnValidationListener mOnValidationListener;

		ValidateTask(Context ctx, OnValidationListener onValidationListener) {
			mContext = ctx;
			mOnValidationListener = onValidationListener;
		}

		@Override
		protected AuthResult doInBackground(String... urls) {
			try {
				String code = downloadWeb(mContext, urls[0]);
				int result = Integer.parseInt(new StringTokenizer(code).nextToken());
				switch (result) {
					case 1:
						return AuthResult.SUCCEDED;
					case 2:
						return AuthResult.CLIENT_VALIDATION_FAILED;
					default:
						return AuthResult.FAILED;	
				}	
			} catch (Exception e) {
				return AuthResult.FAILED;
			}
		}

		@Override
		protected void onPostExecute(AuthResult result) {
			mOnValidationListener.onValidation(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

	}	

}
