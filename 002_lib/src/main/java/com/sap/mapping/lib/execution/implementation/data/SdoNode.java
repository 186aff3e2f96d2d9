/*
 * Adapts an SDO DataObject to the mapping library's source and target node interfaces, so a
 * mapping can read and write it as a tree of containers and nodes. Each property of the wrapped
 * object is exposed through a container chosen by two tests: whether its type is a data type and
 * whether it is many-valued. Complex containers hand out new SdoNode wrappers for child objects,
 * and simple ones hand out ValueNode leaves. Every value crossing the boundary passes through the
 * Translator singleton, which wraps binary and list values for export and converts incoming values
 * to the property's instance class. Sequenced objects keep their text as sequence text entries,
 * other objects keep it in an open-content "value" property flagged as simple content, and unknown
 * names on open types get open-content properties defined on demand.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.implementation.function.builtin.BinaryCoder;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.sdo.api.helper.SapDataHelper;
import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.types.PropertyConstants;
import com.sap.sdo.api.util.URINamePair;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;
import commonj.sdo.Type;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.TypeHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import static com.sap.sdo.api.util.URINamePair.MIXEDTEXT_TYPE;
import static com.sap.sdo.api.util.URINamePair.OBJECT;
import static com.sap.sdo.api.util.URINamePair.PROPERTY;
import static com.sap.sdo.api.util.URINamePair.PROP_XML_SIMPLE_CONTENT;
import static com.sap.sdo.api.util.URINamePair.PROP_XML_URI;
import static com.sap.sdo.api.util.URINamePair.PROP_XML_XML_ELEMENT;
import static com.sap.sdo.api.util.URINamePair.SCHEMA_BASE64BINARY;

public final class SdoNode implements SourceNode, TargetNode
{
  /**
   * Holds one Exporter and one Importer whose handler maps are filled in their constructors and
   * only read afterwards, so the single INSTANCE serves every node and container in this file.
   */
  static final class Translator
  {
    /**
     * Turns SDO-side values into mapping content; only values of properties whose instance class
     * is byte[] or List are wrapped, and every other value is returned as is.
     */
    private final static class Exporter
    {
      /**
       * One strategy per instance class that needs wrapping; each returns null for a null value,
       * so absent data stays absent rather than becoming an empty wrapper.
       */
      private enum Handler
      {
        BINARY
        {
          @Override
          public final Object exportValue(Property property, Object value)
          {
            if (value == null)
            {
              return null;
            }

            // The encoding follows the property's xsd type: base64Binary gives a base64 wrapper,
            // and anything else, including a property with no xsd type at all, gives a hex
            // wrapper. No text is produced here; the wrapper encodes the bytes when toString is
            // called.
            if (SCHEMA_BASE64BINARY.equals(getXsdType(property)))
            {
              return WrappedBinary.createBase64Wrapper((byte[]) value);
            }
            else
            {
              return WrappedBinary.createHexWrapper((byte[]) value);
            }
          }

          // Scans the property's own instance properties for the one named
          // PropertyConstants.XSD_TYPE and parses its value with
          // URINamePair.fromStandardSdoFormat. Returns null when there is none, which the caller
          // treats as the hex case.
          private final URINamePair getXsdType(Property property)
          {
            for (Property l_property : (List<Property>) property.getInstanceProperties())
            {
              if (l_property.getName().equals(PropertyConstants.XSD_TYPE))
              {
                return URINamePair.fromStandardSdoFormat(property.get(l_property).toString());
              }
            }

            return null;
          }
        },
        LIST
        {
          @Override
          public final Object exportValue(Property property, Object value)
          {
            if (value == null)
            {
              return null;
            }

            // The list object itself is kept inside the wrapper; its toString joins the items with
            // single spaces.
            return new WrappedList((List) value);
          }
        };

        public abstract Object exportValue(Property property, Object value);
      }

      /**
       * Keyed by the property type's instance class. HashMap lookup by Class is an exact match, so
       * an instance class that is only a subtype of List finds no handler and its value passes
       * through unwrapped.
       */
      private final Map<Class<?>, Handler> m_mapHandler;

      public Exporter()
      {
        m_mapHandler = createHandlerMap();
      }

      private final Map<Class<?>, Handler> createHandlerMap()
      {
        Map<Class<?>, Handler> l_mapHandler = new HashMap<Class<?>, Handler>();
        l_mapHandler.put(byte[].class, Handler.BINARY);
        l_mapHandler.put(List.class, Handler.LIST);

        return l_mapHandler;
      }

      /**
       * An empty list yields null rather than empty content, so a sequenced object with no text
       * entries reads as having no content at all.
       */
      public final Node.Content exportText(List<String> listText)
      {
        return listText.size() > 0 ? new Node.Content(new WrappedText(listText)) : null;
      }

      /**
       * Uses the handler for the property type's instance class, or returns the value unchanged
       * when none is registered.
       */
      public final Object exportValue(Property property, Object value)
      {
        Handler l_handler = m_mapHandler.get(property.getType().getInstanceClass());

        return l_handler != null ? l_handler.exportValue(property, value) : value;
      }
    }

    /**
     * Reverses the Exporter: converts mapping values into the instance class declared by the
     * target property's type before they are stored in a DataObject.
     */
    private final static class Importer
    {
      /**
       * Most handlers delegate to Converter.INSTANCE for their target class; BINARY and LIST also
       * accept the wrapper objects the Exporter produces and unwrap them directly.
       */
      private enum Handler
      {
        BIGDECIMAL
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createBigDecimal(value);
          }
        },
        BIGINTEGER
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createBigInteger(value);
          }
        },
        BINARY
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            if (value == null)
            {
              return null;
            }

            // A wrapper from the Exporter already holds the raw bytes, so they are taken back
            // without decoding the wrapper's text, whatever encoding the wrapper used; this holds
            // even when source and target properties declare different binary encodings.
            if (value instanceof WrappedBinary)
            {
              return ((WrappedBinary) value).getBinary();
            }

            // Any other value is rendered with toString and decoded as base64 or hex according to
            // the target property's xsd type, the same choice the export side makes.
            if (SCHEMA_BASE64BINARY.equals(getXsdType(property)))
            {
              return BinaryCoder.INSTANCE.decodeBase64(value.toString());
            }
            else
            {
              return BinaryCoder.INSTANCE.decodeHex(value.toString());
            }
          }

          private final URINamePair getXsdType(Property property)
          {
            for (Property l_property : (List<Property>) property.getInstanceProperties())
            {
              if (l_property.getName().equals(PropertyConstants.XSD_TYPE))
              {
                return URINamePair.fromStandardSdoFormat(property.get(l_property).toString());
              }
            }

            return null;
          }
        },
        BOOLEAN
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createBoolean(value);
          }
        },
        BYTE
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createByte(value);
          }
        },
        DOUBLE
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createDouble(value);
          }
        },
        FLOAT
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createFloat(value);
          }
        },
        INTEGER
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createInteger(value);
          }
        },
        LIST
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            if (value == null)
            {
              return null;
            }

            // A WrappedList gives back its original list object; any other value is rendered as
            // text and split on single spaces by the WrappedList string constructor.
            if (value instanceof WrappedList)
            {
              return ((WrappedList) value).getList();
            }

            return new WrappedList(value.toString()).getList();
          }
        },
        LONG
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createLong(value);
          }
        },
        SHORT
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createShort(value);
          }
        },
        STRING
        {
          @Override
          public final Object importValue(Property property, Object value)
          {
            return Converter.INSTANCE.createString(value);
          }
        };

        public abstract Object importValue(Property property, Object value);
      }

      private final Map<Class<?>, Handler> m_mapHandler;

      public Importer()
      {
        m_mapHandler = createHandlerMap();
      }

      /**
       * Registers both the boxed and the primitive classes, so properties typed as int or boolean
       * are converted the same way as those typed Integer or Boolean.
       */
      private final Map<Class<?>, Handler> createHandlerMap()
      {
        Map<Class<?>, Handler> l_mapHandler = new HashMap<Class<?>, Handler>();
        l_mapHandler.put(BigDecimal.class, Handler.BIGDECIMAL);
        l_mapHandler.put(BigInteger.class, Handler.BIGINTEGER);
        l_mapHandler.put(byte[].class, Handler.BINARY);
        l_mapHandler.put(Boolean.class, Handler.BOOLEAN);
        l_mapHandler.put(Byte.class, Handler.BYTE);
        l_mapHandler.put(Double.class, Handler.DOUBLE);
        l_mapHandler.put(Float.class, Handler.FLOAT);
        l_mapHandler.put(Integer.class, Handler.INTEGER);
        l_mapHandler.put(List.class, Handler.LIST);
        l_mapHandler.put(Long.class, Handler.LONG);
        l_mapHandler.put(Short.class, Handler.SHORT);
        l_mapHandler.put(String.class, Handler.STRING);
        l_mapHandler.put(boolean.class, Handler.BOOLEAN);
        l_mapHandler.put(byte.class, Handler.BYTE);
        l_mapHandler.put(byte[].class, Handler.BINARY);
        l_mapHandler.put(double.class, Handler.DOUBLE);
        l_mapHandler.put(float.class, Handler.FLOAT);
        l_mapHandler.put(int.class, Handler.INTEGER);
        l_mapHandler.put(long.class, Handler.LONG);
        l_mapHandler.put(short.class, Handler.SHORT);

        return l_mapHandler;
      }

      /**
       * Three outcomes drive writeContent: null content gives an empty list, which clears the
       * text; content whose value is null gives null, which makes writeContent mark the object
       * nil; anything else gives a list of text pieces to append.
       */
      public final List<String> importText(Node.Content content)
      {
        if (content == null)
        {
          return Collections.emptyList();
        }

        Object l_value = content.getValue();

        if (l_value == null)
        {
          return null;
        }

        // A WrappedText from exportText yields its original pieces, so text read from several
        // sequence entries is written back as the same number of entries; any other value becomes
        // a single entry.
        if (l_value instanceof WrappedText)
        {
          return ((WrappedText) l_value).getList();
        }

        return Collections.singletonList(l_value.toString());
      }

      /**
       * Values for unmapped instance classes, such as DataObject-typed properties, pass through
       * without conversion.
       */
      public final Object importValue(Property property, Object value)
      {
        Handler l_handler = m_mapHandler.get(property.getType().getInstanceClass());

        return l_handler != null ? l_handler.importValue(property, value) : value;
      }
    }

    /**
     * Holds raw bytes and renders them as text on demand, with each subclass fixing the encoding
     * used by toString. getBinary returns the held array itself, so a change to that array shows
     * through the wrapper.
     */
    private static abstract class WrappedBinary
    {
      private final static class WrappedBase64Binary
        extends WrappedBinary
      {
        public WrappedBase64Binary(byte[] binary)
        {
          super(binary);
        }

        @Override
        public final String toString()
        {
          return BinaryCoder.INSTANCE.encodeBase64(m_binary);
        }
      }

      private final static class WrappedHexBinary
        extends WrappedBinary
      {
        public WrappedHexBinary(byte[] binary)
        {
          super(binary);
        }

        @Override
        public final String toString()
        {
          return BinaryCoder.INSTANCE.encodeHex(m_binary);
        }
      }

      public final static WrappedBinary createBase64Wrapper(byte[] binary)
      {
        return new WrappedBase64Binary(binary);
      }

      public final static WrappedBinary createHexWrapper(byte[] binary)
      {
        return new WrappedHexBinary(binary);
      }

      protected WrappedBinary(byte[] binary)
      {
        m_binary = binary;
      }

      public final byte[] getBinary()
      {
        return m_binary;
      }

      protected final byte[] m_binary;

      /**
       * Redeclared abstract so every subclass must supply its own encoding.
       */
      public abstract String toString();
    }

    /**
     * Bridges SDO list values and their space-separated text form in both directions.
     */
    private final static class WrappedList
    {
      private final static char CHAR_DELIMETER = ' ';

      public WrappedList(List<?> list)
      {
        m_list = list;
      }

      /**
       * Splits on every single space with no trimming or collapsing. "a b c" gives [a, b, c]; "a
       * b" with two spaces gives [a, "", b]; a string with no space gives one item holding the
       * whole string; an empty string gives one empty item.
       */
      public WrappedList(String string)
      {
        List<String> l_list = new ArrayList<String>();
        int l_indexBegin = 0;

        // The first search starts at index 0; each later search starts just past the previous
        // delimiter.
        for (int l_indexEnd = string.indexOf(CHAR_DELIMETER); l_indexEnd >= 0; l_indexEnd = string.indexOf(
          CHAR_DELIMETER, l_indexBegin))
        {
          l_list.add(string.substring(l_indexBegin, l_indexEnd));
          l_indexBegin = l_indexEnd + 1;
        }

        // The text after the last delimiter is always added, so a string with n spaces gives n + 1
        // items.
        l_list.add(string.substring(l_indexBegin));
        m_list = l_list;
      }

      public final List<?> getList()
      {
        return m_list;
      }

      /**
       * Joins the items with one space and no trailing delimiter, so splitting the result gives
       * back the same number of items as long as no item itself contains a space. An empty list
       * gives an empty string.
       */
      @Override
      public final String toString()
      {
        StringBuffer l_buffer = new StringBuffer();

        Iterator<?> l_iterator = m_list.iterator();

        if (l_iterator.hasNext())
        {
          l_buffer.append(l_iterator.next());

          while (l_iterator.hasNext())
          {
            l_buffer.append(CHAR_DELIMETER);
            l_buffer.append(l_iterator.next());
          }
        }

        return l_buffer.toString();
      }

      private final List<?> m_list;
    }

    /**
     * Carries the separate text entries of a sequenced object so they can be written back as
     * separate entries. Its toString concatenates them with no separator, so [ab, cd] reads as
     * "abcd".
     */
    private static final class WrappedText
    {
      public WrappedText(List<String> list)
      {
        m_list = list;
      }

      public final List<String> getList()
      {
        return m_list;
      }

      @Override
      public final String toString()
      {
        StringBuffer l_buffer = new StringBuffer();

        Iterator<?> l_iterator = m_list.iterator();

        while (l_iterator.hasNext())
        {
          l_buffer.append(l_iterator.next());
        }

        return l_buffer.toString();
      }

      private final List<String> m_list;
    };

    /**
     * Shared by SdoNode, ValueNode and all the containers for every value conversion.
     */
    public final static Translator INSTANCE = new Translator();

    private final Exporter m_exporter;

    private final Importer m_importer;

    private Translator()
    {
      m_exporter = new Exporter();
      m_importer = new Importer();
    }

    public final Node.Content exportText(List<String> listText)
    {
      return m_exporter.exportText(listText);
    }

    public final Object exportValue(Property property, Object value)
    {
      return m_exporter.exportValue(property, value);
    }

    public final List<String> importText(Node.Content content)
    {
      return m_importer.importText(content);
    }

    public final Object importValue(Property property, Object value)
    {
      return m_importer.importValue(property, value);
    }
  }

  /**
   * Returned by readSourceContainer for names an open type does not define, in place of the null
   * returned for closed types.
   */
  private final static SourceContainer CONTAINER_EMPTY = new EmptyContainer();

  /**
   * Content whose value is null, returned by readContent for nil objects; it differs from a null
   * return, which means there is no content at all.
   */
  private final static Node.Content CONTENT_NIL = new Node.Content(null);

  private final static String VALUE_MESSAGE_CONTENT_NULL = "Content cannot be null";

  private final static String VALUE_MESSAGE_DATAOBJECT_NULL = "DataObject cannot be null";

  private final static String VALUE_MESSAGE_HELPERCONTEXT_NULL = "HelperContext cannot be null";

  /**
   * Finds the HelperContext the object belongs to; DataHelper.INSTANCE must be a SapDataHelper,
   * otherwise the cast throws ClassCastException.
   */
  public SdoNode(DataObject dataobject)
  {
    this(((SapDataHelper) DataHelper.INSTANCE).getHelperContext(dataobject), dataobject);
  }

  /**
   * Both arguments are required. The simple-content meta-property is looked up once here and
   * reused by isContentProperty and by the identifier enumeration.
   */
  public SdoNode(HelperContext helpercontext, DataObject dataobject)
  {
    if (helpercontext == null)
    {
      throw new NullPointerException(VALUE_MESSAGE_HELPERCONTEXT_NULL);
    }

    if (dataobject == null)
    {
      throw new NullPointerException(VALUE_MESSAGE_DATAOBJECT_NULL);
    }

    m_helpercontext = helpercontext;
    m_metapropertySimpleContent = helpercontext.getTypeHelper().getOpenContentProperty(
      PROP_XML_SIMPLE_CONTENT.getURI(), PROP_XML_SIMPLE_CONTENT.getName());
    m_dataobject = dataobject;
  }

  /**
   * Defines an open-content property for an attribute name parsed by XmlInfo: a property
   * DataObject with the OBJECT type is filled by index, its xml-element flag is set false, and the
   * XML URI is added only when the name carried one. The full prefixed name goes into the list at
   * index 0 and the local part into index 1.
   */
  private final Property createAttributeProperty(String name, String uri, String local)
  {
    TypeHelper l_typehelper = m_helpercontext.getTypeHelper();
    DataObject l_dataobjectProperty = m_helpercontext.getDataFactory().create(PROPERTY.getURI(), PROPERTY.getName());
    l_dataobjectProperty.set(6, l_typehelper.getType(OBJECT.getURI(), OBJECT.getName()));
    l_dataobjectProperty.set(1, local);
    l_dataobjectProperty.set(2, false);
    l_dataobjectProperty.set(8, false);
    l_dataobjectProperty.getList(0).add(name);
    l_dataobjectProperty.set(
      l_typehelper.getOpenContentProperty(PROP_XML_XML_ELEMENT.getURI(), PROP_XML_XML_ELEMENT.getName()), false);

    if (uri != null)
    {
      l_dataobjectProperty.set(
        l_typehelper.getOpenContentProperty(PROP_XML_URI.getURI(), PROP_XML_URI.getName()), uri);
    }

    return l_typehelper.defineOpenContentProperty(null, l_dataobjectProperty);
  }

  /**
   * Element counterpart of createAttributeProperty: it uses the mixed-text type, sets true at
   * indices 2, 8 and 3 where the attribute version sets false or nothing, and sets the xml-element
   * flag true.
   */
  private final Property createElementProperty(String name, String uri, String local)
  {
    TypeHelper l_typehelper = m_helpercontext.getTypeHelper();
    DataObject l_dataobjectProperty = m_helpercontext.getDataFactory().create(PROPERTY.getURI(), PROPERTY.getName());
    l_dataobjectProperty.set(6, l_typehelper.getType(MIXEDTEXT_TYPE.getURI(), MIXEDTEXT_TYPE.getName()));
    l_dataobjectProperty.set(1, local);
    l_dataobjectProperty.set(2, true);
    l_dataobjectProperty.set(8, true);
    l_dataobjectProperty.set(3, true);
    l_dataobjectProperty.getList(0).add(name);
    l_dataobjectProperty.set(
      l_typehelper.getOpenContentProperty(PROP_XML_XML_ELEMENT.getURI(), PROP_XML_XML_ELEMENT.getName()), true);

    if (uri != null)
    {
      l_dataobjectProperty.set(
        l_typehelper.getOpenContentProperty(PROP_XML_URI.getURI(), PROP_XML_URI.getName()), uri);
    }

    return l_typehelper.defineOpenContentProperty(null, l_dataobjectProperty);
  }

  /**
   * Chooses the definition for an unknown name: "$ns:item" defines an element with URI "ns" and
   * local part "item", "%id" defines an attribute with local part "id" and no URI, and a name with
   * neither prefix gets a mixed-text definition that uses the name as is, with no XML flags.
   */
  private final Property createStructureProperty(String name)
  {
    XmlInfo l_info = XmlInfo.createXmlInfo(name);

    if (l_info != null)
    {
      String l_uri = l_info.getUri();
      String l_local = l_info.getLocal();

      return l_info.getElement()
        ? createElementProperty(name, l_uri, l_local)
        : createAttributeProperty(name, l_uri, l_local);
    }

    TypeHelper l_typehelper = m_helpercontext.getTypeHelper();
    DataObject l_dataobjectProperty = m_helpercontext.getDataFactory().create(PROPERTY.getURI(), PROPERTY.getName());
    l_dataobjectProperty.set(6, l_typehelper.getType(MIXEDTEXT_TYPE.getURI(), MIXEDTEXT_TYPE.getName()));
    l_dataobjectProperty.set(1, name);
    l_dataobjectProperty.set(2, true);
    l_dataobjectProperty.set(8, true);
    l_dataobjectProperty.set(3, true);

    return l_typehelper.defineOpenContentProperty(null, l_dataobjectProperty);
  }

  /**
   * Defines a property with "value" at index 1 and the simple-content flag true. writeContent uses
   * it only for open types that have no content property yet, and the identifier enumeration skips
   * it because of that flag.
   */
  private final Property createContentProperty()
  {
    TypeHelper l_typehelper = m_helpercontext.getTypeHelper();
    DataObject l_dataobjectProperty = m_helpercontext.getDataFactory().create(PROPERTY.getURI(), PROPERTY.getName());
    l_dataobjectProperty.set(6, l_typehelper.getType(OBJECT.getURI(), OBJECT.getName()));
    l_dataobjectProperty.set(1, "value");
    l_dataobjectProperty.set(2, false);
    l_dataobjectProperty.set(8, false);
    l_dataobjectProperty.set(
      l_typehelper.getOpenContentProperty(PROP_XML_SIMPLE_CONTENT.getURI(), PROP_XML_SIMPLE_CONTENT.getName()), true);

    return l_typehelper.defineOpenContentProperty(null, l_dataobjectProperty);
  }

  /**
   * Linear scan returning the first instance property that isContentProperty accepts, or null; it
   * runs on every readContent and writeContent of a non-sequenced object.
   */
  private final Property getContentProperty()
  {
    for (Property l_property : (List<Property>) m_dataobject.getInstanceProperties())
    {
      if (isContentProperty(l_property))
      {
        return l_property;
      }
    }

    return null;
  }

  /**
   * Both the name "value" and a true simple-content flag are required; a property named "value"
   * without the flag is treated as an ordinary child.
   */
  private boolean isContentProperty(Property property)
  {
    return "value".equals(property.getName())
           && Boolean.TRUE.equals(property.get(m_metapropertySimpleContent));
  }

  /**
   * Each call returns a fresh enumeration that starts again at the first instance property.
   */
  @Override
  public Enumeration<Identifier> readContainerIdentifierEnumeration()
  {
    return new ContainerIdentifierEnumeration();
  }

  @Override
  public final Node.Content readContent()
  {
    // Nil is checked first, so a nil object reports CONTENT_NIL even when it still holds text or a
    // content value.
    if (((SapXsdHelper) m_helpercontext.getXSDHelper()).isNil(m_dataobject))
    {
      return CONTENT_NIL;
    }

    // Sequenced objects keep text as sequence entries with no property, and only those are
    // collected, in order. For a sequence of text "a", element x, then text "b", the content is a
    // WrappedText of [a, b], whose toString is "ab".
    if (m_dataobject.getType().isSequenced())
    {
      Sequence l_sequence = m_dataobject.getSequence();
      int l_sizeSequence = l_sequence.size();
      List<String> l_listText = new ArrayList<String>(1);

      for (int l_indexSequence = 0; l_indexSequence < l_sizeSequence; l_indexSequence++)
      {
        if (l_sequence.getProperty(l_indexSequence) == null)
        {
          l_listText.add(l_sequence.getValue(l_indexSequence).toString());
        }
      }

      return Translator.INSTANCE.exportText(l_listText);
    }
    else
    {
      // Non-sequenced objects give null when there is no content property or it is unset;
      // otherwise the stored value is passed through exportValue.
      Property l_property = getContentProperty();

      if (l_property == null)
      {
        return null;
      }
      else
      {
        return m_dataobject.isSet(l_property)
               ? new Node.Content(
          Translator.INSTANCE.exportValue(l_property, m_dataobject.get(l_property)))
               : null;
      }
    }
  }

  /**
   * Picks one of four container kinds from two tests, data type or not and many-valued or not.
   * Complex containers also get the resolved type, from which they create new children.
   */
  private final SdoContainer readSdoContainer(Property property)
  {
    Type l_type = property.getType();

    if (l_type.isDataType())
    {
      if (property.isMany())
      {
        return new SimpleListContainer(property);
      }
      else
      {
        return new SimpleItemContainer(property);
      }
    }
    else
    {
      if (property.isMany())
      {
        return new ComplexListContainer(property, resolveType(l_type));
      }
      else
      {
        return new ComplexItemContainer(property, resolveType(l_type));
      }
    }
  }

  @Override
  public final SourceContainer readSourceContainer(Identifier identifier)
  {
    if (identifier == null)
    {
      throw new NullPointerException("Identifier cannot be null.");
    }

    // Lookup uses only the identifier's name. A known property gets its container; an unknown name
    // gives CONTAINER_EMPTY on an open type and null on a closed one, and nothing is defined on
    // the object.
    Property l_property = m_dataobject.getInstanceProperty(identifier.getName());

    return l_property != null ? readSdoContainer(l_property) : m_dataobject.getType().isOpen() ? CONTAINER_EMPTY : null;
  }

  @Override
  public final SourceNode readSourceNode()
  {
    return this;
  }

  @Override
  public final TargetContainer readTargetContainer(Identifier identifier)
  {
    if (identifier == null)
    {
      throw new NullPointerException("Identifier cannot be null.");
    }

    String l_name = identifier.getName();
    Property l_property = m_dataobject.getInstanceProperty(l_name);

    // Unlike readSourceContainer, an unknown name on an open type defines a new open-content
    // property through createStructureProperty, so targets can grow new children; a closed type
    // still gives null.
    return l_property != null
           ? readSdoContainer(l_property)
           : m_dataobject.getType().isOpen() ? readSdoContainer(createStructureProperty(l_name)) : null;
  }

  /**
   * Abstract child types are swapped for the mixed-text type, because the complex containers
   * create new DataObjects from this type when they insert or replace.
   */
  private final Type resolveType(Type type)
  {
    return type.isAbstract()
           ? m_helpercontext.getTypeHelper().getType(MIXEDTEXT_TYPE.getURI(), MIXEDTEXT_TYPE.getName())
           : type;
  }

  /**
   * Mirrors readContent. Sequenced objects have their text entries replaced; other objects store
   * the converted value in the content property, or define that property first on open types. Null
   * content means absent and clears what it can, while content with a null value marks the object
   * nil.
   */
  public final void writeContent(Node.Content content)
  {
    Type l_type = m_dataobject.getType();

    if (l_type.isSequenced())
    {
      List<String> l_listText = Translator.INSTANCE.importText(content);

      if (l_listText != null)
      {
        Sequence l_sequence = m_dataobject.getSequence();

        // Walks from the end backwards so each removal does not shift indices still to be visited.
        // Element entries stay in place, and the new text is then appended after them.
        for (int l_indexSequence = l_sequence.size() - 1; l_indexSequence >= 0; l_indexSequence--)
        {
          if (l_sequence.getProperty(l_indexSequence) == null)
          {
            l_sequence.remove(l_indexSequence);
          }
        }

        for (String l_text : l_listText)
        {
          l_sequence.addText(l_text);
        }
      }
      else
      {
        ((SapXsdHelper) m_helpercontext.getXSDHelper()).setNil(m_dataobject, true);
      }
    }
    else
    {
      Property l_property = getContentProperty();

      if (l_property != null)
      {
        if (content != null)
        {
          // Conversion uses the content property's type. A null result, such as a binary or list
          // property given a null value, makes the object nil instead of storing null.
          Object l_value = Translator.INSTANCE.importValue(l_property, content.getValue());

          if (l_value != null)
          {
            m_dataobject.set(l_property, l_value);
          }
          else
          {
            ((SapXsdHelper) m_helpercontext.getXSDHelper()).setNil(m_dataobject, true);
          }
        }
        else
        {
          // Null content unsets the value, so readContent afterwards returns null unless the
          // object is nil.
          m_dataobject.unset(l_property);
        }
      }
      else if (content != null)
      {
        Object l_value = content.getValue();

        if (l_value != null)
        {
          // On a closed type without a content property the value is dropped; on an open type the
          // content property is defined first and the raw value is stored without conversion.
          if (l_type.isOpen())
          {
            m_dataobject.set(createContentProperty(), l_value);
          }
        }
        else
        {
          ((SapXsdHelper) m_helpercontext.getXSDHelper()).setNil(m_dataobject, true);
        }
      }
    }
  }

  @Override
  public boolean isBloat()
  {
    // An object counts as bloat when it carries no content value and no structure. A nil object
    // reads as CONTENT_NIL, whose value is null, so being nil alone does not stop it counting as
    // bloat.
    Node.Content content = readContent();
    if ( content != null && content.getValue() != null)
    {
      return false;
    }

    // For sequenced types any sequence entry, text or element, makes the object non-empty;
    // otherwise any set instance property does.
    if(m_dataobject.getType().isSequenced())
    {
      return  m_dataobject.getSequence().size() == 0;
    }
    else
    {
      List<Property> propertyList =  m_dataobject.getInstanceProperties();
      for (Property property : propertyList)
      {
        if(m_dataobject.isSet(property))
        {
          return false;
        }
      }
    }

    return true;
  }

  /**
   * Leaf node for one data-type value. It has no child containers, and its content is the stored
   * SDO-side value run through exportValue on each read. Containers create a new ValueNode for
   * each read or write, so it holds the value as it was at that moment.
   */
  private final static class ValueNode
      implements SourceNode, TargetNode
  {
    private static interface ValueContainer
        extends SourceContainer, TargetContainer {}

    /**
     * Always empty, since a value has no children.
     */
    private final static class ContainerIdentifierEnumeration
        implements Enumeration<Identifier>
    {
      @Override
      public final boolean hasMoreElements()
      {
        return false;
      }

      @Override
      public final Identifier nextElement()
      {
        throw new NoSuchElementException();
      }
    }

    /**
     * Shared by every ValueNode because the enumeration has no state.
     */
    private final static Enumeration<Identifier> ENUMERATION_IDENTIFIER = new ContainerIdentifierEnumeration();

    public ValueNode(Property property, Object value)
    {
      m_property = property;
      m_value = value;
    }

    @Override
    public final Enumeration<Identifier> readContainerIdentifierEnumeration()
    {
      return ENUMERATION_IDENTIFIER;
    }

    @Override
    public final Node.Content readContent()
    {
      return new Node.Content(Translator.INSTANCE.exportValue(m_property, m_value));
    }

    @Override
    public final SourceContainer readSourceContainer(Identifier identifier)
    {
      return readValueContainer(identifier);
    }

    @Override
    public final SourceNode readSourceNode()
    {
      return this;
    }

    @Override
    public final TargetContainer readTargetContainer(Identifier identifier)
    {
      return readValueContainer(identifier);
    }

    /**
     * A null identifier is rejected with IllegalArgumentException, where SdoNode throws
     * NullPointerException; any other identifier gives null because a value has no containers.
     */
    private final ValueContainer readValueContainer(Identifier identifier)
    {
      if (identifier == null)
      {
        throw new IllegalArgumentException("Identifier cannot be null.");
      }

      return null;
    }

    private final Property m_property;

    private final Object m_value;

    /**
     * A value leaf is never reported as bloat, even when its value is null.
     */
    @Override
    public boolean isBloat()
    {
      return false;
    }

  }

  /**
   * Container for a single-valued property holding a DataObject, treated as a list of size 0 or 1
   * in which only index 0 is ever valid. Each returned node wraps the child object held by the
   * parent, so content written through it lands in that child.
   */
  private final class ComplexItemContainer
    implements SdoContainer
  {
    /**
     * Yields the child at most once, and nothing when the property is unset; isSet is checked on
     * each call, so unsetting the property before the first read empties it.
     */
    private final class SdoNodeEnumeration
      implements Enumeration<SdoNode>
    {
      public SdoNodeEnumeration()
      {
        m_read = false;
      }

      @Override
      public final boolean hasMoreElements()
      {
        return !m_read && m_dataobject.isSet(m_property);
      }

      @Override
      public final SdoNode nextElement()
      {
        if (!hasMoreElements())
        {
          throw new NoSuchElementException();
        }

        m_read = true;

        return new SdoNode(m_helpercontext, m_dataobject.getDataObject(m_property));
      }

      private boolean m_read;
    }

    public ComplexItemContainer(Property property, Type type)
    {
      m_property = property;
      m_type = type;
    }

    @Override
    public final TargetNode adjustTargetNode(int index, Node.Content content)
    {
      // Keeps the existing child and writes the new content into it, so the child's other
      // properties survive; an unset property gives an invalid-index error.
      SdoNode l_target = new SdoNode(m_helpercontext, readDataObject(index));
      l_target.writeContent(content);

      return l_target;
    }

    /**
     * Only index 0 on an unset property succeeds. A set property gives IllegalStateException, a
     * positive index gives IllegalArgumentException with the same message, and a negative index
     * gives the generic invalid-index error.
     */
    private final DataObject insertDataObject(int index)
    {
      if (index == 0)
      {
        if (m_dataobject.isSet(m_property))
        {
          throw new IllegalStateException("Cannot assign multiple values to a single valued node.");
        }

        // The child is created from the container's resolved type and attached to the parent
        // before any content is written into it.
        DataObject l_dataobject = m_helpercontext.getDataFactory().create(m_type);
        m_dataobject.setDataObject(m_property, l_dataobject);

        return l_dataobject;
      }
      else if (index > 0)
      {
        throw new IllegalArgumentException("Cannot assign multiple values to a single valued node.");
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public final TargetNode insertTargetNode(int index, Node.Content content)
    {
      // The new child is attached before writeContent runs, so a failure while writing leaves the
      // child in place.
      SdoNode l_target = new SdoNode(m_helpercontext, insertDataObject(index));
      l_target.writeContent(content);

      return l_target;
    }

    /**
     * Index 0 with the property set is the only valid read; anything else, including index 0 on an
     * unset property, is reported as an invalid index.
     */
    private final DataObject readDataObject(int index)
    {
      if (index == 0 && m_dataobject.isSet(m_property))
      {
        return m_dataobject.getDataObject(m_property);
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    private final SdoNode readSdoNode(int index)
    {
      return new SdoNode(m_helpercontext, readDataObject(index));
    }

    private final Enumeration<SdoNode> readSdoNodeEnumeration()
    {
      return new SdoNodeEnumeration();
    }

    @Override
    public final SourceNode readSourceNode(int index)
    {
      return readSdoNode(index);
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration()
    {
      return readSdoNodeEnumeration();
    }

    @Override
    public final TargetNode readTargetNode(int index)
    {
      return readSdoNode(index);
    }

    @Override
    public final Enumeration<? extends TargetNode> readTargetNodeEnumeration()
    {
      return readSdoNodeEnumeration();
    }

    private final void removeDataObject(int index)
    {
      if (index == 0 && m_dataobject.isSet(m_property))
      {
        m_dataobject.unset(m_property);
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public final void removeTargetNode(int index)
    {
      removeDataObject(index);
    }

    /**
     * Puts a fresh empty object of the container type in place of the set child, so, unlike
     * adjustTargetNode, the old child's properties are not carried over.
     */
    private final DataObject replaceDataObject(int index)
    {
      if (index == 0 && m_dataobject.isSet(m_property))
      {
        DataObject l_dataobject = m_helpercontext.getDataFactory().create(m_type);
        m_dataobject.setDataObject(m_property, l_dataobject);

        return l_dataobject;
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public TargetNode replaceTargetNode(int index, Node.Content content)
    {
      SdoNode l_target = new SdoNode(m_helpercontext, replaceDataObject(index));
      l_target.writeContent(content);

      return l_target;
    }

    @Override
    public final int size()
    {
      return m_dataobject.isSet(m_property) ? 1 : 0;
    }

    private final Property m_property;

    private final Type m_type;
  }

  /**
   * Container for a many-valued property of DataObjects, working on the list returned by getList
   * for the property. IndexOutOfBoundsException from the list is rethrown as
   * IllegalArgumentException with the original as its cause.
   */
  private final class ComplexListContainer
    implements SdoContainer
  {
    /**
     * Wraps each child as it is reached; at the end, nextElement leaves it to the iterator to
     * throw NoSuchElementException.
     */
    private final class SdoNodeEnumeration
      implements Enumeration<SdoNode>
    {
      public SdoNodeEnumeration()
      {
        m_iterator = m_list.iterator();
      }

      @Override
      public final boolean hasMoreElements()
      {
        return m_iterator.hasNext();
      }

      @Override
      public final SdoNode nextElement()
      {
        return new SdoNode(m_helpercontext, m_iterator.next());
      }

      private final Iterator<DataObject> m_iterator;
    }

    public ComplexListContainer(Property property, Type type)
    {
      m_list = m_dataobject.getList(property);
      m_type = type;
    }

    @Override
    public final TargetNode adjustTargetNode(int index, Node.Content content)
    {
      SdoNode l_target = new SdoNode(m_helpercontext, readDataObject(index));
      l_target.writeContent(content);

      return l_target;
    }

    /**
     * Valid indices run from 0 to size inclusive, where index size appends the new child at the
     * end.
     */
    private final DataObject insertDataObject(int index)
    {
      DataObject l_dataobject = m_helpercontext.getDataFactory().create(m_type);

      try
      {
        m_list.add(index, l_dataobject);

        return l_dataobject;
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }
    }

    @Override
    public final TargetNode insertTargetNode(int index, Node.Content content)
    {
      SdoNode l_target = new SdoNode(m_helpercontext, insertDataObject(index));
      l_target.writeContent(content);

      return l_target;
    }

    /**
     * Valid indices run from 0 to size minus one.
     */
    private final DataObject readDataObject(int index)
    {
      try
      {
        return m_list.get(index);
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }
    }

    private final SdoNode readSdoNode(int index)
    {
      return new SdoNode(m_helpercontext, readDataObject(index));
    }

    private final Enumeration<SdoNode> readSdoNodeEnumeration()
    {
      return new SdoNodeEnumeration();
    }

    @Override
    public final SourceNode readSourceNode(int index)
    {
      return readSdoNode(index);
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration()
    {
      return readSdoNodeEnumeration();
    }

    @Override
    public final TargetNode readTargetNode(int index)
    {
      return readSdoNode(index);
    }

    @Override
    public final Enumeration<? extends TargetNode> readTargetNodeEnumeration()
    {
      return readSdoNodeEnumeration();
    }

    private final void removeDataObject(int index)
    {
      try
      {
        m_list.remove(index);
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }
    }

    @Override
    public final void removeTargetNode(int index)
    {
      removeDataObject(index);
    }

    /**
     * Places a fresh empty child at the index; the previous child is taken out of the list, not
     * updated.
     */
    private final DataObject replaceDataObject(int index)
    {
      DataObject l_dataobject = m_helpercontext.getDataFactory().create(m_type);

      try
      {
        m_list.set(index, l_dataobject);

        return l_dataobject;
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }
    }

    @Override
    public final TargetNode replaceTargetNode(int index, Node.Content content)
    {
      SdoNode l_target = new SdoNode(m_helpercontext, replaceDataObject(index));
      l_target.writeContent(content);

      return l_target;
    }

    @Override
    public final int size()
    {
      return m_list.size();
    }

    private final Type m_type;

    private final List<DataObject> m_list;
  }

  /**
   * Joins both container roles, so one object serves both reading and writing of a property.
   */
  private interface SdoContainer
    extends SourceContainer, TargetContainer {}

  /**
   * Container for a single-valued data-type property, seen as a list of size 0 or 1. Values go
   * through Translator.importValue before being set, and the returned ValueNode holds the
   * converted value.
   */
  private final class SimpleItemContainer
    implements SdoContainer
  {
    /**
     * Same once-only pattern as the complex item enumeration, yielding the stored value in a
     * ValueNode.
     */
    private final class ValueNodeEnumeration
      implements Enumeration<ValueNode>
    {
      public ValueNodeEnumeration()
      {
        m_read = false;
      }

      @Override
      public final boolean hasMoreElements()
      {
        return !m_read && m_dataobject.isSet(m_property);
      }

      @Override
      public final ValueNode nextElement()
      {
        if (!hasMoreElements())
        {
          throw new NoSuchElementException();
        }

        m_read = true;

        return new ValueNode(m_property, m_dataobject.get(m_property));
      }

      private boolean m_read;
    }

    public SimpleItemContainer(Property property)
    {
      m_property = property;
    }

    @Override
    public final TargetNode adjustTargetNode(int index, Node.Content content)
    {
      // Adjust and replace behave the same here: both need the property set and overwrite the
      // value at index 0.
      if (index == 0 && m_dataobject.isSet(m_property))
      {
        Object l_value = importValue(content);
        m_dataobject.set(m_property, l_value);

        return new ValueNode(m_property, l_value);
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    /**
     * Null content is rejected; unlike writeContent, no nil or unset meaning is given to it here.
     */
    private final Object importValue(Node.Content content)
    {
      if (content == null)
      {
        throw new NullPointerException(VALUE_MESSAGE_CONTENT_NULL);
      }

      return Translator.INSTANCE.importValue(m_property, content.getValue());
    }

    @Override
    public final TargetNode insertTargetNode(int index, Node.Content content)
    {
      // Same index rules as the complex item insert: only index 0 on an unset property succeeds.
      if (index == 0)
      {
        if (m_dataobject.isSet(m_property))
        {
          throw new IllegalStateException("Cannot assign multiple values to a single valued node.");
        }

        Object l_value = importValue(content);
        m_dataobject.set(m_property, l_value);

        return new ValueNode(m_property, l_value);
      }
      else if (index > 0)
      {
        throw new IllegalArgumentException("Cannot assign multiple values to a single valued node.");
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public final SourceNode readSourceNode(int index)
    {
      return readValueNode(index);
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration()
    {
      return readValueNodeEnumeration();
    }

    @Override
    public final TargetNode readTargetNode(int index)
    {
      return readValueNode(index);
    }

    @Override
    public final Enumeration<? extends TargetNode> readTargetNodeEnumeration()
    {
      return readValueNodeEnumeration();
    }

    private final ValueNode readValueNode(int index)
    {
      if (index == 0 && m_dataobject.isSet(m_property))
      {
        return new ValueNode(m_property, m_dataobject.get(m_property));
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    private final Enumeration<ValueNode> readValueNodeEnumeration()
    {
      return new ValueNodeEnumeration();
    }

    @Override
    public final void removeTargetNode(int index)
    {
      // Unsets the property; index 0 with the property set is the only valid call.
      if (index == 0 && m_dataobject.isSet(m_property))
      {
        m_dataobject.unset(m_property);
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public final TargetNode replaceTargetNode(int index, Node.Content content)
    {
      if (index == 0 && m_dataobject.isSet(m_property))
      {
        Object l_value = importValue(content);
        m_dataobject.set(m_property, l_value);

        return new ValueNode(m_property, l_value);
      }
      else
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public final int size()
    {
      return m_dataobject.isSet(m_property) ? 1 : 0;
    }

    private final Property m_property;
  }

  /**
   * Container for a many-valued data-type property, working on the list from getList. Content is
   * converted before the index is checked, so a conversion failure is reported ahead of an invalid
   * index.
   */
  private final class SimpleListContainer
    implements SdoContainer
  {
    private final class ValueNodeEnumeration
      implements Enumeration<ValueNode>
    {
      public ValueNodeEnumeration()
      {
        m_iterator = m_list.iterator();
      }

      @Override
      public final boolean hasMoreElements()
      {
        return m_iterator.hasNext();
      }

      @Override
      public final ValueNode nextElement()
      {
        return new ValueNode(m_property, m_iterator.next());
      }

      private final Iterator<Object> m_iterator;
    }

    public SimpleListContainer(Property property)
    {
      m_property = property;
      m_list = m_dataobject.getList(property);
    }

    @Override
    public final TargetNode adjustTargetNode(int index, Node.Content content)
    {
      // Behaves the same as replaceTargetNode: the item at the index is overwritten with the
      // converted value.
      Object l_value = importValue(content);

      try
      {
        m_list.set(index, l_value);
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }

      return new ValueNode(m_property, l_value);
    }

    private final Object importValue(Node.Content content)
    {
      if (content == null)
      {
        throw new NullPointerException(VALUE_MESSAGE_CONTENT_NULL);
      }

      return Translator.INSTANCE.importValue(m_property, content.getValue());
    }

    @Override
    public final TargetNode insertTargetNode(int index, Node.Content content)
    {
      Object l_value = importValue(content);

      try
      {
        // Valid indices run from 0 to size inclusive; an index out of range comes back as
        // IllegalArgumentException.
        m_list.add(index, l_value);
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }

      return new ValueNode(m_property, l_value);
    }

    @Override
    public final SourceNode readSourceNode(int index)
    {
      return readValueNode(index);
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration()
    {
      return readValueNodeEnumeration();
    }

    @Override
    public final TargetNode readTargetNode(int index)
    {
      return readValueNode(index);
    }

    @Override
    public final Enumeration<? extends TargetNode> readTargetNodeEnumeration()
    {
      return readValueNodeEnumeration();
    }

    private final ValueNode readValueNode(int index)
    {
      // Index errors from the list come back as IllegalArgumentException with the original
      // exception as cause.
      try
      {
        return new ValueNode(m_property, m_list.get(index));
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }
    }

    private final Enumeration<ValueNode> readValueNodeEnumeration()
    {
      return new ValueNodeEnumeration();
    }

    @Override
    public final void removeTargetNode(int index)
    {
      try
      {
        m_list.remove(index);
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }
    }

    @Override
    public final TargetNode replaceTargetNode(int index, Node.Content content)
    {
      Object l_value = importValue(content);

      try
      {
        m_list.set(index, l_value);
      }
      catch (IndexOutOfBoundsException l_exception)
      {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index),
                                           l_exception);
      }

      return new ValueNode(m_property, l_value);
    }

    @Override
    public final int size()
    {
      return m_list.size();
    }

    private final Property m_property;

    private final List<Object> m_list;
  }

  /**
   * Open-content property whose true value marks a property as simple content; read by
   * isContentProperty and by prepareElement.
   */
  private final Property m_metapropertySimpleContent;

  private final HelperContext m_helpercontext;

  private final DataObject m_dataobject;

  /**
   * Lists identifiers for the object's instance properties, skipping simple-content ones so that
   * text never shows up as a child container. It looks one property ahead: the constructor and
   * each nextElement call move to the next candidate, and hasMoreElements only tests whether one
   * is waiting.
   */
  private final class ContainerIdentifierEnumeration
    implements Enumeration<Identifier>
  {
    public ContainerIdentifierEnumeration()
    {
      m_iteratorProperty = m_dataobject.getInstanceProperties().iterator();
      prepareElement();
    }

    @Override
    public final boolean hasMoreElements()
    {
      return m_propertyElement != null;
    }

    @Override
    public final Identifier nextElement()
    {
      Identifier l_identifier = readElement();
      prepareElement();

      return l_identifier;
    }

    // Advances to the next property that is not simple content
    private final void prepareElement()
    {
      while (m_iteratorProperty.hasNext())
      {
        Property l_property = m_iteratorProperty.next();

        // Only a true flag skips a property; a missing or false flag keeps it.
        if (!Boolean.TRUE.equals(l_property.get(m_metapropertySimpleContent)))
        {
          m_propertyElement = l_property;

          return;
        }
      }

      m_propertyElement = null;
    }

    /**
     * Prefers the first alias that createXmlInfo accepts, that is one starting with "$" or "%", so
     * an alias such as "$ns:item" is reported in place of the property name; with no such alias
     * the property name is used.
     */
    private final Identifier readElement()
    {
      if (m_propertyElement == null)
      {
        throw new NoSuchElementException();
      }

      for (String l_alias : (List<String>) m_propertyElement.getAliasNames())
      {
        XmlInfo l_info = XmlInfo.createXmlInfo(l_alias);
        if (l_info != null)
        {
          return new Identifier(null, l_alias);
        }
      }

      return new Identifier(null, m_propertyElement.getName());
    }

    private final Iterator<Property> m_iteratorProperty;

    private Property m_propertyElement;
  }

  // Parses names of the form "$[uri:]local" (element) or "%[uri:]local" (attribute)
  static final class XmlInfo
  {
    private static final char CHAR_DELIMETER_NAMESPACE = ':';
    private static final char CHAR_PREFIX_ATTRIBUTE = '%';
    private static final char CHAR_PREFIX_ELEMENT = '$';


    /**
     * Null-safe test for the same prefixes createXmlInfo recognises; createXmlInfo itself calls
     * length() and so needs a non-null name.
     */
    public static boolean canCreateXmlInfo(String name)
    {
      return name != null && name.length() > 0
             && (name.charAt(0) == CHAR_PREFIX_ELEMENT || name.charAt(0) == CHAR_PREFIX_ATTRIBUTE);
    }

    /**
     * Returns null for an empty name or one without a recognised prefix, and callers use that null
     * to fall back to plain property names.
     */
    public static XmlInfo createXmlInfo(String name)
    {
      if (name.length() > 0)
      {
        switch (name.charAt(0))
        {
          case CHAR_PREFIX_ELEMENT:
          {
            return createXmlInfo(true, name, 1);
          }
          case CHAR_PREFIX_ATTRIBUTE:
          {
            return createXmlInfo(false, name, 1);
          }
        }
      }
      return null;
    }

    /**
     * The name splits at the last ':' after the prefix, as local names hold none. "$ns:item" gives
     * an element with URI "ns" and local name "item". "%id" gives an attribute with a null URI and
     * local name "id". "$a:b:c" gives URI "a:b" and local name "c".
     */
    private static XmlInfo createXmlInfo(boolean element, String name, int offset)
    {
      // The search covers the whole name, prefix included, so "$:x" gives an empty URI and local
      // part "x", and "%ns:" gives URI "ns" with an empty local part.
      int l_index = name.lastIndexOf(CHAR_DELIMETER_NAMESPACE);

      if (l_index < 0)
      {
        return new XmlInfo(element, null, name.substring(offset));
      }

      return new XmlInfo(element, name.substring(offset, l_index), name.substring(l_index + 1));
    }

    /**
     * True for "$" element names, false for "%" attribute names.
     */
    private final boolean m_element;

    /**
     * Null when the name has no ':' delimiter.
     */
    private final String m_uri;

    private final String m_local;

    private XmlInfo(boolean element, String uri, String local)
    {
      m_element = element;
      m_uri = uri;
      m_local = local;
    }

    public boolean getElement()
    {
      return m_element;
    }

    public String getLocal()
    {
      return m_local;
    }

    public String getUri()
    {
      return m_uri;
    }
  }
}
