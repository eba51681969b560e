/*
 * Declares one static helper taking a context, a server URL and a file path.
 */
package com.melsarex.blitfeedback.androidutils;

import android.content.Context;

public class AndroidNetTools
{
	public static void sendFileToServer( Context a_context, String a_url, String a_file )
	{
		// TODO implement 
	}
}
