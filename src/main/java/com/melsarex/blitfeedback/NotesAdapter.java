/*
 * Adapts the shared report's item list, held by BlitFeedbackModelData, into rows of a ListView,
 * with one row layout per note type. The final list entry is the slot where new notes start: the
 * constructor seeds an empty list with a toolbar note, the text and voice buttons retype that last
 * entry and append a fresh Note, addNote inserts before it, and remove refuses to delete it.
 * Snapshot and attachment buttons open a content picker through the activity, using
 * PICKFILE_RESULT_CODE. Every voice note's listeners share the mVoiceNoteWorking flag, so playback
 * or recording cannot start on one note while another note is busy.
 */
package com.melsarex.blitfeedback;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarex.blitfeedback.androidutils.AndroidGraphicTools;
import com.melsarex.blitfeedback.data.BlitFeedbackModelData;
import com.melsarex.blitfeedback.data.Note;
import com.melsarex.blitfeedback.data.Report;
import com.melsarex.views.AspectRatioImageView;
import com.melsarex.views.ExtendedEditText;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

public class NotesAdapter extends BaseAdapter {
	/**
	 * Request code given to startActivityForResult by both the image picker and the file picker,
	 * so both results reach the activity with the same code, 1.
	 */
	public final static int PICKFILE_RESULT_CODE = 1;
	private LayoutInflater mInflater;
	private Activity mActivity;
	/**
	 * Static, so it is shared by every adapter instance in the process, and it rises by one for
	 * each AudioRecorder created in createVoiceNoteListElement.
	 */
	private static int mRecordsCount = 0;
	/**
	 * Looked up in the constructor, so the activity's content must already contain notes_list when
	 * the adapter is built; used to scroll to the end and to redraw rows.
	 */
	private ListView mListView;
	/**
	 * Set when any voice note starts playing or recording, and cleared when it pauses, when its
	 * poll timer sees the recorder stopped, or in remove; play and rec refuse to start while it is
	 * set.
	 */
	private boolean mVoiceNoteWorking = false;

	/**
	 * Makes sure a report exists, creating and storing one if needed, and gives an empty item list
	 * one painted toolbar note, so getCount is at least 1 and the last-entry logic elsewhere has
	 * an entry to work on.
	 */
	public NotesAdapter(Activity activity) {
		mActivity = activity;
		mListView = (ListView) mActivity.findViewById(R.id.notes_list);
		mInflater = LayoutInflater.from(activity);
		Note toolbarNote = new Note();
		toolbarNote.setPainted(true);
		
		Report report = BlitFeedbackModelData.getInstance().getReport();
		
		if(report == null){
			report = new Report();
			BlitFeedbackModelData.getInstance().setReport(report);
		}
		
		ArrayList<Note> list = report.getReportItems();
		if(list.size() == 0){
			list.add(toolbarNote);
		}
	}

	private Hashtable<ViewHolder, Integer> mHolders = new Hashtable<ViewHolder, Integer>();

	@Override
	public int getCount() {
		// Read from the shared report on every call, so edits made to the list anywhere show up
		// once notifyDataSetChanged runs.
		return BlitFeedbackModelData.getInstance().getReport().getReportItems().size();
	}

	@Override
	public Object getItem(int position) {
		return BlitFeedbackModelData.getInstance().getReport().getReportItems().get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a note's id shifts whenever an earlier note is removed
		// or one is inserted before it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Note note = BlitFeedbackModelData.getInstance().getReport().getReportItems().get(position);

		switch (note.getType()) {
		case TEXT:
			convertView = createTextNoteListElement(parent, note, convertView);
			break;
		case VOICE:
			convertView = createVoiceNoteListElement(parent, note, convertView);
			break;
		case SNAPSHOT:
			convertView = createSnapshotNoteListElement(parent, note, convertView, position);
			break;
		case ATTACH:
			convertView = createAttachmentNoteListElement(parent, note, convertView, position);
			break;
		case UNDEFINED:
			convertView = createToolbarListElement(parent, note, convertView);
			break;
		}

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		Note note = BlitFeedbackModelData.getInstance().getReport().getReportItems().get(position);
		// Using the ordinal as the view type makes ListView only pass back a convertView inflated
		// for the same type, which is what lets each create method cast the tag and trust the
		// holder fields its own layout filled.
		return note.getType().ordinal();
	}

