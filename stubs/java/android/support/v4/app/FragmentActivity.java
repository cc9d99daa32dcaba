// Stand-in for the support library's android.support.v4.app.FragmentActivity, written for this
// project: Glide 3.7.0 checks `instanceof FragmentActivity` and overloads with(...) on it, and the
// support library is not on the class path (the app uses androidx). No app activity extends it.
package android.support.v4.app;

public class FragmentActivity extends android.app.Activity {
}
