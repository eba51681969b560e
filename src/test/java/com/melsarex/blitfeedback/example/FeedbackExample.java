package com.melsarex.blitfeedback.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melsarex.blitfeedback.FeedbackManager;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * A host app's part (see the README): its activity attaches the feedback library in onResume and
 * detaches it in onPause, and its meta-data enables the library. Writes
 * target/feedback-example.png, the host's screen with the floating button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackExample {
	public static class HostActivity extends Activity {
		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			TextView text = new TextView(this);
			text.setText("Pantalla de la app anfitriona");
			setContentView(text);
		}

		@Override
		protected void onResume() {
			super.onResume();
			FeedbackManager.getInstance().attachActivity(this);
		}

		@Override
		protected void onPause() {
			FeedbackManager.getInstance().detachActivity(this);
			super.onPause();
		}
	}

	@Test
	public void hostScreenWithTheFeedbackButton() throws Exception {
		// the host's <meta-data> entries, given at run time through Robolectric's package manager
		Bundle metaData = new Bundle();
		metaData.putString("BlitFeedback", "enabled");
		metaData.putString("BlitFeedbackToken", "host-token");
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = metaData;

		Activity host = Robolectric.buildActivity(HostActivity.class).setup().get();

		View screen = host.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/feedback-example.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