	// One view type per note type
	@Override
	public int getViewTypeCount() {
		return Note.NoteType.values().length;
	}

	// static class used as holder pattern for views recycled by ListView.
	private static class ViewHolder {
		public RelativeLayout textNoteBackground;
		public RelativeLayout snapshotNoteBackground;
		public RelativeLayout voiceNoteBackground;
		public RelativeLayout attachmentNoteBackground;
		public LinearLayout toolbarBackground;
		public TextView textViewNote;
		public TextView timePlayed;
		public TextView timeRecorded;
		public ImageButton textButton;
		public ImageButton voiceButton;
		public ImageButton plusButton;
		public ImageButton snapshotButton;
		public ImageButton attachmentButton;
		public ImageButton editPictureButton;
		public ImageButton menuButton;
		public ImageButton deleteNoteButton;
		public ImageButton editNoteButton;
		public TextView attachmentFilename;
		public Button backwardButton;
		public Button playButton;
		public Button forwardButton;
		public Button recButton;
		public Button addNoteButton;
		public Note.NoteType type;
		public ExtendedEditText textNote;
		public AspectRatioImageView snapshotImage;
		public View snapshotImageButtonLayer;
		public Button editImageButton;
		public LinearLayout commentLayout;
		public TextView noteDate;
	}

	/**
	 * Animates the toolbar row of the last note from a 56dp width out to its natural width, once
	 * per note.
	 */
	private class AddButtonClickListener implements View.OnClickListener {
		private View mParent;

		public AddButtonClickListener(View parent) {
			mParent = parent;
		}

