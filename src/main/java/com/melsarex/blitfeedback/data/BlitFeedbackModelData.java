/*
 * Holds the feedback state for the whole process in one lazily created instance. It keeps the
 * system info, app info and report objects, a modified flag, a stored int, and the counter that
 * Note constructors draw their numbers from. It also keeps a list of callbacks, which
 * sendListUpdate notifies in the order they were added.
 */
package com.melsarex.blitfeedback.data;

import java.util.ArrayList;

public class BlitFeedbackModelData {
    public interface OnNotesListUpdateListener {
        public abstract void OnNotesListUpdate();
    }

    /**
     * Created on the first getInstance call and then kept, so every caller of getInstance shares
     * the same object and its state.
     */
    private static BlitFeedbackModelData mModelData = null;

    private SystemInfo mSystemInfo = null;
    private AppInfo mAppInfo = null;
    private Report mReport = null;

    /**
     * The next number to hand out. Each Note constructor reads it and stores it back plus one, so
     * notes get 0, 1, 2 in creation order.
     */
    private int mNextEditedNum = 0;

    private ArrayList<OnNotesListUpdateListener> mListeners = new ArrayList<BlitFeedbackModelData.OnNotesListUpdateListener>();
	
	private boolean mModified;
	private int mOldConfigInt;

    private BlitFeedbackModelData() {

    }

    public static BlitFeedbackModelData getInstance() {
        if (mModelData == null) {
            mModelData = new BlitFeedbackModelData();
        }
        return mModelData;
    }

    public void addNotesListUpdateListener(OnNotesListUpdateListener l) {
        mListeners.add(l);
    }

    public void removeNotesListUpdateListener(OnNotesListUpdateListener l) {
        mListeners.remove(l);
    }

    /**
     * A listener must not add or remove listeners from inside its callback, because the ArrayList
     * for-each iterator would throw ConcurrentModificationException.
     */
    public void sendListUpdate() {
        for (OnNotesListUpdateListener l : mListeners) {
            l.OnNotesListUpdate();
        }
    }

    public Report getReport() {
        return mReport;
    }

    public void setReport(Report report) {
        this.mReport = report;
    }

    public SystemInfo getSystemInfo() {
        return mSystemInfo;
    }

    public void setSystemInfo(SystemInfo systemInfo) {
        this.mSystemInfo = systemInfo;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.mAppInfo = appInfo;
    }
    
    public boolean isModified() {
		return mModified;
	}

	public void setModified(boolean modified) {
		this.mModified = modified;
	}
	
	public int getOldConfigInt() {
		return mOldConfigInt;
	}

	public void setOldConfigInt(int oldConfigInt) {
		this.mOldConfigInt = oldConfigInt;
	}

    public int getNextEditedNum() {
        return mNextEditedNum;
    }

    public void setNextEditedNum(int nextEditedNum) {
        this.mNextEditedNum = nextEditedNum;
    }
}
