/*
 * Covers the start state with both tabs and the database table, the tab strip following a drag and
 * a tap, back handling through BackStackManager, and recreation with a calculator open. Private
 * fields of the tab strip and of BackStackManager are read by reflection, so renaming them breaks
 * these tests.
 */
package com.mimedex.leakageformulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Map;
import java.util.Stack;

public class MainActivityTest extends AppHarness {

    private ViewGroup tabStrip() {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
    }

    @Test
    public void startShowsBothTabsAndSetsUpTheDatabase() {
        assertEquals("Leakage Formulas", activity.getTitle().toString());
        assertEquals("Documentation", ((TextView) tabStrip().getChildAt(0)).getText().toString());
        assertEquals("Formulas", ((TextView) tabStrip().getChildAt(1)).getText().toString());
        assertTrue(activity.pagerAdapter.pdfFragment.isAdded());
        assertTrue(activity.pagerAdapter.formulaFragment.isAdded());
        assertTrue(formulaList().isAdded());

        // Looks in sqlite_master of this database file for a table named key_value; a count of 1
        // means the start created it.
        SQLiteDatabase database = activity.openOrCreateDatabase("mobile_problem_locator.db", 0, null);
        Cursor cursor = database.rawQuery("select name from sqlite_master where type = ? and name = ?",
                new String[]{"table", "key_value"});
        assertEquals(1, cursor.getCount());
        cursor.close();
        database.close();
    }

    @Test
    public void swipingMovesTheIndicatorAndTappingATabShowsItsPage() {
        pager().beginFakeDrag();
        // Dragging left by a quarter width moves toward page 1, so the strip still selects 0 but
        // with an offset above 0.
        pager().fakeDragBy(-pager().getWidth() / 4f);
        assertEquals(0, (int) ReflectionHelpers.getField(tabStrip(), "selectedPosition"));
        assertTrue((float) ReflectionHelpers.getField(tabStrip(), "positionOffset") > 0f);
        pager().endFakeDrag();

        tabStrip().getChildAt(1).performClick();
        // The pager moves on as frames are drawn: let the scroll run its time, then draw one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The 320 x 480 bitmap only gives the draw a canvas.
        activity.getWindow().getDecorView().draw(new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888)));
        assertEquals(1, pager().getCurrentItem());
        assertEquals(1, (int) ReflectionHelpers.getField(tabStrip(), "selectedPosition"));
        // Once the scroll has settled, the offset is back at exactly 0.
        assertEquals(0f, (float) ReflectionHelpers.getField(tabStrip(), "positionOffset"), 0f);

        tabStrip().getChildAt(0).performClick();
        idle();
        assertEquals(0, pager().getCurrentItem());
    }

    private static int tagsOnTheFormulasTab() {
        // backStacks is keyed by tab tag; here opening one calculator puts one tag on the Formulas
        // tab's stack.
        Map<String, Object> backStacks = ReflectionHelpers.getField(BackStackManager.getInstance(), "backStacks");
        Stack<String> tags = ReflectionHelpers.getField(backStacks.get("formulaFragment"), "tagStack");
        return tags.size();
    }

    @Test
    public void backClosesTheOpenCalculatorThroughTheBackStackManagerThenLeaves() {
        assertNull(formulaList().currentFormula);
        tapFormula(1);
        BaseFormulaFragment calculator = formulaList().currentFormula;
        assertTrue(calculator.isAdded());
        assertEquals(1, tagsOnTheFormulasTab());

        activity.onBackPressed();
        idle();
        assertEquals(0, tagsOnTheFormulasTab());
        assertFalse(calculator.isAdded());
        assertTrue(formulaList().isAdded());
        // The first back is handled by popping the calculator, so the activity stays.
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // With the stack empty, handleBackPressed returns false and MainActivity falls through to
        // the default back, which finishes it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backIsLeftUnhandledForAnUnknownTagOrAnEmptyStack() {
        BackStackManager manager = BackStackManager.getInstance();
        // pdfFragment has no stack at all.
        assertFalse(manager.onBackPressed("pdfFragment"));

        manager.push("formulaFragment", "Back");
        // A push on one tag does not make another tag handle back.
        assertFalse(manager.onBackPressed("pdfFragment"));
        manager.onBackPressed("formulaFragment");
        // Once the single entry is popped, the stack is empty and back goes unhandled.
        assertFalse(manager.onBackPressed("formulaFragment"));
    }

    @Test
    public void afterARotationWithACalculatorOpenItComputesBackClosesItAndItsLinkShowsItsPage() {
        tapFormula(6);
        // recreate rebuilds the activity as a rotation would, so everything after this is read
        // from the new activity.
        controller.recreate();
        activity = controller.get();
        idle();
        View calculator = activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer).getView();
        type(calculator, R.id.refValueField, "4", R.id.otherValueField, "2");
        assertEquals("-6.0", text(calculator, R.id.dbField));

        calculator.findViewById(R.id.description).performClick();
        idle();
        assertEquals(0, pager().getCurrentItem());
        ListView pages = (ListView) ((ViewGroup) activity.pagerAdapter.activeFragments.get(0).getView()).getChildAt(0);
        // Position 19 is page 20, the last of the 20 pages.
        assertEquals(19, pages.getFirstVisiblePosition());

        // Back is routed by the pager's current item, so the Formulas tab is brought forward
        // first.
        pager().setCurrentItem(1);
        activity.onBackPressed();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settingsContainer) instanceof FormulaListFragment);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
