/*
 * Checks CodetoTamilUtil.convertToTamil. In mode 0 it maps typed characters to Tamil in order and
 * moves signs typed before a consonant to after it, while unmapped characters, and all input in
 * mode 1, pass through.
 */
package brinoria.tamil.story.Utility;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class CodetoTamilUtilTest {

    private static String tamil(String bamini) {
        return CodetoTamilUtil.convertToTamil(0, bamini);
    }

    @Test
    public void lettersAndSignsTypedAfterTheConsonantMapInOrder() {
        assertEquals("தமிழ்", tamil("jkpo;"));
        assertEquals("வணக்கம்", tamil("tzf;fk;"));
        assertEquals("ஒரு நாள், \"நன்றி\" என்றான்;", tamil("xU ehs;> \"ed;wp\" vd;whd;@"));
    }

    @Test
    public void signsTypedBeforeTheConsonantMoveAfterIt() {
        assertEquals("கதைகள்", tamil("fijfs;"));
        assertEquals("கொழும்பு சோற்றை மௌனமாக சாப்பிட்டான்", tamil("nfhOk;G Nrhw;iw nksdkhf rhg;gpl;lhd;"));
        assertEquals("தெளிவு வெள்ளை", tamil("njspT nts;is"));
    }

    @Test
    public void textOutsideTheTableAndOtherTypesStayAsTheyAre() {
        // Digits, parentheses, question marks and spaces have no entry in the table and come out
        // unchanged.
        assertEquals("((?))0((?)) 12", tamil("((?))0((?)) 12"));
        assertEquals("jkpo;", CodetoTamilUtil.convertToTamil(1, "jkpo;"));
    }
}
