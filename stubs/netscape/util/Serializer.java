/*
 * Stand-in for the outside utility library's Serializer: an object, written with java.io
 * serialization, as a Base64 string.
 */
package netscape.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Base64;

public class Serializer
{
  public static String serializeObject(Object o) throws IOException {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    out.writeObject(o);
    out.close();
    return Base64.getEncoder().encodeToString(bytes.toByteArray());
  }
}
