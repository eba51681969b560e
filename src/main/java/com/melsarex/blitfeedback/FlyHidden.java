/*
 * A floating feedback button that lives as an overlay on the activity's root view and docks to the
 * right edge in one of two positions: hidden, with 25dp left on screen, or open, with 78dp.
 * showInView inflates the layout, places it from the saved vertical position and wires the
 * listeners. The touch listener then shares mHidden and mFlyLayout with it. A tap toggles the two
 * docked positions, a horizontal drag snaps to the nearer one, and a vertical drag moves the
 * button and saves its y per activity class and orientation. The two inner buttons open
 * SendFeedbackActivity, one of them with a screenshot path or an image-selector request.
 */
package com.melsarex.blitfeedback;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.melsarex.blitfeedback.androidutils.AndroidGraphicTools;

import java.io.File;
import java.util.Timer;

import javax.microedition.khronos.opengles.GL;

public class FlyHidden {

    private boolean mCaptureVideo = false;
    private int mNumFrames = 0;
    private int mPreviousNumFrames = 0;
    private Timer mFramesTimer = null;
    private Timer mFramesCountTimer = null;

    /**
     * Subfolder under the app's external files directory; getScreenshotsPath appends it and
     * creates it if it is missing.
     */
    private String SCREENSHOTS_FOLDER = "screenshots";

    private FrameLayout mFlyLayout;
    private Activity mActivity;
    private LayoutInflater mInflater;
    private FlySettings mFlySettings;
    private boolean mOpenGLMode;
    private boolean mTakeScreenshootOpenGL;
    /**
     * True when the layout sits in the hidden position and false when open. Taps and horizontal
     * drags change it, and every left-margin computation reads it.
     */
    private boolean mHidden;

    /**
     * Only reads settings here; no view exists until showInView runs, so getView returns null
     * before that.
     */
    public FlyHidden(Activity activity, FlySettings settings) {

        mActivity = activity;
        mFlySettings = settings;
        
        mInflater = LayoutInflater.from(activity);
        
        mOpenGLMode = false;
        mTakeScreenshootOpenGL = false;

        mHidden = mFlySettings.isHidden();
    }

    public View getView() {
        return mFlyLayout;
    }

