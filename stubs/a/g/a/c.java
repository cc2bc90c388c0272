/*
 * Stand-in: the support library's Fragment under the shrunk name that the app calls.
 * Not the app's own code; each member hands on to com.google.android:support-v4:r7.
 */
package a.g.a;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

public class c extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        c(savedInstanceState);
    }

    public void c(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        e(outState);
        // r7 throws when a page out of view saved nothing: such a page saves its hint itself.
        if (!getUserVisibleHint()) outState.putBoolean("android:user_visible_hint", false);
    }

    public void e(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        M();
    }

    public void M() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        a(activity);
    }

    public void a(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        a(menu, inflater);
    }

    public void a(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        b(menu);
    }

    public void b(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return b(item);
    }

    public boolean b(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    public void f(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    public void a(boolean menuVisible) {
        setMenuVisibility(menuVisible);
    }

    public h j() {
        return new h(getFragmentManager());
    }
}
