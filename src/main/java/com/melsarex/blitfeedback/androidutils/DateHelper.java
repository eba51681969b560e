/*
 * Parses "+hh:mm" style offsets and formats timestamps with them. Both parsers run the same
 * pattern through RegExpHelper.getMatches and act only when exactly one offset is found;
 * formatDate combines them, shifting the time by the offset in milliseconds and appending the
 * compact offset text.
 */
package com.melsarex.blitfeedback.androidutils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class DateHelper 
{
	public static long getTimeZoneMilliseconds( String a_timeZone )
	{
		long l_timeZoneMilliseconds = 0;
		
		if ( a_timeZone != null &&  a_timeZone.length() > 0 )
		{
			// "+01:00, -09:30"
			ArrayList<ArrayList<String>> l_matches = RegExpHelper.getMatches( a_timeZone, "([+-])[ ]*([0-9]{2}):([0-9]{2})", false  );
			
			if ( l_matches.size() == 1 )
			{
				// Example: "-09:30" gives 9*3600000 + 30*60000 = 34200000, then -34200000 after
				// the sign check; a string with two offsets, or none, gives 0.
				l_timeZoneMilliseconds += Integer.parseInt( l_matches.get( 0 ).get( 2 ) ) * 60 * 60 * 1000;
				l_timeZoneMilliseconds += Integer.parseInt( l_matches.get( 0 ).get( 3 ) ) * 60 * 1000;
				
				if ( l_matches.get( 0 ).get( 1 ).compareTo( "-" ) == 0 )
					l_timeZoneMilliseconds *= -1;
			}
		}
		
		return ( l_timeZoneMilliseconds );
	}
	
	public static String parseTimeZone( String a_timeZone )
	{
		String l_timeZoneStr = "";
		
		if ( a_timeZone != null &&  a_timeZone.length() > 0 )
		{
			ArrayList<ArrayList<String>> l_matches = RegExpHelper.getMatches( a_timeZone, "([+-])[ ]*([0-9]{2}):([0-9]{2})", false  );
			
			if ( l_matches.size() == 1 )
			{
				// Group 0 is the whole match, so spaces allowed after the sign are removed: "+
				// 01:00" becomes "+01:00".
				l_timeZoneStr = l_matches.get( 0 ).get( 0 ).replaceAll( "[ ]+", "" );
			}
		}
		
		return ( l_timeZoneStr );
	}
	
	public static String formatDate( long a_value )
	{
		return ( formatDate( a_value, null ) );
	}
	
	/**
	 * The timestamp is shifted by the offset and formatted as UTC, so it shows the time at that
	 * offset. The " UTC+hh:mm" suffix is added only when an offset was parsed.
	 */
	public static String formatDate( long a_value, String a_timeZone )
	{
		SimpleDateFormat l_format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String l_timeZone = parseTimeZone( a_timeZone );
		// With no offset the format keeps the device's default zone, and the shift below is 0.
		if ( l_timeZone.length() > 0 )
			l_format.setTimeZone( TimeZone.getTimeZone( "UTC" ) );
		String l_time = l_format.format( a_value + getTimeZoneMilliseconds( a_timeZone ) );
		
		if ( l_timeZone.length() > 0 )
			l_time += " UTC" + l_timeZone;

		return ( l_time );
	}
}
