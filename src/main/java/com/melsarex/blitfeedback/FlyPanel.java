/*
 * Builds and drives a floating feedback panel that is inflated into the activity's root
 * FrameLayout and pinned to the right edge by its left margin, either collapsed to a 25dp strip or
 * opened to 259dp. showInView must run before any touch, since the touch listener and animators
 * use mFlyLayout; hide removes the panel and clears that field. Touches on the fly button toggle
 * the panel, slide it and snap it open or shut, or drag the button vertically. The vertical
 * position is saved per activity class and orientation in shared preferences and reloaded by the
 * next showInView. The two buttons open SendFeedbackActivity, one of them optionally after saving
 * a screenshot.
 */
package com.melsarex.blitfeedback;

import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.melsarex.blitfeedback.androidutils.AndroidGraphicTools;

import java.io.File;

public class FlyPanel {
	private String SCREENSHOTS_FOLDER = "screenshots";
	/**
	 * Whether the panel rests collapsed; seeded from the settings and flipped on every tap or
	 * horizontal snap, so it also sets the starting margin when showInView runs again after hide.
	 */
	private boolean mHidden;
	private FrameLayout mFlyLayout;
	private Activity mActivity;
	private LayoutInflater mInflater;
	private FlySettings mFlySettings;

	public FlyPanel(Activity activity, FlySettings flySettings) {
		mActivity = activity;
		mFlySettings = flySettings;
		mInflater = LayoutInflater.from(activity);
		mHidden = flySettings.isHidden();
	}

	public View getView() {
		return mFlyLayout;
	}

	public void showInView() {
		// Guards against adding a second panel: nothing is inflated when a view with the
		// fly_layout id is already in the activity.
		if (mActivity.findViewById(R.id.fly_layout) == null) {
			FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();

			// Inflating with the root as parent but attachToRoot false gives the view FrameLayout
			// LayoutParams, which the cast below relies on, while the view is attached only at the
			// end by addView.
			mFlyLayout = (FrameLayout) mInflater.inflate(mFlySettings.getFlyLayoutId(), root, false);

			// Check position on screen
			int orientation = mActivity.getResources().getConfiguration().orientation;

			LayoutParams layoutParams = (LayoutParams) mFlyLayout.getLayoutParams();

			DisplayMetrics metrics = new DisplayMetrics();
			mActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

			// Left margin that leaves only the panel's visible width on screen, for example on a
			// 1080px-wide display where 259dp converts to 777px the open panel starts at 303px,
			// and if 25dp converts to 75px the collapsed one starts at 1005px.
			int offset = metrics.widthPixels
					- (int) ((mHidden) ? AndroidGraphicTools.dpToPixel(25, mActivity)
							: AndroidGraphicTools.dpToPixel(259, mActivity));

			layoutParams.setMargins(offset, 0, 0, 0);

			layoutParams.gravity = Gravity.TOP;
			mFlyLayout.setLayoutParams(layoutParams);

			// View.setAlpha exists only from API 11, so older devices show the panel opaque
			// whatever the setting.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				mFlyLayout.setAlpha(mFlySettings.getAlpha());
			}

			View fly = mFlyLayout.findViewById(R.id.fly_button);
			fly.setOnTouchListener(new ButtonTouchListener());

			RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) fly.getLayoutParams();
			// The button's height on screen comes from the value saved for this activity and
			// orientation.
			rlParams.setMargins(0, loadYPosition(orientation), 0, 0);
			fly.setLayoutParams(rlParams);

			((Button) mFlyLayout.findViewById(R.id.new_report_button)).setOnClickListener(new NewIssueClickListener());
			((Button) mFlyLayout.findViewById(R.id.new_screenshot_button))
					.setOnClickListener(new NewScreenshotClickListener());

