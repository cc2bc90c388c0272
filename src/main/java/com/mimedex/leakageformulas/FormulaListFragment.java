/*
 * Shows the list of formula titles and opens the matching calculator fragment on top of it when a
 * row is tapped or when selectItem is called with a code. A tap goes through showFormula, which
 * closes the formula opened before, picks a fragment class by list position and hands it to
 * showFragment. showFragment adds the new fragment to settingsContainer on the fragment back stack
 * and records an entry in BackStackManager under the Formulas page tag, so the back button pops
 * it. currentFormula and selectedIndex hold the state these methods share.
 */
package com.mimedex.leakageformulas;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.mimedex.leakageformulas.conversion.DbmvDbuvFragment;
import com.mimedex.leakageformulas.conversion.DbmvDbm75Fragment;
import com.mimedex.leakageformulas.conversion.DbmvUvFragment;
import com.mimedex.leakageformulas.conversion.FrequencyUvUvmFragment;
import com.mimedex.leakageformulas.conversion.FrequencyUvmDbmvFragment;
import com.mimedex.leakageformulas.conversion.LfsFragment;
import com.mimedex.leakageformulas.conversion.UvmDbuvmFragment;
import com.mimedex.leakageformulas.fragments.DbDifference419Fragment;
import com.mimedex.leakageformulas.fragments.DbDifference420Fragment;
import com.mimedex.leakageformulas.fragments.FsplFragment;
import com.mimedex.leakageformulas.fragments.RadiatingFieldFragment;
import com.mimedex.leakageformulas.fragments.ReceivePowerFragment;
import com.mimedex.leakageformulas.fragments.WaveLengthFragment;

import java.util.ArrayList;

