// Stand-in for the support library's android.support.v4.app.Fragment, written for this project:
// the support library is not on the class path (the app uses androidx), but Glide 3.7.0 refers to
// this type in its with(...) overloads and in RequestManagerRetriever, so it must exist at compile
// and run time. Nothing in the app ever creates one.
package android.support.v4.app;

public class Fragment {
}
