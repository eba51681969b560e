/*
 * Lets the user draw on the image of one note from the shared report model and save the result.
 * onCreate locks the screen to its current orientation, finds the note by the index passed in the
 * intent, loads its image and any earlier edits into the EditView, sets the default pen and wires
 * every toolbar button to an inner listener. The listeners share mEditView and mModeSelected, and
 * each one hides the color, size and tools popups (the two menu buttons hide the other two and
 * toggle their own), so at most one popup is open at a time. Edits reach the note and disk only
 * through the menu item, which calls save and then finishes.
 */
package com.melsarex.blitfeedback;

import android.app.ActionBar;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.melsarex.blitfeedback.androidutils.AndroidGraphicTools;
import com.melsarex.blitfeedback.data.BlitFeedbackModelData;
import com.melsarex.blitfeedback.data.Note;
import com.melsarex.views.EditView;

import java.io.File;
import java.io.IOException;

public class EditActivity extends Activity {
	private EditView mEditView;
	/**
	 * Drawing tool last picked from the tools popup; the tools button switches back to it after
	 * move mode.
	 */
	private EditView.EditMode mModeSelected;
	/**
	 * Note being edited, taken from the report items list by the intent index.
	 */
	private Note mNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Pinning the orientation that was current at launch keeps a rotation from recreating the
		// activity, which would rebuild the editor from mNote and drop strokes not yet saved.
		if(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}

		this.setContentView(R.layout.remote_feedback_activity_edit);

		ActionBar actionBar = this.getActionBar();
		actionBar.setDisplayShowHomeEnabled(false);

