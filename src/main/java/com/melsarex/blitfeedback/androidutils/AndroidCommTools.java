/*
 * Helpers that hand mail to other apps and write files into the app's external files directory.
 * The two sendEmail overloads build one ACTION_SEND_MULTIPLE intent and open a chooser; the string
 * overload only wraps its address and cc into arrays. The JSON, zip and stored-zip writers each
 * call isExternalStorageWritable first and throw a bare IOException when the media is not mounted
 * read-write, then resolve their file name against getExternalFilesDir(null). createStoredZipFile
 * relies on checksumInputStream to compute each entry's CRC before the entry is written.
 */
package com.melsarex.blitfeedback.androidutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

public class AndroidCommTools
{
	public static void sendEmail( Activity a_activity, String a_adress, String a_cc, String a_subject, CharSequence a_body, ArrayList<String> a_filePathList )
	{
		// A null address or cc stays null, so the array overload leaves that extra out; otherwise
		// it becomes a one-element array.
		String[] adressList = a_adress != null ? new String[] {a_adress} : null;
		String[] ccList = a_cc != null ? new String[] {a_cc} : null;
		
		sendEmail( a_activity, adressList, ccList, a_subject, a_body, a_filePathList );	
	}
	
	public static void sendEmail( Activity a_activity, String[] a_adressList, String[] a_ccList, String a_subject, CharSequence a_body, ArrayList<String> a_filePathList )
	{
		Intent l_intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		
		l_intent.setType( "text/html" );
		
		if ( a_adressList != null )
			l_intent.putExtra( android.content.Intent.EXTRA_EMAIL, a_adressList );
		
		if ( a_ccList != null )
			l_intent.putExtra( android.content.Intent.EXTRA_CC, a_ccList );
		
		if ( a_subject != null )
			l_intent.putExtra( android.content.Intent.EXTRA_SUBJECT, a_subject );
		
		if ( a_body != null )
			l_intent.putExtra( android.content.Intent.EXTRA_TEXT, Html.fromHtml( a_body.toString() ) );
		
		if ( a_filePathList != null )
		{
			ArrayList<Uri> l_uris = new ArrayList<Uri>();
			
		    for ( String filePath : a_filePathList )
		    	l_uris.add( Uri.parse( "file://" + filePath ) );
		    
			l_intent.putParcelableArrayListExtra( Intent.EXTRA_STREAM, l_uris );
		}
		
		// The chooser lets the user pick the mail app; startActivity returns at once, before
		// anything is sent.
		a_activity.startActivity( Intent.createChooser( l_intent, "Send mail..." ) );
	}
	
	public static boolean isExternalStorageWritable()
	{
		boolean l_returnValue = false;
		
		String state = Environment.getExternalStorageState();

		// Only MEDIA_MOUNTED counts; MEDIA_MOUNTED_READ_ONLY and every other state give false.
		if ( Environment.MEDIA_MOUNTED.equals( state ) )
			l_returnValue = true;
		
		return ( l_returnValue );
	}
	
	public static void saveJsonObjectToFile( Context a_context, JSONObject a_jsonObject, String a_filename ) throws IOException
	{
		if ( !isExternalStorageWritable() )
			throw new IOException();
		
		File l_extStorageDir = a_context.getExternalFilesDir( null );
		
		File l_file = new File( l_extStorageDir, a_filename );
		
		// An existing file of the same name is truncated and overwritten, and the writer uses the
		// platform default charset.
		OutputStreamWriter l_outputStreamWriter = new OutputStreamWriter( new FileOutputStream( l_file ) );
		
		try
		{
			l_outputStreamWriter.write( a_jsonObject.toString() );
		}
		finally
		{
			l_outputStreamWriter.close();
		}
	}
	
