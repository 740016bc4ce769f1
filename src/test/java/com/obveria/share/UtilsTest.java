/*
 * Robolectric unit tests for Utils. They cover round trips between the date text forms and Date,
 * date ordering, age calculation, decoding of character references into icon glyphs, and the
 * password rule.
 */
package com.obveria.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void datesRoundTripThroughTheirTextForms() {
        String today = Utils.getCurrentDate();
        // Text to Date and back must give the same string as getCurrentDate.
        assertEquals(today, Utils.getDate(Utils.getDate(today)));
        assertEquals(today, Utils.getDate(Utils.getDatetime(Utils.getCurrentDateAndTime())));
        // getCurrentDateTime's date part, before the space, normalized by getValidServerDate must
        // equal today's text form.
        assertEquals(today, Utils.getValidServerDate(Utils.getCurrentDateTime().split(" ")[0]));
        assertTrue(Utils.getDate(Utils.getNextDateFromCurrentDate()).after(Utils.getDate(today)));
        // The current date-time is expected to compare below the value of getLastDateWeek.
        assertTrue(Utils.compareDateTimesDates(Utils.getCurrentDateAndTime(), Utils.getLastDateWeek()) < 0);

        Calendar birth = Calendar.getInstance();
        birth.add(Calendar.YEAR, -30);
        // Born 30 years ago plus one day means the birthday is tomorrow, so the age is still 29,
        // not 30.
        birth.add(Calendar.DATE, 1);
        assertEquals(29, Utils.calculateDate(Utils.getDate(birth.getTime())));
    }

    @Test
    public void iconReferencesWithoutSemicolonBecomeTheirGlyph() {
        // A reference without its closing semicolon still decodes to the single character U+E9F9,
        // just as the terminated form does below.
        assertEquals("\ue9f9", Utils.fromHtml("&#xe9f9").toString());
        assertEquals("\ue958", Utils.fromHtml("&#xe958;").toString());
    }

    @Test
    public void passwordsNeedEightCharactersWithLetterAndDigit() {
        // Eight characters with both a letter and a digit pass; seven is too short, and all
        // letters or all digits fail.
        assertTrue(Utils.isValidPassword("abcdefg1"));
        assertFalse(Utils.isValidPassword("abcdef1"));
        assertFalse(Utils.isValidPassword("abcdefgh"));
        assertFalse(Utils.isValidPassword("12345678"));
    }
}
