/*
 * Drives each calculator of the Formulas tab through AppHarness. A test taps a list row, types
 * into fields ending each with the Done action, and reads the computed fields back as text.
 * Besides the results, it covers header rows, recomputing on focus loss, Reset, Cancel, the About
 * dialog, opening by number through selectFormula, emptied fields and input that does not parse.
 */
package com.mimedex.leakageformulas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mimedex.leakageformulas.fragments.DbDifference420Fragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

public class FormulasTest extends AppHarness {

    @Test
    public void listShowsTheFifteenTitles() {
        // Row 0 is a header, so the tap only switches to the Formulas tab and leaves the list
        // showing.
        tapFormula(0);
        ListView list = (ListView) formulaList().getView().findViewById(R.id.listView);
        assertEquals(15, list.getAdapter().getCount());
        assertEquals("CALCULATIONS", list.getAdapter().getItem(0));
        assertEquals("Leakage field strength measurement distance", list.getAdapter().getItem(14));
    }

    @Test
    public void headerRowsOpenNothing() {
        // Rows 0 and 7 are headers, so no calculator opens and tapFormula returns null.
        assertNull(tapFormula(0));
        assertNull(tapFormula(7));
    }

    @Test
    public void wavelength() {
        View calculator = tapFormula(1);
        type(calculator, R.id.frequency, "100");
        // The two results agree: 2.998 m times 3.2808 gives 9.836 ft.
        assertEquals("2.998", text(calculator, R.id.meter));
        assertEquals("9.836", text(calculator, R.id.feet));
    }

    @Test
    public void calculatorComputesWhenAFieldLosesFocus() {
        View calculator = tapFormula(1);
        EditText frequency = (EditText) calculator.findViewById(R.id.frequency);
        assertTrue(frequency.requestFocus());
        frequency.setText("100");
        // There is no Done action here; moving the focus to another field is enough to trigger the
        // computation.
        calculator.findViewById(R.id.meter).requestFocus();
        assertEquals("2.998", text(calculator, R.id.meter));
    }

    @Test
    public void radiatingField() {
        View calculator = tapFormula(2);
        type(calculator, R.id.frequency, "100");
        // 1.499 is half the 2.998 wavelength from the same 100, and each feet value matches its
        // metre value times 3.2808 up to rounding.
        assertEquals("1.499", text(calculator, R.id.meter));
        assertEquals("4.918", text(calculator, R.id.feet));
        assertEquals("2.159", text(calculator, R.id.meter2));
        assertEquals("7.082", text(calculator, R.id.feet2));
    }

    @Test
    public void freeSpacePathLoss() {
        View calculator = tapFormula(3);
        type(calculator, R.id.frequency, "100", R.id.meter, "1000");
        assertEquals("72.4", text(calculator, R.id.dbField));
    }

    @Test
    public void receivedPower() {
        View calculator = tapFormula(4);
        type(calculator, R.id.frequencyField, "100", R.id.meter, "1000", R.id.tPowerField, "30",
                R.id.tLossField, "2", R.id.tGainField, "3", R.id.rGainField, "1");
        // -40.4 equals 30 - 2 + 3 + 1 minus 72.4, the path loss that freeSpacePathLoss gives for
        // the same 100 and 1000.
        assertEquals("-40.4", text(calculator, R.id.dbField));
    }

    @Test
    public void dbDifferenceAtTwoDistances() {
        View calculator = tapFormula(5);
        type(calculator, R.id.refValueField, "2", R.id.otherValueField, "20");
        // 20.0 is 20 log10(20 / 2).
        assertEquals("20.0", text(calculator, R.id.dbField));
    }

    @Test
    public void dbDifferenceOfTwoMeasurements() {
        View calculator = tapFormula(6);
        type(calculator, R.id.refValueField, "1", R.id.otherValueField, "0.5");
        // -6.0 is 20 log10(0.5 / 1), rounded to one decimal.
        assertEquals("-6.0", text(calculator, R.id.dbField));
    }

