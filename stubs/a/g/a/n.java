/*
 * Stand-in: the support library's FragmentTransaction under the shrunk name that the app calls.
 * Not the app's own code; each member hands on to com.google.android:support-v4:r7.
 */
package a.g.a;

import android.support.v4.app.FragmentTransaction;

public class n {
    private final FragmentTransaction transaction;

    n(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    public void a(int containerViewId, c fragment) {
        transaction.add(containerViewId, fragment);
    }

    public void b(int containerViewId, c fragment) {
        transaction.replace(containerViewId, fragment);
    }

    public void a(c fragment) {
        transaction.remove(fragment);
    }

    public void a(String name) {
        transaction.addToBackStack(name);
    }

    public int a() {
        return transaction.commit();
    }
}
