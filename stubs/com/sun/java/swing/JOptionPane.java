/*
 * Stand-in for Swing's old package name: its JOptionPane is javax.swing's.
 */
package com.sun.java.swing;

public class JOptionPane extends javax.swing.JOptionPane
{
}