		@Override
		public void onClick(View v) {

			ArrayList<Note> list = BlitFeedbackModelData.getInstance().getReport().getReportItems();
			Note note = list.get(list.size()	 - 1);

			if (!note.isExpanded()) {
				final LinearLayout toolbarLayout = (LinearLayout) mParent.findViewById(R.id.toolbar_background);

				// Width is set to MATCH_PARENT before measuring with UNSPECIFIED specs, so
				// getMeasuredWidth returns the width the content wants; for example, 168 px (56dp
				// at density 3) animating to a measured 600 px over 500 ms.
				LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) toolbarLayout.getLayoutParams();

				lp.width = ViewGroup.LayoutParams.MATCH_PARENT;

				toolbarLayout.setLayoutParams(lp);

				int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

				// estimate size of the layout after changing the buttons
				toolbarLayout.measure(widthSpec, heightSpec);

				final int desiredWidth = toolbarLayout.getMeasuredWidth();

				int bottomSize = (int) AndroidGraphicTools.dpToPixel(56, toolbarLayout.getContext());

				// create changing buttons animation
				ValueAnimator layoutTransformationAnimator = ValueAnimator.ofInt(bottomSize, desiredWidth);
				layoutTransformationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						int val = (Integer) valueAnimator.getAnimatedValue();
						ViewGroup.LayoutParams layoutParams = toolbarLayout.getLayoutParams();
						layoutParams.width = val;
						// On the final frame the width goes back to MATCH_PARENT rather than
						// staying a fixed pixel count, so the toolbar keeps following its parent's
						// width.
						if (val == desiredWidth)
							layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
						toolbarLayout.setLayoutParams(layoutParams);
					}
				});

				layoutTransformationAnimator.setDuration(500);
				layoutTransformationAnimator.start();

				// Marking the note expanded makes later clicks do nothing instead of replaying the
				// animation.
				note.setExpanded(true);
			}
		}
	}

	private class TextButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Turns the current last entry into a text note and appends a fresh Note as the new
			// last entry; painted is cleared so that the text note's first bind requests focus
			// once.
			ArrayList<Note> list = BlitFeedbackModelData.getInstance().getReport().getReportItems();
			Note currentNote = list.get(list.size() - 1);
			currentNote.setType(Note.NoteType.TEXT);
			currentNote.setPainted(false);
			Note newNote = new Note();
			list.add(newNote);
			notifyDataSetChanged();
		}
	}

	private class VoiceButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// Same as the text button, but with the voice type; the cleared painted flag makes the
			// first bind scroll the list to its end.
			ArrayList<Note> list = BlitFeedbackModelData.getInstance().getReport().getReportItems();
			Note currentNote = list.get(list.size() - 1);
			currentNote.setType(Note.NoteType.VOICE);
			currentNote.setPainted(false);
			Note newNote = new Note();
			list.add(newNote);
			notifyDataSetChanged();
		}
	}

	private class SnapshotButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			mActivity.startActivityForResult(intent, PICKFILE_RESULT_CODE);
		}
	}

	private class AttachmentButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("file/*");
			mActivity.startActivityForResult(intent, PICKFILE_RESULT_CODE);
		}
	}

	private class TextNoteTextWatcher implements TextWatcher {
		private Note mNote;

		public TextNoteTextWatcher(Note note) {
			mNote = note;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// Copies the whole text into the note after every edit, so the model always holds what
			// the field shows, with no separate save step.
			mNote.setText(s.toString());
		}
	}

	private class BackClickListener implements View.OnClickListener {
		private AudioRecorder mAudioRecorder;
		private TextView mCurrentTime;
		private TextView mTotalTime;

		public BackClickListener(AudioRecorder recorder, TextView currentTime, TextView totalTime) {
			mAudioRecorder = recorder;
			mCurrentTime = currentTime;
			mTotalTime = totalTime;
		}

		/**
		 * Ignored while the recorder is busy, so rewinding cannot disturb an active recording or
		 * playback.
		 */
		@Override
		public void onClick(View v) {
			if (mAudioRecorder.isRecording() || mAudioRecorder.isPlaying())
				return;

			mAudioRecorder.goToBegining();
			// Shown as elapsed time, not as a time of day: 75 seconds shows as "01:15".
			mCurrentTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsPlayed()));
			mTotalTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsRecorded()));
		}
	}

	private class PlayClickListener implements View.OnClickListener {
		private AudioRecorder mAudioRecorder;
		private TextView mCurrentTime;
		private TextView mTotalTime;
		/**
		 * Each bind creates a new listener, so this timer belongs only to the instance that
		 * started playback.
		 */
		private Timer mSoundTimer;

		public PlayClickListener(AudioRecorder recorder, TextView currentTime, TextView totalTime) {
			mAudioRecorder = recorder;
			mCurrentTime = currentTime;
			mTotalTime = totalTime;
		}

		@Override
		public void onClick(final View v) {
			if (mAudioRecorder.isRecording())
				return;

			if (mAudioRecorder.isPlaying()) {
				mAudioRecorder.pause();
				// the listener may have been recreated while playing, so it may own no timer
				if (mSoundTimer != null)
					mSoundTimer.cancel();
				mCurrentTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsPlayed()));
				mTotalTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsRecorded()));
				v.setBackgroundResource(R.drawable.remote_feedback_play_button);
				mVoiceNoteWorking = false;
			} else {
				if (mAudioRecorder.isSomethingRecorded() && !mVoiceNoteWorking) {
					mVoiceNoteWorking = true;
					mAudioRecorder.playback();

					mSoundTimer = new Timer();

					// java.util.Timer runs the task on its own thread, so each tick posts to the
					// UI thread before touching views. The first tick comes after 300 ms and then
					// one comes every 300 ms, so a 3 s clip refreshes its labels about ten times.
					mSoundTimer.scheduleAtFixedRate(new TimerTask() {
						@Override
						public void run() {
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									mCurrentTime.setText(DateUtils.formatElapsedTime(
											mAudioRecorder.getSecondsPlayed()));
									mTotalTime.setText(DateUtils.formatElapsedTime(
											mAudioRecorder.getSecondsRecorded()));
									// When playback ends without a click, the poll stops itself
									// and restores the play icon and the shared flag, so another
									// voice note can start.
									if (!mAudioRecorder.isPlaying()) {
										mSoundTimer.cancel();
										v.setBackgroundResource(R.drawable.remote_feedback_play_button);
										mVoiceNoteWorking = false;
									}
								}
							});
						}
					}, 300, 300);

					v.setBackgroundResource(R.drawable.remote_feedback_pause_button);
				}
			}
		}
	}

	private class ForwardClickListener implements View.OnClickListener {
		private AudioRecorder mAudioRecorder;
		private TextView mCurrentTime;
		private TextView mTotalTime;

		public ForwardClickListener(AudioRecorder recorder, TextView currentTime, TextView totalTime) {
			mAudioRecorder = recorder;
			mCurrentTime = currentTime;
			mTotalTime = totalTime;
		}

		@Override
		public void onClick(View v) {
			// Like the back button, this is ignored while busy; it moves to the end and refreshes
			// both time labels.
			if (mAudioRecorder.isRecording() || mAudioRecorder.isPlaying())
				return;

			mAudioRecorder.goToEnd();
			mCurrentTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsPlayed()));
			mTotalTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsRecorded()));
		}
	}

	private class RecClickListener implements View.OnClickListener {
		private AudioRecorder mAudioRecorder;
		private TextView mCurrentTime;
		private TextView mTotalTime;
		private Timer mSoundTimer;

		public RecClickListener(AudioRecorder recorder, TextView currentTime, TextView totalTime) {
			mAudioRecorder = recorder;
			mCurrentTime = currentTime;
			mTotalTime = totalTime;
		}

		@Override
		public void onClick(final View v) {
			if (mAudioRecorder.isPlaying())
				return;

			if (mAudioRecorder.isRecording()) {
				mAudioRecorder.pauseRec();
				// the listener may have been recreated while recording, so it may own no timer
				if (mSoundTimer != null)
					mSoundTimer.cancel();
				mCurrentTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsPlayed()));
				mTotalTime.setText(DateUtils.formatElapsedTime(mAudioRecorder.getSecondsRecorded()));
				v.clearAnimation();
				mVoiceNoteWorking = false;
			} else {
				if (mVoiceNoteWorking)
					return;

				mVoiceNoteWorking = true;
				mAudioRecorder.record();

				mSoundTimer = new Timer();

				// Polls every 300 ms on the UI thread, as for playback; if the recorder stops on
				// its own, the poll cancels itself, stops the blinking and clears the shared flag.
				mSoundTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						mActivity.runOnUiThread(new Runnable() {
							public void run() {
								mCurrentTime.setText(DateUtils.formatElapsedTime(
										mAudioRecorder.getSecondsPlayed()));
								mTotalTime.setText(DateUtils.formatElapsedTime(
										mAudioRecorder.getSecondsRecorded()));
								if (!mAudioRecorder.isRecording()) {
									mSoundTimer.cancel();
									v.clearAnimation();
									mVoiceNoteWorking = false;
								}
							}
						});
					}
				}, 300, 300);

				// The rec_animation runs on the rec button while recording and is cleared on every
				// stop path.
				v.startAnimation(AnimationUtils.loadAnimation(mActivity, R.anim.rec_animation));
			}
		}
	}

	private class PopupMenuClickListener implements View.OnClickListener {
		private int mIndex;

		/**
		 * The index is captured at bind time and is the row's position when the menu was attached.
		 */
		public PopupMenuClickListener(int index) {
			mIndex = index;
		}

		@Override
		public void onClick(View v) {
			// A new popup is built on each click and inflated from the note menu resource.
			PopupMenu popupMenu = new PopupMenu(mActivity, v);
			popupMenu.getMenuInflater().inflate(R.menu.remote_feedback_note_menu, popupMenu.getMenu());
			popupMenu.setOnMenuItemClickListener(new PopupMenuItemClickListener(mIndex));
			popupMenu.show();
		}
	}

	private class PopupMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
		private int mIndex;

		public PopupMenuItemClickListener(int index) {
			mIndex = index;
		}

		@Override
		public boolean onMenuItemClick(MenuItem item) {
			// Only menu_remove is handled; other items return false, so they count as not
			// consumed.
			switch (item.getItemId()) {
			case R.id.menu_remove:
				remove(mIndex);
				notifyDataSetChanged();
				return true;
			}

			return false;
		}
	}

	private class DeleteNoteClickListener implements View.OnClickListener {
		private LinearLayout mCommentLayout;
		private Note mNote;

		/**
		 * Holds the Note object itself, looked up once by index here, so a later click clears that
		 * note even if list positions have moved since.
		 */
		public DeleteNoteClickListener(LinearLayout layout, int index) {
			mCommentLayout = layout;
			
			mNote = BlitFeedbackModelData.getInstance().getReport().getReportItems().get(index);
			
		}

		@Override
		public void onClick(View v) {
			// Emptying the text matches the snapshot bind rule that hides the comment layout for
			// null or empty text, so the layout stays hidden after a rebind.
			mNote.setText("");
			mCommentLayout.setVisibility(View.GONE);
		}

	}

	private class EditNoteClickListener implements View.OnClickListener {
		private int mIndex;

		public EditNoteClickListener(int index) {
			mIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Passes the row position to the text editor under the noteIndex extra; the editor
			// receives a position, not the note.
			Intent intent = new Intent(mActivity, TextEditorActivity.class);
			intent.putExtra("com.melsarex.blitfeedback.noteIndex", mIndex);
			mActivity.startActivity(intent);
		}
	}
	
	private class EditImageClickListener implements View.OnClickListener {
		private int mIndex;

		public EditImageClickListener(int index) {
			mIndex = index;
		}

		@Override
		public void onClick(View v) {
			// Same noteIndex extra as the text editor, but it opens the image editor.
			Intent intent = new Intent(mActivity, EditActivity.class);
			intent.putExtra("com.melsarex.blitfeedback.noteIndex", mIndex);
			mActivity.startActivity(intent);
		}
	}

	/**
	 * Does not notify the adapter; callers such as the popup menu call notifyDataSetChanged
	 * themselves.
	 */
	public void remove(int index) {
		ArrayList<Note> list = BlitFeedbackModelData.getInstance().getReport().getReportItems();
		// The last entry is the new-note slot and is never removed. With 4 entries, remove(3) does
		// nothing, while remove(1) drops the second note and shifts the third and fourth down by
		// one.
		if (index == list.size() - 1)
			return;

		Note note = list.get(index);
		// A voice note is stopped before its recording is deleted, and the shared flag is cleared
		// so that other voice notes can start again.
		if (note.getType() == Note.NoteType.VOICE) {
			AudioRecorder ar = note.getAudioRecorder();
			if (ar.isPlaying()) {
				ar.pause();
				mVoiceNoteWorking = false;
			}
			if (ar.isRecording()){
				ar.pauseRec();
				mVoiceNoteWorking = false;
			}
			ar.delete();
		}
		list.remove(index);
	}

	public void addNote(Note note) {
		ArrayList<Note> list = BlitFeedbackModelData.getInstance().getReport().getReportItems();
		// Inserts just before the last entry, so the new-note slot stays last: with 3 entries the
		// note goes in at index 2. On an empty list the index would be -1, which ArrayList
		// rejects, so at least one entry must exist.
		list.add(list.size()-1, note);
		notifyDataSetChanged();
	}

	private View createToolbarListElement(ViewGroup parent, Note note, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.remote_feedback_element_toolbar, parent, false);
			holder.snapshotButton = (ImageButton) convertView.findViewById(R.id.snapshot_button);
			holder.toolbarBackground = (LinearLayout) convertView.findViewById(R.id.toolbar_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the snapshot button gets a listener here, and a new one is attached on each bind.
		holder.snapshotButton.setOnClickListener(new SnapshotButtonClickListener());

		return convertView;

	}

	private View createTextNoteListElement(ViewGroup parent, Note note, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.remote_feedback_element_text_note, parent, false);
			holder.textNote = (ExtendedEditText) convertView.findViewById(R.id.text_note);

			holder.textNoteBackground = (RelativeLayout) convertView.findViewById(R.id.text_note_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The old watcher is removed before setText, because setText fires afterTextChanged, and a
		// watcher left from the view's previous note would copy this note's text into that one.
		holder.textNote.clearTextChangedListeners();
		holder.textNote.setText(note.getText());
		holder.textNote.addTextChangedListener(new TextNoteTextWatcher(note));
		
		holder.textNote.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View view, boolean focus) {
				 if (!focus) {
					 Toast.makeText(mActivity, "No focus", Toast.LENGTH_SHORT).show();
				 } else {
					 Toast.makeText(mActivity, "Focus", Toast.LENGTH_SHORT).show();
				 }
			}
		});
		
		// Focus is requested only on the first bind after the note was created, and painted then
		// blocks later rebinds from taking focus again.
		if(!note.isPainted()){
			holder.textNote.requestFocus();
			note.setPainted(true);
		}
		
		return convertView;

	}

	private View createVoiceNoteListElement(ViewGroup parent, Note note, View convertView) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.remote_feedback_element_voice_note, parent, false);
			holder.timePlayed = (TextView) convertView.findViewById(R.id.time_played);
			holder.timeRecorded = (TextView) convertView.findViewById(R.id.time_recorded);
			holder.backwardButton = (Button) convertView.findViewById(R.id.backward_button);
			holder.playButton = (Button) convertView.findViewById(R.id.play_button);
			holder.forwardButton = (Button) convertView.findViewById(R.id.forward_button);
			holder.recButton = (Button) convertView.findViewById(R.id.rec_button);
			holder.voiceNoteBackground = (RelativeLayout) convertView.findViewById(R.id.voice_note_background);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The recorder is created on first bind and named from mRecordsCount. Voice notes thus get
		// note0, note1 and so on, unique within the process, so a re-created adapter reuses no name.
		AudioRecorder ar = note.getAudioRecorder();
		if (ar == null) {
			ar = new AudioRecorder("note" + mRecordsCount, mActivity);
			note.setAudioRecorder(ar);
			mRecordsCount++;
		}

		holder.timePlayed.setText(DateUtils.formatElapsedTime(ar.getSecondsPlayed()));
		holder.timeRecorded.setText(DateUtils.formatElapsedTime(ar.getSecondsRecorded()));
		// All four listeners are rebuilt on every bind with this note's recorder and labels, so a
		// recycled row always drives the recorder of the note it now shows.
		holder.backwardButton
				.setOnClickListener(new BackClickListener(note.getAudioRecorder(), holder.timePlayed, holder.timeRecorded));
		holder.playButton.setOnClickListener(new PlayClickListener(note.getAudioRecorder(), holder.timePlayed, holder.timeRecorded));
		holder.forwardButton
				.setOnClickListener(new ForwardClickListener(note.getAudioRecorder(), holder.timePlayed, holder.timeRecorded));
		holder.recButton.setOnClickListener(new RecClickListener(note.getAudioRecorder(), holder.timePlayed, holder.timeRecorded));
		
		// On first paint the list scrolls to its last entry, bringing the newly added voice note
		// and the slot below it into view.
		if(!note.isPainted()){
			mListView.smoothScrollToPosition(BlitFeedbackModelData.getInstance().getReport().getReportItems().size()-1);
			note.setPainted(true);
		}
		
		return convertView;

	}

	private View createSnapshotNoteListElement(ViewGroup parent, Note note, View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.remote_feedback_element_snapshot_note, parent, false);
			holder.snapshotImage = (AspectRatioImageView) convertView.findViewById(R.id.snapshot_image);
			holder.snapshotImage.setDrawingCacheEnabled(false);
			holder.menuButton = (ImageButton) convertView.findViewById(R.id.menu_button);
			holder.snapshotImageButtonLayer = convertView.findViewById(R.id.snapshot_image_button_layer);
			holder.addNoteButton = (Button) convertView.findViewById(R.id.add_note_button);
			holder.editImageButton = (Button) convertView.findViewById(R.id.edit_image_button);
			holder.commentLayout = (LinearLayout) convertView.findViewById(R.id.comment_layout);
			holder.textViewNote = (TextView) convertView.findViewById(R.id.note_text_view);
			holder.deleteNoteButton = (ImageButton) convertView.findViewById(R.id.delete_note_button);
			holder.editNoteButton = (ImageButton) convertView.findViewById(R.id.edit_note_button);
			holder.noteDate = (TextView) convertView.findViewById(R.id.note_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The menu and edit listeners are bound with this bind's position, so they act on whatever
		// note is at that index when clicked.
		holder.menuButton.setOnClickListener(new PopupMenuClickListener(position));

		try {
			if (note.getFilename() != null) {
			    holder.snapshotImage.setImageURI(Uri.parse("file://" + note.getFilename()));
			    String fileName = note.getFilename();
				if (note.getEditedImage() != null) {
					// Show the edited version of the snapshot instead
					String beginEditedFilename = fileName.substring(0, fileName.lastIndexOf('.'));
					String endEditedFilename = ".png";
					fileName = beginEditedFilename + "_edited" + note.getEditedNum() + endEditedFilename;
					holder.snapshotImage.setImageURI(Uri.parse("file://" + fileName));
				}
				holder.snapshotImageButtonLayer.setOnClickListener(new EditImageClickListener(position));
				holder.editImageButton.setOnClickListener(new EditImageClickListener(position));
		    }
		} catch (OutOfMemoryError e) {
			Toast.makeText(mActivity, "Not enought memory to create snapshot note", Toast.LENGTH_LONG).show();
			mActivity.finish();
		}
		// Both branches set visibility explicitly, because a recycled row keeps whatever
		// visibility its previous note left behind.
		if (note.getText() != null && !note.getText().equals("")) {
			holder.commentLayout.setVisibility(View.VISIBLE);
			holder.textViewNote.setText(note.getText());
		} else {
			holder.commentLayout.setVisibility(View.GONE);
		}
		holder.textViewNote.setOnClickListener(new EditNoteClickListener(position));
		holder.editNoteButton.setOnClickListener(new EditNoteClickListener(position));
		holder.deleteNoteButton.setOnClickListener(new DeleteNoteClickListener(holder.commentLayout, position));
		// Adding a note and editing one open the same text editor for this position.
		holder.addNoteButton.setOnClickListener(new EditNoteClickListener(position));
		// A zero timestamp means no date is set; kk prints the hour from 01 to 24.
		if (note.getLastModified() != 0L)
			holder.noteDate.setText(DateFormat.format("dd/MM/yyyy \u00b7 kk:mm", note.getLastModified()));
		
		if(!note.isPainted()){ 
			mListView.smoothScrollToPosition(BlitFeedbackModelData.getInstance().getReport().getReportItems().size()-1);
			note.setPainted(true);
		}
		
		mListView.invalidateViews();
		
		
		return convertView;

	}

	private View createAttachmentNoteListElement(ViewGroup parent, Note note, View convertView, int position) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.remote_feedback_element_attachment_note, parent, false);
			holder.attachmentFilename = (TextView) convertView.findViewById(R.id.attachment_filename);
			holder.attachmentNoteBackground = (RelativeLayout) convertView.findViewById(R.id.attachment_note_background);
			holder.menuButton = (ImageButton) convertView.findViewById(R.id.menu_button);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.menuButton.setOnClickListener(new PopupMenuClickListener(position));

		if (note.getFilename() != null)
			holder.attachmentFilename.setText(note.getFilename());
		
		// The first bind scrolls to the end, the same as for voice and snapshot notes.
		if(!note.isPainted()){ 
			mListView.smoothScrollToPosition(BlitFeedbackModelData.getInstance().getReport().getReportItems().size()-1);
			note.setPainted(true);
		}
		
		return convertView;

	}
}
