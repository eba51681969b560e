/*
 * Shows a floating, draggable button over an activity's content, and turns a tap on it into a
 * screenshot that is handed to SendFeedbackActivity as a file path. showInView adds the button to
 * the root view at a per-activity, per-orientation position read from shared preferences; a drag
 * moves it within the root and saves the new place when the finger lifts. Once updateGlContext has
 * been called, a tap only raises a flag, and the next updateGlContext call reads the GL pixels and
 * builds the screenshot on the UI thread. With mCaptureVideo set, taps instead start and stop
 * timers that save a frame every 500 ms.
 */
package com.melsarex.blitfeedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.melsarex.blitfeedback.androidutils.AndroidGraphicTools;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.opengles.GL;

public class Fly {

    // View
    private FrameLayout mRootView;
    /**
     * The inflated floating layout; null until showInView runs and again after hide.
     */
    private FrameLayout mFlyLayout;
    private Activity mActivity;
    private FlySettings mFlySettings;
    private LayoutInflater mInflater;
    /**
     * The root's first child, taken before the button is added, so screenshots of it show the app
     * without the floating button.
     */
    private View mRootViewContent;

    // Video capture
    private boolean mCaptureVideo = false;
    /**
     * Incremented on the frame timer thread and read on the counting timer thread, hence volatile.
     */
    private volatile int mNumFrames = 0;
    private int mPreviousNumFrames = 0;
    /**
     * Both GL flags are written on the UI thread by taps and read wherever updateGlContext is
     * called.
     */
    private volatile boolean mOpenGLMode;
    private volatile boolean mTakeScreenshootOpenGL;

    // Timer
    private Timer mFramesTimer = null;
    private Timer mFramesCountTimer = null;

    public Fly(Activity activity, FlySettings settings) {
        mActivity = activity;
        mFlySettings = settings;
        mInflater = LayoutInflater.from(activity);
        mOpenGLMode = false;
        mTakeScreenshootOpenGL = false;
    }

    public View getView() {
        return mFlyLayout;
    }

    /**
     * The fly_layout lookup keeps a second call from adding another button to the same activity.
     */
    public void showInView(View view) {
        View v = mActivity.findViewById(R.id.fly_layout);
        if (v != null) {
            //already attached to a view
            return;
        }

        // The root must be a FrameLayout, since the cast and the FrameLayout LayoutParams used for
        // positioning rely on it.
        mRootView = (FrameLayout) view.getRootView();
        // Inflating against the root without attaching gives the layout FrameLayout params that
        // can be adjusted before addView.
        mFlyLayout = (FrameLayout) mInflater.inflate(mFlySettings.getFlyLayoutId(), mRootView, false);

        // Get context orientation and retrieve saved position
        int orientation = mActivity.getResources().getConfiguration().orientation;
        LayoutParams params = (LayoutParams) mFlyLayout.getLayoutParams();
        int x = loadXPosition(orientation);
        int y = loadYPosition(orientation);

        // Set view position
        params.setMargins(x, y, 0, 0);
        // The saved x and y become left and top margins, measured from the root's top-left corner.
        params.gravity = Gravity.TOP;
        mFlyLayout.setLayoutParams(params);

        // View.setAlpha exists only from Honeycomb on, so older devices show the button fully
        // opaque.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            mFlyLayout.setAlpha(mFlySettings.getAlpha());
        }

        Button flyButton = (Button) mFlyLayout.findViewById(R.id.fly_button);
        flyButton.setOnTouchListener(new ButtonTouchListener());