		// All three popups start hidden; only the menu buttons make them visible.
		this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
		this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
		this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);

		mEditView = (EditView) this.findViewById(R.id.edit_view);

		// -1 marks a missing index: the activity finishes and returns before anything touches
		// mNote.
		int noteIndex = this.getIntent().getIntExtra("com.melsarex.blitfeedback.noteIndex", -1);
		if(noteIndex == -1) {
			this.finish();
			return;
		}

		// The index must be a valid position in the report items list; an out-of-range value
		// throws here.
		mNote = BlitFeedbackModelData.getInstance().getReport().getReportItems().get(noteIndex);
		String noteFilename = mNote.getFilename();
		Log.e("TEST2", noteFilename);

		mEditView.setActivity(this);

		// Decoding the full image can exhaust memory; in that case a toast is shown and the
		// activity finishes.
		try {
			mEditView.setImageFilename(noteFilename);
			// Edits kept on the note by an earlier save are applied again, so the user continues
			// from where they stopped.
			if(mNote.getEditedImage() != null) {
				mEditView.setEditedImage(mNote.getEditedImage());
			}
		} catch (OutOfMemoryError e) {
			Toast.makeText(this, "Not enought memory available to open image editor", Toast.LENGTH_LONG).show();
			this.finish();
		}

		// Default pen: pencil tool, red, stroke size 5; the tools toggle is checked to show that a
		// drawing tool, not move, is active.
		mModeSelected = EditView.EditMode.PENCIL;
		mEditView.setCurrentColor(Color.RED);
		mEditView.setStrokeSize(5);
		mEditView.setEditMode(mModeSelected);

		ToggleButton toggleTool = (ToggleButton) this.findViewById(R.id.tools_toolbar_button);
		toggleTool.setChecked(true);

		this.findViewById(R.id.move_toolbar_button).setOnClickListener(new MoveButtonClickListener());
		this.findViewById(R.id.tools_toolbar_button).setOnClickListener(new ToolButtonClickListener());
		this.findViewById(R.id.undo_toolbar_button).setOnClickListener(new UndoButtonClickListener());
		this.findViewById(R.id.redo_toolbar_button).setOnClickListener(new RedoButtonClickListener());
		this.findViewById(R.id.color_toolbar_button).setOnClickListener(new ColorMenuButtonClickListener());
		this.findViewById(R.id.size_toolbar_button).setOnClickListener(new SizeMenuButtonClickListener());

		Resources res = this.getResources();

		// Each size button carries its stroke width in dp; the seven widths run from 5 to 17 in
		// steps of 2.
		this.findViewById(R.id.size_toolbar_button_5).setOnClickListener(new SizeClickListener(5, res.getDrawable(R.drawable.remote_feedback_drawing_tool_size_5)));
		this.findViewById(R.id.size_toolbar_button_7).setOnClickListener(new SizeClickListener(7, res.getDrawable(R.drawable.remote_feedback_drawing_tool_size_7)));
		this.findViewById(R.id.size_toolbar_button_9).setOnClickListener(new SizeClickListener(9, res.getDrawable(R.drawable.remote_feedback_drawing_tool_size_9)));
		this.findViewById(R.id.size_toolbar_button_11).setOnClickListener(new SizeClickListener(11, res.getDrawable(R.drawable.remote_feedback_drawing_tool_size_11)));
		this.findViewById(R.id.size_toolbar_button_13).setOnClickListener(new SizeClickListener(13, res.getDrawable(R.drawable.remote_feedback_drawing_tool_size_13)));
		this.findViewById(R.id.size_toolbar_button_15).setOnClickListener(new SizeClickListener(15, res.getDrawable(R.drawable.remote_feedback_drawing_tool_size_15)));
		this.findViewById(R.id.size_toolbar_button_17).setOnClickListener(new SizeClickListener(17, res.getDrawable(R.drawable.remote_feedback_drawing_tool_size_17)));

		this.findViewById(R.id.color_toolbar_button_black).setOnClickListener(new ColorClickListener(Color.BLACK));
		this.findViewById(R.id.color_toolbar_button_blue).setOnClickListener(new ColorClickListener(res.getColor(R.color.remote_feedback_toolbar_ao)));
		this.findViewById(R.id.color_toolbar_button_purple).setOnClickListener(new ColorClickListener(res.getColor(R.color.remote_feedback_toolbar_murasaki)));
		this.findViewById(R.id.color_toolbar_button_red).setOnClickListener(new ColorClickListener(res.getColor(R.color.remote_feedback_toolbar_aka)));
		this.findViewById(R.id.color_toolbar_button_yellow).setOnClickListener(new ColorClickListener(res.getColor(R.color.remote_feedback_toolbar_kiiro)));
		this.findViewById(R.id.color_toolbar_button_green).setOnClickListener(new ColorClickListener(res.getColor(R.color.remote_feedback_toolbar_midori)));
		this.findViewById(R.id.color_toolbar_button_grey).setOnClickListener(new ColorClickListener(res.getColor(R.color.remote_feedback_toolbar_haiiro)));

		// Each tool button carries its edit mode and the icon the tools toggle shows once that
		// mode is picked.
		this.findViewById(R.id.pincel_toolbar_button).setOnClickListener(new ChangeToolToClickListener(EditView.EditMode.PENCIL, R.drawable.remote_feedback_drawing_tool_pincel));
		this.findViewById(R.id.square_toolbar_button).setOnClickListener(new ChangeToolToClickListener(EditView.EditMode.SQUARE, R.drawable.remote_feedback_drawing_tool_square));
		this.findViewById(R.id.circle_toolbar_button).setOnClickListener(new ChangeToolToClickListener(EditView.EditMode.CIRCLE, R.drawable.remote_feedback_drawing_tool_circle));
		this.findViewById(R.id.arrow_toolbar_button).setOnClickListener(new ChangeToolToClickListener(EditView.EditMode.ARROW, R.drawable.remote_feedback_drawing_tool_arrow));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The boolean nextButton extra picks which of two menu resources is inflated; it defaults
		// to false.
		if(this.getIntent().getBooleanExtra("com.melsarex.blitfeedback.nextButton", false)) {
			this.getMenuInflater().inflate(R.menu.remote_feedback_editor, menu);
		} else {
			this.getMenuInflater().inflate(R.menu.remote_feedback_editor_done, menu);
		}

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
			// The menu_next item stores the edits and closes the editor.
			case R.id.menu_next:
				save();
				this.finish();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Does nothing when the EditView reports no modifications. Otherwise the edit state is put on
	 * the note, so reopening reloads it, and is rendered to a PNG beside the source file. The
	 * filename must contain a dot: with none, lastIndexOf returns -1 and substring throws.
	 * Example: "/pics/shot.jpg" with edited number 2 gives "/pics/shot_edited2.png".
	 */
	private void save() {
		if(mEditView.hasModifications()) {
			EditView.EditedImage editedImage = mEditView.getEditedImage();
			mNote.setEditedImage(editedImage);
			String filename = mNote.getFilename();

			int index = filename.lastIndexOf('.');

			filename = filename.substring(0, index);

			String fullPath = filename+"_edited"+mNote.getEditedNum()+".png";

			File bitmapOutputFile = new File(fullPath);

			try {
				// The boolean result of createNewFile is not checked, so an existing file at that
				// path does not stop the write.
				bitmapOutputFile.createNewFile();
				AndroidGraphicTools.writeBitmapPNGToFile(this, editedImage.draw(this), bitmapOutputFile);
				// The model is flagged as modified only after the PNG is written; on an
				// out-of-memory or IO error the note still holds the edited image but the flag is
				// left as it was.
				BlitFeedbackModelData.getInstance().setModified(true);
			} catch (OutOfMemoryError e) {
				Toast.makeText(this, "Not enought memory available to save the edited image", Toast.LENGTH_LONG).show();
			} catch (IOException e) {
				Log.e("EditActivity", "Error creating file...");
			}
		}
	}

	/**
	 * Sets the stroke width and resizes the preview dot and label on the size menu button to
	 * match.
	 */
	private class SizeClickListener implements View.OnClickListener {

		private int mSize;
		private Drawable mDrawable;

		public SizeClickListener(int size, Drawable drawable) {
			super();
			mSize = size;
			mDrawable = drawable;
		}

		@Override
		public void onClick(View v) {
			mEditView.setStrokeSize(mSize);
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);

			View buttonImage = EditActivity.this.findViewById(R.id.size_toolbar_button_image);
			LinearLayout.LayoutParams imageLayoutParams = (LinearLayout.LayoutParams) buttonImage.getLayoutParams();
			// The dot is sized in dp and raised by half the gap to the largest size, 17. For size
			// 9 the bottom margin is (17-9)/2 = 4 dp and the dot is 9 by 9 dp. Since every size is
			// odd, the integer division is exact.
			imageLayoutParams.bottomMargin = (int) AndroidGraphicTools.dpToPixel((17-mSize)/2, EditActivity.this);
			imageLayoutParams.height =  (int) AndroidGraphicTools.dpToPixel(mSize, EditActivity.this);
			imageLayoutParams.width = (int) AndroidGraphicTools.dpToPixel(mSize, EditActivity.this);

			buttonImage.setLayoutParams(imageLayoutParams);


			TextView textView = (TextView) EditActivity.this.findViewById(R.id.size_toolbar_button_text);
			textView.setText(""+mSize);

		}

	}

	/**
	 * Sets the pen color and paints the color menu button with that color, so the button shows the
	 * current choice.
	 */
	private class ColorClickListener implements View.OnClickListener {
		private int mColor;

		public ColorClickListener(int color) {
			super();
			mColor = color;
		}

		@Override
		public void onClick(View v) {
			mEditView.setCurrentColor(mColor);
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
			ColorDrawable colorDrawable = new ColorDrawable(mColor);
			EditActivity.this.findViewById(R.id.color_toolbar_button).setBackgroundDrawable(colorDrawable);
		}

	}

	/**
	 * Picks a drawing tool. Storing it in mModeSelected lets ToolButtonClickListener return to it
	 * later. The tools and move toggles are set as a pair, one checked and one not, and the tools
	 * toggle takes the tool's icon.
	 */
	private class ChangeToolToClickListener implements View.OnClickListener {
		private EditView.EditMode mMode;
		private int mDrawable;

		public ChangeToolToClickListener(EditView.EditMode mode, int drawable) {
			super();
			mMode = mode;
			mDrawable = drawable;
		}

		@Override
		public void onClick(View v) {
			mEditView.setEditMode(mMode);
			mModeSelected = mMode;
			ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tools_toolbar_button);
			toggleButton.setChecked(true);
			toggleButton.setBackgroundResource(mDrawable);
			toggleButton = (ToggleButton) findViewById(R.id.move_toolbar_button);
			toggleButton.setChecked(false);
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
		}

	}

	/**
	 * Switches the EditView to text mode and closes every popup.
	 */
	private class TextButtonClickListener implements View.OnClickListener {

		public TextButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			mEditView.setEditMode(EditView.EditMode.TEXT);
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
		}
	}

	/**
	 * Enters move mode and flips the toggle pair the other way. mModeSelected is left unchanged,
	 * so the tools button can restore the last drawing tool.
	 */
	private class MoveButtonClickListener implements View.OnClickListener {

		public MoveButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			mEditView.setEditMode(EditView.EditMode.MOVE);
			ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tools_toolbar_button);
			toggleButton.setChecked(false);
			toggleButton = (ToggleButton) findViewById(R.id.move_toolbar_button);
			toggleButton.setChecked(true);
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
		}

	}

	private class CropButtonClickListener implements View.OnClickListener {

		public CropButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {

		}

	}

	/**
	 * Undo and redo only delegate to the EditView, then close every popup.
	 */
	private class UndoButtonClickListener implements View.OnClickListener {

		public UndoButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			mEditView.undo();
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
		}

	}

	private class RedoButtonClickListener implements View.OnClickListener {

		public RedoButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			mEditView.redo();
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
		}

	}

	/**
	 * Hides the other two popups, then toggles the color popup, so a second tap closes it.
	 */
	private class ColorMenuButtonClickListener implements View.OnClickListener {

		public ColorMenuButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			View popup = EditActivity.this.findViewById(R.id.color_toolbar);
			if(popup.getVisibility() == View.VISIBLE) {
				popup.setVisibility(View.GONE);
			} else {
				popup.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Restores the last drawing tool and checks the tools toggle, then toggles the tools popup. A
	 * tap while in move mode therefore both switches back to drawing and opens the popup.
	 */
	private class ToolButtonClickListener implements View.OnClickListener {

		public ToolButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			mEditView.setEditMode(mModeSelected);
			ToggleButton toggleButton = (ToggleButton) findViewById(R.id.tools_toolbar_button);
			toggleButton.setChecked(true);
			toggleButton = (ToggleButton) findViewById(R.id.move_toolbar_button);
			toggleButton.setChecked(false);
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.size_toolbar).setVisibility(View.GONE);
			View popup = EditActivity.this.findViewById(R.id.tools_toolbar);
			if(popup.getVisibility() == View.VISIBLE) {
				popup.setVisibility(View.GONE);
			} else {
				popup.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Hides the other two popups, then toggles the size popup.
	 */
	private class SizeMenuButtonClickListener implements View.OnClickListener {

		public SizeMenuButtonClickListener() {
			super();
		}

		@Override
		public void onClick(View v) {
			EditActivity.this.findViewById(R.id.tools_toolbar).setVisibility(View.GONE);
			EditActivity.this.findViewById(R.id.color_toolbar).setVisibility(View.GONE);
			View popup = EditActivity.this.findViewById(R.id.size_toolbar);
			if(popup.getVisibility() == View.VISIBLE) {
				popup.setVisibility(View.GONE);
			} else {
				popup.setVisibility(View.VISIBLE);
			}
		}

	}
}