    public void showInView() {
        // Skips all work when a view with id fly_layout is already in the activity's hierarchy; in
        // that case mFlyLayout is not reassigned.
        if(mActivity.findViewById(R.id.fly_layout) == null) {
            FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();

            // Passing root with attachToRoot false makes the inflater build
            // FrameLayout.LayoutParams from the XML, which the cast below needs; addView at the
            // end attaches the layout.
            mFlyLayout = (FrameLayout) mInflater.inflate(mFlySettings.getFlyLayoutId(), root, false);

            int orientation = mActivity.getResources().getConfiguration().orientation;

            // put the button on the corner
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mFlyLayout.getLayoutParams();
            WindowManager wm = mActivity.getWindowManager();
            Display display = wm.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            // The left margin is the display width minus this amount, so exactly 25dp or 78dp of
            // the layout stays on screen. For example, if these come to 75px and 234px on a
            // 1080px-wide display, the margin is 1005 when hidden and 846 when open.
            int rightMargin = mHidden? (int)AndroidGraphicTools.dpToPixel(25.0F, mActivity) : (int)AndroidGraphicTools.dpToPixel(78.0F, mActivity);
            // Top margin comes from the stored per-orientation y, or 50dp when nothing was saved
            // yet.
            params.setMargins(metrics.widthPixels - rightMargin, loadYPosition(orientation), 0, 0);
            params.gravity = Gravity.TOP;
            mFlyLayout.setLayoutParams(params);
    
            // set alpha in levels equal or superior to 11
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // View.setAlpha exists only from API 11, hence the version check.
                mFlyLayout.setAlpha(mFlySettings.getAlpha());
            }

            // onTouch always returns false, so each event continues on to the button's own touch
            // handling.
            mFlyLayout.findViewById(R.id.fly_button).setOnTouchListener(new ButtonTouchListener());

            // set the onClick listeners
            ImageButton button = (ImageButton)mFlyLayout.findViewById(R.id.new_report_button);
            button.setOnClickListener(new NewIssueClickListener());
            button = (ImageButton)mFlyLayout.findViewById(R.id.new_screenshot_button);
            button.setOnClickListener(new NewScreenshotClickListener());

            // Appended after the root's existing children, so it draws above the activity content.
            root.addView(mFlyLayout);
        }
    }

    /**
     * Removes the overlay from the decor root, or through the WindowManager when no root is found.
     * Nulling mFlyLayout lets a later showInView inflate a fresh layout and makes running
     * animations stop updating.
     */
    public void hide() {
        if(mFlyLayout != null) {
            FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();
            if(root != null) {
                root.removeView(mFlyLayout);
            } else {
                WindowManager wm = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
                wm.removeView(mFlyLayout);
            }
        }
        mFlyLayout = null;
    }

    /**
     * Key format is "Activity_<class name>_y_<mode>", e.g.
     * "Activity_com.example.Main_y_landscape", so each activity and orientation keeps its own
     * height.
     */
    private int loadYPosition(int orientation) {
        String mode = orientation == Configuration.ORIENTATION_LANDSCAPE ? "_landscape" : "_portrait";
        SharedPreferences settings = mActivity.getSharedPreferences(SettingsManager.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        return settings.getInt("Activity_" + mActivity.getClass().getName() + "_y" + mode, (int)AndroidGraphicTools.dpToPixel(50.0F, mActivity));
    }
    
    /**
     * Stores x under a matching "_x" key, although loadYPosition reads back only y. commit writes
     * synchronously and returns whether it succeeded.
     */
    private boolean savePosition(int x, int y, int orientation) {
        String mode = orientation == Configuration.ORIENTATION_LANDSCAPE ? "_landscape" : "_portrait";
        SharedPreferences settings = mActivity.getSharedPreferences(SettingsManager.SHARED_PREFERENCES_KEY, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("Activity_" + mActivity.getClass().getName() + "_x" + mode, x);
        editor.putInt("Activity_" + mActivity.getClass().getName() + "_y" + mode, y); 
        return editor.commit();
    }

    private String getScreenshotsPath() {
        String rootFolderUnix = mActivity.getExternalFilesDir(null).getAbsolutePath();
        File screenshotsFolder = new File(rootFolderUnix, SCREENSHOTS_FOLDER);
        if(!screenshotsFolder.exists()) { screenshotsFolder.mkdirs(); }
        return screenshotsFolder.getAbsolutePath();
    }

    /**
     * Locks each gesture to one axis: the first axis to move more than 5px from the down point
     * wins until ACTION_UP resets status. lastX and lastY hold the last applied margins so the
     * release can persist them.
     */
    private class ButtonTouchListener implements OnTouchListener {

        private static final int START_DRAGGING_X = 1;
        private static final int START_DRAGGING_Y = 2;
        private static final int STOP_DRAGGING= 3;
        private int status = STOP_DRAGGING;

        private int oldX = 0;
        private int oldY = 0;
        private int lastX = 0;
        private int lastY = 0;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();

            // Raw screen coordinates are used so the threshold is unaffected by the view moving
            // under the finger.
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                oldX = (int) event.getRawX();
                oldY = (int) event.getRawY();
            }

            // Release has three outcomes: end of a vertical drag (save), end of a horizontal drag
            // (save and snap), or no drag at all, which counts as a tap (toggle).
            if(event.getAction() == MotionEvent.ACTION_UP){

                int rootWidth = root.getWidth();
                if (status == START_DRAGGING_Y){
                    int orientation = mActivity.getResources().getConfiguration().orientation;
                    // Saves margins rather than touch coordinates; lastY is the top margin applied
                    // during the drag.
                    savePosition(lastX, lastY, orientation);
                    status = STOP_DRAGGING;
                    return false;
                }

                if (status == START_DRAGGING_X){
                    int orientation = mActivity.getResources().getConfiguration().orientation;
                    savePosition(lastX, lastY, orientation);
                    status = STOP_DRAGGING;
                    // put the image on the right or left side
                    int currentLeftMargin = ((FrameLayout.LayoutParams)mFlyLayout.getLayoutParams()).leftMargin;
                    // Using the earlier example numbers (rootWidth 1080, open 846, hidden 1005), a
                    // margin of 900 gives 54 from open and 105 to hidden, so it snaps open. A
                    // margin of 950 gives 104 and 55, so it hides.
                    int distanceFromOpen = currentLeftMargin - (rootWidth- (int)AndroidGraphicTools.dpToPixel(78.0F, mActivity));
                    int distanceToHidden = rootWidth - (int)AndroidGraphicTools.dpToPixel(25.0F, mActivity) - currentLeftMargin;
                    // closer to the open position than to the hidden one:
                    // open the hidden view
                    int endPosx = 0;
                    // A tie goes to the hidden position.
                    if (distanceFromOpen < distanceToHidden){
                        mHidden = false;
                        endPosx = (int)AndroidGraphicTools.dpToPixel(78.0F, mActivity);
                    }
                    else{
                        mHidden = true;
                        endPosx = (int)AndroidGraphicTools.dpToPixel(25.0F, mActivity);
                    }

                    endPosx = rootWidth - endPosx;
                    // Animates from wherever the drag left the layout to the chosen docked margin
                    // over 150 ms.
                    ValueAnimator animation = ValueAnimator.ofInt(currentLeftMargin, endPosx);
                    animation.addUpdateListener(new AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            // hide() may null the layout while the animation is still running.
                            if (mFlyLayout == null) return; // hidden meanwhile
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mFlyLayout.getLayoutParams();
                            // change the left margin so the button is always touching the right side
                            params.setMargins((Integer)animation.getAnimatedValue(), params.topMargin, 0, 0);
                            mFlyLayout.setLayoutParams(params); 
                        }
                    });
                    animation.setDuration(150);
                    animation.start();

                    return false;
                }

                // A tap flips the state and animates between the two fixed docked margins over 400
                // ms, not from the current margin.
                mHidden = !mHidden;
                int startPosx = 0;
                int endPosx = 0;
                if (mHidden) { 
                    startPosx = rootWidth - (int)AndroidGraphicTools.dpToPixel(78.0F, mActivity);
                    endPosx = rootWidth - (int)AndroidGraphicTools.dpToPixel(25.0F, mActivity);
                }
                else { 
                    startPosx = rootWidth - (int)AndroidGraphicTools.dpToPixel(25.0F, mActivity);
                    endPosx = rootWidth - (int)AndroidGraphicTools.dpToPixel(78.0F, mActivity);
                }

                ValueAnimator animation = ValueAnimator.ofInt(startPosx, endPosx);
                animation.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        if (mFlyLayout == null) return; // hidden meanwhile
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mFlyLayout.getLayoutParams();
                        // change the left margin so the button is always touching the right side
                        params.setMargins((Integer)animation.getAnimatedValue(), params.topMargin, 0, 0);
                        mFlyLayout.setLayoutParams(params);
                    }
                });
                animation.setDuration(400);
                animation.start();

            }
            else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();

                // Only the first axis set sticks. If both axes pass 5px in one event from the
                // stopped state, X is set first, and the Y check then sees START_DRAGGING_X and
                // leaves it.
                if (x <= (oldX-5) || x >= (oldX+5)) {
                    if (status!= START_DRAGGING_Y)
                        status = START_DRAGGING_X;
                }
                if (y <= (oldY-5) ||  y>= (oldY+5)){
                    if (status!= START_DRAGGING_X)
                        status = START_DRAGGING_Y;
                }

                // The raw finger x becomes the left margin directly, clamped between the open
                // margin (the smaller value) and the hidden margin.
                if(status == START_DRAGGING_X) {

                    // Initialize
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mFlyLayout.getLayoutParams();
                    View backgroundLayout = mFlyLayout.findViewById(R.id.fly_background);
                    int buttonWidth = 0;
                    int buttonHeight = 0;

                    // Get button dimensions
                    buttonWidth = backgroundLayout.getWidth();
                    buttonHeight = backgroundLayout.getHeight();

                    // horizontal limits: fully open and hidden positions
                    int openX = (root.getWidth() - (int)AndroidGraphicTools.dpToPixel(78.0F, mActivity));
                    int hiddenX = (root.getWidth() - (int)AndroidGraphicTools.dpToPixel(25.0F, mActivity));

                    if(x < openX) {
                      x = openX;
                    }

                    if(x > hiddenX) {
                      x = hiddenX;
                    }

                    // Compose layout
                    int marginL = x;
                    int marginT = params.topMargin;
                    params.setMargins(marginL, marginT, 0, 0);
                    params.gravity = Gravity.TOP;

                    // lastY keeps the current top margin so the save on release leaves the height
                    // unchanged.
                    lastX = marginL;
                    lastY = marginT;

                    mFlyLayout.setLayoutParams(params);
                }
                if(status == START_DRAGGING_Y) {
                	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)mFlyLayout.getLayoutParams();
                    View backgroundLayout = mFlyLayout.findViewById(R.id.fly_background);
                    int buttonWidth = 0;
                    int buttonHeight = 0;

                    // Get button dimensions
                    buttonWidth = backgroundLayout.getWidth();
                    buttonHeight = backgroundLayout.getHeight();

                    int left = root.getLeft();
                    int top = root.getTop();

                    int marginR = buttonWidth / 2;
                    // Centres the button vertically on the finger, e.g. y 500 with a 120px
                    // background gives a top margin of 440. It is then clamped between the root's
                    // top and the root height minus the button height.
                    int marginT = y - buttonHeight /2;
                    if(marginT < top) {
                        marginT = top;
                    }
                    if(marginT > (root.getHeight() - buttonHeight)) {
                        marginT = root.getHeight() - buttonHeight;
                    }

                    int rootWidth = root.getWidth();
                    // The left margin is recomputed from mHidden, so a vertical drag keeps the
                    // button docked at its current side position.
                    int margin = mHidden? (int)AndroidGraphicTools.dpToPixel(25.0F, mActivity) : (int)AndroidGraphicTools.dpToPixel(78.0F, mActivity);
                    margin = rootWidth - margin;
                    params.setMargins(margin, marginT, 0, 0);
                    params.gravity = Gravity.TOP;

                    lastX = margin;
                    lastY = marginT;

                    mFlyLayout.setLayoutParams(params);
                }
            }

            return false;
        }
    }
    /**
     * Opens the feedback screen with no extras.
     */
    private class NewIssueClickListener implements OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mActivity, SendFeedbackActivity.class);
            mActivity.startActivity(intent);
        }
    }
    /**
     * With screenshots enabled, writes a PNG of the current screen and passes its path as an
     * extra. Otherwise it asks the feedback screen to open its image selector.
     */
    private class NewScreenshotClickListener implements OnClickListener {
        @SuppressLint("SimpleDateFormat")
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(mActivity, SendFeedbackActivity.class);
            
            if(mFlySettings.isScreenshotEnabled()) {

                // The name is the localized prefix plus a day-month-year_hour-minute-second
                // timestamp and ".png", so it is unique only down to the second.
                String fileName = mActivity.getResources().getString(R.string.blit_feedback_screenshot_filename) + DateFormat.format("dd-MM-yyyy_kk-mm-ss", System.currentTimeMillis()) + ".png";
                String screenshotPath = getScreenshotsPath() + "/" + fileName;

                FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();

                // The overlay was appended after the root's existing children, so child 0 is
                // another view and the floating button stays out of the capture.
                View v = root.getChildAt(0);

                long time = System.currentTimeMillis();
                AndroidGraphicTools.doScreenshot(v, screenshotPath);
                // Logs how many milliseconds the capture took.
                Log.d("**Screenshot**", "Screenshot time " + (System.currentTimeMillis() - time) );

                intent.putExtra("com.melsarex.blitfeedback.imageFile", screenshotPath);

            }
            else {
                // show image picker dialog so the user can choose an image
                intent.putExtra("com.melsarex.blitfeedback.startImageSelector", true);
            }

            mActivity.startActivity(intent);
        }
    }
    
    /**
     * Mutable flag holder that lets the recursive screenshotHelper report a result back through an
     * object shared across calls.
     */
    private class MyBoolean {
        private boolean mValue;
        public boolean getValue() {
            return mValue;
        }
        public void setValue(boolean value) {
            this.mValue = value;
        }
    }

	/**
	 * Recursively composes a bitmap. A ViewGroup gets a canvas of its own size with each child's
	 * bitmap drawn at that child's window position. A leaf whose id equals searchingId returns
	 * defaultImageForGl and sets found, and other leaves are captured by doScreenshot. Each
	 * recursive call passes the child's own id as searchingId; gl is only passed down.
	 */
	private Bitmap screenshotHelper(View view, int searchingId, MyBoolean found, GL gl, Bitmap defaultImageForGl) {

	    Bitmap screenshot = null;

	    if (view instanceof ViewGroup) {
	    	ViewGroup group = (ViewGroup)view;

	    	// Bitmap.createBitmap throws on a zero width or height, so an empty group yields a 1x1
	    	// bitmap instead.
	    	if (group.getWidth() < 1 || group.getHeight() < 1){
	    	    screenshot = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
	    	}
	    	else{

	    	    screenshot = Bitmap.createBitmap(group.getWidth(), group.getHeight(), Bitmap.Config.ARGB_8888);
	    	    Canvas canvas = new Canvas(screenshot);

	    	    for(int i = 0; i < group.getChildCount(); i++) {
	    	        View child = group.getChildAt(i);

	    	        int[] pos = new int[2];
	    	        // Window coordinates, not coordinates relative to the group, decide where the
	    	        // child is drawn on the group's canvas.
	    	        child.getLocationInWindow(pos);

	    	        Bitmap child_bitmap = screenshotHelper(child, child.getId(), found, gl, defaultImageForGl);
	    	        canvas.drawBitmap(child_bitmap, pos[0], pos[1], null);

	    	    }
	    	}

	    }
	    else {
	        // if this view is the searchingId, return the default image and set found to be true
	        if(view.getId() == searchingId) {
	            found.setValue(true);
	            return defaultImageForGl;
	        }

	        // Each non-matching leaf resets the shared flag, so after the walk it reflects only
	        // the last leaf visited.
	        found.setValue(false);

	        screenshot = AndroidGraphicTools.doScreenshot(view);
	    }

	    return screenshot;
	}
}
