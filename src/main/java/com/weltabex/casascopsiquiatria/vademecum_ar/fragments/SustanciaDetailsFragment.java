/*
 * Shows the current substance's HTML text in a WebView, loaded once from DataModel by the
 * substance's id and cached in mSustDetails.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;

public class SustanciaDetailsFragment extends SustanciaFragment {
    private String mSustDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_details, null);
        WebView webView = (WebView) v.findViewById(R.id.webView_details);

        if (mSustDetails == null) {
            mSustDetails = DataModel.getInstance().getSustanciaText(getSustancia().id);
            // A null text shows the localized "no description" message instead; otherwise the
            // JavaCuadros/ARG/ prefix is removed, so JavaCuadros/ARG/b.jpg loads as b.jpg relative
            // to images_url.
            if (mSustDetails == null) {
                mSustDetails = getString(R.string.details_no_description);
            } else {
                mSustDetails = mSustDetails.replaceAll("JavaCuadros/ARG/",""); //esta mal la ruta
                mSustDetails = mSustDetails.replaceAll(".jpg", ".jpg");
            }
        }
        webView.loadDataWithBaseURL(getString(R.string.images_url), mSustDetails,"text/html", "utf-8", "about:blank");
        return v;
    }
}