        mRootViewContent = mRootView.getChildAt(0);
        mRootView.addView(mFlyLayout);
    }

    /**
     * Removes the button from the root it was added to, or through the WindowManager when no root
     * is recorded.
     */
    public void hide() {
        if (mFlyLayout != null && mRootView != null) {
            mRootView.removeView(mFlyLayout);
        } else if (mFlyLayout != null) {
            ((WindowManager) mActivity.getSystemService(Activity.WINDOW_SERVICE)).removeView(mFlyLayout);
        }
        mFlyLayout = null;
    }

    private int loadXPosition(int orientation) {
        String suffix = orientation == Configuration.ORIENTATION_LANDSCAPE ? "_landscape" : "_portrait";
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(
                SettingsManager.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        // The key joins the activity class and orientation, e.g.
        // "Activity_com.example.Main_x_landscape"; when no value is saved, the default is 50 dp
        // converted to pixels.
        return sharedPreferences.getInt("Activity_" + mActivity.getClass().getName()+"_x" + suffix,
                (int) AndroidGraphicTools.dpToPixel(50, mActivity));
    }

    private int loadYPosition(int orientation) {
        String suffix = orientation == Configuration.ORIENTATION_LANDSCAPE ? "_landscape" : "_portrait";
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(
                SettingsManager.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return sharedPreferences.getInt("Activity_" + mActivity.getClass().getName() + "_y" + suffix,
                (int) AndroidGraphicTools.dpToPixel(50, mActivity));
    }

    /**
     * The first argument is stored under the _x key and the second under _y, matching
     * loadXPosition and loadYPosition; commit writes synchronously and returns whether it
     * succeeded.
     */
    private boolean savePosition(int right, int top, int orientation) {
        String suffix = orientation == Configuration.ORIENTATION_LANDSCAPE ? "_landscape" : "_portrait";
        SharedPreferences.Editor editor = mActivity.getSharedPreferences(
                SettingsManager.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE).edit();
        editor.putInt("Activity_" + mActivity.getClass().getName() + "_x" + suffix, right);
        editor.putInt("Activity_" + mActivity.getClass().getName() + "_y" + suffix, top);
        return editor.commit();
    }

    /**
     * A mutable holder shared across the recursive screenshotHelper calls; each leaf overwrites
     * it, so after a traversal it only tells whether the last leaf visited was the GL surface.
     */
    private class MyBoolean {
        private boolean mValue;

        public boolean getValue() {
            return mValue;
        }

        public void setValue(boolean value) {
            mValue = value;
        }
    }

    /**
     * Rebuilds the screen by drawing each child's bitmap at its place in its parent. The leaf whose id
     * equals contextSurfaceId gets the GL frame passed in, because a normal view capture cannot
     * read GL surface contents.
     */
    private Bitmap screenshotHelper(View root, int contextSurfaceId, MyBoolean found, GL context, Bitmap renderedBitmap) {
        if (root instanceof ViewGroup) {
            Bitmap result;
            ViewGroup v = (ViewGroup) root;

            // A zero-size group becomes a 1x1 bitmap, because createBitmap rejects a zero width or
            // height.
            if (v.getWidth() < 1 || v.getHeight() < 1) {
                // this prevents java.lang.IllegalArgumentException: width and height must be > 0
                result = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
                return result;
            }
            result = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(result);
            int[] at = new int[2];
            // Children are drawn at their window position minus the group's, e.g. group at (0,72)
            // and child at (10,100) draws at (10,28).
            v.getLocationInWindow(at);
            for (int i = 0; i < v.getChildCount(); i++) {
                View child = v.getChildAt(i);
                // Recursive call
                int[] loc = new int[2];
                child.getLocationInWindow(loc);
                // Groups are built only from their children, so a group's own background is not
                // drawn into the result.
                Bitmap childBitmap = screenshotHelper(child, contextSurfaceId, found, context, renderedBitmap);
                // A leaf without a drawing cache (e.g. a 0x0 ViewStub) is left out.
                if (childBitmap != null) {
                    c.drawBitmap(childBitmap, loc[0] - at[0], loc[1] - at[1], null);
                }
            }
            return result;
        } else {
            // The GL surface cannot be captured like a normal view, so the frame read from GL is
            // returned instead.
            if (root.getId() == contextSurfaceId) { //OpenGL surface
                found.setValue(true);         //This view (OpenGL Surface) is the one that needs the GL context
                return renderedBitmap;
            }
            found.setValue(false);            //This view still does not have the GL context
            return AndroidGraphicTools.doScreenshot(root);
        }
    }

    /**
     * On the first call, OpenGL mode is switched on permanently, so later taps only set
     * mTakeScreenshootOpenGL.
     */
    public void updateGlContext(final int conextSurfaceId, final GL context) {
        mOpenGLMode = true;

        if (mTakeScreenshootOpenGL) {
            final int[] loc = new int[2];
            // The GL screenshot always goes to the same file name in the app's external files
            // directory, so each capture replaces the last.
            final String screenshotPath = mRootViewContent.getContext().getExternalFilesDir(
                    null).getAbsolutePath() + "/image-1.png";
            final View opengl = mRootViewContent.findViewById(conextSurfaceId);
            opengl.getLocationOnScreen(loc);
            // The pixels are read here, on the calling thread with the GL context, before anything
            // is posted to the UI thread.
            final Bitmap glBitmap = AndroidGraphicTools.savePixels(0, 0, opengl.getWidth(),
                    opengl.getHeight(), context);
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The view tree is walked on the UI thread, with the GL frame inserted where
                    // the surface's id matches.
                    Bitmap bitmap = screenshotHelper(mRootViewContent, conextSurfaceId,
                            new MyBoolean(), context, glBitmap);
                    // PNG is lossless, so the quality value of 100 has no effect; a write failure
                    // is swallowed and the activity is still launched.
                    try (FileOutputStream fos = new FileOutputStream(screenshotPath)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                        fos.flush();
                    } catch (Exception e) {
                    }

                    // Launch Feedback activity
                    Intent launchIntent = new Intent(mActivity, SendFeedbackActivity.class);
                    launchIntent.putExtra("com.melsarex.blitfeedback.imageFile", screenshotPath);
                    mActivity.startActivity(launchIntent);

                }
            });

            // Clearing the flag after posting means one tap gives one capture, whatever number of
            // later frames arrive.
            mTakeScreenshootOpenGL = false;
        }
    }

    /**
     * Tells taps from drags: a touch becomes a drag once it moves 5 pixels from where it went
     * down, and a tap acts on ACTION_UP only when no drag took place.
     */
    private class ButtonTouchListener implements OnTouchListener {
        private static final int START_DRAGGING = 1;

        private static final int STOP_DRAGGING = 2;
        private int status = STOP_DRAGGING;
        /**
         * oldX and oldY hold the raw screen point of ACTION_DOWN; lastX and lastY hold the last
         * clamped margins, saved when the drag ends.
         */
        private int oldX = 0;
        private int oldY = 0;
        private int lastX = 0;
        private int lastY = 0;
        private String SCREENSHOTS_FOLDER = "screenshots";

        private String getScreenshotsPath() {
            String path = mActivity.getExternalFilesDir(null).getAbsolutePath();

            File dir = new File(path, SCREENSHOTS_FOLDER);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            return dir.getAbsolutePath();
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // Raw coordinates are screen-based, so they stay steady while the button itself moves
            // under the finger.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                oldX = (int) event.getRawX();
                oldY = (int) event.getRawY();
            }


            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Lifting after a drag saves the position and skips the tap action; status goes
                // back to STOP_DRAGGING for the next touch.
                if (status == START_DRAGGING) {
                    // When dragging stops, save position for the current orientation
                    int orientation = mActivity.getResources().getConfiguration().orientation;
                    savePosition(lastX, lastY, orientation);
                    status = STOP_DRAGGING;
                    return false;
                }

                if (mCaptureVideo) {
                    // In capture mode, each tap toggles recording: a null timer means stopped, so
                    // this tap starts it and the next one stops it.
                    if (mFramesTimer == null) {
                        mFramesTimer = new Timer();
                        // Runs after 500 ms and then every 500 ms; names have one-second
                        // resolution, so two frames in the same second share a name and the later
                        // overwrites the earlier.
                        mFramesTimer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                String imageBaseName = mActivity.getResources().getString(
                                        R.string.blit_feedback_screenshot_filename);

                                String imageName = imageBaseName
                                        + DateFormat.format("dd-MM-yyyy_kk-mm-ss", System.currentTimeMillis()) + ".png";
                                final String screenshotPath = getScreenshotsPath() + "/" + imageName;
                                mActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        AndroidGraphicTools.doScreenshot(mRootViewContent, screenshotPath);
                                    }
                                });

                                // Counts frames scheduled on the UI thread, not frames actually
                                // written.
                                mNumFrames++;
                            }
                        }, 500, 500);


                        mFramesCountTimer = new Timer();
                        // Logs the frames added in the last second, e.g. 14 then 16 gives "2 fps";
                        // only this timer writes mPreviousNumFrames.
                        mFramesCountTimer.scheduleAtFixedRate(new TimerTask() {
                            @Override
                            public void run() {
                                Log.d("Framerate", (mNumFrames - mPreviousNumFrames) + " fps");
                                mPreviousNumFrames = mNumFrames;
                            }
                        }, 1000, 1000);

                    } else {
                        // Both timers are cancelled and nulled so the next tap starts a fresh
                        // pair.
                        mFramesTimer.cancel();
                        mFramesTimer = null;

                        mFramesCountTimer.cancel();
                        mFramesCountTimer = null;
                    }
                } else {
                    if (mOpenGLMode) {
                        // If mode is OpenGL, set take screenshot flag
                        mTakeScreenshootOpenGL = true;
                    } else {
                        // Take screenshot
                        String imageBaseName = mActivity.getResources().getString(
                                R.string.blit_feedback_screenshot_filename);

                        String imageName = imageBaseName
                                + DateFormat.format("dd-MM-yyyy_kk-mm-ss", System.currentTimeMillis()) + ".png";
                        String screenshotPath = getScreenshotsPath() + "/" + imageName;
                        // Outside OpenGL mode the capture runs at once on the UI thread, before
                        // the feedback activity is started with its path.
                        AndroidGraphicTools.doScreenshot(mRootViewContent, screenshotPath);

                        // Start feedback activity
                        Intent launchIntent = new Intent(mActivity, SendFeedbackActivity.class);
                        launchIntent.putExtra("com.melsarex.blitfeedback.imageFile", screenshotPath);
                        mActivity.startActivity(launchIntent);
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                // Moving 5 pixels or more on either axis starts a drag, e.g. down at (100,200):
                // (104,200) stays a tap and (105,200) drags; the state holds until ACTION_UP.
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                // Start dragging once the touch leaves the area around the initial point
                if (x <= oldX - 5 || x >= oldX + 5 || y <= oldY - 5
                        || y >= oldY + 5) {
                    status = START_DRAGGING;
                }
                if (status == START_DRAGGING) {
                    LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);

                    int width = view.getWidth();
                    int height = view.getHeight();
                    int minLeft = mRootView.getLeft();
                    int maxLeft = mRootView.getWidth() - width;
                    int minTop = mRootView.getTop();
                    int maxTop = mRootView.getHeight() - height;

                    // Centers the button under the finger and clamps it inside the root, e.g. root
                    // width 1080 and button 100: finger x 30 gives -20, clamped to 0; finger 1070
                    // gives 1020, clamped to 980.
                    int left = Math.min(maxLeft,
                            Math.max(x - width / 2, minLeft));
                    int top = Math.min(maxTop,
                            Math.max(y - height / 2, minTop));

                    params.setMargins(left, top, 0, 0);

                    params.gravity = Gravity.TOP;
                    lastX = left;
                    lastY = top;
                    mFlyLayout.setLayoutParams(params);
                }
            }
            // Returning false lets the button's own touch handling run as well.
            return false;
        }

    }
}
