/*
 * Stand-in: the support library's FragmentPagerAdapter under the shrunk name that the app calls.
 * Not the app's own code; each member hands on to com.google.android:support-v4:r7.
 */
package a.g.a;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

public abstract class m extends FragmentPagerAdapter {
    public m(h fragmentManager) {
        super(fragmentManager.manager);
    }

    public abstract int a();

    public abstract c c(int position);

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public Fragment getItem(int position) {
        return c(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a(position);
    }

    public CharSequence a(int position) {
        return super.getPageTitle(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }

    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }

    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
