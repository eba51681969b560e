/*
 * Collects a feedback report (a title plus screenshot and file notes held in the shared
 * BlitFeedbackModelData singleton) and sends it either as an HTML email with copied attachments or
 * as a zipped multipart upload. onCreate records device and app details in the model. Unless the
 * activity is being recreated after a rotation, it then opens an image picker, opens the editor
 * for a passed-in image, or prepares the title keyboard. The send menu item either builds an email
 * with fillHtml and copyTemporalAndGetPath, or calls send, which lists JSON and note files for the
 * ZipUploader background task. Lifecycle methods rebuild the notes list on resume, drop it on
 * pause, and clear the shared report on any exit that is not an orientation change.
 */
package com.melsarex.blitfeedback;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionInfo;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melsarex.blitfeedback.androidutils.AndroidCommTools;
import com.melsarex.blitfeedback.androidutils.AndroidSystemTools;
import com.melsarex.blitfeedback.androidutils.DateHelper;
import com.melsarex.blitfeedback.androidutils.ExternalStorage;
import com.melsarex.blitfeedback.data.AppInfo;
import com.melsarex.blitfeedback.data.BlitFeedbackModelData;
import com.melsarex.blitfeedback.data.Note;
import com.melsarex.blitfeedback.data.Note.NoteType;
import com.melsarex.blitfeedback.data.Report;
import com.melsarex.blitfeedback.data.RunningApp;
import com.melsarex.blitfeedback.data.RunningService;
import com.melsarex.blitfeedback.data.Storage;
import com.melsarex.blitfeedback.data.SystemInfo;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

/**
 * All report content lives in BlitFeedbackModelData rather than in fields here, so a title and
 * notes survive this activity being destroyed and recreated.
 */
public class SendFeedbackActivity extends Activity {
	private static final SimpleDateFormat mTimeFormater = new SimpleDateFormat("mm:ss", Locale.getDefault());
	private NotesAdapter mNotesAdapter;
	private String mFileName;
	private Timer mSoundTimer;
	private int mTimeCount;
	/**
	 * mSendingReport is set by send and cleared by ZipUploader.onPostExecute or by a failed send,
	 * and it blocks a second send meanwhile; mShowKeyboard decides whether onResume pops the soft
	 * keyboard; mSendByEmail comes from the launching intent.
	 */
	private boolean mSendingReport, mShowKeyboard, mSendByEmail;

