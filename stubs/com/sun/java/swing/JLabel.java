/*
 * Stand-in for Swing's old package name: its JLabel is javax.swing's.
 */
package com.sun.java.swing;

public class JLabel extends javax.swing.JLabel
{
  public JLabel(String text) {
    super(text);
  }
}
