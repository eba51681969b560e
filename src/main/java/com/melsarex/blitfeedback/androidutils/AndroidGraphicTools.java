/*
 * Bitmap capture and output helpers. savePixels reads an OpenGL framebuffer region into an ARGB
 * bitmap; doScreenshot grabs a view's drawing cache, and its file overload compresses that bitmap
 * as JPEG or PNG by extension. writeBitmapPNGToFile writes a bitmap to a given file, and dpToPixel
 * converts density-independent pixels to screen pixels.
 */
package com.melsarex.blitfeedback.androidutils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.IntBuffer;
import java.util.Locale;

import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

public class AndroidGraphicTools
{
    public static Bitmap savePixels(int x, int y, int w, int h, GL gl) 
    { 
    	// The read covers rows 0 to y+h-1 from the bottom, so the buffer holds w*(y+h) ints and
    	// only rows y onward are copied out.
    	int bitmapBuffer[] = new int[w * (y + h)]; 
    	int bitmapSource[] = new int[w * h]; 
    	IntBuffer intBuffer = IntBuffer.wrap(bitmapBuffer); 
    	Bitmap bitmap;
    	intBuffer.position(0); 
    	((GL10)gl).glReadPixels(x, 0, w, y + h, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, intBuffer); 
    	// swap red and blue channels and flip the image vertically
    	for (int i = 0; i < h; i++) 
    	{ 
    		for (int j = 0; j < w; j++) 
    		{ 
    			int pix = bitmapBuffer[(i + y) * w + j]; 
    			// Example: 0xFF112233 gives pb 0x11 and pr 0x330000, so pix1 is 0xFF332211 with
    			// alpha and green kept.
    			int pb = (pix >> 16) & 0xff; 
    			int pr = (pix << 16) & 0x00ff0000; 
    			int pix1 = (pix & 0xff00ff00) | pr | pb; 
    			// GL rows run bottom-up, so row i lands at h-i-1; with h of 4, row 0 becomes row
    			// 3.
    			bitmapSource[(h - i - 1) * w + j] = pix1; 
    		} 
    	} 
    	bitmap = Bitmap.createBitmap(bitmapSource, w, h, Bitmap.Config.ARGB_8888); 
        return bitmap; 
    } 
	
	public static File writeBitmapPNGToFile( Context a_context, Bitmap a_bitmap, File a_file )
	{
		if ( a_file != null )
		{
			try 
			{
			       OutputStream fout = new FileOutputStream( a_file );
			       try 
			       {
			    	   // Quality 100 is passed, but PNG is lossless and ignores it.
			    	   a_bitmap.compress( Bitmap.CompressFormat.PNG, 100, fout );
			       }
			       finally 
			       {
			    	   fout.close();
			       }
			 } 
			 catch ( IOException e ) 
			 {
			 }
		}
	     	
		// The same file is returned whether or not the write succeeded; null in gives null out
		// without touching the bitmap.
		return ( a_file );
	}
	
	// capture the view's drawing cache as a bitmap
	public static Bitmap doScreenshot( View a_view )
	{
		// Enabling the cache lets getDrawingCache build a bitmap of the view; the cache stays
		// enabled afterwards.
		a_view.setDrawingCacheEnabled( true );
		a_view.invalidate();
		
		return( a_view.getDrawingCache() );
	}
	
	
	public static void doScreenshot( View a_view, String a_filePath )
	{
		Bitmap bm;

		a_view.setDrawingCacheEnabled( true );
		a_view.invalidate();
		
		bm = a_view.getDrawingCache();
		
		try 
		{
			// write to file
			FileOutputStream stream = new FileOutputStream( a_filePath );
			
			// choose output format depending on the filename extension:
			// JPEG for ".jpg", PNG otherwise
			Bitmap.CompressFormat l_imageFormat = Bitmap.CompressFormat.PNG;
			
			// Only a ".jpg" ending, in any letter case, picks JPEG; ".jpeg" and every other name
			// get PNG.
			if ( a_filePath.toLowerCase( Locale.US ).endsWith( ".jpg" ) )
				l_imageFormat = Bitmap.CompressFormat.JPEG;
			
			try
			{
				bm.compress( l_imageFormat, 100, stream );
				stream.flush();
			}
			finally
			{
				stream.close();
			}
		} 
		catch ( FileNotFoundException e) 
		{
			// Errors are logged and not rethrown, so callers cannot tell whether the file was
			// written.
			Log.d( "AndroidGraphicTools", "Add android.permission.WRITE_EXTERNAL_STORAGE to manifest !!!" );
			e.printStackTrace();
		}
		catch ( Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	public static void doOpenGLScreenshot( View a_view, String a_filePath, int a_width, GL a_gl )
	{
		doScreenshot( a_view, a_filePath );
	}
	
	public static float dpToPixel( float a_dp, Context a_context ) 
	{
	    Resources r = a_context.getResources();
	    // Multiplies by the display density, so 8 dp on a density-2.0 screen gives 16 px.
	    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, a_dp, r.getDisplayMetrics());
	}
    		
}
