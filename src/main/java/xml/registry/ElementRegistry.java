package xml.registry;

import app.remotefs.DefaultElement;
import app.remotefs.ElementNode;
import app.remotefs.ParseContext;
import app.remotefs.RemoteFileException;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Element;

public class ElementRegistry
{
   static Class cachedContextArgType;
   static Class cachedElementArgType;

   private static final Class[] constructorArgTypes =
      new Class[] {
         cachedContextArgType == null
            ? (cachedContextArgType = loadClass(decodeString(toXorChars(""))))
            : cachedContextArgType,
         cachedElementArgType == null
            ? (cachedElementArgType = loadClass(decodeString(toXorChars(""))))
            : cachedElementArgType };

   private static Map registry = new HashMap();

   public static ElementNode createElement(
      ParseContext ctx,
      Element el)
   {
      Map nsMap = (Map)registry.get(el.getNamespaceURI());

      // the namespace map itself is used unless the registry flag is clear
      Object lookup = nsMap;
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
         if (ctor != null)
         {
            ElementNode newObj =
               (ElementNode)ctor.newInstance(new Object[] { ctx, el });

            return newObj;
         }
      }
      catch (Exception e)
      {
         throw new RemoteFileException(e);
      }

      // if failed to resolve, treat as default
      return new DefaultElement(ctx, el);
   }

   public static void registerElement(
      String namspaceUri, String localName,
      Class elementClass)
      throws NoSuchMethodException, SecurityException
   {
      Constructor ctor = elementClass == null ? null : elementClass.getConstructor(constructorArgTypes);

      Map map = (Map)registry.get(namspaceUri);
      if (map == null)
      {
         map = new HashMap();
         registry.put(namspaceUri, map);
      }

      map.put(localName, ctor);
   }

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

  private static char[] toXorChars(String value) {
    char[] charArray = value.toCharArray();
    if (charArray.length == 1) {
      charArray[0] = (char)(charArray[0] ^ 83);
    }
    return charArray;
  }

  private static String decodeString(char[] charArray) {
    for (int i = 0, len = charArray.length; i < len; i++) {
      charArray[i] =
          (char)(charArray[i] ^ (char)(i % 5 == 0 ? 49 : (i % 5 == 1 ? 34
                                                                     : (i % 5 == 2 ? 85
                                                                                   : (i % 5 ==
                                                                                      3 ? 11 :
                                                                                      83)))));
    }
    return new String(charArray).intern();
  }

   static
   {
      String ns;
    String zipType;
      String deflatedType;
      Class zipTypeClass;
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassE != null) {
        zipTypeClass = cachedClassE;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassE = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      Class indexTypeClass;

   
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassF != null) {
        indexTypeClass = cachedClassF;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassF = indexTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, indexTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassG != null) {
        zipTypeClass = cachedClassG;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassG = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassH != null) {
        indexTypeClass = cachedClassH;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassH = indexTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, indexTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassI != null) {
        zipTypeClass = cachedClassI;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassI = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassJ != null) {
        indexTypeClass = cachedClassJ;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassJ = indexTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, indexTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassK != null) {
        zipTypeClass = cachedClassK;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassK = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassL != null) {
        zipTypeClass = cachedClassL;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassL = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassM != null) {
        indexTypeClass = cachedClassM;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassM = indexTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, indexTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassN != null) {
        zipTypeClass = cachedClassN;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassN = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassO != null) {
        zipTypeClass = cachedClassO;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassO = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassP != null) {
        zipTypeClass = cachedClassP;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassP = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
      ns = decodeString(toXorChars(""));
    zipType = decodeString(toXorChars(""));
      try {
      if (cachedClassQ != null) {
        zipTypeClass = cachedClassQ;
      } else {
        deflatedType = decodeString(toXorChars(""));
        cachedClassQ = zipTypeClass = loadClass(deflatedType);
      }
      registerElement(ns, zipType, zipTypeClass);
    } catch (Exception ce) {
      throw new RemoteFileException(ce);
    }
   
   }
}
