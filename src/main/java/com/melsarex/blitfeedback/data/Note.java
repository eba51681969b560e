/*
 * Models one feedback item and turns it into the JSON entry that a report carries. On construction
 * each note takes a sequence number from the shared BlitFeedbackModelData counter, and that number
 * keeps the file names of edited images apart. Only snapshot and attachment notes produce JSON;
 * every other type yields null, which Report.toJson skips.
 */
package com.melsarex.blitfeedback.data;

import com.melsarex.blitfeedback.AudioRecorder;
import com.melsarex.views.EditView;

import org.json.JSONException;
import org.json.JSONObject;

public class Note {
    public static enum NoteType {
        TEXT,
        VOICE,
        SNAPSHOT,
        ATTACH,
        UNDEFINED
    }

    /**
     * Stays UNDEFINED when the no-argument constructor is used, so toJson returns null until
     * setType is called.
     */
    private NoteType mType = NoteType.UNDEFINED;
    private boolean mPainted = false;
    private boolean mExpanded = false;
    private String mText = "";
    private String mFilename;
    private AudioRecorder mAudioRecorder;
    private EditView.EditedImage mEditedImage;
    /**
     * Zero means unset, and toJson then leaves out the created-date key.
     */
    private long mLastModified = 0;
    /**
     * -1 means the size is unknown, and toJson omits the size key for it; a size of 0 is still
     * written.
     */
    private long mFilesize = -1;

    private int mEditedNum;

    /**
     * Reads the shared counter and writes it back incremented, so the first note made gets 0 and
     * the next gets 1.
     */
    public Note() {
        mEditedNum = BlitFeedbackModelData.getInstance().getNextEditedNum();
        BlitFeedbackModelData.getInstance().setNextEditedNum(mEditedNum + 1);
    }

    public Note(NoteType type) {
        this.mType = type;
        mEditedNum = BlitFeedbackModelData.getInstance().getNextEditedNum();
        BlitFeedbackModelData.getInstance().setNextEditedNum(mEditedNum + 1);
    }

    public int getEditedNum() {
        return mEditedNum;
    }

    public NoteType getType() {
        return mType;
    }

    public void setType(NoteType type) {
        this.mType = type;
    }

    public boolean isPainted() {
        return mPainted;
    }

    public void setPainted(boolean painted) {
        this.mPainted = painted;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        this.mText = text;
    }

    public String getFilename() {
        return mFilename;
    }

    public void setFilename(String filename) {
        this.mFilename = filename;
    }

    public AudioRecorder getAudioRecorder() {
        return mAudioRecorder;
    }

    public void setAudioRecorder(AudioRecorder audioRecorder) {
        this.mAudioRecorder = audioRecorder;
    }

    public EditView.EditedImage getEditedImage() {
        return mEditedImage;
    }

    public void setEditedImage(EditView.EditedImage editedImage) {
        this.mEditedImage = editedImage;
    }

    public long getLastModified() {
        return mLastModified;
    }

    public void setLastModified(long lastModified) {
        this.mLastModified = lastModified;
    }

    public long getFilesize() {
        return mFilesize;
    }

    public void setFilesize(long filesize) {
        this.mFilesize = filesize;
    }

    /**
     * For both file types, strips the path down to its last segment. When an edited image exists,
     * it also swaps the extension for _edited, the note number and .png: /sdcard/shot.jpg on note
     * 3 becomes shot.jpg, then shot_edited3.png. Null or empty text, a zero date and a -1 size are
     * left out.
     */
    public JSONObject toJson() {
        JSONObject noteObj = new JSONObject();
        try {
            if (mType == NoteType.SNAPSHOT) {
                // A name with no slash gives lastIndexOf -1, so the +1 keeps the whole string.
                String fileName = mFilename.substring(mFilename.lastIndexOf("/") + 1);
                if (mEditedImage != null) {
                    fileName = fileName.substring(0, fileName.lastIndexOf('.')) + "_edited" + mEditedNum + ".png";
                }
                // 0 tags a snapshot entry; attachments use 2 with the same layout under keys
                // prefixed with attachment.
                noteObj.put("itemType", 0);
                noteObj.put("screenshotFileName", fileName);
                if (mText != null && !mText.equals("")) {
                    noteObj.put("screenshotTextNote", mText);
                }
                if (mLastModified != 0) {
                    noteObj.put("screenshotCreatedDate", mLastModified);
                }
                if (mFilesize != -1) {
                    noteObj.put("screenshotFileSize", mFilesize);
                }
            } else if (mType == NoteType.ATTACH) {
                String fileName = mFilename.substring(mFilename.lastIndexOf("/") + 1);
                if (mEditedImage != null) {
                    fileName = fileName.substring(0, fileName.lastIndexOf('.')) + "_edited" + mEditedNum + ".png";
                }
                noteObj.put("itemType", 2);
                noteObj.put("attachmentFileName", fileName);
                if (mText != null && !mText.equals("")) {
                    noteObj.put("attachmentTextNote", mText);
                }
                if (mLastModified != 0) {
                    noteObj.put("attachmentCreatedDate", mLastModified);
                }
                if (mFilesize != -1) {
                    noteObj.put("attachmentFileSize", mFilesize);
                }
            } else {
                // TEXT, VOICE and UNDEFINED notes have no JSON form here, so the caller must
                // handle null.
                return null;
            }
        } catch (JSONException e) {
            return null;
        }
        return noteObj;
    }
}
