/*
 * Boots the app as a home-screen launcher would and saves a picture of its first screen. The
 * package manager supplies the manifest's launch intent. That intent's component names the
 * activity class, which is loaded by name. Robolectric then runs it through setup with that same
 * intent. The main looper is drained, and the decor view is drawn into a bitmap that is written
 * out as a PNG.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a launcher would: the manifest's launcher activity, under the manifest's
 * application class, and writes the screen to target/AppLauncher.png. Not a test (surefire skips
 * the name): mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Class.forName throws if the named class is absent, and asSubclass throws
		// ClassCastException if it does not extend Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		// Runs work posted to the main looper during setup, so the drawing below includes it.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so the decor view must already be laid out
		// by setup.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		File png = new File("target/AppLauncher.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("AppLauncher: " + launcher.getName() + " under " + app.getClass().getName() + " -> " + png.getAbsolutePath());
	}
}