    @Test
    public void fieldStrengthToDbmv() {
        View calculator = tapFormula(8);
        type(calculator, R.id.frequencyField, "100", R.id.uvField, "2100");
        assertEquals("0.0", text(calculator, R.id.dbField));
        type(calculator, R.id.uvField, "", R.id.frequencyField, "200", R.id.uvField, "2100");
        // The same 2100 at double the frequency gives 6.0 dB less. uvField is emptied first, so it
        // is typed again after the new frequency.
        assertEquals("-6.0", text(calculator, R.id.dbField));
    }

    @Test
    public void dbmvToMicrovolts() {
        View calculator = tapFormula(9);
        type(calculator, R.id.uvField, "10000");
        // 20.0 is 20 log10(10000 / 1000).
        assertEquals("20.0", text(calculator, R.id.dbField));
    }

    @Test
    public void microvoltsToFieldStrength() {
        View calculator = tapFormula(10);
        type(calculator, R.id.frequencyField, "100", R.id.uvField, "10");
        assertEquals("21.0", text(calculator, R.id.dbField));
        type(calculator, R.id.uvField, "", R.id.frequencyField, "200", R.id.uvField, "10");
        // Doubling the frequency doubles the result, from 21.0 to 42.0.
        assertEquals("42.0", text(calculator, R.id.dbField));
    }

    /**
     * Runs under the German locale, where the decimal separator is a comma. The result still shows
     * a dot, and typing it back must parse and give 70.0 again.
     */
    @Test
    @Config(qualifiers = "de")
    public void dbmvToDbuv() {
        View calculator = tapFormula(11);
        type(calculator, R.id.uvField, "70");
        // 10.0 is 60 less than the 70 typed.
        assertEquals("10.0", text(calculator, R.id.dbField));
        type(calculator, R.id.dbField, text(calculator, R.id.dbField));
        assertEquals("70.0", text(calculator, R.id.uvField));
    }

    @Test
    @Config(qualifiers = "de")
    public void dbmvToDbm() {
        View calculator = tapFormula(12);
        type(calculator, R.id.uvField, "10");
        assertEquals("-38.8", text(calculator, R.id.dbField));
        type(calculator, R.id.dbField, text(calculator, R.id.dbField));
        // Typing the rounded -38.8 back still gives 10.0 at one decimal.
        assertEquals("10.0", text(calculator, R.id.uvField));
    }

    @Test
    public void dbuvmToFieldStrength() {
        View calculator = tapFormula(13);
        type(calculator, R.id.dbField, "60");
        // 10 to the power 60 / 20 is 1000, shown without decimals.
        assertEquals("1000", text(calculator, R.id.uvField));
    }

    @Test
    @Config(qualifiers = "de")
    public void leakageFieldStrengthDistance() {
        View calculator = tapFormula(14);
        // 20 at 3.048 m, scaled to 30.48 m, gives 20 times 3.048 / 30.48 = 2.
        type(calculator, R.id.uvField, "20", R.id.meterField, "3.048", R.id.meterField2, "30.48");
        assertEquals("2", text(calculator, R.id.dbField));
        // Typing 20 ft changes meterField, whose text the next line types back. The result 8 then
        // equals 40 times 6.096 / 30.48, and 6.096 m is 20 ft.
        type(calculator, R.id.feetField, "20");
        type(calculator, R.id.meterField, text(calculator, R.id.meterField), R.id.uvField, "40");
        assertEquals("8", text(calculator, R.id.dbField));
    }

    @Test
    public void resetEmptiesTheFieldsAndTheKeptValues() {
        View calculator = tapFormula(14);
        type(calculator, R.id.uvField, "20", R.id.meterField, "3.048", R.id.meterField2, "30.48");
        calculator.findViewById(R.id.button_reset).performClick();
        for (int id : new int[]{R.id.uvField, R.id.meterField, R.id.feetField, R.id.meterField2, R.id.feetField2, R.id.dbField}) {
            assertEquals("", text(calculator, id));
        }
        type(calculator, R.id.meterField, "3.048", R.id.meterField2, "30.48");
        // The distances alone give no result, so Reset also dropped the 20 kept from before, not
        // only the field text.
        assertEquals("", text(calculator, R.id.dbField));
    }

