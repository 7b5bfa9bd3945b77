/*
 * Stand-in for the IDE's API: told when the active project changes.
 */
package com.symantec.itools.vcafe.openapi;

public class ProjectSystemAdapter
{
  public void activeProjectChanged(VisualProject p) {
  }
}
