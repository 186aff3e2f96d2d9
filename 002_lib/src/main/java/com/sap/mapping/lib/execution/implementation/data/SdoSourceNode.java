/*
 * Exposes an SDO DataObject as a read-only SourceNode tree that other code reads through
 * identifiers, containers and content. readSourceContainer maps an identifier name to an instance
 * property and picks one of four container kinds by two tests: whether the property type is a data
 * type, and whether the property is many-valued. Containers read the property lazily. They wrap
 * complex values in new SdoSourceNode children and simple values in ValueNode leaves, and keep
 * both for reuse. readContent derives the node's text from the nil state, from sequence text
 * entries, or from a simple-content "value" property. Its result is computed once and cached, as
 * are the identifier list and the per-name containers.
 */
package com.sap.mapping.lib.execution.implementation.data;

import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.util.api.Identifier;
import com.sap.sdo.api.helper.SapDataHelper;
import com.sap.sdo.api.helper.SapXsdHelper;
import com.sap.sdo.api.util.URINamePair;

import commonj.sdo.DataObject;
import commonj.sdo.Property;
import commonj.sdo.Sequence;
import commonj.sdo.Type;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.HelperContext;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public final class SdoSourceNode implements SourceNode {

  // ===========================================================================
  // Private Classes
  // ===========================================================================

  private final class ComplexItemContainer implements SourceContainer {

    // =========================================================================
    // Definition of Inner Classes
    // =========================================================================

    private final class NodeEnumeration implements Enumeration<SourceNode> {

      /**
       * True until the single child has been handed out. It starts from the container's isSet, so
       * an unset property enumerates nothing.
       */
      private boolean hasMoreElements;

      public NodeEnumeration() {
        this.hasMoreElements = ComplexItemContainer.this.isSet();
      }

      @Override
      public final boolean hasMoreElements() {
        return this.hasMoreElements;
      }

      @Override
      public final SourceNode nextElement() {
        // The first call clears the flag and returns the cached child, so a second call throws
        // NoSuchElementException.
        if (this.hasMoreElements) {
          this.hasMoreElements = false;
          return ComplexItemContainer.this.sourceNode();
        }
        else {
          throw new NoSuchElementException();
        }
      }
    }

    // =========================================================================
    // Instance Variables
    // =========================================================================

    private Property property;
    /**
     * Boxed so that null means the data object has not been asked yet. The first isSet call stores
     * the answer, and later changes to the data object are not seen by this container.
     */
    private Boolean isSet;
    /**
     * The child node for the property's data object, built on first access and then returned on
     * every read, so repeated reads yield the same instance.
     */
    private SdoSourceNode sourceNode;

    // =========================================================================
    // Constructors
    // =========================================================================

    public ComplexItemContainer(final Property property) {
      this.property = property;
      this.isSet = null;
    }

    // =========================================================================
    // Private Methods
    // =========================================================================

    private boolean isSet() {
      if (this.isSet == null) {
        this.isSet = SdoSourceNode.this.dataobject.isSet(this.property);
      }

      return this.isSet;
    }

    private SdoSourceNode sourceNode() {
      if (this.sourceNode == null) {
        // The child reuses this node's helper context instead of looking one up from its data
        // object.
        this.sourceNode = new SdoSourceNode(SdoSourceNode.this.helpercontext, SdoSourceNode.this.dataobject
            .getDataObject(this.property));
      }

      return this.sourceNode;
    }

    // =========================================================================
    // Implementation of Interface SourceContainer
    // =========================================================================

    @Override
    public final SourceNode readSourceNode(final int index) {
      // Only index 0 is valid, and only while the property is set. For an unset property, size()
      // is 0 and readSourceNode(0) throws IllegalArgumentException.
      if ((index == 0) && this.isSet()) {
        return this.sourceNode();
      }
      else {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration() {
      return new NodeEnumeration();
    }

    @Override
    public final int size() {
      return this.isSet() ? 1 : 0;
    }
  }

  // ---------------------------------------------------------------------------

  private final class ComplexListContainer implements SourceContainer {

    // =========================================================================
    // Definition of Inner Classes
    // =========================================================================

    private final class NodeEnumeration implements Enumeration<SourceNode> {

      /**
       * Each enumeration keeps its own cursor, while the nodes it returns come from the
       * container's shared cache.
       */
      private int currentIndex;

      public NodeEnumeration() {
        this.currentIndex = 0;
      }

      @Override
      public final boolean hasMoreElements() {
        // Bounded by the snapshot length, so the data object's list is read only once per
        // container.
        return this.currentIndex < ComplexListContainer.this.dataObjects().length;
      }

      @Override
      public final SourceNode nextElement() {
        if (this.hasMoreElements()) {
          // Post-increment returns the node at the cursor and then advances. With three elements,
          // successive calls return indices 0, 1 and 2, and a fourth call throws.
          return ComplexListContainer.this.sourceNode(this.currentIndex++);
        }
        else {
          throw new NoSuchElementException();
        }
      }
    }

    // =========================================================================
    // Instance Variables
    // =========================================================================

    private Property property;
    /**
     * Snapshot of the property's list, taken on first use. Null means it has not been read yet.
     */
    private DataObject[] dataObjects;
    /**
     * Parallel to dataObjects and the same length. Each slot is filled only when that index is
     * first requested.
     */
    private SdoSourceNode[] sourceNodes;

    // =========================================================================
    // Constructors
    // =========================================================================

    public ComplexListContainer(final Property property) {
      this.property = property;
      this.dataObjects = null;
      this.sourceNodes = null;
    }

    // =========================================================================
    // Private Methods
    // =========================================================================

    private DataObject[] dataObjects() {
      if (this.dataObjects == null) {
        // The list is copied into an array, which fixes its size and order for all later index
        // lookups and size() calls.
        final List<DataObject> dataObjects = SdoSourceNode.this.dataobject.getList(this.property);
        this.dataObjects = new DataObject[dataObjects.size()];
        // Passing a presized array lets toArray fill that array and return it.
        this.dataObjects = dataObjects.toArray(this.dataObjects);
      }

      return this.dataObjects;
    }

    private SdoSourceNode sourceNode(final int index) {
      if (this.sourceNodes == null) {
        // Sized from the snapshot so that slot indices line up with dataObjects.
        this.sourceNodes = new SdoSourceNode[this.dataObjects().length];
      }

      if (this.sourceNodes[index] == null) {
        this.sourceNodes[index] = new SdoSourceNode(SdoSourceNode.this.helpercontext, this.dataObjects()[index]);
      }

      return this.sourceNodes[index];
    }

    // =========================================================================
    // Implementation of Interface SourceContainer
    // =========================================================================

    @Override
    public final SourceNode readSourceNode(final int index) {
      // The range check uses the snapshot. A negative or too-large index throws
      // IllegalArgumentException before any array access can fail.
      if ((index < 0) || (index >= this.dataObjects().length)) {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
      else {
        return this.sourceNode(index);
      }
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration() {
      return new NodeEnumeration();
    }

    @Override
    public final int size() {
      return this.dataObjects().length;
    }
  }

  // ---------------------------------------------------------------------------

  private final class ContainerIdentifierEnumeration implements Enumeration<Identifier> {

    /**
     * Position of the next identifier in the outer node's shared identifiers array.
     */
    private int currentIndex;

    public ContainerIdentifierEnumeration() {
      // The filtered property list and the identifier slots are stored on the outer node. Only the
      // first enumeration builds them, and later enumerations reuse them along with any
      // identifiers already computed.
      if (SdoSourceNode.this.instanceProperties == null) {
        final List<Property> allProperties = SdoSourceNode.this.dataobject.getInstanceProperties();
        final List<Property> instanceProperties = new ArrayList<Property>();

        for (Property property : allProperties) {
          // Same test as isContentProperty. A property named "value" that is flagged as simple
          // content holds the element's text, which readContent exposes, so it is not listed as a
          // child container.
          if ("value".equals(property.getName()) && Boolean.TRUE.equals(property.get(m_metapropertySimpleContent))) {
            // ignore the SimpleContent property
          }
          else {
            instanceProperties.add(property);
          }
        }

        SdoSourceNode.this.instanceProperties = new Property[instanceProperties.size()];
        SdoSourceNode.this.instanceProperties = instanceProperties.toArray(SdoSourceNode.this.instanceProperties);

        // One null slot per kept property. The slots are filled lazily by nextElement.
        SdoSourceNode.this.identifiers = new Identifier[SdoSourceNode.this.instanceProperties.length];
      }

      this.currentIndex = 0;
    }

    @Override
    public final boolean hasMoreElements() {
      // identifiers has the same length as instanceProperties, so this bound covers every kept
      // property.
      return this.currentIndex < SdoSourceNode.this.identifiers.length;
    }

    @Override
    public final Identifier nextElement() {
      if (this.hasMoreElements()) {
        if (SdoSourceNode.this.identifiers[currentIndex] == null) {
          final Property property = SdoSourceNode.this.instanceProperties[this.currentIndex];
          Identifier identifier = null;

          // The first alias accepted by SdoNode.XmlInfo.canCreateXmlInfo becomes the identifier
          // name, and the property name is the fallback. For example, with aliases [a, b] where
          // only b is accepted, the identifier is named b.
          for (String alias : (List<String>) property.getAliasNames()) {
            if (SdoNode.XmlInfo.canCreateXmlInfo(alias)) {
              identifier = new Identifier(null, alias);
              break;
            }
          }

          if (identifier == null) {
            identifier = new Identifier(null, property.getName());
          }

          // Stored in the shared array so that other enumerations of this node return the same
          // Identifier object.
          SdoSourceNode.this.identifiers[this.currentIndex] = identifier;
        }

        // Returns the cached identifier and then advances the cursor.
        return SdoSourceNode.this.identifiers[this.currentIndex++];
      }
      else {
        throw new NoSuchElementException();
      }
    }
  }

  // ---------------------------------------------------------------------------

  private final class SimpleItemContainer implements SourceContainer {

    // =========================================================================
    // Definition of Inner Classes
    // =========================================================================

    private final class NodeEnumeration implements Enumeration<ValueNode> {

      /**
       * Same single-shot logic as the complex item enumeration, but it yields a ValueNode leaf
       * instead of a child SdoSourceNode.
       */
      private boolean hasMoreElements;

      public NodeEnumeration() {
        this.hasMoreElements = SimpleItemContainer.this.isSet();
      }

      @Override
      public final boolean hasMoreElements() {
        return this.hasMoreElements;
      }

      @Override
      public final ValueNode nextElement() {
        if (this.hasMoreElements) {
          this.hasMoreElements = false;
          return SimpleItemContainer.this.valueNode();
        }
        else {
          throw new NoSuchElementException();
        }
      }
    }

    // =========================================================================
    // Instance Variables
    // =========================================================================

    private Property property;
    /**
     * Null until the first isSet call caches the data object's answer.
     */
    private Boolean isSet;
    /**
     * Leaf wrapping the property's single value, created on first access and reused afterwards.
     */
    private ValueNode valueNode;

    // =========================================================================
    // Constructors
    // =========================================================================

    public SimpleItemContainer(final Property property) {
      this.property = property;
      this.isSet = null;
      this.valueNode = null;
    }

    // =========================================================================
    // Private Methods
    // =========================================================================

    private boolean isSet() {
      if (this.isSet == null) {
        this.isSet = SdoSourceNode.this.dataobject.isSet(this.property);
      }

      return this.isSet;
    }

    private ValueNode valueNode() {
      if (this.valueNode == null) {
        // The value is read from the data object only here, at first access. Later reads return
        // the leaf built then.
        this.valueNode = new ValueNode(this.property, SdoSourceNode.this.dataobject.get(this.property));
      }

      return this.valueNode;
    }

    // =========================================================================
    // Implementation of Interface SourceContainer
    // =========================================================================

    @Override
    public final SourceNode readSourceNode(final int index) {
      // As with complex items, index 0 is the only valid index, and only while the property is
      // set. Anything else throws IllegalArgumentException.
      if ((index == 0) && this.isSet()) {
        return this.valueNode();
      }
      else {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration() {
      return new NodeEnumeration();
    }

    @Override
    public final int size() {
      return this.isSet() ? 1 : 0;
    }
  }

  // ---------------------------------------------------------------------------

  private final class SimpleListContainer implements SourceContainer {

    // =========================================================================
    // Definition of Inner Classes
    // =========================================================================

    private final class NodeEnumeration implements Enumeration<ValueNode> {

      private int currentIndex;

      public NodeEnumeration() {
        this.currentIndex = 0;
      }

      @Override
      public final boolean hasMoreElements() {
        // Bounded by the snapshot of the simple value list.
        return this.currentIndex < SimpleListContainer.this.objects().length;
      }

      @Override
      public final ValueNode nextElement() {
        if (this.hasMoreElements()) {
          // Returns the leaf at the cursor and then advances, so an n-element list yields exactly
          // n leaves.
          return SimpleListContainer.this.valueNode(this.currentIndex++);
        }
        else {
          throw new NoSuchElementException();
        }
      }
    }

    // =========================================================================
    // Instance Variables
    // =========================================================================

    private Property property;
    /**
     * Snapshot of the many-valued property's values, taken on first use.
     */
    private Object[] objects;
    /**
     * Leaf cache parallel to objects, with each slot filled on first request.
     */
    private ValueNode[] valueNodes;

    // =========================================================================
    // Constructors
    // =========================================================================

    public SimpleListContainer(final Property property) {
      this.property = property;
      this.objects = null;
      this.valueNodes = null;
    }

    // =========================================================================
    // Private Methods
    // =========================================================================

    private Object[] objects() {
      if (this.objects == null) {
        // The values are copied to an array so that indexing and size stay fixed after the first
        // read.
        final List<Object> objects = SdoSourceNode.this.dataobject.getList(this.property);
        this.objects = new Object[objects.size()];
        this.objects = objects.toArray(this.objects);
      }

      return this.objects;
    }

    private ValueNode valueNode(final int index) {
      if (this.valueNodes == null) {
        // Sized from the snapshot so that indices match objects.
        this.valueNodes = new ValueNode[this.objects().length];
      }

      if (this.valueNodes[index] == null) {
        // The leaf keeps the property alongside the value because content export takes both.
        this.valueNodes[index] = new ValueNode(this.property, this.objects()[index]);
      }

      return this.valueNodes[index];
    }

    // =========================================================================
    // Implementation of Interface SourceContainer
    // =========================================================================

    @Override
    public final SourceNode readSourceNode(final int index) {
      // Indices outside 0 to length-1 are rejected with IllegalArgumentException before the array
      // is touched.
      if ((index < 0) || (index >= this.objects().length)) {
        throw new IllegalArgumentException(String.format("Provided index %1$d is not valid", index));
      }
      else {
        return this.valueNode(index);
      }
    }

    @Override
    public final Enumeration<? extends SourceNode> readSourceNodeEnumeration() {
      return new NodeEnumeration();
    }

    @Override
    public final int size() {
      return this.objects().length;
    }
  }

  // ---------------------------------------------------------------------------

  private static final class ValueNode implements SourceNode {

    /**
     * A leaf has no children, so its identifier enumeration is always empty. It holds no state, so
     * a single static instance serves every ValueNode.
     */
    private static final class ContainerIdentifierEnumeration implements Enumeration<Identifier> {

      @Override
      public final boolean hasMoreElements() {
        return false;
      }

      @Override
      public final Identifier nextElement() {
        throw new NoSuchElementException();
      }
    }

    // =========================================================================
    // Class Variables
    // =========================================================================

    private static final Enumeration<Identifier> ENUMERATION_IDENTIFIER = new ContainerIdentifierEnumeration();

    // =========================================================================
    // Instance Variables
    // =========================================================================

    private Property property;
    /**
     * The raw value as read from the data object, possibly null.
     */
    private Object value;
    /**
     * Content exported from the value, built on first read and then reused.
     */
    private Node.Content content;

    // =========================================================================
    // Constructors
    // =========================================================================

    public ValueNode(final Property property, final Object value) {
      this.property = property;
      this.value = value;
      this.content = null;
    }

    // =========================================================================
    // Implementation of Interface SourceNode
    // =========================================================================

    public final Enumeration<Identifier> readContainerIdentifierEnumeration() {
      // Every call returns the same shared empty enumeration.
      return ValueNode.ENUMERATION_IDENTIFIER;
    }

    public final Node.Content readContent() {
      if (this.content == null) {
        // The property and the value are passed together to
        // SdoNode.Translator.INSTANCE.exportValue, and the result is wrapped once.
        this.content = new Node.Content(SdoNode.Translator.INSTANCE.exportValue(this.property, this.value));
      }

      return this.content;
    }

    public final SourceContainer readSourceContainer(final Identifier identifier) {
      // A null identifier is rejected with IllegalArgumentException. Any other identifier yields
      // null, because a leaf has no child containers.
      if (identifier == null) {
        throw new IllegalArgumentException("Identifier cannot be null.");
      }
      else {
        return null;
      }
    }

    @Override
    public boolean isBloat() {
      // A value leaf is never reported as bloat.
      return false;
    }
  }

  // ===========================================================================
  // Class Variables
  // ===========================================================================

  private static final SourceContainer CONTAINER_EMPTY = new EmptyContainer();
  /**
   * Shared content that wraps null text. readContent returns it for nil elements, which keeps a
   * nil element distinct from a null result meaning no content.
   */
  private static final Node.Content CONTENT_NIL = new Node.Content(null);

  private static final String VALUE_MESSAGE_DATAOBJECT_NULL = "DataObject cannot be null";
  private static final String VALUE_MESSAGE_HELPERCONTEXT_NULL = "HelperContext cannot be null";

  // ===========================================================================
  // Instance Variables
  // ===========================================================================

  private final HelperContext helpercontext;
  /**
   * The open-content property that marks simple content. It is looked up once per node in the
   * constructor and used to recognise the "value" text property.
   */
  private final Property m_metapropertySimpleContent;
  private final DataObject dataobject;

  /**
   * Built by the first ContainerIdentifierEnumeration. It excludes the simple-content property.
   */
  private Property[] instanceProperties;
  private Identifier[] identifiers;

  /**
   * Containers cached per identifier name. A value can be null for an unknown name on a closed
   * type, which is why lookups test containsKey instead of checking get for null.
   */
  private Map<String, SourceContainer> sourceContainers;

  /**
   * A separate flag is needed because null is a valid outcome, meaning no content property exists.
   */
  private boolean isContentPropertyCalculated;
  private Property contentProperty;

  /**
   * A separate flag for the same reason: a null content is a valid, cached result.
   */
  private boolean isContentCalculated;
  private Node.Content content;

  // ===========================================================================
  // Constructors
  // ===========================================================================

  public SdoSourceNode(final DataObject dataobject) {
    // The helper context is taken from the data object through the data helper. This requires
    // DataHelper.INSTANCE to be a SapDataHelper, otherwise the cast throws ClassCastException.
    this(((SapDataHelper) DataHelper.INSTANCE).getHelperContext(dataobject), dataobject);
  }

  public SdoSourceNode(final HelperContext helpercontext, final DataObject dataobject) {
    // Both arguments are required. A null argument fails here with NullPointerException, so every
    // method can use the fields without checks.
    if (helpercontext == null) {
      throw new NullPointerException(SdoSourceNode.VALUE_MESSAGE_HELPERCONTEXT_NULL);
    }

    if (dataobject == null) {
      throw new NullPointerException(SdoSourceNode.VALUE_MESSAGE_DATAOBJECT_NULL);
    }

    this.helpercontext = helpercontext;
    // Resolved through this node's own type helper, so the marker comes from the same context as
    // the data object.
    this.m_metapropertySimpleContent =
        this.helpercontext
            .getTypeHelper()
            .getOpenContentProperty(URINamePair.PROP_XML_SIMPLE_CONTENT.getURI(),
                URINamePair.PROP_XML_SIMPLE_CONTENT.getName());
    this.dataobject = dataobject;

    this.instanceProperties = null;
    this.identifiers = null;

    // Starts empty and fills as identifiers are looked up.
    this.sourceContainers = new HashMap<String, SourceContainer>();

    this.isContentPropertyCalculated = false;
    this.contentProperty = null;
    this.isContentCalculated = false;
    this.content = null;
  }

  // ===========================================================================
  // Implementation of Interface SourceNode
  // ===========================================================================

  @Override
  public Enumeration<Identifier> readContainerIdentifierEnumeration() {
    // A fresh cursor on each call. The first enumeration also builds the shared property and
    // identifier arrays.
    return new ContainerIdentifierEnumeration();
  }

  private final Property getContentProperty() {

    // Returns the first matching property, or null when none matches. The flag in readContent
    // limits this scan to one per node.
    for (final Property l_property : (List<Property>) this.dataobject.getInstanceProperties()) {
      if (this.isContentProperty(l_property)) {
        return l_property;
      }
    }
    return null;
  }

  private boolean isContentProperty(final Property property) {
    return "value".equals(property.getName()) && Boolean.TRUE.equals(property.get(this.m_metapropertySimpleContent));
  }

  @Override
  public final Node.Content readContent() {
    if (this.isContentCalculated == false) {

      // Nil is checked first, so a nil element reports CONTENT_NIL even if it also carries a value
      // or text.
      if (((SapXsdHelper) this.helpercontext.getXSDHelper()).isNil(this.dataobject)) {
        this.content = SdoSourceNode.CONTENT_NIL;
      }
      else if (this.dataobject.getType().isSequenced()) {

        // For sequenced types, the text comes from sequence entries rather than from a property.
        final Sequence l_sequence = this.dataobject.getSequence();
        final int l_sizeSequence = l_sequence.size();

        // Initial capacity 1, since a single text run is expected.
        final List<String> l_listText = new ArrayList<String>(1);
        for (int l_indexSequence = 0; l_indexSequence < l_sizeSequence; l_indexSequence++) {

          // An entry with a null property is text. Entries with a property are child elements and
          // are skipped.
          if (l_sequence.getProperty(l_indexSequence) == null) {
            l_listText.add(l_sequence.getValue(l_indexSequence).toString());
          }
        }
        // Every text piece goes to the translator as a list. For example, the sequence [text "a",
        // element, text "b"] passes ["a", "b"].
        this.content = SdoNode.Translator.INSTANCE.exportText(l_listText);
      }
      else {

        // The content property is resolved only once, even if readContent runs again.
        if (this.isContentPropertyCalculated == false) {
          this.contentProperty = this.getContentProperty();
          this.isContentPropertyCalculated = true;
        }

        // Content is built only when the property exists and is set. Otherwise the result is null,
        // meaning no content, which differs from CONTENT_NIL.
        this.content =
            ((this.contentProperty != null) && this.dataobject.isSet(this.contentProperty)) ? new Node.Content(
                SdoNode.Translator.INSTANCE.exportValue(this.contentProperty, this.dataobject.get(this.contentProperty)))
                : null;
      }

      // Set on every branch, so the result is cached even when it is null.
      this.isContentCalculated = true;
    }

    return this.content;
  }

  private final SourceContainer readSourceContainer(final Property property) {
    // Data types become ValueNode leaves and other types become child SdoSourceNodes. isMany then
    // chooses a list container or a single-item container.
    final Type l_type = property.getType();

    if (l_type.isDataType()) {
      if (property.isMany()) {
        return new SimpleListContainer(property);
      }
      else {
        return new SimpleItemContainer(property);
      }
    }
    else {
      if (property.isMany()) {
        return new ComplexListContainer(property);
      }
      else {
        return new ComplexItemContainer(property);
      }
    }
  }

  @Override
  public final SourceContainer readSourceContainer(final Identifier identifier) {
    if (identifier == null) {
      // Unlike ValueNode, which throws IllegalArgumentException here, this class rejects a null
      // identifier with NullPointerException.
      throw new NullPointerException("Identifier cannot be null.");
    }
    else {
      final String identifierName = identifier.getName();
      final SourceContainer sourceContainer;

      // A cached entry, including a cached null, is returned without asking the data object again.
      if (this.sourceContainers.containsKey(identifierName)) {
        sourceContainer = this.sourceContainers.get(identifierName);
      }
      else {
        // The name is resolved through the data object's instance properties. An unknown name
        // gives null.
        final Property property = this.dataobject.getInstanceProperty(identifierName);
        if (property != null) {
          sourceContainer = this.readSourceContainer(property);
        }
        else {
          // For an unknown name, an open type gives the shared empty container and a closed type
          // gives null. The result is cached either way, so a property added to the data object
          // later is not seen under that name.
          sourceContainer = this.dataobject.getType().isOpen() ? SdoSourceNode.CONTAINER_EMPTY : null;
        }

        this.sourceContainers.put(identifierName, sourceContainer);
      }

      return sourceContainer;
    }
  }

  @Override
  public boolean isBloat() {
    // Any content, including CONTENT_NIL, means the node is not bloat. So nil elements and
    // elements with text are never bloat.
    if (this.readContent() != null) {
      return false;
    }

    // A sequenced node is bloat only when its sequence has no entries at all, neither text nor
    // elements.
    if (this.dataobject.getType().isSequenced()) {
      return (this.dataobject.getSequence().size() == 0);
    }

    // Otherwise the node is bloat only if none of its instance properties is set. A set
    // simple-content property would already have produced content above.
    for (Property l_property : (List<Property>) this.dataobject.getInstanceProperties()) {
      if (this.dataobject.isSet(l_property)) {
        return false;
      }
    }

    return true;
  }
}
