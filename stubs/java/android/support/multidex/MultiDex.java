/*
 * Stand-in for android.support.multidex.MultiDex (com.android.support:multidex, not served here). On API 21 and
 * later the platform loads every dex itself and the real install() does nothing; so does this one.
 */
package android.support.multidex;

import android.content.Context;

public class MultiDex {

    public static void install(Context context) {
    }
}
