/*
 * A modal dialog that shows a one-line message above an OK button. Because the dialog is modal,
 * the caller's show call blocks until the user clicks OK or closes the window, and both of these
 * dispose the dialog.
 */
import java.awt.Button;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class MessageDialog extends Dialog implements ActionListener {
    Button ok;

    MessageDialog(Frame parent, String title, String message) {
        super(parent, title, true);
        Container messagePanel = new Panel();
        messagePanel.add(new Label(message));
        add(messagePanel, "Center");
        Container buttonPanel = new Panel();
        buttonPanel.add(ok = new Button("OK"));
        ok.addActionListener(this);
        add(buttonPanel, "South");
        // pack sizes the dialog to fit the label, so a longer message makes the dialog wider.
        pack();
        addWindowListener(new CloseWindow(this));
    }

    public void actionPerformed(ActionEvent e) {
        dispose();
    }

    public Insets getInsets() {
        // Fixed margins of 40 pixels at the top and 20 on the other sides, applied around the
        // content when it is packed.
        return(new Insets(40, 20, 20, 20));
    }

     static class CloseWindow extends WindowAdapter {
        private final MessageDialog owner;

        CloseWindow(MessageDialog owner) {
            this.owner=owner;
        }

        public void windowClosing(WindowEvent e) {
            owner.dispose();
        }
    }
}
