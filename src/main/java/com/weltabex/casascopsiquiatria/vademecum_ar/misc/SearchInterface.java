/*
 * Debounces searches: each searchByQuery call cancels the pending search and schedules a new one
 * 500 ms later. The delayed task runs the listener's search and passes its results to
 * onSearchResult, both on the Handler's thread.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

import android.os.Handler;

import java.util.ArrayList;

public class SearchInterface<T> {

    public interface OnSearchResultListener<T> {
        public ArrayList<T> search (String query);
        public void onSearchResult (ArrayList<T> results);
    }

    private OnSearchResultListener<T> mListener;
    private Handler mHandler;
    private SearchRunnable mRunnable;

    public SearchInterface () {
        mHandler = new Handler();
        mRunnable = new SearchRunnable();
    }

    public void searchByQuery (String query, OnSearchResultListener<T> listener) {
        // The one runnable is reused, so setQuery overwrites the query. For example, "a" at 0 ms
        // and "ab" at 200 ms lead to a single search for "ab" at about 700 ms.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable.setQuery(query), 500);
        mListener = listener;
    }

    private class SearchRunnable implements Runnable {

        private String mQuery;

        @Override
        public void run() {
            mListener.onSearchResult(mListener.search(mQuery));
        }

        public Runnable setQuery (String query) {
            mQuery = query;
            return this;
        }
    }
}
