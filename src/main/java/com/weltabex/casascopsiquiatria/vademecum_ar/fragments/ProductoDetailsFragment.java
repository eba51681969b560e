/*
 * Shows the current product's HTML description in a WebView, loading the text from DataModel once
 * and caching it in mProdDetails for later views.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.data.DataModel;

/** muestra el contenido del archivo html con informacion de este Producto */
public class ProductoDetailsFragment extends ProductoFragment {
    private String mProdDetails;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_details, null);
        WebView webView = (WebView) v.findViewById(R.id.webView_details);

        if (mProdDetails == null) {
            mProdDetails = DataModel.getInstance().getProductText(getProducto().getId());
            // An empty text is replaced by the localized "no description" message and skips the
            // path rewriting below.
            if (mProdDetails.isEmpty()) {
                mProdDetails = getString(R.string.details_no_description);
            } else {
                // For example, an image reference JavaCuadros/PER/a.jpg becomes a.JPG, which the
                // WebView then resolves against the images_url base.
                mProdDetails = mProdDetails.replaceAll("JavaCuadros/PER/",""); //esta mal la ruta
                mProdDetails = mProdDetails.replaceAll(".jpg", ".JPG"); //uppercase
            }
        }

        webView.loadDataWithBaseURL(getString(R.string.images_url), mProdDetails, "text/html", "utf-8", "about:blank");
        return v;
    }
}
