/*
 * Holds the options FlyPanel reads when built: opacity, layout resource, starting collapsed state,
 * and whether the screenshot button captures the screen.
 */
package com.melsarex.blitfeedback;

public class FlySettings {
	private float mAlpha;
	private int mFlyLayoutId;
	private int mAddAfter;
	private boolean mHidden;
	private boolean mScreenshotEnabled;

	/**
	 * Defaults: fully opaque, the bundled fly layout, starting collapsed, and screenshots on.
	 */
	public FlySettings() {
		mAlpha = 1;
		mFlyLayoutId = R.layout.remote_feedback_default_fly;
		mAddAfter = 0;
		mHidden = true;
		mScreenshotEnabled = true;
	}

	public float getAlpha() {
		return mAlpha;
	}

	public void setAlpha(float alpha) {
		mAlpha = alpha;
	}

	public int getFlyLayoutId() {
		return mFlyLayoutId;
	}

	public void setFlyLayoutId(int flyLayoutId) {
		mFlyLayoutId = flyLayoutId;
	}

	public int getAddAfter() {
		return mAddAfter;
	}

	public void setAddAfter(int addAfter) {
		mAddAfter = addAfter;
	}

	public boolean isHidden() {
		return mHidden;
	}

	public void setHidden(boolean hidden) {
		mHidden = hidden;
	}
	
	public boolean isScreenshotEnabled() {
		return mScreenshotEnabled;
	}

	public void setScreenshotEnabled(boolean screenshotEnabled) {
		mScreenshotEnabled = screenshotEnabled;
	}

}
