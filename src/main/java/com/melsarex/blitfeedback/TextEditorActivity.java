/*
 * Lets the user edit the text of one note in the shared report, chosen by an index passed in the
 * intent, and writes it back when the user leaves with back.
 */
package com.melsarex.blitfeedback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.melsarex.blitfeedback.data.BlitFeedbackModelData;
import com.melsarex.blitfeedback.data.Note;

public class TextEditorActivity extends Activity {
	private Note mNote;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_feedback_activity_text_editor);

		getActionBar().setDisplayShowHomeEnabled(false);

		// -1 stands for a missing extra, so the screen closes without touching the model.
		int noteIndex = getIntent().getIntExtra("com.melsarex.blitfeedback.noteIndex", -1);
		if (noteIndex == -1) {
			finish();
			return;
		}

		mNote = BlitFeedbackModelData.getInstance().getReport().getReportItems().get(noteIndex);

		EditText editText = (EditText) findViewById(R.id.editor_edit_text);

		if (mNote.getText() != null)
			editText.setText(mNote.getText());
	}

	@Override
	public void onBackPressed() {
		EditText editText = (EditText) findViewById(R.id.editor_edit_text);

		// The text is saved on back only, and the model is flagged modified so later readers see
		// the change.
		mNote.setText(editText.getText().toString());
		BlitFeedbackModelData.getInstance().setModified(true);

		super.onBackPressed();
	}

}
