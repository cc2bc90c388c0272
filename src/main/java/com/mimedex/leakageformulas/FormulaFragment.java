package com.mimedex.leakageformulas;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

    public class FormulaFragment extends BaseFormulaFragment {

      FormulaListFragment formulaListFragment;



        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.fragment_formula, container, false);
            // After a rotation the fragment manager brings back the list and the open calculator.
            if (savedInstanceState != null) return rootView;

            FragmentManager formulaFragmentFragmentManager=MainActivity.getMainFragmentManager();

            // Otherwise a new FormulaListFragment replaces the contents of settingsContainer each
            // time this view is created. selectFormula then uses the newest one.
            formulaListFragment =new FormulaListFragment();
            FragmentTransaction formulaFragmentTransaction=formulaFragmentFragmentManager.beginTransaction();
            formulaFragmentTransaction.replace(R.id.settingsContainer, formulaListFragment);
            formulaFragmentTransaction.commit();


            return rootView;
        }
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }
        @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.about, menu);
    }
        @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
    }
        @Override
    public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.about_action:
                    // Not cancelable, so back presses and outside touches do not dismiss the
                    // dialog.
                    Dialog about = new AboutDialog(MainActivity.getActivityContext());
                    about.setCancelable(false);
                    about.show();
                    return true;
                default:
                    // Items other than about_action are passed to super.onOptionsItemSelected.
                    return super.onOptionsItemSelected(item);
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
