package com.melsarex.blitfeedback;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.File;
import java.util.ArrayList;

/**
 * Records and plays one voice note. A MediaRecorder cannot go on once stopped, so every record()
 * after pauseRec() writes a new segment file; playback runs through the segments in order. Needs
 * the RECORD_AUDIO permission, otherwise record() records nothing.
 */
public class AudioRecorder {
	private File mDir;
	private String mName;
	private ArrayList<File> mSegments = new ArrayList<File>();
	private ArrayList<Integer> mDurations = new ArrayList<Integer>();	// ms of each segment
	private MediaRecorder mRecorder;
	private File mRecordingFile;
	private long mRecordStart;
	private MediaPlayer mPlayer;
	private int mPlayerSegment;
	private int mPosition;	// ms played, while not playing

	public AudioRecorder(String name, Activity activity) {
		mName = name;
		mDir = activity.getCacheDir();
	}

	public boolean isRecording() {
		return mRecorder != null;
	}

	public boolean isPlaying() {
		return mPlayer != null;
	}

	public boolean isSomethingRecorded() {
		return !mSegments.isEmpty();
	}

	/**
	 * Starts recording, or goes on after pauseRec() with a new segment.
	 */
	public void record() {
		if (mRecorder != null || mPlayer != null) {
			return;
		}
		File file = new File(mDir, mName + "_" + mSegments.size() + ".3gp");
		MediaRecorder recorder = new MediaRecorder();
		try {
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile(file.getAbsolutePath());
			recorder.prepare();
			recorder.start();
		} catch (Exception e) {
			// no microphone, no permission or no room for the file
			recorder.release();
			return;
		}
		// a recording that fails on its way ends by itself, so isRecording() turns false
		recorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
			@Override
			public void onError(MediaRecorder mr, int what, int extra) {
				pauseRec();
			}
		});
		mRecorder = recorder;
		mRecordingFile = file;
		mRecordStart = SystemClock.elapsedRealtime();
	}

	public void pauseRec() {
		if (mRecorder == null) {
			return;
		}
		int duration = (int) (SystemClock.elapsedRealtime() - mRecordStart);
		try {
			mRecorder.stop();
			mSegments.add(mRecordingFile);
			mDurations.add(duration);
		} catch (RuntimeException e) {
			// stopped before any audio was written: the segment holds nothing
			mRecordingFile.delete();
		}
		mRecorder.release();
		mRecorder = null;
	}

	/**
	 * Plays from the current position; at the end it starts again from the beginning.
	 */
	public void playback() {
		if (mRecorder != null || mPlayer != null || mSegments.isEmpty()) {
			return;
		}
		if (mPosition >= segmentStart(mSegments.size())) {
			mPosition = 0;
		}
		int segment = 0;
		while (segment < mSegments.size() - 1 && mPosition >= segmentStart(segment + 1)) {
			segment++;
		}
		play(segment, mPosition - segmentStart(segment));
	}

	private void play(final int segment, int offset) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(mSegments.get(segment).getAbsolutePath());
			player.prepare();
			player.seekTo(offset);
			player.start();
		} catch (Exception e) {
			player.release();
			return;
		}
		// the end of the last segment ends playback by itself, so isPlaying() turns false
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				mPlayer = null;
				mPosition = segmentStart(segment + 1);
				if (segment + 1 < mSegments.size()) {
					play(segment + 1, 0);
				}
			}
		});
		mPlayer = player;
		mPlayerSegment = segment;
	}

	public void pause() {
		if (mPlayer == null) {
			return;
		}
		mPosition = segmentStart(mPlayerSegment) + mPlayer.getCurrentPosition();
		mPlayer.release();
		mPlayer = null;
	}

	public void goToBegining() {
		mPosition = 0;
	}

	public void goToEnd() {
		mPosition = segmentStart(mSegments.size());
	}

	public int getSecondsPlayed() {
		int played = mPlayer != null ? segmentStart(mPlayerSegment) + mPlayer.getCurrentPosition() : mPosition;
		return played / 1000;
	}

	public int getSecondsRecorded() {
		long recorded = segmentStart(mSegments.size());
		if (mRecorder != null) {
			recorded += SystemClock.elapsedRealtime() - mRecordStart;
		}
		return (int) (recorded / 1000);
	}

	/**
	 * Stops recording and playback and deletes the recorded files.
	 */
	public void delete() {
		pauseRec();
		pause();
		for (File file : mSegments) {
			file.delete();
		}
		mSegments.clear();
		mDurations.clear();
		mPosition = 0;
	}

	private int segmentStart(int segment) {
		int start = 0;
		for (int i = 0; i < segment; i++) {
			start += mDurations.get(i);
		}
		return start;
	}
}
