/*
 * Stand-in for the IDE's plug-in API: what the IDE calls when it loads and unloads a plug-in.
 */
package com.symantec.itools.vcafe.openapi.pluginapi;

public interface Plugin
{
  void init();

  void destroy();
}
