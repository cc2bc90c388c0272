package com.mimedex.leakageformulas;

import a.g.a.n;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

    public class FormulaFragment extends BaseFormulaFragment {

      FormulaListFragment formulaListFragment;



        @Override
        public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_formula, container, false);
            // After a rotation the fragment manager brings back the list and the open calculator.
            if (savedInstanceState != null) return rootView;

            a.g.a.h formulaFragmentFragmentManager=MainActivity.getMainFragmentManager();

            // Otherwise a new FormulaListFragment replaces the contents of settingsContainer each
            // time this view is created. selectFormula then uses the newest one.
            formulaListFragment =new FormulaListFragment();
            n formulaFragmentTransaction=formulaFragmentFragmentManager.a();
            formulaFragmentTransaction.b(R.id.settingsContainer, formulaListFragment);
            formulaFragmentTransaction.a();


            return rootView;
        }
        @Override
        public void c(Bundle savedInstanceState) {
            super.c(savedInstanceState);
            f(true);
        }
        @Override
    public void a(Menu menu, MenuInflater inflater) {
        super.a(menu, inflater);
        inflater.inflate(R.menu.about, menu);
    }
        @Override
    public void b(Menu menu) {
        super.b(menu);
    }
        @Override
    public boolean b(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.about_action:
                    // Not cancelable, so back presses and outside touches do not dismiss the
                    // dialog.
                    Dialog about = new AboutDialog(MainActivity.getActivityContext());
                    about.setCancelable(false);
                    about.show();
                    return true;
                default:
                    // Items other than about_action are passed to super.b.
                    return super.b(item);
            }
        }
        /**
         * formulaListFragment is null until this fragment's view has been created, and after a
         * rotation. Valid indexes are those listed in FormulaListFragment.selectItem.
         */
        public void selectFormula(int formulaIndex){
            formulaListFragment.selectItem(formulaIndex);
        }

    }
