/*
 * Checks that the Documentation tab is the start page, its page count and rendered page size, and
 * that a calculator's description link switches back to it with its page at the top.
 */
package com.mimedex.leakageformulas;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

public class DocumentationTest extends AppHarness {

    private ListView pages() {
        return (ListView) ((ViewGroup) activity.pagerAdapter.pdfFragment.getView()).getChildAt(0);
    }

    @Test
    public void documentationTabShowsTheTwentyPagesOfThePdf() {
        assertEquals(0, pager().getCurrentItem());
        assertEquals(20, pages().getAdapter().getCount());
        ImageView firstPage = (ImageView) pages().getChildAt(0);
        // Twice 595 x 842, matching the doubled size PdfFragment renders at.
        assertEquals(595 * 2, firstPage.getDrawable().getIntrinsicWidth());
        assertEquals(842 * 2, firstPage.getDrawable().getIntrinsicHeight());
    }

    @Test
    public void descriptionLinkShowsItsPageOnTheDocumentationTab() {
        View wavelength = tapFormula(1);
        wavelength.findViewById(R.id.description).performClick();
        idle();
        assertEquals(0, pager().getCurrentItem());
        // Position 7 is page 8, since PdfFragment selects page - 1.
        assertEquals(7, pages().getFirstVisiblePosition());
    }
}
