/*
 * A plain stand-in for the IDE that loads the plug-in: main(plug-in class, project files...).
 * Persistent attributes are kept in the file named by the system property ide.attributes.
 */
package com.symantec.itools.vcafe.openapi;

import com.symantec.itools.vcafe.openapi.pluginapi.Plugin;

import java.awt.Frame;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Vector;

public class VisualCafe
{
  static VisualCafe visualCafe;
  Frame frame = new Frame("IDE");
  MenuBar menuBar = new MenuBar();
  VisualProject targetProject;
  Vector listeners = new Vector();
  Attributes attributes = new Attributes();

  public static VisualCafe getVisualCafe() {
    return visualCafe;
  }

  public MenuBar getMenuBar() {
    return menuBar;
  }

  public VisualProject getTargetProject() {
    return targetProject;
  }

  public void addProjectSystemListener(ProjectSystemAdapter l) {
    listeners.addElement(l);
  }

  public void removeProjectSystemListener(ProjectSystemAdapter l) {
    listeners.removeElement(l);
  }

  public Attributes getAttributes() {
    return attributes;
  }

  void addProject(String name) throws IOException {
    final VisualProject p = new VisualProject(new File(name).getAbsoluteFile());
    if (targetProject == null)
      targetProject = p;
    MenuItem item = new MenuItem(name);
    item.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        targetProject = p;
        for (int i = 0; i < listeners.size(); i++)
          ((ProjectSystemAdapter)listeners.elementAt(i)).activeProjectChanged(p);
      }
    });
    menuBar.getMenu(1).add(item);
  }

  /**
   * Opens a window with a "&Tools" menu and a menu of the project files that follow args[0],
   * the first of them active, and loads the plug-in named by args[0] until the window closes.
   */
  public static VisualCafe start(String[] args) throws Exception {
    final VisualCafe ide = visualCafe = new VisualCafe();
    ide.menuBar.add(new Menu("&Tools"));
    ide.menuBar.add(new Menu("Projects"));
    for (int i = 1; i < args.length; i++)
      ide.addProject(args[i]);
    ide.frame.setMenuBar(ide.menuBar);
    ide.frame.setSize(400, 300);
    ide.frame.show();

    final Plugin plugin = (Plugin)Class.forName(args[0]).newInstance();
    plugin.init();
    ide.frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        plugin.destroy();
        visualCafe = null;
        ide.frame.dispose();
      }
    });
    return ide;
  }

  public static void main(String[] args) throws Exception {
    start(args).frame.addWindowListener(new WindowAdapter() {
      public void windowClosed(WindowEvent e) {
        System.exit(0);
      }
    });
  }

  public static class Attributes extends Properties
  {
    File file = new File(System.getProperty("ide.attributes", "ide-attributes.properties"));

    Attributes() {
      try {
        FileInputStream in = new FileInputStream(file);
        load(in);
        in.close();
      } catch (IOException e) {
      }
    }

    public Object getPersistentAttributeValue(Class c, String name) {
      return getProperty(c.getName() + "." + name);
    }

    public void setPersistentAttributeValue(Class c, String name, Object value)
      throws InvalidPersistentAttributeException {
      if (!(value instanceof String))
        throw new InvalidPersistentAttributeException(name);
      put(c.getName() + "." + name, value);
      try {
        FileOutputStream out = new FileOutputStream(file);
        store(out, null);
        out.close();
      } catch (IOException e) {
        throw new InvalidPersistentAttributeException(e.toString());
      }
    }
  }
}
