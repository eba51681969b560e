/*
 * Robolectric tests that drive the feedback flow the way a user does: a host screen's button
 * writes a screenshot and starts SendFeedbackActivity with it, the report opens EditActivity on
 * that picture, and the report screen then collects comments, picked images and attachments before
 * uploading them as a zip or handing them to an email chooser. Every test reads the same
 * BlitFeedbackModelData singleton through notes(), so setUp empties it first. Gestures are
 * synthesized with MotionEvents whose times come from one shared static clock. Results are checked
 * by drawing the window into a bitmap after idling the main looper and looking for exact pixel
 * colours.
 */
package com.melsarex.blitfeedback;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.melsarex.blitfeedback.data.BlitFeedbackModelData;
import com.melsarex.blitfeedback.data.Note;
import com.melsarex.blitfeedback.data.Note.NoteType;
import com.melsarex.blitfeedback.example.FeedbackExample;
import com.melsarex.views.EditView;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import media.MediaStoreStub;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** The feedback jobs, run from the example host's button and the report screen as a user runs them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReportTest {
	/**
	 * Prefix of every intent extra key the tests read or write, such as imageFile, noteIndex,
	 * nextButton, startImageSelector and sendByEmail.
	 */
	private static final String EXTRA = "com.melsarex.blitfeedback.";
	/**
	 * Fill colour of every test picture; finding it in a saved edited copy shows that the source
	 * pixels survived the edit.
	 */
	private static final int BLUE = Color.rgb(200, 230, 255);

	/**
	 * Gives the upload test an empty directory for the server to store received zips in.
	 */
	@Rule
	public TemporaryFolder mFolder = new TemporaryFolder();
	private Application mApp;
	private HttpServer mServer;
	/**
	 * Captured when the test instance is built, before any test changes the default zone, so
	 * tearDown can put it back.
	 */
	private final TimeZone mTimeZone = TimeZone.getDefault();

	@Before
	public void setUp() {
		// The library's settings are read from the application's meta-data, so they are written
		// straight into the package info before any activity is built.
		mApp = RuntimeEnvironment.getApplication();
		Bundle metaData = new Bundle();
		metaData.putString("BlitFeedback", "enabled");
		metaData.putString("BlitFeedbackToken", "host-token");
		shadowOf(mApp.getPackageManager()).getInternalMutablePackageInfo(mApp.getPackageName()).applicationInfo.metaData = metaData;
		// Mounted external storage lets getExternalFilesDir return a directory for the pictures,
		// screenshots and zips.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Registers the stub under the "media" authority so pick() can insert a file path and get
		// a content Uri back for the picker result.
		Robolectric.setupContentProvider(MediaStoreStub.class, "media");
		// a fresh process: no report left by another test
		BlitFeedbackModelData.getInstance().setReport(null);
	}

	@After
	public void tearDown() {
		// Null when the test started no server or already stopped it; a zero delay stops it at
		// once so port 1080 is free for the next test.
		if (mServer != null) mServer.stop(0);
		TimeZone.setDefault(mTimeZone);
	}

	/**
	 * Always reads the singleton's current report, so the result reflects whatever the activities
	 * under test last stored.
	 */
	private static List<Note> notes() {
		return BlitFeedbackModelData.getInstance().getReport().getReportItems();
	}

	/** A light blue picture in the gallery folder. */
	private File picture(String name) throws IOException {
		// Pictures go to the app's external Pictures folder, so edited copies written beside a
		// source land there too.
		File file = new File(mApp.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
		Bitmap bitmap = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(BLUE);
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless and ignores the quality value, so every pixel decodes back as
			// exactly BLUE.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	private Intent reportIntent(String extra, Object value) {
		Intent intent = new Intent(mApp, SendFeedbackActivity.class);
		// Only String and Boolean values attach an extra; any other value type yields an intent
		// with no extras.
		if (value instanceof String) intent.putExtra(EXTRA + extra, (String) value);
		if (value instanceof Boolean) intent.putExtra(EXTRA + extra, (Boolean) value);
		return intent;
	}

	private static ActivityController<SendFeedbackActivity> report(Intent intent) {
		// setup() takes the activity through create, start and resume and makes it visible, so it
		// has already started its first activity when this returns.
		return Robolectric.buildActivity(SendFeedbackActivity.class, intent).setup();
	}

	/**
	 * Shared event clock; each event is stamped 16 ms after the previous one, across all tests, so
	 * every gesture arrives in time order.
	 */
	private static long sTime;

	private static void touch(View view, int action, float x, float y) {
		// Down time 0 and meta state 0; only the event time advances.
		MotionEvent event = MotionEvent.obtain(0, sTime += 16, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static void stroke(View view, float x0, float y0, float x1, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		// One down, four moves at the quarter points and one up; from (60,60) to (250,300) the
		// moves land at (107.5,120), (155,180), (202.5,240) and (250,300).
		for (int i = 1; i <= 4; i++) touch(view, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4);
		touch(view, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void click(Activity activity, int... ids) {
		for (int id : ids) activity.findViewById(id).performClick();
	}

	/** Two fingers spreading apart around (x, y): a pinch that zooms in. */
	private static void pinch(View view, float x, float y) {
		// Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
		// to the second finger.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		fingers(view, MotionEvent.ACTION_POINTER_DOWN | second, x, y, 10);
		// The fingers sit on a diagonal at ±10 and then ±80 from the centre, so their distance
		// grows from about 28 to about 226 pixels, an eightfold spread.
		fingers(view, MotionEvent.ACTION_MOVE, x, y, 80);
		fingers(view, MotionEvent.ACTION_POINTER_UP | second, x, y, 80);
		// The up event is placed where the first finger was left after the move, at (x-80, y-80).
		touch(view, MotionEvent.ACTION_UP, x - 80, y - 80);
	}

	private static void fingers(View view, int action, float x, float y, float apart) {
		MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = x + (i == 0 ? -apart : apart);
			coords[i].y = y + (i == 0 ? -apart : apart);
		}
		// Two pointers, meta state 0, button state 0, precision 1 on both axes, and device, edge
		// flags, source and flags all 0.
		MotionEvent event = MotionEvent.obtain(0, sTime += 16, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** How many pixel columns of the bitmap hold the colour, from the first to the last; 0 if none. */
	private static int span(Bitmap bitmap, int color) {
		// Starting values make an absent colour give -2 - (-1) + 1 = 0; a colour found only in
		// columns 5 and 9 gives 9 - 5 + 1 = 5, counting the columns between even if they lack it.
		int first = -1, last = -2;
		for (int x = 0; x < bitmap.getWidth(); x++)
			for (int y = 0; y < bitmap.getHeight(); y++)
				if (bitmap.getPixel(x, y) == color) {
					if (first < 0) first = x;
					last = x;
				}
		return last - first + 1;
	}

	private static boolean has(Bitmap bitmap, int color) {
		return span(bitmap, color) > 0;
	}

	private static Bitmap screen(Activity activity) {
		// Runs pending layout and drawing posted to the main thread, so the bitmap shows the
		// current state rather than the previous frame.
		shadowOf(getMainLooper()).idle();
		View screen = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		return bitmap;
	}

	/** Writes the screen to target/report-NAME.png, to look at. */
	private static void shot(Activity activity, String name) throws IOException {
		Bitmap bitmap = screen(activity);
		// Relative to the working directory; the target directory must already exist or the stream
		// cannot be opened.
		try (FileOutputStream out = new FileOutputStream("target/report-" + name + ".png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** The list scrolled to its end, where the toolbar's image button is tapped. */
	private static void tapImageButton(Activity report) {
		ListView list = report.findViewById(R.id.notes_list);
		// Scrolls to the last row, which holds the toolbar, and idles so that row is laid out
		// before findViewById looks for the button.
		list.setSelection(list.getCount() - 1);
		shadowOf(getMainLooper()).idle();
		click(report, R.id.snapshot_button);
	}

	/** The gallery's answer to the picker the report opened: the file as a content: Uri. */
	private void pick(Activity report, File file) {
		ContentValues values = new ContentValues();
		// The stub stores the file path and returns a content Uri for it, which the report later
		// resolves.
		values.put(MediaStore.MediaColumns.DATA, file.getPath());
		Uri uri = mApp.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		ShadowActivity.IntentForResult picker = shadowOf(report).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		assertEquals("image/*", picker.intent.getType());
		// The same intent is also queued as a plain started activity; taking it here leaves the
		// next getNextStartedActivity call for whatever the result starts, such as the editor.
		assertSame(picker.intent, shadowOf(report).getNextStartedActivity());
		// Delivers onActivityResult to the report as if the gallery had returned the file.
		shadowOf(report).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(uri));
	}

	private static void assertStarted(Class<?> activity, Intent intent) {
		assertEquals(activity.getName(), intent.getComponent().getClassName());
	}

	/** The editor on screen: its first frame is drawn before a finger can touch it. */
	private static EditActivity editor(Intent intent) {
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, intent).setup().get();
		// Draws once so the canvas has a laid-out size before any touch arrives.
		screen(editor);
		return editor;
	}

	/** What the editor's canvas shows, in the canvas's own coordinates. */
	private static Bitmap canvas(EditActivity editor) {
		View view = editor.findViewById(R.id.edit_view);
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// Crops the window bitmap at the view's window position and size, so pixel (x, y) matches
		// a touch at (x, y) on the view.
		return Bitmap.createBitmap(screen(editor), at[0], at[1], view.getWidth(), view.getHeight());
	}

	/** Opens the editor the report started, draws one red line and saves with the menu's next item. */
	private static void drawAndSave(Activity report) {
		EditActivity editor = editor(shadowOf(report).getNextStartedActivity());
		stroke(editor.findViewById(R.id.edit_view), 60, 60, 250, 300);
		// Saving with menu_next writes the edited copy and finishes the editor.
		shadowOf(editor).clickMenuItem(R.id.menu_next);
	}

	/**
	 * shown is the number of toasts already shown; waits until a new one appears, up to 750 rounds
	 * of 40 ms (30 s), idling the main looper each round so results posted from the upload thread
	 * are handled. After a timeout the latest earlier toast text is returned.
	 */
	private static String uploadToast(int shown) throws InterruptedException {
		for (int i = 0; i < 750 && ShadowToast.shownToastCount() == shown; i++) {
			Thread.sleep(40);
			shadowOf(getMainLooper()).idle();
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static List<String> names(ZipFile zip) {
		List<String> names = new ArrayList<String>();
		// Keeps the order of the zip's entries, which the tests compare exactly.
		for (ZipEntry entry : Collections.list(zip.entries())) names.add(entry.getName());
		return names;
	}

	private static JSONObject reportJson(ZipFile zip) throws Exception {
		// Decodes the report entry as UTF-8 so accented titles compare equal.
		return new JSONObject(new String(zip.getInputStream(zip.getEntry("report.json")).readAllBytes(), "UTF-8"));
	}

	private static void answer(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Idles afterwards so the click's effects, such as finishing the activity, have happened
		// before the caller checks them.
		dialog.getButton(button).performClick();
		shadowOf(getMainLooper()).idle();
	}

	private static CharSequence dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
	}

	@Test
	public void buttonTapShootsTheHostScreenIntoANewReportAndOpensTheEditor() throws IOException {
		Activity host = Robolectric.buildActivity(FeedbackExample.HostActivity.class).setup().get();
		View button = host.findViewById(R.id.fly_button);
		touch(button, MotionEvent.ACTION_DOWN, 5, 5);
		touch(button, MotionEvent.ACTION_UP, 5, 5);

		Intent intent = shadowOf(host).getNextStartedActivity();
		assertStarted(SendFeedbackActivity.class, intent);
		File png = new File(intent.getStringExtra(EXTRA + "imageFile"));
		assertEquals(new File(host.getExternalFilesDir(null), "screenshots"), png.getParentFile());
		// The screenshot name must match captura_ followed by digit groups shaped
		// dd-dd-dddd_dd-dd-dd and .png.
		assertTrue(png.getName(), png.getName().matches("captura_\\d\\d-\\d\\d-\\d{4}_\\d\\d-\\d\\d-\\d\\d\\.png"));
		// The saved screenshot must be the size of the window's first child, the content under the
		// decor.
		View screen = ((ViewGroup) host.getWindow().getDecorView()).getChildAt(0);
		Bitmap bitmap = BitmapFactory.decodeFile(png.getPath());
		assertEquals(screen.getWidth(), bitmap.getWidth());
		assertEquals(screen.getHeight(), bitmap.getHeight());

		SendFeedbackActivity report = report(intent).get();
		assertEquals(NoteType.SNAPSHOT, notes().get(0).getType());
		assertEquals(png.getPath(), notes().get(0).getFilename());
		// With an image the report opens the editor on note 0 straight away, with the next button
		// shown.
		Intent editor = shadowOf(report).getNextStartedActivity();
		assertStarted(EditActivity.class, editor);
		assertEquals(0, editor.getIntExtra(EXTRA + "noteIndex", -1));
		assertTrue(editor.getBooleanExtra(EXTRA + "nextButton", false));
		shot(report, "from-button");
	}

	@Test
	public void tabAndPanelButtonsShootOrAskForAnImageOrOpenAnEmptyReport() throws IOException {
		// The host reads these static settings when it is built, so they are set before each
		// buildActivity call.
		FeedbackManagerTest.HostActivity.sSettings = new FlySettings();
		FeedbackManagerTest.HostActivity.sSettings.setFlyLayoutId(R.layout.remote_feedback_hidden_fly);
		Activity tab = Robolectric.buildActivity(FeedbackManagerTest.HostActivity.class).setup().get();
		click(tab, R.id.new_screenshot_button);
		// With the hidden fly layout the screenshot button writes a real screenshot file.
		assertTrue(new File(shadowOf(tab).getNextStartedActivity().getStringExtra(EXTRA + "imageFile")).isFile());

		FeedbackManagerTest.HostActivity.sSettings.setFlyLayoutId(R.layout.remote_feedback_panel_fly);
		FeedbackManagerTest.HostActivity.sSettings.setScreenshotEnabled(false);
		Activity panel = Robolectric.buildActivity(FeedbackManagerTest.HostActivity.class).setup().get();
		click(panel, R.id.new_screenshot_button);
		// With screenshots disabled the panel asks the report to open an image picker instead, and
		// passes no image file.
		Intent ask = shadowOf(panel).getNextStartedActivity();
		assertTrue(ask.getBooleanExtra(EXTRA + "startImageSelector", false));
		assertNull(ask.getStringExtra(EXTRA + "imageFile"));
		ActivityController<SendFeedbackActivity> report = report(ask);
		File picked = picture("gallery.png");
		pick(report.get(), picked);
		assertEquals(picked.getPath(), notes().get(0).getFilename());
		assertStarted(EditActivity.class, shadowOf(report.get()).getNextStartedActivity());
		// The first report is destroyed before the empty one is built, as both write the same
		// singleton report.
		report.pause().stop().destroy();

		click(panel, R.id.new_report_button);
		Intent empty = shadowOf(panel).getNextStartedActivity();
		// The new-report button starts the report with no extras at all; it then holds one note,
		// starts no editor and shows an empty title.
		assertNull(empty.getExtras());
		SendFeedbackActivity emptyReport = report(empty).get();
		assertEquals(1, notes().size());
		assertNull(shadowOf(emptyReport).getNextStartedActivity());
		assertEquals("", ((EditText) emptyReport.findViewById(R.id.title_edit_text)).getText().toString());
	}

	@Test
	public void editorDrawsWithItsToolsAndSavesTheEditedCopyBesideTheSource() throws IOException {
		File source = picture("shot.png");
		ActivityController<SendFeedbackActivity> report = report(reportIntent("imageFile", source.getPath()));
		Intent editorIntent = shadowOf(report.get()).getNextStartedActivity();
		Note note = notes().get(0);
		// The edited copy is expected beside the source, named from the source name plus _edited
		// and the note's edited number.
		File edited = new File(source.getParent(), "shot_edited" + note.getEditedNum() + ".png");

		EditActivity editor = editor(editorIntent);
		stroke(editor.findViewById(R.id.edit_view), 60, 60, 250, 300);
		// Leaving with back discards the stroke: the note gets no edited image and no file is
		// written.
		editor.onBackPressed();
		assertTrue(editor.isFinishing());
		assertNull(note.getEditedImage());
		assertFalse(edited.exists());

		// Reopened with the same intent, so the editor starts again from the untouched source.
		editor = editor(editorIntent);
		View canvas = editor.findViewById(R.id.edit_view);
		stroke(canvas, 60, 40, 260, 40);	// pencil, red, 5: the starting tool
		click(editor, R.id.tools_toolbar_button, R.id.square_toolbar_button, R.id.color_toolbar_button,
				R.id.color_toolbar_button_green, R.id.size_toolbar_button, R.id.size_toolbar_button_17);
		assertEquals("17", ((TextView) editor.findViewById(R.id.size_toolbar_button_text)).getText().toString());
		stroke(canvas, 70, 80, 250, 160);
		click(editor, R.id.arrow_toolbar_button, R.id.color_toolbar_button, R.id.color_toolbar_button_blue);
		stroke(canvas, 70, 200, 250, 240);
		click(editor, R.id.circle_toolbar_button, R.id.color_toolbar_button, R.id.color_toolbar_button_purple);
		stroke(canvas, 80, 260, 240, 340);
		click(editor, R.id.pincel_toolbar_button, R.id.color_toolbar_button, R.id.color_toolbar_button_grey);
		stroke(canvas, 60, 300, 260, 300);
		// Undo twice removes the grey stroke and the purple circle, then redo brings the circle
		// back, so grey is the only colour missing from the saved copy.
		click(editor, R.id.undo_toolbar_button, R.id.undo_toolbar_button, R.id.redo_toolbar_button);
		click(editor, R.id.color_toolbar_button, R.id.color_toolbar_button_yellow, R.id.move_toolbar_button);
		pinch(canvas, 160, 180);	// moving and zooming draw nothing
		click(editor, R.id.tools_toolbar_button, R.id.pincel_toolbar_button);
		screen(editor);
		// After the pinch the image is zoomed in, so a stroke across the whole view covers less
		// than half of the 200-pixel-wide image.
		stroke(canvas, 20, 180, 300, 180);	// the whole view's width, on the zoomed image
		shot(editor, "editor");
		shadowOf(editor).clickMenuItem(R.id.menu_next);

		assertTrue(editor.isFinishing());
		Bitmap saved = BitmapFactory.decodeFile(edited.getPath());
		assertEquals(200, saved.getWidth());
		for (int color : new int[] { Color.RED, 0xFF43A047, 0xFF1E5BD8, 0xFF8E24AA, BLUE })
			assertTrue(Integer.toHexString(color), has(saved, color));
		assertFalse(has(saved, 0xFF9E9E9E));	// grey: undone
		int yellow = span(saved, 0xFFFDD835);
		assertTrue("" + yellow, yellow > 0 && yellow < 100);	// on a part of the image, zoomed in

		// The report's thumbnail still shows the old image until the report is paused and resumed,
		// which reloads it.
		assertFalse(has(screen(report.get()), 0xFF43A047));
		report.pause().resume();
		assertTrue(has(screen(report.get()), 0xFF43A047));
		shot(report.get(), "edited");
	}

	@Test
	public void textModeWritesWhereTappedAndKeepsTheTextWhenTappingElsewhere() throws IOException {
		EditActivity editor = editor(shadowOf(report(reportIntent("imageFile", picture("shot.png").getPath())).get()).getNextStartedActivity());
		EditView canvas = editor.findViewById(R.id.edit_view);
		click(editor, R.id.size_toolbar_button, R.id.size_toolbar_button_17);
		// Text mode takes key input through the InputConnection the view creates, so typing goes
		// to the canvas without a real keyboard.
		canvas.setEditMode(EditView.EditMode.TEXT);
		InputConnection keyboard = canvas.onCreateInputConnection(new EditorInfo());
		int[][] taps = { { 60, 60 }, { 150, 120 } };
		for (int[] tap : taps) {
			touch(canvas, MotionEvent.ACTION_DOWN, tap[0], tap[1]);
			touch(canvas, MotionEvent.ACTION_UP, tap[0], tap[1]);
			// Each tap starts a new text at the tap point; the second tap keeps the first text on
			// the canvas.
			keyboard.commitText("Hola", 1);
		}
		// Enter ends the text being typed so it is drawn into the shown image.
		canvas.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));

		Bitmap shown = canvas(editor);
		for (int[] tap : taps)	// each text begins at its tap on the fitted image
			assertTrue(tap[0] + "," + tap[1], has(Bitmap.createBitmap(shown, tap[0], tap[1] - 20, 30, 20), Color.RED));
	}

	@Test
	public void eraserClearsWhereItGoesAndLeavesTheOtherStrokesInPlace() throws IOException {
		EditActivity editor = editor(shadowOf(report(reportIntent("imageFile", picture("shot.png").getPath())).get()).getNextStartedActivity());
		EditView canvas = editor.findViewById(R.id.edit_view);
		// A red line at y=100 from x=60 to x=260.
		stroke(canvas, 60, 100, 260, 100);
		Bitmap drawn = canvas(editor);
		canvas.setEditMode(EditView.EditMode.ERASER);
		// The eraser crosses the line only at x=160, so both ends stay red and the span of red
		// columns is unchanged.
		stroke(canvas, 160, 60, 160, 140);

		Bitmap erased = canvas(editor);
		assertEquals(Color.RED, drawn.getPixel(160, 100));
		assertFalse(erased.getPixel(160, 100) == Color.RED);
		assertEquals(span(drawn, Color.RED), span(erased, Color.RED));
	}

	@Test
	public void reportScreenKeepsCommentsRemovesNotesAddsPicksAndAsksBeforeDiscarding() throws IOException {
		ActivityController<SendFeedbackActivity> controller = report(reportIntent("imageFile", picture("shot.png").getPath()));
		SendFeedbackActivity report = controller.get();
		// Takes the editor intent the report started, which this test does not use.
		shadowOf(report).getNextStartedActivity();
		shadowOf(getMainLooper()).idle();

		click(report, R.id.add_note_button);
		TextEditorActivity comment = Robolectric.buildActivity(TextEditorActivity.class, shadowOf(report).getNextStartedActivity()).setup().get();
		((EditText) comment.findViewById(R.id.editor_edit_text)).setText("La lista no carga");
		// Back in the comment editor saves the typed text into the note; pause and resume make the
		// report redraw it.
		comment.onBackPressed();
		controller.pause().resume();
		shadowOf(getMainLooper()).idle();
		assertEquals("La lista no carga", ((TextView) report.findViewById(R.id.note_text_view)).getText().toString());
		// Deleting the comment empties the note's text and hides the comment row rather than
		// removing the note.
		click(report, R.id.delete_note_button);
		assertEquals("", notes().get(0).getText());
		assertEquals(View.GONE, report.findViewById(R.id.comment_layout).getVisibility());

		File picked = picture("picked.png");
		tapImageButton(report);
		pick(report, picked);
		assertEquals(NoteType.SNAPSHOT, notes().get(1).getType());
		assertEquals(picked.getPath(), notes().get(1).getFilename());
		assertEquals(1, shadowOf(report).getNextStartedActivity().getIntExtra(EXTRA + "noteIndex", -1));
		File log = new File(picked.getParent(), "log.txt");
		Files.write(log.toPath(), "traza".getBytes());
		tapImageButton(report);
		// Picking a file that is not an image adds an ATTACH note instead of a snapshot, and no
		// editor intent is checked for it.
		pick(report, log);
		assertEquals(NoteType.ATTACH, notes().get(2).getType());
		assertEquals(log.getPath(), notes().get(2).getFilename());
		shot(report, "notes");

		ListView list = report.findViewById(R.id.notes_list);
		list.setSelection(1);
		shadowOf(getMainLooper()).idle();
		// List rows are recycled, so the child index is the adapter position minus the first
		// visible position.
		list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.menu_button).performClick();
		PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_remove));
		// Removing the snapshot at position 1 shifts the attachment up; the list still has three
		// notes, the last one UNDEFINED.
		assertEquals(Arrays.asList(NoteType.SNAPSHOT, NoteType.ATTACH, NoteType.UNDEFINED),
				Arrays.asList(notes().get(0).getType(), notes().get(1).getType(), notes().get(2).getType()));

		report.onBackPressed();
		assertEquals(report.getString(R.string.blit_feedback_report_has_not_been_sent), dialogMessage());
		// The negative answer keeps the report open with its notes; the positive one finishes it
		// and empties the report.
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(report.isFinishing());
		assertEquals(3, notes().size());
		report.onBackPressed();
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(report.isFinishing());
		assertTrue(notes().isEmpty());
	}

	@Test
	public void aReportWithoutTitleIsNotSent() throws IOException {
		SendFeedbackActivity report = report(reportIntent("imageFile", picture("shot.png").getPath())).get();
		// Sending with an empty title shows a dialog instead of building the report, so no
		// report.json is written.
		shadowOf(report).clickMenuItem(R.id.menu_send);

		assertEquals(report.getString(R.string.blit_feedback_fill_title_field), dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertFalse(report.isFinishing());
		// The report still holds its two notes after the dialog is dismissed.
		assertEquals(2, notes().size());
		assertFalse(new File(report.getExternalFilesDir(null), "report.json").exists());
	}

	@Test
	public void sendUploadsTheZippedReportToTheFeedbackServer() throws Exception {
		File store = mFolder.newFolder();
		// The server class sits in the default package and is loaded by name; it listens on port
		// 1080 and stores each zip it receives in store.
		mServer = (HttpServer) Class.forName("FeedbackServer").getMethod("start", int.class, File.class).invoke(null, 1080, store);
		File picture = picture("shot.png");
		SendFeedbackActivity report = report(reportIntent("imageFile", picture.getPath())).get();
		((EditText) report.findViewById(R.id.title_edit_text)).setText("Falla la búsqueda");
		shadowOf(report).clickMenuItem(R.id.menu_send);

		// No toast had been shown before this send, so the first new toast is the upload result.
		assertEquals("Upload Complete", uploadToast(0));
		File[] zips = store.listFiles();
		assertEquals(1, zips.length);
		try (ZipFile zip = new ZipFile(zips[0])) {
			// The picture was not edited, so the zip carries it under its own name after the three
			// JSON entries.
			assertEquals(Arrays.asList("system_info.json", "app_info.json", "report.json", "shot.png"), names(zip));
			assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), zip.getInputStream(zip.getEntry("shot.png")).readAllBytes()));
			JSONObject json = reportJson(zip);
			assertEquals("Falla la búsqueda", json.getString("reportSummary"));
			assertEquals("shot.png", json.getJSONArray("reportItems").getJSONObject(0).getString("screenshotFileName"));
		}
		// A dialog stays open while sending; its positive answer finishes the report and empties
		// the singleton.
		assertEquals(report.getString(R.string.blit_feedback_report_currently_sending), dialogMessage());
		answer(DialogInterface.BUTTON_POSITIVE);
		assertTrue(report.isFinishing());
		assertTrue(notes().isEmpty());

		mServer.stop(0);
		mServer = null;
		report = report(reportIntent("imageFile", picture.getPath())).get();
		((EditText) report.findViewById(R.id.title_edit_text)).setText("Sin servidor");
		shadowOf(report).clickMenuItem(R.id.menu_send);
		// The first send's toast is already counted, so this waits for a second one, produced with
		// the server stopped.
		assertEquals("Upload Failed", uploadToast(1));
	}

	@Test
	public void zipHoldsEachEditedCopyUnderItsOwnNameAndTheAttachments() throws Exception {
		File picture = picture("shot.png");
		SendFeedbackActivity report = report(reportIntent("imageFile", picture.getPath())).get();
		// Each snapshot is edited and saved, so each has its own edited copy beside the shared
		// source file.
		drawAndSave(report);
		tapImageButton(report);
		pick(report, picture);
		drawAndSave(report);
		File log = new File(picture.getParent(), "log.txt");
		Files.write(log.toPath(), "traza".getBytes());
		tapImageButton(report);
		pick(report, log);
		notes().get(1).setText("Segunda");
		((EditText) report.findViewById(R.id.title_edit_text)).setText("Dos capturas");
		shadowOf(report).clickMenuItem(R.id.menu_send);
		uploadToast(0);

		// Both copies come from the same source, and their names differ only by each note's edited
		// number.
		String first = "shot_edited" + notes().get(0).getEditedNum() + ".png";
		String second = "shot_edited" + notes().get(1).getEditedNum() + ".png";
		assertTrue(new File(picture.getParent(), first).isFile());
		assertTrue(new File(picture.getParent(), second).isFile());
		// The report builds data.zip in the app's external files folder before uploading it.
		try (ZipFile zip = new ZipFile(new File(report.getExternalFilesDir(null), "data.zip"))) {
			assertEquals(Arrays.asList("system_info.json", "app_info.json", "report.json", first, second, "log.txt"), names(zip));
			JSONArray items = reportJson(zip).getJSONArray("reportItems");
			assertEquals(3, items.length());
			assertEquals(first, items.getJSONObject(0).getString("screenshotFileName"));
			assertEquals(second, items.getJSONObject(1).getString("screenshotFileName"));
			assertEquals("Segunda", items.getJSONObject(1).getString("screenshotTextNote"));
			// The recorded size is the source picture's length, not the edited copy's.
			assertEquals(picture.length(), items.getJSONObject(1).getLong("screenshotFileSize"));
			// Attachment notes are written with item type 2 and an attachment file name instead of
			// screenshot fields.
			assertEquals(2, items.getJSONObject(2).getInt("itemType"));
			assertEquals("log.txt", items.getJSONObject(2).getString("attachmentFileName"));
		}
	}

	@Test
	public void emailCarriesTheReportAsHtmlWithTheAttachmentsAndClearsIt() throws Exception {
		// A fixed zone with offset -03:00 makes the dates and time zone printed in the body
		// predictable; tearDown restores the original zone.
		TimeZone.setDefault(TimeZone.getTimeZone("America/Argentina/Buenos_Aires"));
		SendFeedbackActivity report = report(reportIntent("sendByEmail", true)).get();
		File log = new File(mApp.getExternalFilesDir(null), "log.txt");
		Files.write(log.toPath(), "traza".getBytes());
		tapImageButton(report);
		pick(report, log);
		File picture = picture("shot.png");
		tapImageButton(report);
		pick(report, picture);
		// Takes the editor intent started for the picked picture; the snapshot is left unedited.
		shadowOf(report).getNextStartedActivity();
		Note snapshot = notes().get(1);
		((EditText) report.findViewById(R.id.title_edit_text)).setText("Falla la búsqueda");
		shadowOf(report).clickMenuItem(R.id.menu_send);

		Intent chooser = shadowOf(report).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
		assertEquals("text/html", mail.getType());
		// The unedited picture is copied into the external cache under an image-numbered name with
		// the note's edited number, and the copy must match the source byte for byte.
		File copy = new File(report.getExternalCacheDir(), "image1_edited" + snapshot.getEditedNum() + ".png");
		assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath())));
		// Attachments keep note order: the log first, then the picture copy.
		assertEquals(Arrays.asList(Uri.fromFile(log), Uri.fromFile(copy)), mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
		String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
		// The snapshot time is the picture's modification time, formatted in the default zone set
		// above.
		String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(picture.lastModified());
		for (String part : new String[] { "Falla la búsqueda", "2. Screenshot (" + date + " UTC-03:00)",
				"Check attachment file: " + copy.getName(), "System Information", "time_zone: -03:00",
				"App Information", "package_name: " + mApp.getPackageName() })
			assertTrue(part + " in " + body, body.contains(part));
		// Handing the report to the email chooser finishes the report and clears its notes.
		assertTrue(report.isFinishing());
		assertTrue(notes().isEmpty());
	}
}
