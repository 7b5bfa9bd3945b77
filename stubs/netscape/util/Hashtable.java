/*
 * Stand-in for the outside utility library's Hashtable: a java.util.Hashtable.
 */
package netscape.util;

public class Hashtable extends java.util.Hashtable
{
}