	public static void createZipFile( Context a_context, String a_file, ArrayList<String> a_filePaths, int a_level ) throws IOException
	{
        if ( !isExternalStorageWritable() )
            throw new IOException();
		
		File l_extStorageDir = a_context.getExternalFilesDir( null );

		File l_file = new File( l_extStorageDir, a_file );
		
		ZipOutputStream l_zipOutputStream = new ZipOutputStream( new FileOutputStream( l_file ) );
		
		// a_level goes straight to the deflater, which accepts 0 to 9 or -1 for its default and
		// throws IllegalArgumentException otherwise.
		l_zipOutputStream.setLevel( a_level );
		
		for ( String filePath : a_filePaths )
		{
			// Entries are named by the text after the last slash, so directories are dropped; two
			// paths ending in the same file name give a duplicate entry and putNextEntry throws a
			// ZipException.
			l_zipOutputStream.putNextEntry( new ZipEntry( filePath.substring( filePath.lastIndexOf( "/" ) + 1 ) ) );
			
			byte[] l_buffer = new byte[4096];
			
			FileInputStream l_input = new FileInputStream( filePath );
	        
	        for ( int l_length = l_input.read( l_buffer ); l_length != -1; l_length = l_input.read( l_buffer ) )
	        	l_zipOutputStream.write( l_buffer, 0, l_length );
	        
	        l_input.close();

	        l_zipOutputStream.closeEntry();
		}
		
		l_zipOutputStream.close();		
	}

	public static void createStoredZipFile( Context a_context, String a_file, ArrayList<String> a_filePaths ) throws IOException
	{
        if ( !isExternalStorageWritable() )
            throw new IOException();
		
		File l_extStorageDir = a_context.getExternalFilesDir( null );

		File l_file = new File( l_extStorageDir, a_file );
		
		ZipOutputStream l_zipOutputStream = new ZipOutputStream( new FileOutputStream( l_file ) );
		
		// STORED writes each file's bytes uncompressed.
		l_zipOutputStream.setMethod( ZipOutputStream.STORED );
		
		for ( String filePath : a_filePaths )
		{
			ZipEntry entry = new ZipEntry( filePath.substring( filePath.lastIndexOf( "/" ) + 1 ) );
			
			byte[] l_buffer = new byte[4096];
			
			File l_fileObj = new File( filePath );
			
			FileInputStream l_input = new FileInputStream( l_fileObj );
			
			// stored entries need size and CRC before they are written
			entry.setSize( l_fileObj.length() );			
			// checksumInputStream opens the file a second time, so each file is read once for the
			// CRC and again for the copy below.
			entry.setCrc( checksumInputStream( filePath ) );
			
			l_zipOutputStream.putNextEntry( entry );
			
	        for ( int l_length = l_input.read( l_buffer ); l_length != -1; l_length = l_input.read( l_buffer ) )
	        	l_zipOutputStream.write( l_buffer, 0, l_length );
	        
	        l_input.close();

	        l_zipOutputStream.closeEntry();
		}
		
		l_zipOutputStream.close();		
	}
	
	/**
	 * Reads the whole file in 4096-byte chunks through CRC32 and returns the 32-bit value in the
	 * low bits of a long; an empty file gives 0.
	 */
	public static long checksumInputStream( String a_filePath ) throws IOException 
	{
		InputStream in = new FileInputStream( a_filePath );
		CRC32 crc = new CRC32();

		byte[] l_buffer = new byte[4096];
		
		try
		{
			for ( int l_length = in.read( l_buffer ); l_length != -1; l_length = in.read( l_buffer ) )
				crc.update( l_buffer, 0, l_length );
		}
		finally
		{
			in.close();
		}

		return crc.getValue();
	}
	
	public static File openExternalFile( Context a_context, String a_filename )
	{
		File l_fileHandle = null;
		
	    boolean mExternalStorageAvailable = false;
	    boolean mExternalStorageWriteable = false;
	    String state = Environment.getExternalStorageState();
	    
	    if ( Environment.MEDIA_MOUNTED.equals( state ) )
	    {
	        // We can read and write the media
	        mExternalStorageAvailable = mExternalStorageWriteable = true;
	    }
	    else if ( Environment.MEDIA_MOUNTED_READ_ONLY.equals( state ) )
	    {
	        // We can only read the media
	        mExternalStorageAvailable = true;
	        mExternalStorageWriteable = false;
	    }
	    else
	    {
	    	// Any other state: we can neither read nor write
	        mExternalStorageAvailable = mExternalStorageWriteable = false;
	    }	
	    
	    // Both flags must be true, so a read-only mount also ends in the toast and a null return.
	    if ( mExternalStorageAvailable && mExternalStorageWriteable )
	    {
	    	File l_extStorageDir = a_context.getExternalFilesDir( null );
	    	
			l_fileHandle = new File( l_extStorageDir, a_filename );
	    }
	    else
	    {
			Toast.makeText( a_context, "Can't write to storage.", Toast.LENGTH_LONG ).show();
	    }
		
		// Callers get null whenever storage is not writable and must check for it; only a File
		// handle is built here, nothing is created on disk.
		return ( l_fileHandle );
	}
}
