package com.melsarex.blitfeedback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import javax.microedition.khronos.opengles.GL;

/**
 * The floating button of one attached activity. The variant follows the layout chosen in
 * FlySettings: the hidden and panel layouts get FlyHidden and FlyPanel, any other layout (the
 * default one included) gets Fly, the only variant that can capture an OpenGL surface.
 */
class AttachedActivity {
	private Fly mFly;

	public AttachedActivity(Activity activity, FlySettings flySettings) {
		// An overlay left by an earlier attach of this activity (attach in onResume, detach in
		// onPause) is replaced, so the button on screen is always the one this instance drives.
		View oldFly = activity.findViewById(R.id.fly_layout);
		if (oldFly != null) {
			((ViewGroup) oldFly.getParent()).removeView(oldFly);
		}

		int layoutId = flySettings.getFlyLayoutId();
		if (layoutId == R.layout.remote_feedback_hidden_fly) {
			new FlyHidden(activity, flySettings).showInView();
		} else if (layoutId == R.layout.remote_feedback_panel_fly) {
			new FlyPanel(activity, flySettings).showInView();
		} else {
			mFly = new Fly(activity, flySettings);
			mFly.showInView(activity.getWindow().getDecorView());
		}
	}

	/**
	 * Called on the GL thread. The id is the view id of the GL surface in the activity; FlyHidden
	 * and FlyPanel have no OpenGL capture, so for them nothing happens.
	 */
	public void updateGlContext(int surfaceViewId, GL gl) {
		if (mFly != null) {
			mFly.updateGlContext(surfaceViewId, gl);
		}
	}
}
