// Stand-in for the support library's FragmentActivity: Glide 3.7.0 names it; this app never makes one.
package android.support.v4.app;

import android.app.Activity;

/**
 * Adds nothing to Activity, unlike the library class.
 */
public class FragmentActivity extends Activity {
}
