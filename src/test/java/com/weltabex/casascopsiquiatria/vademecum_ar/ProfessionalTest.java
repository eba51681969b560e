/*
 * Checks professional access against a stub HTTP server from stubs.AuthServer:
 * AuthManager.validate on credential files, AuthManager.hasConnectivity against the shadowed
 * ConnectivityManager, and how IntramedLoginActivity reacts to URLs sent to its WebView. Tests
 * that need a server keep it in the shared field, and stopServer shuts it after each test so none
 * outlives it. validate blocks the test thread until AuthManager reports back.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;
import com.weltabex.casascopsiquiatria.vademecum_ar.AuthManager.AuthResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.AuthServer;

@RunWith(RobolectricTestRunner.class)
public class ProfessionalTest {

	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Null when no server runs; a test that stops its server early sets this back to null so
	 * stopServer does not stop it again.
	 */
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null)
			server.stop(0);
	}

	/**
	 * Turns the callback API into a return value. The lambda writes the one-slot array, and the
	 * loop waits at most 200 × 25 ms, about five seconds. Each pass idles the main looper so a
	 * result posted to the main thread is delivered; returns null if nothing arrives in time.
	 */
	private AuthResult validate(String user, String password) throws InterruptedException {
		AuthResult[] result = new AuthResult[1];
		AuthManager.validate(context, user, password, r -> result[0] = r);
		for (int i = 0; i < 200 && result[0] == null; i++) {
			Thread.sleep(25);
			shadowOf(getMainLooper()).idle();
		}
		return result[0];
	}

	@Test
	public void validatesKnownUserAgainstServer() throws Exception {
		server = AuthServer.start(1081, "stubs/auth-credentials.txt");
		assertEquals(AuthResult.SUCCEDED, validate("medico", "clave123"));
	}

	/** Spaces, '&', '%' and '+' in the name and the password reach the server as typed. */
	@Test
	public void credentialsWithReservedCharactersValidate() throws Exception {
		File file = File.createTempFile("auth", ".txt");
		file.deleteOnExit();
		// The file holds a "key=" line and one "user.<name>=<password>" line. The backslash writes
		// "\ " so the space stays inside the name "dra ana", and the password keeps '%', '&' and
		// '+' as typed.
		Files.writeString(file.toPath(), "key=vademecum-ar\nuser.dra\\ ana=50% & 1+1\n");
		server = AuthServer.start(1081, file.getPath());
		assertEquals(AuthResult.SUCCEDED, validate("dra ana", "50% & 1+1"));
	}

	@Test
	public void replyCodesAndErrorsGiveTheirResults() throws Exception {
		server = AuthServer.start(1081, "stubs/auth-credentials.txt");
		// reply 0: wrong password, unknown user
		assertEquals(AuthResult.FAILED, validate("medico", "otra"));
		assertEquals(AuthResult.FAILED, validate("nadie", "clave123"));
		// Stopped before a second server is started from another file with the same 1081.
		server.stop(0);
		// reply 2: the server expects another client key than the app's password_secret_key
		File other = File.createTempFile("auth", ".txt");
		other.deleteOnExit();
		Files.writeString(other.toPath(), "key=otra-clave\nuser.medico=clave123\n");
		server = AuthServer.start(1081, other.getPath());
		assertEquals(AuthResult.CLIENT_VALIDATION_FAILED, validate("medico", "clave123"));
		server.stop(0);
		// Cleared so the last case runs with no server at all.
		server = null;
		// no server at all
		assertEquals(AuthResult.FAILED, validate("medico", "clave123"));
	}

	@Test
	public void connectivityFollowsActiveNetwork() {
		assertTrue(AuthManager.hasConnectivity(context));
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(AuthManager.hasConnectivity(context));
	}

	@Test
	public void intramedLoginFinishesOnlyOnOkAnswer() {
		Activity activity = Robolectric.buildActivity(IntramedLoginActivity.class).setup().get();
		WebView wv = activity.findViewById(R.id.webPage);
		assertEquals(activity.getString(R.string.INTRAMED_URL), shadowOf(wv).getLastLoadedUrl());
		WebViewClient client = shadowOf(wv).getWebViewClient();
		String page = "http://auth-server.example:1081/intramed/login";
		// Neither the credentials request nor the "login=ERROR" answer may finish the activity;
		// only the "login=OK" answer finishes it, with RESULT_OK.
		client.shouldOverrideUrlLoading(wv, page + "?user=medico&password=clave123");
		client.shouldOverrideUrlLoading(wv, page + "?login=ERROR");
		assertFalse(activity.isFinishing());
		client.shouldOverrideUrlLoading(wv, page + "?login=OK");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}
}
