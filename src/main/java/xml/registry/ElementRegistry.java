/*
 * Maps a namespace URI and a local element name to a constructor that builds a WebDAV Property
 * from a response entity and a DOM element. registerElement fills a two-level map, keyed first by
 * namespace and then by local name, and createElement looks a constructor up there and invokes it,
 * falling back to BaseProperty when nothing is found. The static block at the end fills the
 * registry once, at class load, by loading each element class by name and registering it. That
 * block relies on registry and constructorArgTypes being set earlier in textual order. Reflection
 * failures are rethrown as RemoteFileException.
 */
package xml.registry;

import app.remotefs.RemoteFileException;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.apache.webdav.lib.BaseProperty;
import org.apache.webdav.lib.Property;
import org.apache.webdav.lib.ResponseEntity;
import org.w3c.dom.Element;

public class ElementRegistry
{
   /**
    * Caches the two parameter types, loaded through loadClass on first use; a name that cannot be
    * loaded leaves null here.
    */
   static Class cachedContextArgType;
   static Class cachedElementArgType;

   /**
    * Parameter types every registered class must accept in a public constructor, in this order,
    * matching the argument array built in createElement.
    */
   private static final Class[] constructorArgTypes =
      new Class[] {
         cachedContextArgType == null
            ? (cachedContextArgType = loadClass(decodeString(toXorChars(""))))
            : cachedContextArgType,
         cachedElementArgType == null
            ? (cachedElementArgType = loadClass(decodeString(toXorChars(""))))
            : cachedElementArgType };

   /**
    * Namespace URI to a map of local name to Constructor; a null URI is a legal HashMap key, so
    * elements with no namespace match entries registered under null.
    */
   private static Map registry = new HashMap();

   /**
    * Builds the Property for one response element, using the registered constructor for the
    * element's namespace and local name when there is one.
    */
   public static Property createElement(
      ResponseEntity response,
      Element el)
   {
      Map nsMap = (Map)registry.get(el.getNamespaceURI());

      // the namespace map itself is used unless the registry flag is clear
      Object lookup = nsMap;
      // Only when this flag is zero does the lookup descend from the namespace map to the
      // local-name entry.
      if (RegistryFlags.mode == 0)
      {
         if (nsMap != null)
         {
            lookup = nsMap.get(el.getLocalName());
         }
      }

      Constructor ctor = (Constructor)lookup;

      try
      {
         // A null constructor, from an unknown name or from a class that loadClass could not find,
         // skips reflection and reaches the BaseProperty fallback below.
         if (ctor != null)
         {
            return (Property)ctor.newInstance(new Object[] { response, el });
         }
      }
      catch (Exception e)
      {
         // createElement declares no checked exceptions, so RemoteFileException must be unchecked;
         // a failing or throwing constructor surfaces to the caller in this wrapper.
         throw new RemoteFileException(e);
      }

      // if failed to resolve, treat as default
      return new BaseProperty(response, el);
   }

   /**
    * Registers elementClass for the name pair; registering the same pair again replaces the
    * earlier constructor.
    */
   public static void registerElement(
      String namespaceUri, String localName,
      Class elementClass)
      throws NoSuchMethodException, SecurityException
   {
      // A null class stores a null constructor, which createElement treats as unregistered; a
      // class lacking a public constructor with constructorArgTypes throws NoSuchMethodException
      // here.
      Constructor ctor = elementClass == null ? null : elementClass.getConstructor(constructorArgTypes);

      // The inner map for a namespace is created on its first registration.
      Map map = (Map)registry.get(namespaceUri);
      if (map == null)
      {
         map = new HashMap();
         registry.put(namespaceUri, map);
      }

      map.put(localName, ctor);
   }

   /**
    * One cache per registration in the static block, in the same order, so each class is loaded at
    * most once.
    */
   static Class cachedClassE;
 static Class cachedClassF;
 static Class cachedClassG;
 static Class cachedClassH;
 static Class cachedClassI;
 static Class cachedClassJ;
 static Class cachedClassK;
 static Class cachedClassL;
 static Class cachedClassM;
 static Class cachedClassN;
 static Class cachedClassO;
 static Class cachedClassP;
 static Class cachedClassQ;

   /**
    * Returns null instead of throwing when the class is not on the classpath.
    */
   static Class loadClass(String className)
   {
      try
      {
         return Class.forName(className);
      }
      catch (ClassNotFoundException classNotFoundException)
      {
         return null;
      }
   }

  /**
   * Only single-character strings are changed, by XOR with 83; longer or empty strings pass
   * through unchanged.
   */
  private static char[] toXorChars(String value) {
    char[] charArray = value.toCharArray();
    if (charArray.length == 1) {
      charArray[0] = (char)(charArray[0] ^ 83);
    }
    return charArray;
  }

  /**
   * Rewrites the array in place and returns the interned result, so equal decoded strings share
   * one instance.
   */
  private static String decodeString(char[] charArray) {
    for (int i = 0, len = charArray.length; i < len; i++) {
      // The key cycles by index modulo 5 through 49, 34, 85, 11 and 83; for index 7, 7 % 5 is 2,
      // so that character is XORed with 85.
      charArray[i] =
          (char)(charArray[i] ^ (char)(i % 5 == 0 ? 49 : (i % 5 == 1 ? 34
                                                                     : (i % 5 == 2 ? 85
                                                                                   : (i % 5 ==
                                                                                      3 ? 11 :
                                                                                      83)))));
    }
    return new String(charArray).intern();
  }

   /**
    * Runs after registry and constructorArgTypes are initialized, because it appears after them;
    * moving it above those declarations would make registerElement use null fields.
    */
   static
   {
      String ns;
    String localName;
      String className;
      Class elementClass;
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      // Each registration decodes its namespace and local name, loads the class unless its cache
      // field is already set, and registers it.
      try {
      if (cachedClassE != null) {
        elementClass = cachedClassE;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassE = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      // Any failure here is thrown out of the static initializer, so the class fails to initialize
      // and later uses of ElementRegistry fail as well.
      throw new RemoteFileException(ce);
    }

   
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassF != null) {
        elementClass = cachedClassF;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassF = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassG != null) {
        elementClass = cachedClassG;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassG = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassH != null) {
        elementClass = cachedClassH;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassH = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassI != null) {
        elementClass = cachedClassI;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassI = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassJ != null) {
        elementClass = cachedClassJ;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassJ = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassK != null) {
        elementClass = cachedClassK;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassK = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassL != null) {
        elementClass = cachedClassL;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassL = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassM != null) {
        elementClass = cachedClassM;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassM = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassN != null) {
        elementClass = cachedClassN;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassN = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassO != null) {
        elementClass = cachedClassO;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassO = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassP != null) {
        elementClass = cachedClassP;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassP = elementClass = loadClass(className);
      }
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    localName = decodeString(toXorChars(""));
      try {
      if (cachedClassQ != null) {
        elementClass = cachedClassQ;
      } else {
        className = decodeString(toXorChars(""));
        cachedClassQ = elementClass = loadClass(className);
      }
      // Last registration; a class added to this block needs its own cache field and a constructor
      // taking the types in constructorArgTypes.
      registerElement(ns, localName, elementClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
   
   }
}
