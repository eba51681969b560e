/*
 * Runs the feedback library under Robolectric the way a host app uses it: HostActivity attaches in
 * onResume and detaches in onPause, reading its FlySettings from a static field that each test
 * fills before building the activity. Helpers write the manifest meta-data the manager checks,
 * replay touch gestures and read where the overlay sits. The tests check which button variant
 * appears and where, that dragged places persist per activity class and orientation, that a pause
 * and resume leave one overlay, and that an OpenGL frame lands in the report image only over the
 * surface.
 */
package com.melsarex.blitfeedback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melsarex.blitfeedback.androidutils.AndroidGraphicTools;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.time.Duration;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The library as a host app joins it: attach in onResume, detach in onPause. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackManagerTest {
	/**
	 * Robolectric creates the activity itself, so its settings come through the static sSettings
	 * rather than through a constructor.
	 */
	public static class HostActivity extends Activity {
		static FlySettings sSettings;

		@Override
		protected void onCreate(Bundle state) {
			super.onCreate(state);
			setContentView(new TextView(this));
		}

		@Override
		protected void onResume() {
			super.onResume();
			FeedbackManager.getInstance().attachActivity(this, sSettings);
		}

		@Override
		protected void onPause() {
			// Each pause detaches and each resume attaches, so detachActivity also runs for an
			// activity that never got a button, as when the meta-data is missing.
			FeedbackManager.getInstance().detachActivity(this);
			super.onPause();
		}
	}

	/**
	 * Same behaviour under another class name, used to show that a saved button place belongs to
	 * one activity class.
	 */
	public static class OtherHostActivity extends HostActivity {
	}

	/** A host with an action bar and a GL surface (id 4242) below its own red view. */
	public static class GlHostActivity extends HostActivity {
		@Override
		protected void onCreate(Bundle state) {
			// The theme must come before super.onCreate so the window gets an action bar above the
			// content; the capture test reads places with getLocationInWindow, which counts that
			// offset.
			setTheme(android.R.style.Theme_DeviceDefault_Light_DarkActionBar);
			super.onCreate(state);
			LinearLayout layout = new LinearLayout(this);
			layout.setOrientation(LinearLayout.VERTICAL);
			View text = new TextView(this);
			text.setBackgroundColor(Color.RED);
			layout.addView(text, 200, 100);
			// Nothing renders into this surface here; the tests feed frames by calling
			// updateGlContext themselves.
			View surface = new GLSurfaceView(this);
			surface.setId(4242);
			// The red view is 200 by 100 and the surface 320 by 150 pixels; the capture test
			// checks corners and the green pixel count against these sizes.
			layout.addView(surface, 320, 150);
			setContentView(layout);
		}
	}

	@Before
	public void setUp() {
		// A fresh FlySettings each test keeps a layout set by host() from carrying over; the
		// meta-data is reset to the enabled flag with a token, the only pair that attaches.
		HostActivity.sSettings = new FlySettings();
		metaData("enabled", "token");
	}

	/**
	 * A null argument leaves that key out of the bundle, so the refused cases can tell an absent
	 * token from an empty one.
	 */
	private static void metaData(String enabled, String token) {
		Bundle bundle = new Bundle();
		if (enabled != null) bundle.putString("BlitFeedback", enabled);
		if (token != null) bundle.putString("BlitFeedbackToken", token);
		setMetaData(bundle);
	}

	private static void setMetaData(Bundle bundle) {
		Application app = RuntimeEnvironment.getApplication();
		// Writes into the shadow package manager's stored package info, so the next meta-data
		// lookup sees this bundle; a null bundle means no meta-data at all.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = bundle;
	}

	private static Activity host(Class<? extends HostActivity> host, int flyLayout) {
		// Set before building, because the activity reads sSettings in onResume, which setup()
		// runs.
		HostActivity.sSettings.setFlyLayoutId(flyLayout);
		return Robolectric.buildActivity(host).setup().get();
	}

	private static View fly(Activity activity) {
		return activity.findViewById(R.id.fly_layout);
	}

	private static int dp(Activity activity, int dp) {
		// Expected places are written in dp and converted with the same tool at the device
		// density.
		return (int) AndroidGraphicTools.dpToPixel(dp, activity);
	}

	private static int width(Activity activity) {
		return activity.getWindow().getDecorView().getWidth();
	}

	/** Down at the first point, moves through the middle ones, up at the last; then lets animations end. */
	private static void gesture(View view, int... xy) {
		for (int i = 0; i < xy.length; i += 2) {
			// Values are x,y pairs: the first pair is ACTION_DOWN, the last ACTION_UP and any
			// between ACTION_MOVE, so 80,80,150,200,5000,5000,5000,5000 gives down, move, move,
			// up, and two equal pairs make a tap.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(0, 0, action, xy[i], xy[i + 1], 0);
			// Coordinates go to the view's dispatchTouchEvent, so they are in that view's own
			// frame.
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// One second of main looper time lets slide and settle animations finish before positions
		// are read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void attachShowsTheFloatingButtonOverTheHostScreen() {
		Activity activity = host(HostActivity.class, R.layout.remote_feedback_default_fly);

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		// Last child of the decor view, so the overlay draws above the host content; it starts 50
		// dp from the left and top.
		assertEquals(decor.getChildCount() - 1, decor.indexOfChild(fly(activity)));
		assertTrue(activity.findViewById(R.id.fly_button) instanceof Button);
		assertTrue(fly(activity).isShown());
		assertEquals(dp(activity, 50), fly(activity).getLeft());
		assertEquals(dp(activity, 50), fly(activity).getTop());
	}

	@Test
	public void dragMovesTheButtonWithinTheScreenAndItStaysThere() {
		Activity activity = host(HostActivity.class, R.layout.remote_feedback_default_fly);
		View decor = activity.getWindow().getDecorView();
		View button = activity.findViewById(R.id.fly_button);

		// The drag ends at 5000,5000, far past the screen, and the button is held in the bottom
		// right corner: left is the decor width minus the button width.
		gesture(button, 80, 80, 150, 200, 5000, 5000, 5000, 5000);

		int right = decor.getWidth() - button.getWidth();
		int bottom = decor.getHeight() - button.getHeight();
		assertEquals(right, fly(activity).getLeft());
		assertEquals(bottom, fly(activity).getTop());
		// A new activity of the same class starts where the last one was dragged to.
		Activity again = host(HostActivity.class, R.layout.remote_feedback_default_fly);
		assertEquals(right, fly(again).getLeft());
		assertEquals(bottom, fly(again).getTop());
	}

	@Test
	public void hiddenTabSlidesOpenAndShutAndKeepsItsHeight() {
		Activity activity = host(HostActivity.class, R.layout.remote_feedback_hidden_fly);
		View tab = activity.findViewById(R.id.fly_button);

		// A tap opens the tab to 78 dp from the right edge; a second tap shuts it back to the 25
		// dp that stays visible.
		gesture(tab, 5, 5, 5, 5);
		assertEquals(width(activity) - dp(activity, 78), fly(activity).getLeft());
		gesture(tab, 5, 5, 5, 5);
		assertEquals(width(activity) - dp(activity, 25), fly(activity).getLeft());

		// A vertical drag to y 200 centres the background there, so its top is 200 minus half its
		// height.
		gesture(tab, 5, 100, 5, 200, 5, 200);
		int top = fly(activity).getTop();
		assertEquals(200 - activity.findViewById(R.id.fly_background).getHeight() / 2, top);
		assertEquals(top, fly(host(HostActivity.class, R.layout.remote_feedback_hidden_fly)).getTop());
	}

	@Test
	public void panelSlidesOpenAndShutAndKeepsItsGripPlace() {
		Activity activity = host(HostActivity.class, R.layout.remote_feedback_panel_fly);
		View grip = activity.findViewById(R.id.fly_button);
		// Open, the panel shows 259 dp from the right edge; shut, 25 dp.
		int shown = width(activity) - dp(activity, 259);

		gesture(grip, 5, 5, 5, 5);
		assertEquals(shown, fly(activity).getLeft());
		gesture(grip, 5, 100, 5, 200, 5, 200);
		int gripTop = grip.getTop();
		// Only the grip moves up and down; the panel overlay itself stays at top 0.
		assertEquals(200 - grip.getHeight() / 2, gripTop);
		// a quick drag to the right shuts it
		gesture(grip, shown, 300, shown + 30, 300, shown + 60, 300, shown + 60, 300);
		// Back to the shut place, 25 dp from the right edge.
		assertEquals(width(activity) - dp(activity, 25), fly(activity).getLeft());

		Activity again = host(HostActivity.class, R.layout.remote_feedback_panel_fly);
		assertEquals(gripTop, again.findViewById(R.id.fly_button).getTop());
	}

	@Test
	public void withoutMetaDataNothingIsAttachedAndPausingIsQuiet() {
		// With no meta-data nothing attaches, and the pause and resume below check that detaching
		// an activity without a button throws nothing.
		setMetaData(null);

		ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		controller.pause().resume();

		assertNull(fly(controller.get()));
	}

	@Test
	public void glFramesWhileNothingIsAttachedAreQuiet() {
		// Leaves an activity attached then detached; the next build, with disabled meta-data,
		// attaches none, so updateGlContext with a null gl finds no button and must not add one.
		Robolectric.buildActivity(GlHostActivity.class).setup().pause();	// detached: nothing attached
		metaData("disabled", "token");
		Activity activity = Robolectric.buildActivity(GlHostActivity.class).setup().get();

		FeedbackManager.getInstance().updateGlContext(4242, null);
		assertNull(fly(activity));
	}

	@Test
	public void detachOnPauseAndAttachOnResumeLeaveOneButtonThatFollowsGlFrames() {
		ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
		// AttachedActivity removes any overlay it finds by id before adding its own, and the count
		// below checks that exactly one remains after the pause and resume.
		controller.pause().resume();
		Activity activity = controller.get();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int flies = 0;
		for (int i = 0; i < decor.getChildCount(); i++) {
			if (decor.getChildAt(i).getId() == R.id.fly_layout) flies++;
		}
		assertEquals(1, flies);
		// a GL frame puts the button on screen in OpenGL mode: a tap then waits for the next frame
		FeedbackManager.getInstance().updateGlContext(android.R.id.content, null);
		gesture(activity.findViewById(R.id.fly_button), 80, 80, 80, 80);
		// No second frame follows the tap, so the capture never completes and no report activity
		// has started.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void glCaptureShowsTheHostViewsAndTheFrameOnlyOverTheSurface() {
		Activity activity = Robolectric.buildActivity(GlHostActivity.class).setup().get();
		// A dynamic proxy implements GL10: every call returns null and only glReadPixels acts,
		// filling its pixel buffer, argument 6, with green so the whole frame reads green.
		GL10 gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { GL10.class }, (proxy, method, args) -> {
			if (method.getName().equals("glReadPixels")) {
				IntBuffer pixels = (IntBuffer) args[6];
				while (pixels.hasRemaining()) pixels.put(Color.GREEN);
			}
			return null;
		});
		// The first frame switches the button to OpenGL capture, the tap asks for a capture, and
		// the second frame delivers the pixels.
		FeedbackManager.getInstance().updateGlContext(4242, gl);
		gesture(activity.findViewById(R.id.fly_button), 80, 80, 80, 80);
		FeedbackManager.getInstance().updateGlContext(4242, gl);
		// Runs the pending main thread work that starts the report activity.
		shadowOf(getMainLooper()).idle();

		// The report activity receives the image's file path in this extra.
		Bitmap image = BitmapFactory.decodeFile(shadowOf(activity).getNextStartedActivity().getStringExtra("com.melsarex.blitfeedback.imageFile"));
		int green = 0;
		for (int y = 0; y < image.getHeight(); y++)
			for (int x = 0; x < image.getWidth(); x++)
				if (image.getPixel(x, y) == Color.GREEN) green++;
		// Exactly 320 * 150 green pixels means the frame covers the surface and nothing else.
		assertEquals(320 * 150, green);
		int[] surface = new int[2], text = new int[2];
		activity.findViewById(4242).getLocationInWindow(surface);
		((ViewGroup) activity.findViewById(4242).getParent()).getChildAt(0).getLocationInWindow(text);
		// The frame's top left and bottom right corners sit at the surface's window place, while
		// the host's red view is drawn at its own place.
		assertEquals(Color.GREEN, image.getPixel(surface[0], surface[1]));
		assertEquals(Color.GREEN, image.getPixel(surface[0] + 319, surface[1] + 149));
		assertEquals(Color.RED, image.getPixel(text[0], text[1]));
		assertEquals(Color.RED, image.getPixel(text[0] + 199, text[1] + 99));
	}

	@Test
	public void variantFollowsTheFlySettingsLayout() {
		Activity hidden = host(HostActivity.class, R.layout.remote_feedback_hidden_fly);
		// The report button is an ImageButton in the hidden layout and a Button in the panel one,
		// which tells the variants apart; both start shut, 25 dp from the right edge.
		assertTrue(hidden.findViewById(R.id.new_report_button) instanceof ImageButton);
		assertEquals(width(hidden) - dp(hidden, 25), fly(hidden).getLeft());
		assertEquals(dp(hidden, 50), fly(hidden).getTop());

		Activity panel = host(HostActivity.class, R.layout.remote_feedback_panel_fly);
		assertTrue(panel.findViewById(R.id.new_report_button) instanceof Button);
		assertEquals(width(panel) - dp(panel, 25), fly(panel).getLeft());
		// The panel overlay sits at top 0 and its grip carries the 50 dp offset.
		assertEquals(0, fly(panel).getTop());
		assertEquals(dp(panel, 50), panel.findViewById(R.id.fly_button).getTop());
	}

	@Test
	public void savedPlaceBelongsToTheActivityClassAndOrientation() {
		Activity activity = host(HostActivity.class, R.layout.remote_feedback_default_fly);
		gesture(activity.findViewById(R.id.fly_button), 80, 80, 200, 300, 200, 300);
		// The drag moved the button off its 50 dp default.
		assertTrue(fly(activity).getLeft() != dp(activity, 50));

		Activity other = host(OtherHostActivity.class, R.layout.remote_feedback_default_fly);
		// Another activity class still starts at the default place.
		assertEquals(dp(other, 50), fly(other).getLeft());
		// In landscape the same class starts at the default place again, so places are stored per
		// class and per orientation.
		RuntimeEnvironment.setQualifiers("+land");
		Activity landscape = host(HostActivity.class, R.layout.remote_feedback_default_fly);
		assertEquals(dp(landscape, 50), fly(landscape).getLeft());
		assertEquals(dp(landscape, 50), fly(landscape).getTop());
	}

	@Test
	public void onlyEnabledMetaDataWithATokenAttaches() {
		// Each pair is the BlitFeedback value then the BlitFeedbackToken value: a flag other than
		// enabled, an empty or absent token, or an absent flag each stops the attach.
		String[][] refused = { { "disabled", "token" }, { "enabled", "" }, { "enabled", null }, { null, "token" } };
		for (String[] metaData : refused) {
			metaData(metaData[0], metaData[1]);
			// The message names the refused pair when the assertion fails.
			assertNull(metaData[0] + "/" + metaData[1], fly(host(HostActivity.class, R.layout.remote_feedback_default_fly)));
		}
		metaData("enabled", "token");
		assertNotNull(fly(host(HostActivity.class, R.layout.remote_feedback_default_fly)));
	}
}
