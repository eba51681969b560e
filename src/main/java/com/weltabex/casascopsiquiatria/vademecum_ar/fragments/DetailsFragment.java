/*
 * Shows HTML text in a WebView inside a dialog. The text comes from the EXTRA_DETAILS_TEXT
 * argument when the view is built, or is passed in later through loadDetails. Both paths load it
 * with the images URL string resource as base, so relative image references resolve against that
 * URL.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;

/**
 * A dialog that renders HTML details, such as an interaction's text, in a WebView.
 */
public class DetailsFragment extends DialogFragment
{
	public static final String TAG_FRAGMENT = "com.weltabex.casascopsiquiatria.vademecum_ar.fragments.DetailsFragment";
	
	public static final String EXTRA_DETAILS_TEXT = DetailsFragment.class.getName() + "_details_text";
	
	private String mDetailsText;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.fragment_details, null);
		
		WebView details = (WebView) view.findViewById(R.id.webView_details);
		
		Bundle args;
		if((args = getArguments()) != null)
		{
			if(args.containsKey(EXTRA_DETAILS_TEXT))
			{
				mDetailsText = args.getString(EXTRA_DETAILS_TEXT);
				// Removes every occurrence of this folder prefix, leaving image paths relative to
				// the base URL.
				mDetailsText = mDetailsText.replaceAll("JavaCuadros/ARG/", "");
				mDetailsText = mDetailsText.replaceAll(".jpg", ".jpg");
			}
		}
		
		// When there are no arguments, or no details key, the text falls back to the
		// no-description string.
		if(mDetailsText == null)
		{
			mDetailsText = getString(R.string.details_no_description);
		}
		
		details.loadDataWithBaseURL(getString(R.string.images_url), mDetailsText, "text/html", "utf-8", "about:blank"); 
		
		return view;
	}
	
	public void loadDetails(String detailsText)
	{
		mDetailsText = detailsText;
		
		// Needs the view to exist, so call this only after onCreateView.
		WebView details = (WebView) getView().findViewById(R.id.webView_details);
		
		details.loadDataWithBaseURL(getString(R.string.images_url), mDetailsText, "text/html", "utf-8", "about:blank");
	}
	
}
