/*
 * Stand-in for the IDE's API: a persistent attribute that cannot be kept.
 */
package com.symantec.itools.vcafe.openapi;

public class InvalidPersistentAttributeException extends Exception
{
  public InvalidPersistentAttributeException(String s) {
    super(s);
  }
}
