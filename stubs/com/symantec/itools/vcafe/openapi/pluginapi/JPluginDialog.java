/*
 * Stand-in for the IDE's plug-in API: a dialog of a plug-in's.
 */
package com.symantec.itools.vcafe.openapi.pluginapi;

import java.awt.Frame;
import javax.swing.JDialog;

public class JPluginDialog extends JDialog
{
  public JPluginDialog(String title, boolean modal) {
    super((Frame)null, title, modal);
  }
}
