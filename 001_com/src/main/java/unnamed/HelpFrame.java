/*
 * Shows the bundled HTML help in a window. The constructor builds a scroll pane around a read-only
 * JEditorPane and loads "brandingtoolhelp.htm" from the class's resources through an
 * HTMLEditorKit. If loading fails, the pane shows a fallback message instead. setVisible places
 * the window at (50, 50) whenever it is shown. addNotify grows the frame once by its insets and
 * the menu bar height, so the 651x584 size becomes the inner area.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.InputStream;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;
import javax.swing.text.html.HTMLEditorKit;

public class HelpFrame extends javax.swing.JFrame 
{  
  
    private static String revision =  "$Revision: #1 $";

    public boolean sizeAdjusted = false;
    public JScrollPane scrollPane = new JScrollPane();
    public JEditorPane helpPane = new JEditorPane();
    public EtchedBorder border = new EtchedBorder();

    public HelpFrame(){
        // The icon is looked up beside BrandingFrame, not beside this class.
        setIconImage(Toolkit.getDefaultToolkit().createImage(BrandingFrame.class.getResource("icon.gif")));
        setTitle("Connect for JDBC Branding Tool Help");
        getContentPane().setLayout(new BorderLayout(0,0));
        setSize(651,584);
        setVisible(false);
        scrollPane.setOpaque(true);
        getContentPane().add("Center", scrollPane);
        scrollPane.setBounds(0,0,651,559);
        helpPane.setEditable(false);
        helpPane.setBorder(border);
        scrollPane.getViewport().add(helpPane);
        helpPane.setBounds(0,0,648,556);
        
        InputStream helpStream = null;
        
        // Any exception during loading ends in the fallback text; the stream is closed only when
        // the read succeeds.
        try {
          helpPane.setEditorKit(new HTMLEditorKit());
          helpStream = getClass().getResourceAsStream("brandingtoolhelp.htm");
          helpPane.read(helpStream, null);
          helpStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            helpPane.setText("Unable to load help text");
        }
        

    }  

    public void setVisible(boolean b)
    {
        if (b)
        {
            setLocation(50, 50);
        }
        super.setVisible(b);
    }

    public void addNotify()
    {
        // Record the size of the window prior to calling parents addNotify.
        Dimension size = getSize();

        super.addNotify();

        // This guard makes the growth happen only once, even if addNotify runs again.
        if (sizeAdjusted) {
            return;
        }
        sizeAdjusted = true;

        // Adjust size of frame according to the insets and menu bar
        Insets insets = getInsets();
        JMenuBar menuBar = getRootPane().getJMenuBar();
        int menuBarHeight = 0;
        if (menuBar != null) {
            menuBarHeight = menuBar.getPreferredSize().height;
        }
        setSize( insets.left + insets.right + size.width, insets.top + insets.bottom + size.height + menuBarHeight);
    }

}
