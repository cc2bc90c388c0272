package com.mimedex.leakageformulas;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts MainActivity in Robolectric and works it as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void start() {
        // The back stacks are kept in a static singleton; each test starts from a new app.
        ReflectionHelpers.setStaticField(BackStackManager.class, "instance", null);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    ViewPager pager() {
        return (ViewPager) activity.findViewById(R.id.pager);
    }

    FormulaListFragment formulaList() {
        return activity.pagerAdapter.formulaFragment.formulaListFragment;
    }

    /** Taps a row of the Formulas tab and returns the view of the calculator it opens, if any. */
    View tapFormula(int row) {
        pager().setCurrentItem(1);
        idle();
        ListView list = (ListView) formulaList().getView().findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
        BaseFormulaFragment formula = formulaList().currentFormula;
        return formula == null ? null : formula.getView();
    }

    /** Types each text into its field and ends it with the Done action. */
    static void type(View calculator, Object... idsAndTexts) {
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            EditText field = (EditText) calculator.findViewById((Integer) idsAndTexts[i]);
            field.setText((String) idsAndTexts[i + 1]);
            field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        }
    }

    static String text(View calculator, int id) {
        return ((EditText) calculator.findViewById(id)).getText().toString();
    }
}
