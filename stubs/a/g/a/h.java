/*
 * Stand-in: the support library's FragmentManager under the shrunk name that the app calls.
 * Not the app's own code; each member hands on to com.google.android:support-v4:r7.
 */
package a.g.a;

import android.support.v4.app.FragmentManager;

public class h {
    final FragmentManager manager;

    public h(FragmentManager manager) {
        this.manager = manager;
    }

    public n a() {
        return new n(manager.beginTransaction());
    }

    public boolean d() {
        return manager.popBackStackImmediate();
    }
}
