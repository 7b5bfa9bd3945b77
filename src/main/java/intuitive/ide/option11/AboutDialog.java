/*
 * A dialog that shows its title as a centred label above one OK button; the dialog is the button's
 * listener.
 */
package intuitive.ide.option11;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class AboutDialog extends Dialog implements ActionListener
{
  public AboutDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    add("Center", new Label(title, Label.CENTER));
    Panel buttons = new Panel();
    Button ok = new Button("OK");
    ok.addActionListener(this);
    buttons.add(ok);
    add("South", buttons);
    setSize(350, 120);
  }

  /**
   * Only hides the dialog without disposing it, so the same instance can be shown again.
   */
  public void actionPerformed(ActionEvent ev) {
    setVisible(false);
  }
}
