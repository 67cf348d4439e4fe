// Stand-in for the support library's AppCompatActivity (not served on any registry here):
// a plain android.app.Activity, which is all that this app's screens use of it.
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
