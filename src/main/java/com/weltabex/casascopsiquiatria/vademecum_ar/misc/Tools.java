/*
 * Static helpers. OnTablet reads a string resource once and caches whether the device is a tablet.
 * addSeparators inserts a header item before each run of items whose tokenizer character matches.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

import android.app.Activity;

import com.weltabex.casascopsiquiatria.vademecum_ar.R;

import java.util.ArrayList;
import java.util.Comparator;

public class Tools {

    static int tablet = -1;

    Comparator<Long> comp= new Comparator<Long>() {
        @Override
        public int compare(Long s1, Long s2) {
            return 0;
        }
    };

    public static boolean OnTablet (Activity activity) {
        if (tablet == -1) {
            // The first caller's resources decide for the whole process, and only the exact value
            // "1" counts as a tablet.
            tablet = (activity.getResources().getString(R.string.is_tablet).compareTo("1") == 0 ? 1 : 0);
        }
        return tablet == 1;
    }

    public static <T> ArrayList<T> addSeparators(ArrayList<T> list, Tokenizer<T> tokenizer) {
        char firstLetter = 'z';
        T item = null;

        // Inserting at i moves the current item to i+1, where the next pass sees the same
        // character and skips it. For example, [Ana, Beto, Bruno] becomes [A, Ana, B, Beto,
        // Bruno]. An empty list returns unchanged.
        for (int i=0; i<list.size(); i++) {
            if (i > 0 && tokenizer.getFirstChar(list.get(i)) == firstLetter) {
                continue;
            }

            firstLetter = tokenizer.getFirstChar(list.get(i));
            try {
                // Each header is a new instance of the first element's class, made with its
                // no-argument constructor and then named by the tokenizer.
                item = (T) list.get(0).getClass().newInstance();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
            tokenizer.setName(item, firstLetter);

            list.add(i, item);
        }

        return list;
    }

    /* -----------------------------------------------------------------------
     * INTERFACES
     * -----------------------------------------------------------------------
     */
    public interface Tokenizer<T> {
        public char getFirstChar (T item);
        public void setName (T item, char letter);
    }
}
