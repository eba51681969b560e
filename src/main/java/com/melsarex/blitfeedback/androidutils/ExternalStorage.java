package com.melsarex.blitfeedback.androidutils;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class ExternalStorage
{
	private static final String SD_CARD = "sdCard";
	private static final String EXTERNAL_SD_CARD = "externalSdCard";

	/**
	 * "sdCard" is always the primary external storage. "externalSdCard" is the first other volume
	 * mounted under /storage (a removable card), when there is one.
	 */
	public static Map<String, File> getAllStorageLocations()
	{
		Map<String, File> l_map = new HashMap<String, File>();
		File l_primary = Environment.getExternalStorageDirectory();

		l_map.put( SD_CARD, l_primary );

		// "emulated" holds the primary storage and "self" links to it; a card that is not mounted
		// leaves no readable directory
		File[] l_volumes = new File( "/storage" ).listFiles();

		if ( l_volumes != null )
		{
			for ( File l_volume : l_volumes )
			{
				String l_name = l_volume.getName();

				if ( l_name.equals( "emulated" ) || l_name.equals( "self" ) || l_volume.equals( l_primary ) )
					continue;

				if ( l_volume.isDirectory() && l_volume.canRead() )
				{
					l_map.put( EXTERNAL_SD_CARD, l_volume );
					break;
				}
			}
		}

		return ( l_map );
	}
}
