package com.melsarex.views;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * EditText that can drop every TextWatcher added to it, so a recycled list row stops writing into
 * the note it showed before.
 */
public class ExtendedEditText extends EditText {
  // no initializer: the super constructor may add watchers before field initializers run
  private ArrayList<TextWatcher> mListeners;

  public ExtendedEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public void addTextChangedListener(TextWatcher watcher) {
    if (mListeners == null)
      mListeners = new ArrayList<TextWatcher>();
    mListeners.add(watcher);
    super.addTextChangedListener(watcher);
  }

  @Override
  public void removeTextChangedListener(TextWatcher watcher) {
    if (mListeners != null)
      mListeners.remove(watcher);
    super.removeTextChangedListener(watcher);
  }

  public void clearTextChangedListeners() {
    if (mListeners == null)
      return;
    for (TextWatcher watcher : mListeners)
      super.removeTextChangedListener(watcher);
    mListeners.clear();
  }
}
