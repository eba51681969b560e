/*
 * Static Android helpers that classify screens by smallest width in dp, read a character stream
 * fully into a string, and build a title-less transparent dialog from a layout or show a
 * one-button alert.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class Utils {
	public static final int BUFFER_SIZE = 1024;

	public static boolean isTablet(Context context) {
		// A 600dp screen passes isTablet7 but not this check.
		return (context.getResources().getConfiguration().smallestScreenWidthDp >= 720);
	}

	public static boolean isTablet7(Context context) {
		return (context.getResources().getConfiguration().smallestScreenWidthDp >= 600);
	}

	public static String readInputStream(Context context, InputStream inputStream) throws IOException {
		// Decodes with the platform default charset; closing this reader in finally also closes
		// the wrapped stream.
		InputStreamReader in = new InputStreamReader(inputStream);
		try {
			char[] inputBuffer = new char[BUFFER_SIZE];
			StringBuffer content = new StringBuffer();
			int bytes = 0;
			// read until end of stream; a short read does not mean the end
			do {
				bytes = in.read(inputBuffer);
				// The count is in chars, not bytes; the loop ends only at -1.
				if (bytes > 0)
					content.append(inputBuffer, 0, bytes);
			} while (bytes != -1);
			return content.toString();
		} finally {
			in.close();
		}
	}

	public static Dialog createDialogWithLayout(Context context, int layout) {
    	final Dialog dialog = new Dialog(context);
		// Must run before setContentView, or Android throws.
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setContentView(layout);
    	return dialog;
    }

	public static void showOkDialog(Context context, String title, String message, String buttonCaption, boolean cancelable, DialogInterface.OnClickListener clickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message).setTitle(title);
		builder.setMessage(message);
		builder.setCancelable(cancelable);
		builder.setPositiveButton(buttonCaption, clickListener);
		// No reference is returned, so the dialog closes only through its button or, if
		// cancelable, by cancel.
		builder.show();
	}
}
