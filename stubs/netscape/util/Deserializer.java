/*
 * Stand-in for the outside utility library's Deserializer: reads back an object that
 * Serializer wrote.
 */
package netscape.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Base64;

public class Deserializer
{
  public static Object deserializeObject(String s) throws IOException, ClassNotFoundException {
    return new ObjectInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(s))).readObject();
  }
}
