/*
 * Builds a two-column grid with a label and a text field for each option, taking the names present
 * in Options when the dialog is constructed. OK copies every field into Options' pending changes
 * and then commits them, so they become current together. Cancel writes the current values back
 * into the fields, undoing any edits for the next showing.
 */
package intuitive.ide.option11;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * A text field for each option; OK commits the values, Cancel puts the current ones back.
 */
public class OptionsDialog extends Dialog implements ActionListener
{
  /**
   * Maps each option name to its field; the keys are fixed at construction, so options added later
   * get no field.
   */
  Hashtable fields = new Hashtable();

  public OptionsDialog(Frame parent, boolean modal) {
    super(parent, "Options", modal);
    // Zero rows lets the grid grow one row per option, with the label in the first column and the
    // field in the second.
    Panel p = new Panel(new GridLayout(0, 2));
    Enumeration e = Options.options().keys();
    while (e.hasMoreElements()) {
      String name = (String)e.nextElement();
      TextField field = new TextField(Options.get(name), 40);
      fields.put(name, field);
      p.add(new Label(name));
      p.add(field);
    }
    add("Center", p);
    Panel buttons = new Panel();
    addButton(buttons, "OK");
    addButton(buttons, "Cancel");
    add("South", buttons);
    pack();
  }

  void addButton(Panel p, String label) {
    Button b = new Button(label);
    b.addActionListener(this);
    p.add(b);
  }

  public void actionPerformed(ActionEvent ev) {
    // Any action command other than "OK" is handled as Cancel.
    boolean ok = ev.getActionCommand().equals("OK");
    Enumeration e = fields.keys();
    while (e.hasMoreElements()) {
      String name = (String)e.nextElement();
      TextField field = (TextField)fields.get(name);
      if (ok)
        Options.set(name, field.getText());
      else
        field.setText(Options.get(name));
    }
    // Commit runs once, after every field is set, so current values never mix old and new entries.
    if (ok)
      Options.commit();
    setVisible(false);
  }
}
