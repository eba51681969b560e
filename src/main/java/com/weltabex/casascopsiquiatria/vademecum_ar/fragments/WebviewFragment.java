/*
 * Shows HTML in one WebView, either a string passed in the "contenido" argument or a bundled asset
 * page chosen by a tab id. onCreateView first loads the argument HTML with zoom controls on and a
 * font size from a tablet or phone integer resource. When the arguments also hold a tab id,
 * onViewCreated then replaces that content with the asset page through viewWeb. viewHtml lets the
 * host load other HTML once the view exists.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.weltabex.casascopsiquiatria.vademecum_ar.MainActivity;
import com.weltabex.casascopsiquiatria.vademecum_ar.R;
import com.weltabex.casascopsiquiatria.vademecum_ar.misc.Tools;

public class WebviewFragment extends Fragment implements View.OnClickListener {
    public static final String BUNDLE_TAB_ID = "tab_id";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;

        view = inflater.inflate(R.layout.webview_layout, container, false);

        WebView webViewTexto = (WebView) view.findViewById(R.id.webPage);
        String contenidoTexto = "";
        if ( getArguments() != null ) {
            contenidoTexto = getArguments().getString("contenido");
        }

        // A missing "contenido" value is loaded as an empty page instead of passing null to the
        // WebView.
        webViewTexto.loadDataWithBaseURL(null, contenidoTexto != null ? contenidoTexto : "", "text/html", "utf-8", null);
        webViewTexto.getSettings().setBuiltInZoomControls(true);
        // The tablet check is cached after its first call, so the font size follows the device
        // type seen first in the process.
        if ( Tools.OnTablet(getActivity()) ) {
            webViewTexto.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.zoom_de_texto_tablet));
        } else {
            webViewTexto.getSettings().setDefaultFontSize(getResources().getInteger(R.integer.zoom_de_texto_phone));
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Bundle b = getArguments();

        if (b != null) {
            String tabId = b.getString(BUNDLE_TAB_ID);
            if (tabId != null) {
                viewWeb(view, tabId);
            }
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Loads the asset page for tabId with zoom turned off. TAB_SOLICITAR_PRODUCTO opens the same
     * page as TAB_VADAMECUM.
     */
    public void viewWeb (View view, String tabId) {
        String url = null;

        WebView webViewTexto = (WebView) view.findViewById(R.id.webPage);
        webViewTexto.getSettings().setBuiltInZoomControls(false);

        if (tabId.equals(MainActivity.TAB_BIBLIOGRAPHY)) {
            url = getString(R.string.url_bibliography);
        } else if (tabId.equals(MainActivity.TAB_CONTACT)) {
            url = getString(R.string.url_contact);
        } else if (tabId.equals(MainActivity.TAB_VADAMECUM)) {
            url = getString(R.string.url_vademecum);
        } else if (tabId.equals(MainActivity.TAB_SOLICITAR_PRODUCTO)) {
            url = getString(R.string.url_vademecum);
        }

        if (webViewTexto != null) {
            webViewTexto.setOnClickListener(this);
            webViewTexto.loadUrl("file:///android_asset/" + url);
        }
    }

    public void viewHtml(String content) {
        WebView webViewTexto;

        // getView() returns a view only after onCreateView has run, so viewHtml must not be called
        // before then; zoom is turned back on here after viewWeb turned it off.
        webViewTexto = (WebView) getView().findViewById(R.id.webPage);
        webViewTexto.getSettings().setBuiltInZoomControls(true);

        webViewTexto.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {

    }
}
