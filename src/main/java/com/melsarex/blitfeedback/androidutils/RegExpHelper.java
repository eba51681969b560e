/*
 * Regex helpers that compile the pattern on each call and collect matches. getFirstMatch returns
 * one group of the first match, the four-argument getMatches gathers one group from every match,
 * and the three-argument getMatches gathers all groups of every match. Both getMatches overloads
 * can drop repeats by comparing against the strings already collected.
 */
package com.melsarex.blitfeedback.androidutils;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpHelper
{    
	public static String getFirstMatch( String a_value, String a_pattern, int a_matchIndex )
	{
		String l_match = "";

		Pattern l_pattern = Pattern.compile( a_pattern );
		Matcher l_matcher = l_pattern.matcher( a_value );
		
		if ( l_matcher.find() )
		{
			// An empty string is returned when nothing matches or the pattern has no capturing
			// groups, even when a_matchIndex is 0.
			if ( l_matcher.groupCount() > 0 )
				l_match = l_matcher.group( a_matchIndex );
		}
		
		return ( l_match );
	}
	
	public static ArrayList<String> getMatches( String a_value, String a_pattern, int a_matchIndex, boolean a_uniqueOnly )
	{
		ArrayList<String> l_matches = new ArrayList<String>();
		Matcher l_matcher;
		Pattern l_pattern;

		l_pattern = Pattern.compile( a_pattern );
		l_matcher = l_pattern.matcher( a_value );
		
		while ( l_matcher.find() )
		{
			String l_newEntry = l_matcher.group( a_matchIndex );
			// when unique, search the collected entries; otherwise skip the search
			int l_matchIndex = a_uniqueOnly ? 0 : l_matches.size();
			
			while ( l_matchIndex < l_matches.size() && l_matches.get( l_matchIndex ).compareTo( l_newEntry ) != 0 )
				l_matchIndex++;
			
			// The index reaches size only when no equal entry was found or the search was skipped;
			// "a,b,a" gives [a, b] with unique on and [a, b, a] with it off.
			if ( l_matchIndex == l_matches.size() )
				l_matches.add( l_newEntry );
		}
		
		return ( l_matches );
	}

	public static ArrayList<ArrayList<String>> getMatches( String a_value, String a_pattern, boolean a_uniqueOnly )
	{
		ArrayList<ArrayList<String>> l_result = new ArrayList<ArrayList<String>>();
		
		Pattern l_pattern = Pattern.compile( a_pattern );
		
		// A null value yields an empty list.
		if ( a_value != null )
		{
			Matcher l_matcher = l_pattern.matcher( a_value );
			
			if ( l_matcher.find() )
			{
				do
				{
					String l_newEntry = l_matcher.group( 0 );
					// when unique, compare against the full matches collected so far
					int l_matchIndex = a_uniqueOnly ? 0 : l_result.size();

					// Duplicates are judged on the whole match only, so a later match with equal
					// text is dropped along with its groups.
					while ( l_matchIndex < l_result.size() && l_result.get( l_matchIndex ).get( 0 ).compareTo( l_newEntry ) != 0 )
						l_matchIndex++;
					
					if ( l_matchIndex == l_result.size() )
					{
						l_result.add( new ArrayList<String>() );
						
						// Each row holds group 0, the whole match, then groups 1 to groupCount; a
						// group that took no part in the match is null.
						for ( int i = 0; i <= l_matcher.groupCount(); i++ )
							l_result.get( l_result.size() - 1 ).add( l_matcher.group( i ) );
					}
				}
				while ( l_matcher.find() );
			}
		}
		
		return ( l_result );
	}
}
