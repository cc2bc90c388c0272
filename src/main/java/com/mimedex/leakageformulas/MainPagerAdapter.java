/*
 * Supplies the two pages of a FragmentPagerAdapter: position 0 is the PdfFragment and position 1
 * the FormulaFragment, both created once and kept in fields. Pages are tracked in activeFragments
 * while instantiated, and a destroyed page's fragment is removed from its manager outright. Each
 * position also maps to a string tag, which handleBackPressed uses to ask BackStackManager whether
 * that page has a formula to pop.
 */
package com.mimedex.leakageformulas;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

public class MainPagerAdapter extends FragmentPagerAdapter {
    /**
     * Created with the adapter and handed out by getItem each time, so the pager reuses one
     * instance per page.
     */
    public PdfFragment pdfFragment = new PdfFragment();
    public FormulaFragment formulaFragment = new FormulaFragment();

    /**
     * Fragments currently instantiated by the pager, keyed by position.
     */
    SparseArray<Fragment> activeFragments = new SparseArray<Fragment>();

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // Fixed at 2, matching the positions handled in getItem, getPageTitle and tagForPosition.
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        switch (position) {
            case 0:
                return "Documentation";
            case 1:
                return "Formulas";

            default:
                return "---------------";
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        // Recorded by position; the entry is removed again in destroyItem.
        activeFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        activeFragments.remove(position);
        super.destroyItem(container, position, object);

        Fragment fragment = (Fragment) object;
        // Beyond the detach done by super, the fragment is removed in its own transaction, so a
        // later instantiateItem for this position finds no fragment and calls getItem again, which
        // returns the same field instance.
        FragmentTransaction fragmentTransaction = fragment.getFragmentManager().beginTransaction();
        fragmentTransaction.remove(fragment);
        fragmentTransaction.commit();
    }

    @Override
    public Fragment getItem(int position) {
        // Positions other than 0 and 1 return null; getCount keeps the pager from asking for them.
        BaseFormulaFragment returnValue=null;
        switch (position) {
            case 0:
                if(pdfFragment == null) {
                    pdfFragment = new PdfFragment();
                }
                returnValue=pdfFragment;
                break;
            case 1:
                if(formulaFragment == null) {
                    formulaFragment = new FormulaFragment();
                }
                returnValue=formulaFragment;
                break;
        }
        return returnValue;
    }

    public String tagForPosition(int position) {
        switch (position) {
            case 0:
                return "pdfFragment";
            case 1:
                return "formulaFragment";

            default:
                return "";
        }
    }

    /**
     * Example: with one formula open, position 1 maps to formulaFragment, BackStackManager pops
     * that entry and the fragment back stack and returns true; a second press finds the stack
     * empty and returns false.
     */
    public boolean handleBackPressed(int position) {
        // Build up tag from position
        String currentFragmentTag = tagForPosition(position);
        Log.i("DEBUG", "onBackPressed - " + position + " currentFragmentTag: " + currentFragmentTag);

        return BackStackManager.getInstance().onBackPressed(currentFragmentTag);
    }
}
