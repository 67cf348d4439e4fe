// Stand-in for the support library's Fragment: Glide 3.7.0 names it; this app never makes one.
package android.support.v4.app;

/**
 * Empty, unlike the library Fragment.
 */
public class Fragment {
}