    @Test
    public void cancelClosesTheCalculator() {
        View calculator = tapFormula(3);
        BaseFormulaFragment formula = formulaList().currentFormula;
        calculator.findViewById(R.id.frequency).requestFocus();
        calculator.findViewById(R.id.button_cancel).performClick();
        idle();
        assertFalse(formula.isAdded());
        assertTrue(formulaList().isAdded());
    }

    @Test
    public void aboutShowsTheNameAndVersionUntilClosed() {
        // The tap on header row 0 only brings the Formulas tab forward before the menu is checked.
        tapFormula(0);
        Menu menu = shadowOf(activity).getOptionsMenu();
        assertTrue(menu.findItem(R.id.about_action).isVisible());
        assertTrue(shadowOf(activity).clickMenuItem(R.id.about_action));

        Dialog about = ShadowDialog.getLatestDialog();
        assertTrue(about instanceof AboutDialog);
        assertTrue(about.isShowing());
        assertFalse(shadowOf(about).isCancelable());
        assertEquals("Leakage Formulas\nVersion 1.0", ((TextView) about.findViewById(R.id.aboutText)).getText().toString());
        about.findViewById(R.id.aboutClose).performClick();
        assertFalse(about.isShowing());
    }

    @Test
    public void selectFormulaOpensThatFormula() {
        // 420 is a number that selectFormula takes, not a list row; it must open
        // DbDifference420Fragment on the Formulas tab.
        activity.pagerAdapter.formulaFragment.selectFormula(420);
        idle();
        assertTrue(formulaList().currentFormula instanceof DbDifference420Fragment);
        assertTrue(formulaList().currentFormula.isAdded());
    }

    @Test
    public void anEmptyFieldClearsWhatDependsOnIt() {
        View wavelength = tapFormula(1);
        type(wavelength, R.id.frequency, "100", R.id.frequency, "");
        assertEquals("", text(wavelength, R.id.meter));
        assertEquals("", text(wavelength, R.id.feet));

        View pathLoss = tapFormula(3);
        // Emptying feet also empties meter, the same distance in metres, and with it the result.
        type(pathLoss, R.id.frequency, "100", R.id.meter, "1000", R.id.feet, "");
        assertEquals("", text(pathLoss, R.id.meter));
        assertEquals("", text(pathLoss, R.id.dbField));

        View dbmvUv = tapFormula(9);
        // Emptying the computed field clears the microvolts it came from, so clearing works in
        // both directions.
        type(dbmvUv, R.id.uvField, "10000", R.id.dbField, "");
        assertEquals("", text(dbmvUv, R.id.uvField));

        View distance = tapFormula(14);
        type(distance, R.id.uvField, "20", R.id.meterField, "3.048", R.id.meterField2, "30.48", R.id.feetField, "");
        assertEquals("", text(distance, R.id.meterField));
        assertEquals("", text(distance, R.id.dbField));
    }

    @Test
    public void unparsableOrMissingInputIsPassedOver() {
        View pathLoss = tapFormula(3);
        type(pathLoss, R.id.frequency, "100", R.id.meter, "1000", R.id.frequency, ".");
        // A lone dot stays in the field and the earlier 72.4 stays too. The following calculators
        // differ: "-" or "." empties the result in some, while the dBmV calculator keeps its 20.0.
        assertEquals(".", text(pathLoss, R.id.frequency));
        assertEquals("72.4", text(pathLoss, R.id.dbField));

        View power = tapFormula(4);
        type(power, R.id.frequencyField, "100", R.id.meter, "1000", R.id.tPowerField, "30",
                R.id.tLossField, "2", R.id.tGainField, "3", R.id.rGainField, "1", R.id.frequencyField, "-");
        assertEquals("", text(power, R.id.dbField));

        View difference = tapFormula(5);
        type(difference, R.id.refValueField, "2", R.id.otherValueField, "20", R.id.refValueField, ".");
        assertEquals("", text(difference, R.id.dbField));

        View dbmvUv = tapFormula(9);
        type(dbmvUv, R.id.uvField, "10000", R.id.uvField, ".");
        assertEquals("20.0", text(dbmvUv, R.id.dbField));

        View fieldStrength = tapFormula(8);
        type(fieldStrength, R.id.uvField, "2100");
        // Without a frequency, microvolts alone give no result.
        assertEquals("", text(fieldStrength, R.id.dbField));
    }
}
