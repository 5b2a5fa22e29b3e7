/*
 * Limits the length of a Swing text model. An insert that would push the text past maxLength is
 * rejected whole with a beep, rather than cut short.
 */
package unnamed;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class LimitedDocument extends PlainDocument {
    private int maxLength;

    public LimitedDocument(int maxLength) {
        this.maxLength = maxLength;
    }   

    public void insertString(int offset, String str, AttributeSet attributes)
            throws BadLocationException {
        if ((str==null) || (str.length() == 0)) {
            return;
        }    
        // For example, with maxLength 2 and one character present, pasting "ab" gives 3 > 2 and
        // nothing is inserted.
        if ((getLength() + str.length()) > maxLength) {
            Toolkit.getDefaultToolkit().beep();
            return;
        }

        super.insertString( offset, str, attributes);
    }
}
