/*
 * Checks under Robolectric how MeReference splits a reference string into single references and
 * reads the labelled fields of one, and how KhmerNumber maps digits between the two scripts. The
 * inputs are built from MeReference's own key constants, so the tests hold whatever text those
 * keys carry.
 */
package kh.gov.mef.lexicon.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import kh.gov.mef.lexicon.tools.KhmerNumber;

@RunWith(RobolectricTestRunner.class)
public class MeReferenceTest {

    @Test
    public void referencesSplitOnSemicolonsAndAndKeepingTheBook() {
        String html = "A, " + MeReference.KEY_PAGE_NUM + "1 " + MeReference.EXPRESSION_2 + " " + MeReference.KEY_PAGE_NUM + "2; B, "
                + MeReference.KEY_SERIES + "3";
        // The part after EXPRESSION_2 has no book of its own and takes the book of the part before
        // it, written with no space after the comma.
        assertEquals(List.of("A, " + MeReference.KEY_PAGE_NUM + "1", "A," + MeReference.KEY_PAGE_NUM + "2", "B, " + MeReference.KEY_SERIES + "3"),
                MeReference.getReferences(html));
        // A null string gives null, not an empty list.
        assertNull(MeReference.getReferences(null));
    }

    @Test
    public void referenceFillsTheFieldOfEachKeyAndDropsOthers() {
        String reference = "A, " + MeReference.KEY_SERIES + "1, " + MeReference.KEY_PAGE_NUM + "\u17e4\u17e5" + ", "
                + MeReference.KEY_CONTENT + "2, " + MeReference.KEY_LINE + "3, " + MeReference.KEY_PARAGRAPH + "4, "
                + MeReference.KEY_POINT + "5, " + MeReference.KEY_TRE + "6, unknown 7";
        MeReference ref = MeReference.getReference(reference);
        assertEquals("A", ref.getFile_short_name());
        assertEquals("1", ref.getSeries());
        // The page number is given in Khmer digits and read back as the int 45.
        assertEquals(45, ref.getPageNum());
        assertEquals("2", ref.getContent());
        assertEquals("3", ref.getLine());
        assertEquals("4", ref.getParagraph());
        assertEquals("5", ref.getPoint());
        assertEquals("6", ref.getTre());
        // A reference holding only a book name leaves the page number at 0, and an unknown label
        // such as "unknown 7" sets no field.
        assertEquals(0, MeReference.getReference("A").getPageNum());
        assertNull(MeReference.getReference(null));
    }

    @Test
    public void khmerDigitsConvertBothWaysAndOtherCharactersPass() {
        assertEquals("a\u17e1\u17e2", KhmerNumber.convertNum2Kh("a12"));
        assertEquals("12x", KhmerNumber.convertNumKh2En("\u17e1\u17e2x"));
        // A lone space and a null both come back as an empty string.
        assertEquals("", KhmerNumber.convertNum2Kh(" "));
        assertEquals("", KhmerNumber.convertNumKh2En(null));
    }
}
