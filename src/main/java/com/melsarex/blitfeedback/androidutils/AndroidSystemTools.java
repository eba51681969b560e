package com.melsarex.blitfeedback.androidutils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

public class AndroidSystemTools
{
	/**
	 * File path of a picked Uri: the path of a file: Uri, the MediaStore file of a content: Uri
	 * (from the gallery, or a media or external-storage document of the document picker). Null
	 * when the Uri names no local file.
	 */
	public static String getPath( Context a_context, Uri a_uri )
	{
		if ( "file".equalsIgnoreCase( a_uri.getScheme() ) )
			return ( a_uri.getPath() );

		if ( !"content".equalsIgnoreCase( a_uri.getScheme() ) )
			return ( null );

		if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri( a_context, a_uri ) )
		{
			// document ids look like "image:42" (media) or "primary:DCIM/a.jpg" (external storage)
			String[] l_docId = DocumentsContract.getDocumentId( a_uri ).split( ":", 2 );

			if ( l_docId.length < 2 )
				return ( null );

			if ( "com.android.externalstorage.documents".equals( a_uri.getAuthority() ) )
				return ( "primary".equalsIgnoreCase( l_docId[0] ) ? Environment.getExternalStorageDirectory() + "/" + l_docId[1] : null );

			if ( "com.android.providers.media.documents".equals( a_uri.getAuthority() ) && "image".equals( l_docId[0] ) )
				return ( getDataColumn( a_context, ContentUris.withAppendedId( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong( l_docId[1] ) ) ) );

			return ( null );
		}

		return ( getDataColumn( a_context, a_uri ) );
	}

	private static String getDataColumn( Context a_context, Uri a_uri )
	{
		Cursor l_cursor = null;

		try
		{
			l_cursor = a_context.getContentResolver().query( a_uri, new String[] { MediaStore.MediaColumns.DATA }, null, null, null );

			if ( l_cursor != null && l_cursor.moveToFirst() )
			{
				int l_column = l_cursor.getColumnIndex( MediaStore.MediaColumns.DATA );

				if ( l_column != -1 )
					return ( l_cursor.getString( l_column ) );
			}
		}
		catch ( Exception e )
		{
			// the provider has no such column or refuses the query
		}
		finally
		{
			if ( l_cursor != null )
				l_cursor.close();
		}

		return ( null );
	}
}
