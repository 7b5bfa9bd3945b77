/*
 * Stand-in for the IDE's API: a menu item with the help text the IDE shows for it.
 */
package com.symantec.itools.vcafe.openapi;

import java.awt.MenuItem;

public class VisualMenuItem extends MenuItem
{
  String messageText;

  public VisualMenuItem(String label) {
    super(label);
  }

  public void setMessageText(String s) {
    messageText = s;
  }
}