	/**
	 * Request code checked in onActivityResult, where a result carrying it only produces a success
	 * or cancel toast.
	 */
	public static final int SEND_RESULT_CODE = 2;

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.remote_feedback_activity_remote_feedback);
		
		// Marks the report as changed so that onBackPressed asks for confirmation before
		// discarding it.
		BlitFeedbackModelData.getInstance().setModified(true);
		
		ActionBar actionBar = getActionBar();
        actionBar.setDisplayShowHomeEnabled(false);
		
		// App and system details are gathered again on every creation, including after a rotation,
		// and stored in the model where both send paths read them.
		BlitFeedbackModelData.getInstance().setAppInfo(getAppInfo());
		BlitFeedbackModelData.getInstance().setSystemInfo(getSystemInfo());
		BlitFeedbackModelData.getInstance().setNextEditedNum(0);
		
		// snapshots list
		final ListView lv = (ListView) findViewById(R.id.notes_list);
		// Built before the intent extras are handled because the image branch below adds a note to
		// it right away.
		mNotesAdapter = new NotesAdapter(this);
		lv.setAdapter(mNotesAdapter);
		
		// When the report holds exactly one item, any leftover summary is blanked before it is
		// copied into the title fields below.
		if(BlitFeedbackModelData.getInstance().getReport().getReportItems().size()==1){
			BlitFeedbackModelData.getInstance().getReport().setReportSummary("");
		}
		
		// title
		final TextView titleTextView = (TextView) findViewById(R.id.title_text_view);
		titleTextView.setText(BlitFeedbackModelData.getInstance().getReport().getReportSummary());
		// Only the editable title is shown at start; TitleOkClickListener is what swaps in the
		// read-only view.
		titleTextView.setVisibility(View.GONE);
		final EditText titleEditText = (EditText) findViewById(R.id.title_edit_text);
		titleEditText.setText(BlitFeedbackModelData.getInstance().getReport().getReportSummary());
		// Focusing and selecting the whole title means typing replaces any existing text.
		titleEditText.requestFocus();
		titleEditText.selectAll();
		
		final String imageFile = getIntent().getStringExtra("com.melsarex.blitfeedback.imageFile");
		mSendByEmail = getIntent().getBooleanExtra("com.melsarex.blitfeedback.sendByEmail",false);
		
		
		// select image to add to notes list
    	boolean selectImage = getIntent().getBooleanExtra("com.melsarex.blitfeedback.startImageSelector", false);
    		
		// oldConfigInt is written by onDestroy. If the previous instance was destroyed for an
		// orientation change, its intent extras were already handled, so none of the branches
		// below run again and no second picker or editor opens.
		if((BlitFeedbackModelData.getInstance().getOldConfigInt() & ActivityInfo.CONFIG_ORIENTATION) 
				!= ActivityInfo.CONFIG_ORIENTATION){
			if(selectImage){
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        	intent.setType("image/*");
	        	// The chosen file comes back in onActivityResult under PICKFILE_RESULT_CODE, which
	        	// turns it into a note.
	        	SendFeedbackActivity.this.startActivityForResult(intent, NotesAdapter.PICKFILE_RESULT_CODE);
	        	
	        	// The picker will cover the screen, so the next onResume skips showing the
	        	// keyboard once.
	        	mShowKeyboard = false;
			} else if (imageFile != null && (imageFile.startsWith("http:") || imageFile.startsWith("https:"))) {
				// network images are not supported
				Toast.makeText(this, "Only local files are supported", Toast.LENGTH_LONG).show();
				// Remote images are refused and the screen closes without adding anything.
				finish();
			} else if(imageFile != null && !imageFile.equals("")){
				// A local image path becomes a SNAPSHOT note, with modification time and size read
				// from disk; File.lastModified and length return 0 for a missing file rather than
				// throwing.
				Note note = new Note(NoteType.SNAPSHOT);
				note.setFilename(imageFile);
				note.setLastModified(new File(imageFile).lastModified());
				note.setFilesize(new File(imageFile).length());
				mNotesAdapter.addNote(note);
				
				Intent intent = new Intent(this, EditActivity.class);
				// EditActivity receives the adapter count minus two as the note index, the same
				// value onActivityResult passes after adding a picked image.
				intent.putExtra("com.melsarex.blitfeedback.noteIndex", mNotesAdapter.getCount()-2);
				intent.putExtra("com.melsarex.blitfeedback.nextButton", true);
				startActivity(intent);
				
				mShowKeyboard = false;
			} else {
				// No extras to act on, so the title field keeps focus and onResume shows the
				// keyboard.
				mShowKeyboard = true;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		
		final ListView lv = (ListView) findViewById(R.id.notes_list);
		// A new adapter is made on every resume because onPause sets the field to null and
		// detaches the list.
		mNotesAdapter = new NotesAdapter(this);
		lv.setAdapter(mNotesAdapter);
		mNotesAdapter.notifyDataSetChanged();
		
		final EditText titleEditText = (EditText) findViewById(R.id.title_edit_text);
		// The keyboard is offered only while the title is empty. A false mShowKeyboard suppresses
		// it for this one resume and re-arms the flag, so coming back from the picker or editor
		// does not pop it, but a later resume does.
		if(titleEditText.getText().toString().equals("")){
			if(mShowKeyboard){
			    // The 50 ms delay lets the field finish attaching and gain focus before the input
			    // method is asked to show.
			    titleEditText.postDelayed(new Runnable() {
		            @Override
		            public void run() {
		                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(titleEditText, 0);
		            }
		        }, 50);
			} else {
				mShowKeyboard = true;
			}
		}
		// Also delayed so the list has laid out before scrolling; the null check covers onPause
		// having run in between.
		lv.postDelayed(new Runnable() {
            @Override
            public void run() {
	            if(mNotesAdapter != null)
	            	lv.setSelection(mNotesAdapter.getCount()-2);
            }
        }, 50);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
    	
		// Checks the orientation of the screen
		int configInt = getChangingConfigurations();
		BlitFeedbackModelData.getInstance().setOldConfigInt(configInt);
		
		// Unless the cause includes an orientation change, the shared report is emptied so the
		// next launch starts blank.
		if ((configInt & ActivityInfo.CONFIG_ORIENTATION) 
				!= ActivityInfo.CONFIG_ORIENTATION) {
			BlitFeedbackModelData.getInstance().getReport().setReportSummary("");
			BlitFeedbackModelData.getInstance().getReport().setReportItems(new ArrayList<Note>());
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// Dropping the adapter and detaching it from the list lets its views and images be
		// reclaimed while another screen is shown; onResume or onActivityResult builds a fresh
		// one.
		mNotesAdapter = null;
		final ListView lv = (ListView) findViewById(R.id.notes_list);
		lv.setAdapter(null);
		lv.invalidateViews();
		// Only a request; the runtime decides whether a collection actually happens.
		System.gc();
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.remote_feedback_feedback, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_send: {
				// While ZipUploader is still running, a second send is refused with an information
				// dialog.
				if (mSendingReport) {
					new AlertDialog.Builder(this)
						.setMessage(R.string.blit_feedback_wait_until_finished)
						.setPositiveButton(R.string.blit_feedback_ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								// same as just "close"
							}
						}).show();
				} else {
					EditText titleField = (EditText) findViewById(R.id.title_edit_text);
					String summary = titleField.getText().toString();
					// The typed title is stored in the model even when empty, and only then
					// checked.
					BlitFeedbackModelData.getInstance().getReport().setReportSummary(summary);
					
					if (summary.equals("")) {
						// please fill out the title
						new AlertDialog.Builder(this)
							.setMessage(R.string.blit_feedback_fill_title_field)
							.setPositiveButton(R.string.blit_feedback_ok, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									// go back to editing
								}
							}).show();
					} else {
						
						if(mSendByEmail){
							final Report report = BlitFeedbackModelData.getInstance().getReport();
							ArrayList<String> attachments = new ArrayList<String>();
							// attachments gets one entry per SNAPSHOT or ATTACH note, in note
							// order. As long as every note is one of those two types, fillHtml can
							// find a note's file at the same index i.
							final ArrayList<Note> notes = report.getReportItems();
					        for(int i=0; i<notes.size(); i++) {
					            Note note = notes.get(i);
					            switch(note.getType()) {
					            case SNAPSHOT:
					            	// need to copy to temporal directory the images associated
					            	try {
										Log.e("TESTING", note.getFilename());
					            		// Snapshots are copied into the external cache dir under a
					            		// name built from the note index; a failed copy adds null,
					            		// which fillHtml reports as an image that could not be
					            		// attached.
					            		attachments.add(copyTemporalAndGetPath(note.getFilename(),i, note));
									} catch (IOException e) {
										e.printStackTrace();
										attachments.add(null);
									}
					            	
					            	break;
					            // Attachment notes are passed by their own path without copying.
					            case ATTACH: attachments.add(note.getFilename()); break;
					            }
					        }
					        // The body is the HTML from fillHtml; the subject is fixed and both
					        // address fields are left null.
					        AndroidCommTools.sendEmail(this, (String) null, (String) null, "Blit Feedback report", fillHtml(report, 
									BlitFeedbackModelData.getInstance().getAppInfo(), 
									BlitFeedbackModelData.getInstance().getSystemInfo(), 
									attachments), attachments);
					        
					        // cleaning report
							BlitFeedbackModelData.getInstance().getReport().setReportSummary("");
							// The report is emptied right after handing the mail to
							// AndroidCommTools, so nothing here waits for the mail to go out.
							BlitFeedbackModelData.getInstance().getReport().setReportItems(new ArrayList<Note>());
							finish();
							
						} else {
							// The upload path; send flips mSendingReport and starts the background
							// upload.
							send();
						}
					}
				}
				return true;
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Builds the email body: an h1 title, one numbered h2 section per note, then System
	 * Information and App Information sections for whichever of those objects is non-null.
	 */
	private String fillHtml(Report report, AppInfo appInfo, SystemInfo systemInfo, ArrayList<String> attachmentFileNames){
		StringBuilder message = new StringBuilder();
		
		final ArrayList<Note> notes = report.getReportItems();
		
		message.append("<h1>" + report.getReportSummary() + "</h1>\n");
		
        for(int i=0; i<notes.size(); i++) {
            Note note = notes.get(i);
            switch(note.getType()) {
            case SNAPSHOT:
            	// Notes are numbered from 1 in list order; the date uses the captured time zone,
            	// or null when no system info exists.
            	message.append("<h2>" + (i + 1) + ". Screenshot (" + 
            				DateHelper.formatDate(note.getLastModified(),
								systemInfo != null ? systemInfo.getTimeZone(): null) + ")</h2><br/>\n");
            	// Reads the entry that onOptionsItemSelected produced for this same note index.
            	String path = attachmentFileNames.get(i);
            	if(path == null)
            		message.append("Sorry, image could not be attached!");
            	else {
            		
            		// Only the last path segment is shown; for example "/cache/image0_edited1.jpg"
            		// gives "image0_edited1.jpg", the name of the attached copy.
            		String[] splitted = path.split("/");
            		
	            	message.append("Check attachment file: " + splitted[splitted.length-1]);
            	}
            	// The text note is added only when the note has non-empty text.
            	if (note.getText() != null && note.getText().length() > 0) {
            		message.append("<h3>Text Note: </h3>\n");
            		message.append(note.getText() + "<br/>\n");
            	}
            	break;
            case ATTACH:
            	String filename = note.getFilename();
            	// An attachment heading links to the file's device path instead of naming a copied
            	// file.
            	message.append("<h2>" + (i + 1) + ". " + "<a href='" + filename + "'>Attachment (" + 
        				DateHelper.formatDate(note.getLastModified(),
								systemInfo != null ? systemInfo.getTimeZone(): null) + ")</a></h2><br/>\n");
	        	if (note.getText() != null && note.getText().length() > 0) {
	        		message.append("<h3>Text Note: </h3>\n");
	        		message.append(note.getText() + "<br/>\n");
	        	}
            	break;
            }
            // Every note section ends with an extra line break, whatever its type.
            message.append("<br/>\n");
        }
        
        int notesCount = notes.size() - 1;
        
        if (systemInfo != null) {
        	notesCount++;
        	message.append("<h2>" + notesCount + ". System Information: </h2><br/>\n");
        	if (systemInfo.getDeviceModel() != null)
        		message.append("<b>device_model</b>: " + systemInfo.getDeviceModel() + "<br/>\n");
        	if (systemInfo.getOsVersion() != null)
        		message.append("<b>os_version</b>: " + systemInfo.getOsVersion() + "<br/>\n");
        	if (systemInfo.getLanguage() != null)
        		message.append("<b>language</b>: " + systemInfo.getLanguage() + "<br/>\n");
        	if (systemInfo.getTimeZone() != null)
        		message.append("<b>time_zone</b>: "
        				+ DateHelper.parseTimeZone(systemInfo.getTimeZone()) + "<br/>\n");
        	// cpu_speed, screen_density and connection_type are written without checks, so they
        	// appear even when getSystemInfo could not set them.
        	message.append("<b>cpu_speed</b>: " + systemInfo.getCpuSpeed() + "<br/>\n");
        	if (systemInfo.getScreenSize() != null)
        		message.append("<b>screen_size</b>: " + systemInfo.getScreenSize() + "<br/>\n");
        	message.append("<b>screen_density</b>: " + systemInfo.getScreenDensity() + "<br/>\n");
        	// Connection type is the numeric code set in getSystemInfo: 3 Wi-Fi, 2 fast mobile, 1
        	// slow mobile, 0 not connected, -1 none or other.
        	message.append("<b>connection_type</b>: " + systemInfo.getConnectionType() + "<br/>\n");
        	if (systemInfo.getGeolocation() != null)
        		message.append("<b>geolocation</b>: [" + systemInfo.getGeolocation() 
        				+ "](https://maps.google.com/?q=" + systemInfo.getGeolocation() 
        				+ " \"See on map\") <br/>\n");
        	if (systemInfo.getStorages() != null && systemInfo.getStorages().size() > 0) {
        		message.append("<b>storages</b>: ");
        		for (Storage storage : systemInfo.getStorages())
        			message.append(storage.getType() + " " + storage.getSize() + "MB total / " 
        					+ storage.getFree() + "MB free, ");
        		// Swaps the trailing separator for a line break, so "internal 100MB..., sd
        		// 50MB..., " ends as "...sd 50MB...<br/>\n"; this runs only after the size check
        		// guarantees at least one entry.
        		message.replace(message.length() - 2, message.length(), "<br/>\n");
        	}
	       	if (systemInfo.getRunningApps() != null && systemInfo.getRunningApps().size() > 0) {
    			message.append("<b>running_apps</b>: ");
    			for (RunningApp ra : systemInfo.getRunningApps() )
    				message.append(ra.getPackage() + (ra.getName() != null ? (" (" + ra.getName() + ")") : "") + ", ");
    			message.replace(message.length() - 2, message.length(), "<br/>\n");
        	}
        	if (systemInfo.getRunningServices() != null && systemInfo.getRunningServices().size() > 0) {
        		message.append("<b>running_services</b>: ");
        		for (RunningService rs : systemInfo.getRunningServices())
        			message.append(rs.getPackage() + (rs.getName() != null ? (" (" + rs.getName() + ")") : "") + ", ");
        		message.replace(message.length() - 2, message.length(), "<br/>\n");
        	}
        	// Replaces the section's final newline with "<br/>\n", adding a blank line before the
        	// next section.
        	message.replace(message.length()-1, message.length(), "<br/>\n");
        }
        
        if (appInfo != null) {
	        notesCount++;
        	message.append("<h2>" + notesCount + ". App Information: </h2><br/>\n");
        	
        	
        	if (appInfo.getName() != null) {
        		message.append("<b>name</b>: " + appInfo.getName() + "<br/>\n");
        	}
        	
        	if (appInfo.getPackage() != null)
        		message.append("<b>package_name</b>: " + appInfo.getPackage() + "<br/>\n");
        	
        	if (appInfo.getVersionName() != null)
        		message.append("<b>version_name</b>: " + appInfo.getVersionName() + "<br/>\n");
        	
	       	message.append("<b>sdk_version</b>: " + appInfo.getSdkVersion() + "<br/>\n");
	       	// Same separator handling as for storages: each permission is followed by ", " and the
	       	// last one is turned into a line break.
	       	if (appInfo.getPermissions() != null && appInfo.getPermissions().size() > 0) {
				message.append("<b>permissions</b>: ");
				for(String permission : appInfo.getPermissions())
					message.append(permission + ", ");
				message.replace(message.length() - 2, message.length(), "<br/>\n");
			}
	       	// As with the system section, the closing newline becomes a line break.
	       	message.replace(message.length()-1, message.length(), "<br/>\n");
        }
        
        return message.toString();
	}

	/**
	 * Copies a note's image into the external cache dir and returns the copy's path, so the email
	 * attaches a file named after the note index and edit count.
	 */
	public String copyTemporalAndGetPath(String filename, int reportItemIndex, Note note) throws IOException {
		// The lookahead splits only at the last dot, so "shot.v2.jpg" gives "shot.v2" and "jpg".
		String tokens[] = filename.split("\\.(?=[^\\.]+$)");
		String ext = tokens[1];
		String tempName = getExternalCacheDir() + File.separator +
				"image" + reportItemIndex + "_edited" + note.getEditedNum() + "." + ext;
		String noteFilename = note.getFilename();
		// With an edited image, the source is the PNG stored beside the original, e.g.
		// "/pics/shot.jpg" becomes "/pics/shot_edited2.png"; otherwise the original file is
		// copied.
		String originalFilename = note.getEditedImage() != null ? (noteFilename.substring(0,noteFilename.lastIndexOf('.')) + "_edited" + note.getEditedNum() + ".png"): noteFilename;
		
		Log.e("TESTING2", tempName);
		
		// try-with-resources closes both streams even when the copy throws; the IOException then
		// reaches the caller, which records a null attachment.
		try (InputStream in = new FileInputStream(originalFilename);
			OutputStream out = new FileOutputStream(new File(tempName))) {
		    // Transfer bytes from in to out
		    byte[] buf = new byte[1024];
		    int len;
		    // read returns -1 at end of file, which ends the loop; each write copies only the
		    // bytes actually read.
		    while ((len = in.read(buf)) > 0) {
		        out.write(buf, 0, len);
		    }
		}

	    return tempName;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		switch (requestCode) {
		case NotesAdapter.PICKFILE_RESULT_CODE: { // called when returning from the content picker
			if (resultCode == RESULT_OK) {
				// AndroidSystemTools.getPath resolves the returned content Uri to a file path;
				// when that gives null, the Uri's raw path is used instead.
				String path = AndroidSystemTools.getPath(this, data.getData());
				if (path == null) path = data.getData().getPath();
	            BitmapFactory.Options options=new BitmapFactory.Options();
	            // inJustDecodeBounds decodes only the header, so no pixel memory is allocated;
	            // outWidth and outHeight stay -1 when the file is not a decodable image, which
	            // routes it to the ATTACH branch.
	            options.inJustDecodeBounds=true;
	            BitmapFactory.decodeFile(path,options);
	            if(options.outWidth!=-1&&options.outHeight!=-1)
	            {
						Uri uri = data.getData();
						String filedata = uri.getPath();
						// The path is resolved a second time from the same Uri for the snapshot
						// note, with the same raw-path fallback.
						String filename = AndroidSystemTools.getPath(this, uri);
						if (filename == null) {
							filename = filedata;
						}
	            		
						// Remote files are refused with a toast and no note is added; the return
						// also skips setModified below.
						if (filename.startsWith("http:") || filename.startsWith("https:")) {
							Toast.makeText(this, "Only local files are supported", Toast.LENGTH_LONG).show();
							return;
						} else {
							Note item = new Note(NoteType.SNAPSHOT);
		            		item.setFilename(filename);
		            		item.setLastModified(new File(filename).lastModified());
		            		item.setFilesize(new File(filename).length());
		            		
		            		// The adapter may be null because onPause cleared it and this callback
		            		// arrives before onResume, so it is rebuilt here before the note is
		            		// added.
		            		if (mNotesAdapter == null) {
			            		final ListView lv = (ListView) findViewById(R.id.notes_list);
			            		mNotesAdapter = new NotesAdapter(this);
			            		lv.setAdapter(mNotesAdapter);
		            		}
		            		mNotesAdapter.addNote(item);
		            		
		            		// A picked image goes straight to the editor, like an image passed in
		            		// the launching intent.
		            		Intent intent = new Intent(this, EditActivity.class);
		    				intent.putExtra("com.melsarex.blitfeedback.noteIndex", mNotesAdapter.getCount()-2);
		    				intent.putExtra("com.melsarex.blitfeedback.nextButton", true);
		    				startActivity(intent);
						}
	            }
	            else
	            {
					// A file that is not a decodable image becomes a plain attachment note and no
					// editor is opened.
					Note item = new Note(NoteType.ATTACH);
            		item.setFilename(path);
            		item.setLastModified(new File(path).lastModified());
            		item.setFilesize(new File(path).length());
            		
            		if (mNotesAdapter == null) {
	            		final ListView lv = (ListView) findViewById(R.id.notes_list);
	            		mNotesAdapter = new NotesAdapter(this);
	            		lv.setAdapter(mNotesAdapter);
            		}
            		mNotesAdapter.addNote(item);
	            }
				
				// Any added note, image or attachment, marks the report as changed.
				BlitFeedbackModelData.getInstance().setModified(true);
			}
			break;
		}
		// The toast reflects only the result code; the report itself is not touched.
		case SEND_RESULT_CODE: { // called when returning from Send
			if (resultCode == Activity.RESULT_OK) {
				Toast.makeText(this, "Data sent successfully", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
			}
		}
		}
	}
	
	@Override
	public void onBackPressed() {
		// isModified is set by onCreate and onActivityResult and cleared by send. While it is set,
		// leaving asks for confirmation, and choosing continue discards the report.
		if(BlitFeedbackModelData.getInstance().isModified()) {
			new AlertDialog.Builder(this)
			.setMessage(R.string.blit_feedback_report_has_not_been_sent)
			.setPositiveButton(R.string.blit_feedback_continue, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// Discarding empties the shared report before finishing, so a later launch
					// does not show these notes.
					BlitFeedbackModelData.getInstance().getReport().setReportSummary("");
					BlitFeedbackModelData.getInstance().getReport().setReportItems(new ArrayList<Note>());
					finish();
				}
			})
			.setNegativeButton(R.string.blit_feedback_cancel, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int id) {
					// same as just "close"
				}
			}).show();
		} else {
			// Without unsaved changes the report is cleared and the screen closes at once.
			BlitFeedbackModelData.getInstance().getReport().setReportSummary("");
			BlitFeedbackModelData.getInstance().getReport().setReportItems(new ArrayList<Note>());
			finish();
		}
	}
	
	/**
	 * Returns paths keyed 0 for the system root, 1 for "sdCard" and 2 for "externalSdCard"; a key
	 * missing from ExternalStorage's map is simply absent, so get returns null for it.
	 */
	private SparseArray<String> listStorages(){
		SparseArray<String> storages = new SparseArray<String>();
		
		Map<String, File> externalLocations = ExternalStorage.getAllStorageLocations();
		  
		File rs = Environment.getRootDirectory();
		if(rs!=null)
			storages.put(0, rs.getPath());
		  
		File file = externalLocations.get("sdCard");
		if(file!=null)
			storages.put(1, file.getPath());
		  
		file = externalLocations.get("externalSdCard");
		if(file!=null)
			storages.put(2, file.getPath());
		
		return storages;
	}

	private SystemInfo getSystemInfo() {
		SystemInfo systemInfo = new SystemInfo();
		
		systemInfo.setDeviceModel(getDeviceName());
		systemInfo.setOs(1);
		systemInfo.setOsVersion(Build.VERSION.RELEASE);
		
		systemInfo.setLanguage(Locale.getDefault().getLanguage());
		
		// Format "Z" gives an offset such as "+0530", which becomes "+05:30"; any string not
		// exactly five characters leaves the time zone unset.
		Date currentLocalTime = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime();
		SimpleDateFormat date = new SimpleDateFormat("Z");
		String localTime = date.format(currentLocalTime);
		if (localTime.length() == 5)
			systemInfo.setTimeZone(localTime.substring(0, 3) + ":" + localTime.substring(3));
		
		try {
			// The file holds a frequency such as "1800000\n". Non-digits are stripped and the
			// value divided by 1000, giving 1800. Any read or parse failure leaves the CPU speed
			// unset.
			String cpuSpeed = getStringFromFile("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
			systemInfo.setCpuSpeed(Integer.parseInt(cpuSpeed.replaceAll("[^\\d.]", ""))/1000);
		} catch (Exception e) {
		}
		systemInfo.setCpuCores(Runtime.getRuntime().availableProcessors());
		
		Display display = getWindowManager().getDefaultDisplay();
		int width;
		int height;
		// Display.getSize exists from HONEYCOMB_MR2 on; older systems use the deprecated width and
		// height getters.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			Point size = new Point();
			display.getSize(size);
			width = size.x;
			height = size.y;
		} else {
			width = display.getWidth();
			height = display.getHeight();
		}
		// Stored as width*height text, e.g. "1080*1920", in the display's current orientation.
		systemInfo.setScreenSize(width + "*" + height);
		
		float density = getResources().getDisplayMetrics().density;
		systemInfo.setScreenDensity(density);
		
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Codes written here: 3 for Wi-Fi, 2 or 1 for fast or slow mobile, 0 for a network that is
        // present but not connected, -1 for no active network or another type.
        if (info != null) {
            if (info.isConnected()) {
                if (info.getType() == ConnectivityManager.TYPE_WIFI) {
    				systemInfo.setConnectionType(3);
                } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                	// Only the mobile branch reaches this call, so the decision rests on the
                	// subtype alone.
                	if(isConnectionFast(info.getType(), info.getSubtype())) 
                		systemInfo.setConnectionType(2);
                	else 
                		systemInfo.setConnectionType(1);
                } else {
                	systemInfo.setConnectionType(-1);
                }
            } else {
            	systemInfo.setConnectionType(0);
            }
        } else {
        	systemInfo.setConnectionType(-1);
        }
        
        ArrayList<Storage> storages = new ArrayList<Storage>();
	    SparseArray<String> store = listStorages();
        
        Storage internalStorage = new Storage();
        internalStorage.setType(0);
        // Key 0 holds the root path from listStorages and is used as is.
        String path = store.get(0);
        StatFs stat = new StatFs(path);
        // Both factors are widened to long before multiplying, so 1,000,000 blocks of 4096 bytes
        // gives 4,096,000,000 bytes without int overflow, and dividing by 1024*1024 stores 3906
        // MB.
        long bytesAvailable = (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
        internalStorage.setFree(bytesAvailable / (1024 * 1024));
        bytesAvailable = (long)stat.getBlockSize() * (long)stat.getBlockCount();
        internalStorage.setSize(bytesAvailable / (1024 * 1024));
        storages.add(internalStorage);
        
        Storage sdcardStorage = new Storage();
        sdcardStorage.setType(1);
        // Key 1 is the "sdCard" location from ExternalStorage.
        path = store.get(1);
        stat = new StatFs(path);
        bytesAvailable = (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
        sdcardStorage.setFree(bytesAvailable / (1024 * 1024));
        bytesAvailable = (long)stat.getBlockSize() * (long)stat.getBlockCount();
        sdcardStorage.setSize(bytesAvailable / (1024 * 1024));
        storages.add(sdcardStorage);

    	// The removable card, key 2, is optional and is only added when a path exists.
    	path = store.get(2);
        if(store != null && path != null) {
	        Storage externalStorage = new Storage();
	        externalStorage.setType(2);
	        try {
				// A NullPointerException while reading its stats drops the external entry instead
				// of aborting the whole collection.
				stat = new StatFs(path);	
		        bytesAvailable = (long)stat.getFreeBlocks() * (long)stat.getBlockSize();
		        externalStorage.setFree(bytesAvailable / (1024 * 1024));
		        bytesAvailable = (long)stat.getBlockSize() * (long)stat.getBlockCount();
		        externalStorage.setSize(bytesAvailable / (1024 * 1024));
		        storages.add(externalStorage);
	        }catch(NullPointerException e) {
	        }
        }
        systemInfo.setStorages(storages);
        
        ArrayList<RunningApp> runningApps = new ArrayList<RunningApp>();
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List< ActivityManager.RunningAppProcessInfo > procList = am.getRunningAppProcesses();
        PackageManager pm = getPackageManager();
        // One entry per running process; the process name is looked up as a package name to find a
        // readable label.
        for(ActivityManager.RunningAppProcessInfo proc : procList){
        	RunningApp ra = new RunningApp();
        	try {
        		// A process whose name is not an installed package name throws
        		// NameNotFoundException, so it gets no label but is still listed by process name.
        		ra.setName(pm.getApplicationLabel(pm.getApplicationInfo(proc.processName, 
        						PackageManager.GET_META_DATA)).toString());
        	} catch (final NameNotFoundException e) {
        		// skip it
        	}
        	ra.setPackage(proc.processName);
        	
          	runningApps.add(ra);
        }
        systemInfo.setRunningApps(runningApps);
        
        ArrayList<RunningService> runningServices = new ArrayList<RunningService>();
        // Integer.MAX_VALUE asks for every running service rather than a capped number.
        List< ActivityManager.RunningServiceInfo > servList = am.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo serv : servList){
        	RunningService rs = new RunningService();
        	try {
        		rs.setName(pm.getApplicationLabel(pm.getApplicationInfo(serv.process,
        						PackageManager.GET_META_DATA)).toString());
        	} catch (final NameNotFoundException e) {
        		// skip it
        	}
        	rs.setPackage(serv.process);
        	
          	runningServices.add(rs);
        }
        systemInfo.setRunningServices(runningServices);
		
		return systemInfo;
	}
	
	private static boolean isSdCardPresent() {
		// True only when primary external storage reports the mounted state.
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * Each line is re-terminated with "\n", so a one-line file "1800000" yields "1800000\n"; the
	 * reader decodes with the platform default charset.
	 */
	private String convertStreamToString(InputStream is) throws Exception {
	    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
	    StringBuilder sb = new StringBuilder();
	    String line = null;
	    while ((line = reader.readLine()) != null) {
	      sb.append(line).append("\n");
	    }
	    return sb.toString();
	}
	
	/**
	 * Reads a whole file as text; the stream is closed after a successful read.
	 */
	private String getStringFromFile(String filePath) throws Exception {
	    File fl = new File(filePath);
	    FileInputStream fin = new FileInputStream(fl);
	    String ret = convertStreamToString(fin);
	    //Make sure you close all streams.
	    fin.close();        
	    return ret;
	}
	
	/**
	 * Produces a display name such as "Samsung SM-G900" from manufacturer "samsung" and model
	 * "SM-G900"; a model that already starts with the manufacturer text is used alone.
	 */
	private String getDeviceName() {
		  String manufacturer = Build.MANUFACTURER;
		  String model = Build.MODEL;
		  if (model.startsWith(manufacturer)) {
		    return capitalize(model);
		  } else {
		    return capitalize(manufacturer) + " " + model;
		  }
	}
	 
	/**
	 * Uppercases only the first character; null or empty input gives "", and a string that already
	 * starts uppercase is returned unchanged.
	 */
	private String capitalize(String s) {
		  if (s == null || s.length() == 0) {
		    return "";
		  }
		  char first = s.charAt(0);
		  if (Character.isUpperCase(first)) {
		    return s;
		  } else {
		    return Character.toUpperCase(first) + s.substring(1);
		  }
	}
	
	private AppInfo getAppInfo(){
		AppInfo appInfo = new AppInfo();
		
		// The label is read through labelRes; getString needs a real string resource id for this
		// to work.
		appInfo.setName(getString(getApplicationInfo().labelRes));
		appInfo.setPackage(getPackageName());

		try {
			// A failed package lookup records version code -1 and, below, an empty version name.
			appInfo.setVersionCode(getPackageManager().getPackageInfo(getPackageName(),
					0).versionCode);
		} catch (NameNotFoundException e) {
			appInfo.setVersionCode(-1);
		}
		
		try {
			appInfo.setVersionName(getPackageManager().getPackageInfo(getPackageName(),
					0).versionName);
		} catch (NameNotFoundException e) {
			appInfo.setVersionName("");
		}
		
		// targetSdkVersion is the value reported as sdk_version in the email and the JSON.
		appInfo.setSdkVersion(getApplicationInfo().targetSdkVersion);
		
		ArrayList<String> permissionsList = new ArrayList<String>();
		String[] requestedPermissions = null;
		try {
			requestedPermissions = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_PERMISSIONS).requestedPermissions;
		} catch (NameNotFoundException e) {
					
		}
		// Requested permissions come first, in manifest order.
		if(requestedPermissions!=null) for(String perm : requestedPermissions)
			permissionsList.add(perm);
		
		PermissionInfo[] declaredPermissions = null;
		try {
			declaredPermissions = getPackageManager().getPackageInfo(getPackageName(),
					PackageManager.GET_PERMISSIONS).permissions;
	    } catch (NameNotFoundException e) {
	         
	    }
		// Permissions the app declares itself are appended only when not already requested, so a
		// name listed in both appears once.
		if(declaredPermissions!=null) for(PermissionInfo perm : declaredPermissions) { 
			 String permission = perm.name;
			 if(!permissionsList.contains(permission)) {
				 permissionsList.add(permission);
			 }
		}
		
		appInfo.setPermissions(permissionsList);
		
		return appInfo;
	}
	
	/**
	 * Starts the upload path: writes system, app and report JSON, lists those files plus each
	 * note's file, and hands the list to ZipUploader.
	 */
	private void send() {
		
		ArrayList<String> filesToZip = new ArrayList<String>();

		try {
			// The flag blocks another send until ZipUploader finishes, and clearing modified lets
			// back navigation leave without a prompt.
			mSendingReport = true;
			BlitFeedbackModelData.getInstance().setModified(false);
			
			AndroidCommTools.saveJsonObjectToFile(this, 
					BlitFeedbackModelData.getInstance().getSystemInfo().toJson(), "system_info.json");
			
			// The zip list takes the same file name under getExternalFilesDir(null); the same
			// steps repeat for app_info.json and report.json.
			File externalDir = getExternalFilesDir(null);
			File jsonFile = new File(externalDir, "system_info.json");
			filesToZip.add(jsonFile.getAbsolutePath());
			
			AndroidCommTools.saveJsonObjectToFile(this, 
					BlitFeedbackModelData.getInstance().getAppInfo().toJson(), "app_info.json");
			
			externalDir = getExternalFilesDir(null);
			jsonFile = new File(externalDir, "app_info.json");
			filesToZip.add(jsonFile.getAbsolutePath());
		
			AndroidCommTools.saveJsonObjectToFile(this, 
					BlitFeedbackModelData.getInstance().getReport().toJson(), "report.json");
			
			externalDir = getExternalFilesDir(null);
			jsonFile = new File(externalDir, "report.json");
			filesToZip.add(jsonFile.getAbsolutePath());
			
			for (Note note : BlitFeedbackModelData.getInstance().getReport().getReportItems()) {
				
				switch (note.getType()) {
				case SNAPSHOT:
					String filename = note.getFilename();
					if (filename != null) {
						// An edited snapshot is uploaded as its PNG beside the original, e.g.
						// "/pics/shot.jpg" with edit 2 becomes "/pics/shot_edited2.png", the same
						// rule copyTemporalAndGetPath uses.
						if (note.getEditedImage() != null) {
							filename = filename.substring(0, filename.lastIndexOf('.')) + "_edited" + note.getEditedNum() + ".png";
						}
						filesToZip.add(filename);
					}
					break;
				case ATTACH:
					filename = note.getFilename();
					if (filename != null) {
						filesToZip.add(filename);
					}
					break;
				}
			}
			
			// The upload runs in the background; this method returns without waiting for its
			// result.
			new ZipUploader(filesToZip).execute();
			
			// Confirming the dialog clears the report and closes the screen while the upload
			// continues and reports through its notification and toast.
			new AlertDialog.Builder(this)
				.setMessage(R.string.blit_feedback_report_currently_sending)
				.setPositiveButton(R.string.blit_feedback_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						BlitFeedbackModelData.getInstance().getReport().setReportSummary("");
						BlitFeedbackModelData.getInstance().getReport().setReportItems(new ArrayList<Note>());
						finish();
					}
				}).show();
		} catch (IOException e) {
			// Any IOException from writing the JSON files cancels the send before the upload
			// starts and re-enables sending.
			Toast.makeText(this, "Upload Failed", Toast.LENGTH_LONG).show();
			mSendingReport = false;
		}
	}
	
	/**
	 * Wi-Fi always counts as fast; mobile counts as fast only for the 3G and LTE subtypes listed
	 * as true, and unknown or unlisted subtypes count as slow.
	 */
	static private boolean isConnectionFast(int type, int subType){
	    if(type==ConnectivityManager.TYPE_WIFI){
	        return true;
	    }else if(type==ConnectivityManager.TYPE_MOBILE){
	        switch(subType){
	        case TelephonyManager.NETWORK_TYPE_1xRTT:
	        	return false;
	        case TelephonyManager.NETWORK_TYPE_CDMA:
	        	return false;
	        case TelephonyManager.NETWORK_TYPE_EDGE:
	        	return false;
	        case TelephonyManager.NETWORK_TYPE_EVDO_0:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_EVDO_A:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_GPRS:
	        	return false;
	        case TelephonyManager.NETWORK_TYPE_HSDPA:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_HSPA:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_HSUPA:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_UMTS:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_EHRPD:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_EVDO_B:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_HSPAP:
	        	return true;
	        case TelephonyManager.NETWORK_TYPE_IDEN:
	        	return false;
	        case TelephonyManager.NETWORK_TYPE_LTE:
	        	return true;
	        // Unknown
	        case TelephonyManager.NETWORK_TYPE_UNKNOWN:
	        default:
	            return false;
	        }
	    }else{
	        return false;
	    }
	}
	
	/**
	 * Switches the title area into edit mode: hides the text view and edit button, shows the field
	 * and OK button, and copies the shown title into the field.
	 */
	private class TitleEditClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final TextView titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setVisibility(View.GONE);
			final EditText titleEditText = (EditText) findViewById(R.id.title_edit_text);
			titleEditText.setVisibility(View.VISIBLE);
			titleEditText.setText(titleTextView.getText().toString());
			titleEditText.requestFocus();
		    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(titleEditText, InputMethodManager.SHOW_IMPLICIT);
			titleEditText.selectAll();
		    final View editButton = findViewById(R.id.edit_title_button);
		    editButton.setVisibility(View.GONE);
		    final View okButton = findViewById(R.id.title_ok_button);
		    okButton.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Leaves edit mode: shows the typed title as text, stores it as the report summary, hides the
	 * keyboard and restores the edit button.
	 */
	private class TitleOkClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			final TextView titleTextView = (TextView) findViewById(R.id.title_text_view);
			titleTextView.setVisibility(View.VISIBLE);
			final EditText titleEditText = (EditText) findViewById(R.id.title_edit_text);
			titleEditText.setVisibility(View.GONE);
			titleTextView.setText(titleEditText.getText().toString());
			// The summary is written to the model here as well, so a title confirmed this way is
			// kept even before send reads the field.
			BlitFeedbackModelData.getInstance().getReport().setReportSummary(titleEditText.getText().toString());
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(titleEditText.getWindowToken(), 0);
			final View editButton = findViewById(R.id.edit_title_button);
		    editButton.setVisibility(View.VISIBLE);
		    final View okButton = findViewById(R.id.title_ok_button);
		    okButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Background upload of the collected files: it zips them, posts the zip and a token as
	 * multipart form data, and shows progress in a notification.
	 */
	private class ZipUploader extends AsyncTask<Void, Integer,Void> {
		private String TAG = "remote_feedback";
		private ArrayList<String> mFilesList;
		/**
		 * TAG and ID together name a single notification, so every notify call updates that one
		 * entry instead of adding another.
		 */
		private int ID = 123456789;
		private NotificationManager mNotificationManager;
		private Notification.Builder mBuilder;
		private int mServerResponseCode;
		private String mServerResponseMessage;
		/**
		 * mBytesRead is written by doInBackground and read by onProgressUpdate on the UI thread to
		 * build the progress text.
		 */
		private int mBytesRead;
		private int mFileSize;
		private String mFileSizeString;
		
		public ZipUploader(ArrayList<String> filesList){
			mFilesList = filesList;
		}
		
		@Override
        protected void onPreExecute() {
			// Runs on the UI thread before the upload and shows an ongoing notification with an
			// indeterminate bar.
			mNotificationManager =
			        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			mBuilder = new Notification.Builder(SendFeedbackActivity.this);
			mBuilder.setContentTitle("Feedback Upload")
			    .setContentText("Upload in progress")
			    .setProgress(0, 0, true)
			    .setSmallIcon(R.drawable.ic_launcher)
			    .setOngoing(true)
			    .setOnlyAlertOnce(false);

			mNotificationManager.notify(TAG, ID, mBuilder.getNotification());
		}
		
		@Override
		protected Void doInBackground(Void... args) {
			File externalDir = getExternalFilesDir(null);
			File zipfile = new File(externalDir, "data.zip");
			try {
				// AndroidCommTools builds data.zip from the file list; the zip is then read from
				// getExternalFilesDir(null) under that name.
				AndroidCommTools.createStoredZipFile(SendFeedbackActivity.this, "data.zip", mFilesList);
				FileInputStream f = new FileInputStream(zipfile);
				
				URL url = new  URL("http://feedback-server.example:1080/");
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setUseCaches(false);
				conn.setRequestMethod("POST");
	        
				conn.setRequestProperty("Connection", "Keep-Alive");
				String attachmentName = "report";
				String attachmentFileName = "report.zip";
				String crlf = "\r\n";
	
				String twoHyphens = "--";
				String boundary =  "*****";
	
				// The boundary is declared here; every part below opens with "--" plus this
				// boundary, and the body ends with it followed by "--".
				conn.setRequestProperty("Content-Type", "multipart/form-data;boundary="+boundary);
				
		
				DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
	
				// First part: the zip file under form field "report", sent as report.zip with type
				// application/zip.
				dos.writeBytes(twoHyphens + boundary + crlf);
				dos.writeBytes("Content-Disposition: form-data; name=\"" + 
						attachmentName + "\";filename=\"" + 
						attachmentFileName + "\"" + crlf);
				dos.writeBytes("Content-Type: application/zip" + crlf);
				dos.writeBytes(crlf);
					     
				mFileSize = (int) zipfile.length();
				// Size text in whole kilobytes, e.g. 81920 bytes gives "80KB".
				mFileSizeString = mFileSize/1024 + "KB";
				int bytesAvailable = f.available();
				mBytesRead = 0;
				// Chunks are at most 8192 bytes and are also capped by available(); the buffer is
				// sized once from the first value.
				int bufferSize = Math.min(bytesAvailable, 8192);
		        byte[] buffer = new byte[bufferSize];

		        int bytesRead = f.read(buffer, 0, bufferSize);

		        // chunked reading with sending progress notifications
		        while(bytesRead > 0){  
		        	// The loop ends when read returns 0 or -1; once available() reaches 0, a read
		        	// of length 0 returns 0.
		        	dos.write(buffer, 0, bytesRead);
		        	mBytesRead += bytesRead;
		        	// Computed in long so large files do not overflow, e.g. 40960 of 81920 bytes
		        	// gives 50.
		        	final int progress = (int) (mBytesRead * 100L / mFileSize);
		        	publishProgress(progress);
		        	bytesAvailable = f.available();
		        	bufferSize = Math.min(bytesAvailable, 8192);
		        	bytesRead = f.read(buffer, 0, bufferSize);
		        }
		        
				
				dos.writeBytes(crlf);
				
				// Second part: a plain form field named "token" carrying the app's metadata value.
				dos.writeBytes(twoHyphens + boundary + crlf);
					     
				dos.writeBytes("Content-Disposition: form-data; name=\"" + 
						"token" + "\"" + crlf);
				dos.writeBytes(crlf);	     
		        
		        // The token is read from the application's manifest metadata under the key
		        // BlitFeedbackToken.
		        String token = (String) SendFeedbackActivity.this.getPackageManager().getApplicationInfo(
		        		SendFeedbackActivity.this.getPackageName(), PackageManager.GET_META_DATA).metaData
		        		.get("BlitFeedbackToken");
		        
		        
		        dos.writeBytes(token);
		        dos.writeBytes(crlf);
	
				// The closing boundary ends the multipart body.
				dos.writeBytes(twoHyphens + boundary + twoHyphens + crlf);
	
				 // Responses from the server
				mServerResponseCode = conn.getResponseCode();
				// Reading the response code sends the request and waits for the reply; both values
				// are logged in onPostExecute.
				mServerResponseMessage = conn.getResponseMessage();
	
				//close the streams //
				f.close();
				dos.flush();
				dos.close();
		   
			} catch (Exception ex){
				// Any exception while zipping, connecting, writing or reading the metadata lands
				// here as -1, which onPostExecute treats as a failure.
				mServerResponseCode = -1;
		   }
			return null;
		}
		 
		@Override
        protected void onPostExecute(Void args) {
			Log.d("SendFeedback", "ServerResponseCode: " + mServerResponseCode);
			Log.d("SendFeedback", "ServerResponseMessage: " + mServerResponseMessage);
			// Only HTTP 200 counts as success; any other code, including -1, shows the failure
			// text.
			if(mServerResponseCode == HttpURLConnection.HTTP_OK){
				mBuilder.setContentText("Upload Complete")
			    	.setProgress(0, 0, false)
			    	.setOngoing(false);
				Toast.makeText(SendFeedbackActivity.this, "Upload Complete", Toast.LENGTH_LONG).show();
			} else {
				mBuilder.setContentText("Upload Failed")
			    	.setProgress(0, 0, false)
			    	.setOngoing(false);
				Toast.makeText(SendFeedbackActivity.this, "Upload Failed", Toast.LENGTH_LONG).show();
			}
					
			// Replaces the in-progress notification with a final one that is no longer ongoing, so
			// the user can dismiss it.
			mNotificationManager.notify(TAG, ID, mBuilder.getNotification());
			// Re-enables the send menu action once the upload has ended either way.
			mSendingReport = false;
        }
		
		@Override
        protected void onProgressUpdate(Integer... progress) {
			// Shows bytes sent against total size, e.g. "Upload in progress: 40KB/80KB", with a
			// determinate bar out of 100.
			mBuilder.setContentText("Upload in progress: " + mBytesRead/1024 + "KB/" + mFileSizeString)
		        .setProgress(100, progress[0], false)
		        .setOngoing(true);
			mNotificationManager.notify(TAG, ID, mBuilder.getNotification());
			
			Log.d("SendFeedback", "Progress: " + progress[0] + " Size: " + mBytesRead/1024 + "KB/" + mFileSizeString);
			
	    }
	}		
}