public class FormulaListFragment extends BaseFormulaFragment {
        private FormulaListAdapter adapter;
        private ListView listView;
        private ArrayList<String> formulaTitles;
        /**
         * The formula fragment opened last; showFormula closes it before opening another, so at
         * most one formula from this list is meant to sit over it.
         */
        BaseFormulaFragment currentFormula = null;
        /**
         * List position of the last selection, -1 until the first one; written to the saved state
         * under lastSelectedIndex.
         */
        int selectedIndex = -1;
        @Override
        public void onResume() {
            super.onResume();
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

            View rootView = inflater.inflate(R.layout.fragment_formulaslist, container, false);

            listView = (ListView) rootView.findViewById(R.id.listView);
            // Row positions are passed straight to showFormula, so the order of formulaTitles
            // below must match the case numbers in its switch.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    showFormula(position);
                }
            });

            // Index 0 and index 7 are section headers, indexes 1 to 6 are calculations and 8 to 14
            // are conversions; the list is rebuilt each time the view is created.
            formulaTitles = new ArrayList<>();
            formulaTitles.add("CALCULATIONS");
            formulaTitles.add("Wavelength (\u03BB)");
            formulaTitles.add("Radiating near-field, far-field boundary");
            formulaTitles.add("Free space path loss");
            formulaTitles.add("Received power at the terminals of a resonant half wave dipole");
            formulaTitles.add("dB difference of a field strength measured at two distances");
            formulaTitles.add("dB difference between two field strength measurements");
            formulaTitles.add("CONVERSIONS");
            formulaTitles.add("\u03bcV/m <-> dBmV");
            formulaTitles.add("dBmV <-> \u03bcV");
            formulaTitles.add("\u03bcV <-> \u03bcV/m");
            formulaTitles.add("dBmV <-> dB\u03bcV");
            formulaTitles.add("dBmV <-> dBm (75 ohm impedance)");
            formulaTitles.add("\u03bcV/m <-> dB\u03bcV/m");
            formulaTitles.add("Leakage field strength measurement distance");
            adapter = new FormulaListAdapter(MainActivity.getActivityContext(), formulaTitles);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();

            return rootView;
        }
        @Override
    public void onAttach(Activity activity) {
            super.onAttach(activity);

        }
        /**
         * Example: tapping row 3, Free space path loss, closes any open formula, sets
         * selectedIndex to 3 and opens a new FsplFragment.
         */
        private void showFormula(int selectedItem) {

            // The previous formula, if any, runs closeFormula before the new one is added.
            if (currentFormula!=null){
                // closeFormula removes the old fragment in its own transaction and hides this
                // list's options menu, since showFragment pointed its parentFragment here.
                currentFormula.closeFormula();
            }
            selectedIndex = selectedItem;
            // Header rows and unknown indexes open no formula
            switch (selectedIndex) {
                case 1: {
                    currentFormula = new WaveLengthFragment();
                    break;
                }
                case 2: {
                    currentFormula = new RadiatingFieldFragment();
                    break;
                }
                case 3: {
                    currentFormula = new FsplFragment();
                    break;
                }
                case 4: {
                    currentFormula = new ReceivePowerFragment();
                    break;
                }case 5: {
                    currentFormula = new DbDifference419Fragment();
                    break;
                }
                case 6: {
                    currentFormula = new DbDifference420Fragment();
                    break;
                }
                case 8: {
                    currentFormula = new FrequencyUvmDbmvFragment();
                    break;
                }
                case 9: {
                    currentFormula = new DbmvUvFragment();
                    break;
                }
                case 10: {
                    currentFormula = new FrequencyUvUvmFragment();
                    break;
                }
                case 11: {
                    currentFormula = new DbmvDbuvFragment();
                    break;
                }
                case 12: {
                    currentFormula = new DbmvDbm75Fragment();
                    break;
                }
                case 13: {
                    currentFormula = new UvmDbuvmFragment();
                    break;
                }
                case 14: {
                    currentFormula = new LfsFragment();
                    break;
                }
                // Rows 0 and 7 land here: the previous formula has already been closed and
                // selectedIndex updated, but nothing new is shown.
                default:
                    return;
            }
            // Every formula opened from the list uses the tag Back; BackStackManager pops one tag
            // per back press without reading its value.
            showFragment(currentFormula, "Back");
        }


        /**
         * Sets parentFragment before the transaction so that the formula's closeFormula reaches
         * this list. Every call adds a new fragment to settingsContainer.
         */
        public void showFragment(BaseFormulaFragment fragment, String tag) {
            FragmentManager fragmentManager=MainActivity.getMainFragmentManager();
            FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
            fragment.parentFragment = this;
            fragmentTransaction.add(R.id.settingsContainer, fragment);
            // Putting the add on the back stack lets popBackStackImmediate, called from
            // BackStackManager, undo it on a back press.
            fragmentTransaction.addToBackStack(null);
            // commit schedules the transaction rather than running it at once, so the fragment is
            // attached after this method returns.
            fragmentTransaction.commit();
            // Keyed by the pager's tag for position 1, the Formulas page, which is the key
            // MainPagerAdapter.handleBackPressed looks up for that page; each call adds one entry,
            // consumed by one back press.
            BackStackManager.getInstance().push(MainActivity.getInstance().pagerAdapter.tagForPosition(1), tag);
        }


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

         }
        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            // Stored alongside the fragment's own saved state under the key lastSelectedIndex.
            outState.putInt("lastSelectedIndex", selectedIndex);

        }
        /**
         * Translates a numeric code into a list position and opens it through showFormula; codes
         * with no case, such as 0, do nothing. Several codes share a position: 44 and 45 both open
         * row 8, the μV/m <-> dBmV conversion, and 411 opens row 11, dBmV <-> dBμV, with a
         * DbmvDbuvFragment.
         */
        public void selectItem(int selectedFormula){
            int[][] formulaRange={{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{0,0},{41,41},{42,42}, {43,43},{44,44},{45,46},{47,48},{49,410},{411,412},{413,414},{415,416},{417,418},{419,419},{420,420}};
             switch (selectedFormula){
                 case 43:
                 {
                     showFormula(3);
                     selectedIndex = 3;
                     break;
                 }
                 case 44:
                 case 45: {

                     showFormula(8);
                     selectedIndex = 8;
                     break;
                 }
                 case 46:
                 case 47: {

                     showFormula(9);
                     selectedIndex = 9;
                     break;
                 }
                 case 48:
                 case 49: {

                     showFormula(10);
                     selectedIndex = 10;
                     break;
                 }
                 case 410:
                 case 411: {

                     showFormula(11);
                     selectedIndex = 11;
                     break;
                 }
                 case 412:
                 case 413: {

                     showFormula(12);
                     selectedIndex = 12;
                     break;
                 }
                 // Codes do not follow list order: 414 opens row 4, Received power, although the
                 // codes around it open conversions.
                 case 414:
                 {
                     showFormula(4);
                     selectedIndex = 4;
                     break;
                 }
                 case 415:
                 case 416:

                 {
                     showFormula(13);
                     selectedIndex = 13;
                     break;
                 }


                 case 417:
                 case 418: {
                   showFormula(14);
                    selectedIndex=14;
                    break;
                }
                // 419 and 420 open the two dB difference rows, positions 5 and 6.
                case 419:
                {
                    showFormula(5);
                    selectedIndex=5;
                    break;
                }
                case 420:
                {
                    showFormula(6);
                    selectedIndex=6;
                    break;
                }
                // 41 and 42 open the first two calculations, rows 1 and 2.
                case 41: {
                    showFormula(1);
                    selectedIndex=1;
                    break;
                }
                case 42:
                {
                    showFormula(2);
                    selectedIndex=2;
                    break;
                }


            }
        }
    }