			root.addView(mFlyLayout);
		}
	}

	/**
	 * Detaches the panel and nulls mFlyLayout; running animations check that field and stop
	 * updating, and a later showInView builds a fresh panel. With no panel shown it only clears
	 * the field.
	 */
	public void hide() {
		if (mFlyLayout != null) {
			FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();
			if (root != null) {
				root.removeView(mFlyLayout);
			} else {
				((WindowManager) mActivity.getSystemService(Activity.WINDOW_SERVICE)).removeView(mFlyLayout);
			}
		}

		mFlyLayout = null;
	}

	/**
	 * Reads the key Activity_ plus the activity class name plus _y_portrait or _y_landscape, so
	 * each activity and orientation keeps its own button height; the default is 50dp in pixels.
	 */
	private int loadYPosition(int orientation) {
		String portraitLanscapeString = "_portrait";
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			portraitLanscapeString = "_landscape";

		SharedPreferences sharedPref = mActivity.getSharedPreferences(SettingsManager.SHARED_PREFERENCES_KEY,
				Context.MODE_PRIVATE);
		return sharedPref.getInt("Activity_" + mActivity.getClass().getName() + "_y" + portraitLanscapeString,
				(int) AndroidGraphicTools.dpToPixel(50, mActivity));
	}

	/**
	 * Writes x and y under the same key scheme as loadYPosition, synchronously via commit, and
	 * returns whether the write succeeded.
	 */
	private boolean savePosition(int x, int y, int orientation) {
		String portraitLanscapeString = "_portrait";
		if (orientation == Configuration.ORIENTATION_LANDSCAPE)
			portraitLanscapeString = "_landscape";

		SharedPreferences sharedPref = mActivity.getSharedPreferences(SettingsManager.SHARED_PREFERENCES_KEY,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("Activity_" + mActivity.getClass().getName() + "_x" + portraitLanscapeString, x);
		editor.putInt("Activity_" + mActivity.getClass().getName() + "_y" + portraitLanscapeString, y);
		return editor.commit();
	}

	/**
	 * Classifies each gesture on the fly button by mStatus: a move beyond 5px horizontally becomes
	 * a horizontal slide, beyond 5px vertically a vertical drag, and anything else counts as a tap
	 * on release. The status locks to the first axis detected until ACTION_UP resets it.
	 */
	private class ButtonTouchListener implements OnTouchListener {
		private static final int START_DRAGGING_X = 1;
		private static final int START_DRAGGING_Y = 2;
		private static final int STOP_DRAGGING = 3;
		private static final int VELOCITY = 5; // If the mouse was moved faster
												// than this it is changing
												// visible or hide

		private int mStatus = STOP_DRAGGING;
		private int mOldX = 0;
		private int mOldY = 0;
		private int mLastX = 0;
		private int mLastY = 0;
		/**
		 * Pixel change of the panel's left margin on the latest horizontal move event; its sign
		 * and size on release decide a fling.
		 */
		private int mLastXDif = 0;

		@Override
		public boolean onTouch(View view, MotionEvent event) {

			FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();

			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				mOldX = (int) event.getRawX();
				mOldY = (int) event.getRawY();
				// Resetting the fling delta here keeps the last step of a previous gesture from
				// causing a quick hide or show.
				mLastXDif = 0;
			}

			if (event.getAction() == MotionEvent.ACTION_UP) {
				int viewWidth = root.getWidth();
				// End of a vertical drag: stores the button's final top margin, while mLastX is 0
				// here because vertical drags pin the left margin to 0.
				if (mStatus == START_DRAGGING_Y) {
					int orientation = mActivity.getResources().getConfiguration().orientation;
					savePosition(mLastX, mLastY, orientation);
					mStatus = STOP_DRAGGING;
					return false;
				} else if (mStatus == START_DRAGGING_X) {
					final int orientation = mActivity.getResources().getConfiguration().orientation;
					mStatus = STOP_DRAGGING;

					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mFlyLayout.getLayoutParams();
					// Check position on screen
					final int x = layoutParams.leftMargin;
					final int visibleXPosition = viewWidth
							- (int) AndroidGraphicTools.dpToPixel(259, mActivity);
					final int hiddenXPosition = viewWidth
							- (int) AndroidGraphicTools.dpToPixel(25, mActivity);

					float finalPosition = 0;
					// A last step of more than 5px to the right closes the panel, and more than
					// 5px to the left opens it, wherever it was released.
					if (mLastXDif > VELOCITY) {
						// Hide quickly
						mHidden = true;
						finalPosition = AndroidGraphicTools.dpToPixel(25, mActivity);
					} else if (mLastXDif < -VELOCITY) {
						// Shows quickly
						mHidden = false;
						finalPosition = AndroidGraphicTools.dpToPixel(259, mActivity);
					} else {
						// See where is more close
						if (x - visibleXPosition < hiddenXPosition - x) {
							// Shows
							mHidden = false;
							finalPosition = AndroidGraphicTools.dpToPixel(259, mActivity);
						} else {
							// Hide
							mHidden = true;
							finalPosition = AndroidGraphicTools.dpToPixel(25, mActivity);
						}
					}

					// Do the animation of the leftMargin with animation
					ValueAnimator animation = ValueAnimator.ofInt(x, viewWidth - (int) finalPosition);
					animation.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							if (mFlyLayout == null) return; // hidden meanwhile
							LayoutParams layoutParams = (LayoutParams) mFlyLayout.getLayoutParams();
							Integer value = (Integer) animation.getAnimatedValue();
							layoutParams.setMargins(value, layoutParams.topMargin, 0, 0);
							mFlyLayout.setLayoutParams(layoutParams);
						}
					});
					animation.setDuration(150);
					animation.start();

					return false;

				} else {
					// Do the animation of the leftMargin with animation
					mHidden = !mHidden;
					int start = 0;
					int finish = 0;
					if (mHidden) {
						// Was shown, hide it
						start = viewWidth - (int) AndroidGraphicTools.dpToPixel(259, mActivity);
						finish = viewWidth - (int) AndroidGraphicTools.dpToPixel(25, mActivity);
					} else {
						// Was hidden, show it
						start = viewWidth - (int) AndroidGraphicTools.dpToPixel(25, mActivity);
						finish = viewWidth - (int) AndroidGraphicTools.dpToPixel(259, mActivity);
					}

					ValueAnimator animation = ValueAnimator.ofInt(start, finish);
					animation.addUpdateListener(new AnimatorUpdateListener() {
						@Override
						public void onAnimationUpdate(ValueAnimator animation) {
							if (mFlyLayout == null) return; // hidden meanwhile
							LayoutParams layoutParams = (LayoutParams) mFlyLayout.getLayoutParams();
							Integer value = (Integer) animation.getAnimatedValue();
							layoutParams.setMargins(value, layoutParams.topMargin, 0, 0);
							mFlyLayout.setLayoutParams(layoutParams);
						}
					});
					animation.setDuration(400);
					animation.start();

					mLastXDif = 0;
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// A dead zone of 5px either side of the touch-down point keeps small finger jitter
				// from counting as a drag.
				int newX = (int) event.getRawX();
				int newY = (int) event.getRawY();

				// Check if it is dragging or moving
				if (newX > mOldX - 5 && newX < mOldX + 5) {
					// Same X
				} else {
					if (mStatus != START_DRAGGING_Y)
						mStatus = START_DRAGGING_X;
				}

				if (newY > mOldY - 5 && newY < mOldY + 5) {
					// Same Y
				} else {
					if (mStatus != START_DRAGGING_X)
						mStatus = START_DRAGGING_Y;
				}

				// Horizontal slide: the finger's raw X becomes the panel's left margin, clamped
				// between the open and closed positions.
				if (mStatus == START_DRAGGING_X) {
					LayoutParams layoutParams = (LayoutParams) mFlyLayout.getLayoutParams();
					View backgroundLayout = mFlyLayout.findViewById(R.id.fly_background);
					int layoutWidth = backgroundLayout.getWidth();
					int layoutHeight = backgroundLayout.getHeight();
					int screenWidth = root.getWidth();

					final int visibleXPosition = screenWidth
							- (int) AndroidGraphicTools.dpToPixel(259, mActivity);
					final int hiddenXPosition = screenWidth
							- (int) AndroidGraphicTools.dpToPixel(25, mActivity);

					// Check screen limits
					if (newX < visibleXPosition)
						newX = visibleXPosition;
					if (newX > hiddenXPosition)
						newX = hiddenXPosition;

					layoutParams.setMargins(newX, layoutParams.topMargin, 0, 0);
					layoutParams.gravity = Gravity.TOP;

					// Difference from the previous event's clamped margin; while the panel is
					// pressed against a limit it is 0, so a release there falls back to the
					// nearest-end rule.
					mLastXDif = newX - mLastX;
					mLastX = newX;
					mLastY = layoutParams.topMargin;

					mFlyLayout.setLayoutParams(layoutParams);
				}

				// Vertical drag moves only the button inside the panel: its top margin centres it
				// on the finger and is clamped so the button stays between the root's top and
				// bottom.
				if (mStatus == START_DRAGGING_Y) {
					View theView = mFlyLayout.findViewById(R.id.fly_button);
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) theView.getLayoutParams();
					View backgroundLayout = mFlyLayout.findViewById(R.id.fly_background);
					int layoutWidth = theView.getWidth();
					int layoutHeight = theView.getHeight();

					int screenLeft = root.getLeft();
					int screenTop = root.getTop();
					int screenWidth = root.getWidth();
					int screenHeight = root.getHeight();

					// Check new positions
					int leftMargin = newX - layoutWidth / 2;
					if (leftMargin < screenLeft)
						leftMargin = screenLeft;
					leftMargin = 0; // Must be all to the left of the screen

					// For example a finger at y = 500 with a 100px button gives 450, and on a
					// 1920px root the value is capped at 1820.
					int topMargin = newY - layoutHeight / 2;
					if (topMargin < screenTop)
						topMargin = screenTop;
					if (topMargin > screenHeight - layoutHeight)
						topMargin = screenHeight - layoutHeight;

					float xpos = leftMargin;
					if (mHidden) {
						xpos = AndroidGraphicTools.dpToPixel(25, mActivity);
					} else {
						xpos = AndroidGraphicTools.dpToPixel(259, mActivity);
					}

					layoutParams.setMargins(leftMargin, topMargin, 0, 0);
					mLastX = leftMargin;
					mLastY = topMargin;

					theView.setLayoutParams(layoutParams);
				}
			}

			// false is returned for every action, so the view's own touch handling still runs.
			return false;
		}
	}

	private class NewIssueClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Opens the feedback screen with no attachment.
			Intent intent = new Intent(mActivity, SendFeedbackActivity.class);
			mActivity.startActivity(intent);
		}
	}

	private class NewScreenshotClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// With screenshots enabled, captures the root's first child, added before the panel,
			// then opens the feedback screen; otherwise that screen is asked to start its image
			// selector.
			if (mFlySettings.isScreenshotEnabled()) {
				// Name is the resource prefix plus a day-month-year and hour-minute-second stamp,
				// hours counted 1 to 24, then .png; two shots in the same second get the same
				// name.
				String screenshotFilename = mActivity.getResources().getString(
						R.string.blit_feedback_screenshot_filename)
						+ DateFormat.format("dd-MM-yyyy_kk-mm-ss", System.currentTimeMillis()) + ".png";
				String filePath = getScreenshotsPath() + "/" + screenshotFilename;

				// Screenshot
				FrameLayout root = (FrameLayout) mActivity.findViewById(android.R.id.content).getRootView();

				View rootView = root.getChildAt(0);

				long time = System.currentTimeMillis();
				// Capture runs synchronously on the click's thread, and its duration is logged.
				AndroidGraphicTools.doScreenshot(rootView, filePath);
				long timePassed = System.currentTimeMillis() - time;
				Log.d("**Screenshot**", "Screenshot time " + timePassed);

				// Open send feedback
				Intent intent = new Intent(mActivity, SendFeedbackActivity.class);
				// The saved file's path reaches SendFeedbackActivity under this extra key.
				intent.putExtra("com.melsarex.blitfeedback.imageFile", filePath);

				mActivity.startActivity(intent);
			} else {
				Intent intent = new Intent(mActivity, SendFeedbackActivity.class);
				intent.putExtra("com.melsarex.blitfeedback.startImageSelector", true);
				mActivity.startActivity(intent);
			}
		}
	}

	/**
	 * Folder named by SCREENSHOTS_FOLDER inside the app's external files directory, created on
	 * first use.
	 */
	private String getScreenshotsPath() {
		String path = mActivity.getExternalFilesDir(null).getAbsolutePath();
		File screenshotPath = new File(path, SCREENSHOTS_FOLDER);
		if (!screenshotPath.exists()) {
			screenshotPath.mkdirs();
		}
		return screenshotPath.getAbsolutePath();
	}

}
