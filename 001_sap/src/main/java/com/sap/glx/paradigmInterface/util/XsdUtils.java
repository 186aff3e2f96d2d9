package com.sap.glx.paradigmInterface.util;

import com.sap.tc.esmp.mm.xsd1.Xsd1Package;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeGroupContent;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeGroupDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeUse;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeContent;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdCompositorEnum;
import com.sap.tc.esmp.mm.xsd1.XsdDerivationMethodEnum;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdFormEnum;
import com.sap.tc.esmp.mm.xsd1.XsdModelGroup;
import com.sap.tc.esmp.mm.xsd1.XsdModelGroupDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdParticleContent;
import com.sap.tc.esmp.mm.xsd1.XsdSchemaDocument;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdWildcard;
import com.sap.tc.esmp.mm.xsd1.dom.DomAttribute;
import com.sap.tc.esmp.mm.xsd1.dom.DomNode;
import com.sap.tc.esmp.mm.xsd1.dom.DomPackage;
import com.sap.tc.esmp.mm.xsd1.dom.DomText;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.mmi.descriptors.ClassDescriptor;
import com.sap.tc.moin.repository.mmi.reflect.RefClass;
import com.sap.tc.moin.repository.mql.LocalWhereEntry;
import com.sap.tc.moin.repository.mql.Operation;
import com.sap.tc.moin.repository.mql.WhereEntry;
import com.sap.tc.moin.repository.mql.WhereString;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.xml.namespace.QName;

/**
 * This class uses MOIN, so that the connection parameter is mandatory for many API methods.
 */
public class XsdUtils implements IXsdUtils {

	private IMoinUtils moinUtils;

	/**
	 * moinUtils serves all repository queries and the connection lookup for newly created
	 * elements.
	 */
	protected XsdUtils(IMoinUtils moinUtils) {
		this.moinUtils = moinUtils;
	}

	/**
	 * Creates and returns a new instance of <code>DomAttribute</code>.
	 */
	@Override
	public DomAttribute createDomAttribute(Xsd1Package xsd1Pckg, QName qname, String value) {
		DomPackage domPackage = xsd1Pckg.getDom();
		RefClass domAttributeClass = domPackage.getDomAttribute();
		RefClass domTextClass = domPackage.getDomText();

		// The element is created in the connection that owns the metamodel class.
		DomAttribute domAttribute = (DomAttribute) domAttributeClass.get___Connection().createElement(DomAttribute.class);

		// With a null qname the name and namespace stay unset.
		if (qname != null) {
			domAttribute.setName(qname.getLocalPart());
			domAttribute.setNamespace(qname.getNamespaceURI());
		}

		DomText domText = (DomText) domTextClass.get___Connection().createElement(DomText.class);
		// A null value is stored as empty text, so the attribute always has exactly one text
		// child, which is the shape getAttributeValue requires.
		domText.setData(value != null ? value : "");
		domText.setParent(domAttribute);

		domAttribute.getChildren().add(domText);

		return domAttribute;
	}

	/**
	 * Creates and returns a new instance of <code>XsdParticle</code>.
	 */
	@Override
	public XsdParticle createXsdParticle(RefClass xsdParticleClass, XsdParticleContent xsdParticleContent, int minOccursValue, int maxOccursValue) {
		// A null content leaves the particle empty. createComplexTypeDefinition fills it in
		// afterwards.
		XsdParticle xsdParticle = (XsdParticle) xsdParticleClass.get___Connection().createElement(XsdParticle.class);
		xsdParticle.setMinOccurs(minOccursValue);
		xsdParticle.setMaxOccurs(maxOccursValue);
		if(xsdParticleContent != null) {
			xsdParticle.setContent(xsdParticleContent);
		}
		return xsdParticle;
	}
	
	/**
	 * This helper method returns the particles of the model group contained in the given <code>XsdComplexTypeDefinition</code>. 
	 * @return null if given <code>XsdComplexTypeDefinition</code> content is not a particle or holds no model group.
	 */
	@Override
	public List<XsdParticle> getContentAsList(XsdComplexTypeDefinition complexTypeDefinition) {
		// Returns null for complex type content that is not a particle, for example simple
		// content.
		XsdComplexTypeContent ctContent = complexTypeDefinition.getContent();
		if(!(ctContent instanceof XsdParticle)) {
			return null;
		}
		XsdParticle xsdParticle = (XsdParticle)ctContent;
		return getContentAsList((XsdModelGroup)xsdParticle.getContent());
	}	
	
	/**
	 * 
	 * @param modelGroup
	 * @return null if modelGroup is null, otherwise the contents of the model group.
	 */
	private List<XsdParticle> getContentAsList(XsdModelGroup modelGroup) {
		if(modelGroup == null) {
			return null;
		}
		List<XsdParticle> contents = modelGroup.getContents();
		return contents;
	}

	/**
	 * Deletes given <code>XsdElementDeclaration</code> field from the given <code>XsdComplexTypeDefinition</code> complexType. 
	 * The method also removes the reference from the <code>XsdParticle</code> which contains the field.
	 */
	@Override
	public boolean deleteComplexTypeField(XsdComplexTypeDefinition complexType, XsdElementDeclaration field) {
		// A null complex type is a caller error, while a null field only means there is nothing to
		// delete.
		if(complexType == null) {
			throw new NullPointerException("Complex Type cannot be null.");
		}
		if(field == null) {
			return false;
		}
		List<XsdParticle> content = getContentAsList(complexType);		
		if(content == null) {
			return false;
		}
		for(XsdParticle particle : content) {
			XsdParticleContent particleContent = particle.getContent();
			if(!(particleContent instanceof XsdElementDeclaration)){
				continue;
			}
			XsdElementDeclaration current = (XsdElementDeclaration)particleContent;
			XsdElementDeclaration referenced = current.getReferencedElementDeclaration();
			
			// Either the particle's own declaration or the global declaration it points to counts
			// as a match, so a caller may pass a local reference or its target. The field's type
			// links are cleared before any deletion.
			if(field.equals(current) || field.equals(referenced)) {							
				if(field.getAnonymousTypeDefinition() != null) {
					field.setAnonymousTypeDefinition(null);
				}
				field.setTypeDefinition(null);

				// Current value of the referenced can be 'null'
				if(referenced != null) {				
					Collection<XsdSchemaDocument> ownedSchemas = referenced.getSchema(); // Schemas referencing the referenced element declaration
					// Copy the schema list first, because documents are removed from ownedSchemas
					// inside the loop, and removing from a collection while iterating it directly
					// would break the iteration.
					Collection<XsdSchemaDocument> clone = new ArrayList<XsdSchemaDocument>(ownedSchemas);
					if(ownedSchemas != null && !ownedSchemas.isEmpty()) {
						// Need to do regardless of single or multiple
						for(XsdSchemaDocument document : clone) {
							// Check if owns only one something
							Collection<XsdElementDeclaration> children = document.getElementDeclarations();							
							if(children != null && children.size() == 1) {
								XsdElementDeclaration theOnlyOne = children.iterator().next();
								// A schema document is deleted along with the referenced
								// declaration only when that declaration is its sole element.
								// Documents that declare other elements as well are kept.
								if(theOnlyOne.equals(referenced)) {
									// Safe to delete
									ownedSchemas.remove(document);
									document.refDelete();
								}
							}
						}						
					}
					// The referenced declaration is deleted only after the schema loop, because
					// that loop still compares each document's only child against it.
					referenced.refDelete();
				}
				// Not referenced element, just anonymous type definition, or
				// everything already cleaned
				current.refDelete();
				particle.refDelete();
				// Only the first matching particle is removed. The method returns straight after
				// the deletions, so the content list is never iterated again after it has changed.
				return true;
			}
		}
		return false;
	}	
	
	/**
	 * Creates and returns a new instance of <code>XsdElementDeclaration</code>.
	 */
	@Override
	public XsdElementDeclaration createElementDeclaration(RefClass xsdElementDeclarationClass, String name, String namespace, XsdTypeDefinition xsdTypeDefinition) {
		XsdElementDeclaration xsdElementDeclaration = (XsdElementDeclaration) xsdElementDeclarationClass.
				get___Connection().createElement(XsdElementDeclaration.class);

		if (name != null) {
			xsdElementDeclaration.setName(name);
		}

		if (namespace != null) {
			xsdElementDeclaration.setNamespace(namespace);
		}

		if (xsdTypeDefinition != null) {
			xsdElementDeclaration.setTypeDefinition(xsdTypeDefinition);
		}
		// Declarations created here are always unqualified.
		xsdElementDeclaration.setForm(XsdFormEnum.UNQUALIFIED);
		return xsdElementDeclaration;
	}

	/**
	 * Creates and returns a new instance of <code>XsdElementDeclaration</code>.
	 */
	@Override
	public XsdElementDeclaration createElementDeclaration(Connection connection, String name, String namespace, XsdTypeDefinition xsdTypeDefinition) {
		Xsd1Package xsd1pckg = getXsd1Package(connection);
		RefClass xsdElementDeclarationClass = xsd1pckg.getXsdElementDeclaration();
		return createElementDeclaration(xsdElementDeclarationClass, name, namespace, xsdTypeDefinition);
	}

	/**
	 * For a <code>XsdFeature</code> attribute read it's <code>XsdTypeDefinition</code> and searches for an inner field with specified name. 
	 * The logic supports also inclusions that use Model group definitions. 
	 * This method might produce serious overheads on big complex types.
	 * @param xsdFeature
	 * @param name The name of the field to find, in case of attribute add '@' to the beginning of the name.
	 * @return null if any input parameter is null, or the <code>XsdFeature</code> with that name was not found in a corresponding <code>XsdComplexTypeDefinition</code>.
	 */
	@Override
	public XsdFeature getFeatureByName(XsdFeature xsdFeature, final String name) {
		// The parent is resolved through its references first, so for a ref element the search
		// uses the fields of the target's type.
		final XsdFeature actualParentElement = getReferencedFeature(xsdFeature);
		if(actualParentElement == null || name == null) {
			return null;
		}
		
		// Handle only complex types, similar to XsdUtils.getContent
		XsdTypeDefinition typeDef = getTypeDefinition(actualParentElement);
		if(typeDef == null) {
			return null; // Search not possible
		}
		
		// Only complex types have fields. A simple type always leads to null.
		if(typeDef instanceof XsdComplexTypeDefinition) {
			XsdComplexTypeDefinition complexTypeDef = (XsdComplexTypeDefinition) typeDef;
			XsdFeature[] items = getContent(complexTypeDef);
			if(items != null) {
				// The '@' prefix follows the convention of getFeatureName. For example, "@id"
				// looks for an attribute named "id", while "id" looks only for an element.
				boolean isAttribute = name.startsWith("@");
				String lookingForName = isAttribute ? name.substring(1) : name;
				// Search for an element
				for (int i = 0; i < items.length; i++) {
					boolean isCurrentAttribute = items[i] instanceof XsdAttributeDeclaration;
					// Attributes and elements are separate namespaces here, so an attribute and an
					// element that share a name never match each other.
					if(isAttribute == isCurrentAttribute) {
						// The same feature may be represented by a reference,
						// so resolve it before comparing names
						XsdFeature currentFeature = getReferencedFeature(items[i]);
						if(currentFeature != null) {
							String fieldName = currentFeature.getName();
							if(lookingForName.equals(fieldName)) {
								return currentFeature;
							}							
						}
					}
				}
			}
		}		
		return null;
	}	
	
	@Override
	public <T extends XsdFeature> T getReferencedFeature(T xsdFeature) {
		if(xsdFeature == null) {
			return null;
		}
		if(xsdFeature instanceof XsdElementDeclaration) {
			XsdElementDeclaration ref = ((XsdElementDeclaration) xsdFeature).getReferencedElementDeclaration();
			if(ref != null) {
				return (T) getReferencedFeature(ref);
			}
			return xsdFeature;
		}
		else 
		if(xsdFeature instanceof XsdAttributeDeclaration) {
			XsdAttributeDeclaration ref = ((XsdAttributeDeclaration) xsdFeature).getReferencedAttributeDeclaration();
			if(ref != null) {
				return (T) getReferencedFeature(ref);
			}
			return xsdFeature;			
		}
		return xsdFeature;
	}
	
	/**
	 * @param xsdFeature {@link XsdElementDeclaration} or {@link XsdAttributeDeclaration} with non-<code>null</code> value.
	 * @return the named <code>XsdTypeDefinition</code>, or the anonymous one if there is no named type definition. 
	 * Returns null for declarations without type definition.
	 * @exception IllegalArgumentException if the parameter value is not {@link XsdElementDeclaration} or {@link XsdAttributeDeclaration}.
	 */
	@Override
	public XsdTypeDefinition getTypeDefinition(XsdFeature xsdFeature) {
		// A named type definition takes precedence over an anonymous one.
		if(xsdFeature instanceof XsdAttributeDeclaration) {
			XsdAttributeDeclaration attrDecl = (XsdAttributeDeclaration) xsdFeature;
			XsdTypeDefinition typeDefinition = attrDecl.getTypeDefinition();
			if(typeDefinition == null) {
				typeDefinition = attrDecl.getAnonymousTypeDefinition();
			}
			return typeDefinition;
		}
		else 
		if(xsdFeature instanceof XsdElementDeclaration) {
			XsdElementDeclaration elementDecl = (XsdElementDeclaration) xsdFeature;		
			XsdTypeDefinition typeDefinition = elementDecl.getTypeDefinition();
			if(typeDefinition == null) {
				typeDefinition = elementDecl.getAnonymousTypeDefinition();
			}
			return typeDefinition;
		}
		throw new IllegalArgumentException("Unsupported xsdFeature:" + xsdFeature);
	}
	
	/**
	 * Appends resolved attribute declarations in content order. For an attribute group, the
	 * contents of the group it references come first, followed by the group's own contents.
	 */
	private void fillAttributeGroupContent(Collection<XsdAttributeGroupContent> attrContent, List<XsdFeature> featuresList) {
		if (attrContent == null || attrContent.isEmpty()) {
			return;
		}
		for (Iterator<XsdAttributeGroupContent> iterator = attrContent.iterator(); iterator
				.hasNext();) {
			XsdAttributeGroupContent obj = iterator.next();
			if (obj instanceof XsdAttributeUse) {
				XsdAttributeUse xsdAttributeUse = (XsdAttributeUse) obj;
				XsdAttributeDeclaration attrDeclaration = getReferencedFeature(xsdAttributeUse.getContent());
				if(attrDeclaration != null) {
					XsdTypeDefinition attrTD = attrDeclaration.getTypeDefinition();
					if (attrTD == null) {
						attrTD = attrDeclaration.getAnonymousTypeDefinition();
					}
					featuresList.add(attrDeclaration);							
				}
			}
			else if (obj instanceof XsdAttributeGroupDefinition) {
				XsdAttributeGroupDefinition attrGroupDefinition = (XsdAttributeGroupDefinition) obj;
				XsdAttributeGroupDefinition refAttrGroupDefinition = attrGroupDefinition.getReferencedAttributeGroupDefinition();
				if(refAttrGroupDefinition != null) {
					fillAttributeGroupContent(refAttrGroupDefinition.getContents(), featuresList);					
				}
				fillAttributeGroupContent(attrGroupDefinition.getContents(), featuresList);
			}
		}		
	}

	/**
	 * Element particles are resolved through their references before they are added. Wildcards are
	 * skipped because they carry no name. For model group definitions, the referenced group's
	 * particles come first, then the definition's own. Any other particle content adds nothing.
	 */
	private void fillElementGroupContent(List<XsdParticle> contents, List<XsdFeature> featuresList) {
		if (contents == null || contents.isEmpty()) {
			return;
		}
		
		for (XsdParticle content : contents) {
			final XsdParticleContent pc = content.getContent();
			if(pc instanceof XsdFeature) {
				XsdFeature refFeature = getReferencedFeature((XsdFeature) pc);
				if(refFeature != null) {
					featuresList.add(refFeature);
				}
				continue;
			}
			if (pc instanceof XsdWildcard) {
				continue;
			}
			if (pc instanceof XsdModelGroupDefinition) {
				XsdModelGroupDefinition modelGroupDefinition = (XsdModelGroupDefinition) pc;
				XsdModelGroupDefinition refModelGroupDefinition = modelGroupDefinition.getReferencedModelGroupDefinition();
				if(refModelGroupDefinition != null) {
					List<XsdParticle> refModelGroupContents = getContentAsList(refModelGroupDefinition.getModelGroup());
					fillElementGroupContent(refModelGroupContents, featuresList);								
				}
				
				List<XsdParticle> modelGroupContents = getContentAsList(modelGroupDefinition.getModelGroup());
				fillElementGroupContent(modelGroupContents, featuresList);
				continue;
			}
		}
	}

	
	/**
	 * Returns the content of the given <code>XsdComplexTypeDefinition</code>.
	 */
	@Override
	public XsdFeature [] getContent (XsdComplexTypeDefinition complexTypeDefinition)
	{
		// Order of the result: base type features first, then this type's attributes, then its
		// elements. Base features are collected recursively, so the root ancestor comes first. For
		// example, base B (attribute @k, element a) and derived D (attribute @x, element b) give
		// [k, a, x, b]. Duplicates are not removed, and a base that is not a complex type adds
		// nothing.
		List<XsdFeature> featuresList = new ArrayList<XsdFeature>();
		XsdTypeDefinition baseTypeDefinition = complexTypeDefinition.getBaseType();
		if(baseTypeDefinition != null && baseTypeDefinition instanceof XsdComplexTypeDefinition){
			// For complexType derived from another complexType:
			// Recursively add the content of base complex types 
			// where complexType is extending (inherting)
			XsdFeature[] parentFeatures = getContent((XsdComplexTypeDefinition)baseTypeDefinition);
			if(parentFeatures != null && parentFeatures.length > 0){
				featuresList.addAll(Arrays.asList(parentFeatures));
			}
		}
		Collection<XsdAttributeGroupContent> attrContent = complexTypeDefinition.getAttributeContents();
		fillAttributeGroupContent(attrContent, featuresList);
		List<XsdParticle> contents = getContentAsList(complexTypeDefinition);
		fillElementGroupContent(contents, featuresList);
		return featuresList.toArray(new XsdFeature[0]);
	}

	@Override
	public Xsd1Package getXsd1Package(Connection conn)
	{
		// Looks up the XSD1 metamodel package by its container name and package path.
		return (Xsd1Package) conn.getPackage("sap.com/tc/esmp/model/xsd1",
				new String[] { "XSD1" });
	}


	/**
	 * Returns the name of the <code>XsdFeature</code>. The name of an attribute has a leading '@' in order to
	 * distinguish the attribute from an <code>XsdElementDeclaration</code> with the same name. 
	 * @param feature The feature to get name for.
	 * @return null if feature is null, feature name otherwise.
	 * @see XsdAttributeDeclaration
	 * @see XsdElementDeclaration
	 */
	@Override
	public String getFeatureName(XsdFeature feature) {
		if(feature == null) {
			return null;
		}
		if(feature instanceof XsdAttributeDeclaration) {
			return "@" + feature.getName();
		}
		return feature.getName();
	}
	
	/**
	 * Construct the QName from the <code>XsdTypeDefinition</code> name and namespace.
	 * @return Type definition QName with name and namespace, or <code>QNAME_NULL</code> if type definition name is null.
	 */
	@Override
	public QName getTypeDefinitionQName(XsdTypeDefinition typeDefinition) {
		String name = typeDefinition.getName();
		if(name != null) {
			return new QName(typeDefinition.getNamespace(), name);
		}
		// Unnamed types such as anonymous ones map to QNAME_NULL instead of null. The namespace is
		// not checked.
		return QNAME_NULL;
	}

	/**
	 * Sets the <code>XsdTypeDefinition</code> of an XsdElementDeclaration, or
	 * the simple type of an XsdAttributeDeclaration.
	 * 
	 * @param xsdFeature either XsdElementDeclaration or XsdAttributeDeclaration.
	 * @param typeDefinition	the xsdTypeDefinition to set.
	 * @exception IllegalArgumentException if the parameter value is not
	 * {@link XsdElementDeclaration} or {@link XsdAttributeDeclaration}, or if an
	 * attribute declaration gets no {@link XsdSimpleTypeDefinition}.
	 */
	@Override
	public void setTypeDefinition(XsdFeature xsdFeature, XsdTypeDefinition typeDefinition) {
		if(xsdFeature instanceof XsdAttributeDeclaration) {
			XsdAttributeDeclaration attrDecl = (XsdAttributeDeclaration) xsdFeature;		
			// The instanceof test also rejects null, so an attribute's type cannot be cleared
			// through this method. An element's type can be set to null.
			if(!(typeDefinition instanceof XsdSimpleTypeDefinition)) {
				throw new IllegalArgumentException("XsdAttributeDeclaration accepts only XsdSimpleTypeDefinition.");
			}
			attrDecl.setTypeDefinition((XsdSimpleTypeDefinition)typeDefinition);
		}
		else 
		if(xsdFeature instanceof XsdElementDeclaration) {
			XsdElementDeclaration elementDecl = (XsdElementDeclaration) xsdFeature;		
			elementDecl.setTypeDefinition(typeDefinition);
		}
		else {
			throw new IllegalArgumentException("Unsupported xsdFeature:" + xsdFeature);
		}
	}

	/**
	 * Convenience method for findTypeDefinition with the simple type class descriptor.
	 * @param connection The repository connection to search in.
	 * @param qName qualified name as expected
	 */
	@Override
	public XsdSimpleTypeDefinition findSimpleTypeDefinition(Connection connection, QName qName)
	{
		return findTypeDefinition(connection, XsdSimpleTypeDefinition.CLASS_DESCRIPTOR, qName) ;
	}

	/**
	 * Convenience method for findTypeDefinition with the complex type class descriptor.
	 * @param connection The repository connection to search in.
	 * @param qName qualified name as expected
	 */
	@Override
	public XsdComplexTypeDefinition findComplexTypeDefinition(Connection connection, QName qName)
	{
		return findTypeDefinition(connection, XsdComplexTypeDefinition.CLASS_DESCRIPTOR, qName) ;
	}
	
	/**
	 * Returns the named XsdTypeDefinitions of the given class which are not hidden in the data chooser
	 * and pass the given filter. 
	 * @return Immutable list of <code>XsdTypeDefinition</code>.
	 */
	@Override
	public <T extends XsdTypeDefinition> List<T> getTypeDefinitions(Connection connection, ClassDescriptor<?, T> classDescriptor, IFilter<T> filter, boolean isExclusionFilter) {
        // The query result is filtered in place through its iterator, so this relies on the
        // returned list supporting remove.
        List<T> dtps = moinUtils.query(connection, classDescriptor, true, null, null);
        for (Iterator<T> iterator = dtps.iterator(); iterator.hasNext();) {
			T xsdTypeDefinition = iterator.next();
			// Only the presence of the attribute matters here, not its value.
			if(getAttributeValue(xsdTypeDefinition, QNAME_HIDDEN_IN_DATA_CHOOSER) != null) {
				iterator.remove();
				continue;
			}
			if(xsdTypeDefinition == null || xsdTypeDefinition.getName() == null) {
				// Unnamed type definitions are not listed
				iterator.remove();
				continue;
			}			
			if(filter != null) {
				// In inclusion mode rejected types are removed,
				// in exclusion mode accepted types are removed
				boolean accept = filter.accept(xsdTypeDefinition);
				if(accept == isExclusionFilter) {
					iterator.remove();
				}				
			}
		}
		List<T> res = new ArrayList<T>();
		res.addAll(dtps);
		return Collections.unmodifiableList(dtps);
	}
	
	/**
	 * Returns the named XsdTypeDefinitions which are not hidden in the data chooser. 
	 * @return Immutable list of XsdTypeDefinition.
	 */
	@Override
	public List<XsdTypeDefinition> getTypeDefinitions(Connection connection) {
		return getTypeDefinitions(connection, XsdTypeDefinition.CLASS_DESCRIPTOR, null, false);
	}
	
	@Override
	public void makeHiddenInTree(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition) {
		// Hidden state is marked by the presence of the attribute. The stored value is never
		// inspected.
		setAttributeValue(xsd1Pckg, typeDefinition, QNAME_HIDDEN_IN_TREE, "");
	}

	@Override
	public boolean isHiddenInTree(XsdTypeDefinition typeDefinition) {
		// An attribute with any value counts as hidden. Null means the attribute is absent, or it
		// has no single text child.
		return getAttributeValue(typeDefinition, QNAME_HIDDEN_IN_TREE) != null;
	}	
	
	/**
	 * Sets a new instance of <code>DomAttribute</code> containing a <code>DomText</code> subelement containing value, which is added to the collection.
	 * @param typeDefinition The type definition to which the attribute will be added.
	 * @param attrQName Qualified attribute name.
	 */
	@Override
	public void setAttributeValue(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition, QName attrQName, String value) {
		// Always adds a new attribute and never replaces one that already exists. Setting the same
		// name twice leaves two entries, and getAttributeValue returns whichever it finds first.
		DomAttribute domAttribute = createDomAttribute(xsd1Pckg, attrQName, value);
		Collection<DomAttribute> attrs = typeDefinition.getAttributes();
		attrs.add(domAttribute);
	}

	/**
	 * Returns contained attribute value. 
	 * @param attrQName Qualified attribute name.
	 * @return null in case the attribute was not found, or the DOM attribute value otherwise.
	 */
	@Override
	public String getAttributeValue(XsdTypeDefinition typeDefinition, QName attrQName) {
		Collection<DomAttribute> attrs = typeDefinition.getAttributes();
		String name = attrQName.getLocalPart();
		String namespace = attrQName.getNamespaceURI();
		// An attribute yields a value only if both its local name and its namespace match and it
		// has exactly one child, which is a DomText. Otherwise the search moves on to the next
		// attribute.
		for (DomAttribute domAttribute : attrs) {
			if(name.equals(domAttribute.getName())) {
				if(namespace.equals(domAttribute.getNamespace())) {
					List<DomNode> children = domAttribute.getChildren();
					if(children != null && children.size() == 1) {
						DomNode domNode = children.iterator().next();
						if(domNode instanceof DomText) {
							return ((DomText)domNode).getData();
						}
					}
				}
			}
		}
		return null;
	}	
	
	/**
	 * Creates a new empty <code>XsdComplexTypeDefinition</code> in a specified connection with a particle holding an empty sequence.
	 * No name or namespace is set.
	 * @return <code>XsdComplexTypeDefinition</code>.
	 * @see {@link XsdComplexTypeDefinition}
	 */
	@Override
	public XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Pckg) {
		return createComplexTypeDefinition(xsd1Pckg, null);
	}
	
	/**
	 * Creates a new empty <code>XsdComplexTypeDefinition</code> in a specified connection with a particle holding an empty sequence.
	 * @param qname Can be null, or any qualified name.
	 * @return <code>XsdComplexTypeDefinition</code>.
	 * @see {@link XsdComplexTypeDefinition}
	 */	
	@Override
	public XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Pckg, QName qname) {
		XsdComplexTypeDefinition xsdComplexTypeDefinition = (XsdComplexTypeDefinition) xsd1Pckg.getXsdComplexTypeDefinition().get___Connection()
				.createElement(XsdComplexTypeDefinition.class);
		
		if(qname != null) {
			xsdComplexTypeDefinition.setName(qname.getLocalPart());		
			xsdComplexTypeDefinition.setNamespace(qname.getNamespaceURI());
		}
		
		// The connection is taken from the new element, so the base type lookup runs in the same
		// connection the type was created in.
		final Connection connection = this.moinUtils.getConnection(xsdComplexTypeDefinition);
		
		// 1. Set base type definition
		XsdSimpleTypeDefinition baseTD = findTypeDefinition(connection, XsdSimpleTypeDefinition.CLASS_DESCRIPTOR, TYPE.ANY.getQName());
		// If the ANY type cannot be found, the base type is set to null.
		xsdComplexTypeDefinition.setBaseTypeDefinition(baseTD);
		// 2. base type def restriction
		xsdComplexTypeDefinition.setDerivationMethod(XsdDerivationMethodEnum.RESTRICTION);
		// 3. abstract = false
		xsdComplexTypeDefinition.setAbstract(false);
		// 4. mixed = false
		xsdComplexTypeDefinition.setMixed(false);
		// 5. particle content with 'empty' model group inside
		XsdParticle xsdParticle = createXsdParticle(xsd1Pckg.getXsdParticle(), null, 1, 1);
		// The particle has minOccurs = maxOccurs = 1. Its model group is attached after the
		// particle is set as content.
		xsdComplexTypeDefinition.setContent(xsdParticle);
		
		// This empty sequence makes getContentAsList return an empty list for a new type rather
		// than null, so fields can be added to it.
		XsdModelGroup xsdModelGroup = (XsdModelGroup) xsd1Pckg.getXsdModelGroup().get___Connection().createElement(XsdModelGroup.class);
		xsdModelGroup.setCompositor(XsdCompositorEnum.SEQUENCE);
		xsdParticle.setContent(xsdModelGroup);
		
		return xsdComplexTypeDefinition;
	}

	/**
	 * Returns a <code>XsdElementDeclaration</code> based on
	 * <code>name</code> (expected) and <code>namespace</code>
	 * (optional), which must be an exact match. Reimplement if a
	 * different behavior is needed.
	 * 
	 * @param connection The repository connection to search in.
	 * @param qName Qualified name, can not be null, namespace can be empty
	 * @return null in case no element declaration was found.
	 * 
	 */
	@Override
	public XsdElementDeclaration findXsdElementDeclaration(Connection connection, QName qName) {
		Collection<XsdElementDeclaration> result = findXsdElementDeclarations(connection, qName);
		if(result == null || result.isEmpty()) {
			return null;
		}
		Iterator<XsdElementDeclaration> iter = result.iterator();
		if(iter.hasNext()) {
			// Returns the first entry in query order when several declarations match.
			return iter.next();
		}
		return null;			
	}
	
	/**
	 * Similar to {@link #findXsdElementDeclaration(Connection, QName)}, 
	 * except that it searches for all declarations which match the search request exactly.
	 * @param qName Name must be specified, while namespace is optional.
	 * @return <code>null</code> in case the search did not find any matches,
	 * otherwise list of found element declarations.
	 */
	@Override
	public Collection<XsdElementDeclaration> findXsdElementDeclarations(Connection connection, QName qName) {
		String className = XsdElementDeclaration.class.getSimpleName();
		if(className == null || className.length() == 0) {
			className = "XsdElementDeclaration"; 
		}
		// Predicate: element name
		WhereString whereClauseName = new WhereString("name", Operation.EQUAL, qName.getLocalPart());
		WhereEntry whereEntryName = new LocalWhereEntry("results", whereClauseName);
		String namespace = qName.getNamespaceURI();
		WhereEntry [] whereEntries;
		// An empty namespace adds no namespace predicate. For example, {"", "Order"} matches
		// "Order" in every namespace.
		if(namespace != null && !"".equals(namespace)) {
			// Predicate: xml namespace
			WhereString whereClauseNS = new WhereString("namespace", Operation.EQUAL, namespace);
			WhereEntry whereEntryNS = new LocalWhereEntry("results", whereClauseNS);
			whereEntries = new WhereEntry[] { whereEntryName, whereEntryNS };
		}
		else {
			whereEntries = new WhereEntry[] { whereEntryName };
		}				
		Collection<XsdElementDeclaration> result = moinUtils.query(connection, XsdElementDeclaration.CLASS_DESCRIPTOR, true, whereEntries, null);
		// An empty result is returned as null, never as an empty collection.
		if(result == null || result.isEmpty()) {
			return null;
		}
		return result;			
	}	
	
	/**
	 * Returns a type definition based on qualified name, which must be an exact match.
	 * Reimplement if a different behavior / search is needed.
	 * @param connection The repository connection to search in.
	 * @param classDescriptor The class descriptor that defines the result type. Must not be null.
	 * @param qName Qualified name, can not be null, namespace can be empty
	 * @return null in case no type definition was found.
	 */
	@Override	
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, ClassDescriptor<?, T> classDescriptor, QName qName) {
		if(classDescriptor == null) {
			throw new NullPointerException("ClassDescriptor cannot be null.");
		}
		// Predicate: type definition name
		WhereString whereClauseName = new WhereString("name", Operation.EQUAL, qName.getLocalPart());
		WhereEntry whereEntryName = new LocalWhereEntry("results", whereClauseName);
		String namespace = qName.getNamespaceURI();
		WhereEntry [] whereEntries;
		// As in findXsdElementDeclarations, an empty namespace leaves the namespace unrestricted,
		// so a name found in several namespaces returns whichever the query lists first.
		if(namespace != null && !"".equals(namespace)) {
			// Predicate: xml namespace
			WhereString whereClauseNS = new WhereString("namespace", Operation.EQUAL, namespace);
			WhereEntry whereEntryNS = new LocalWhereEntry("results", whereClauseNS);
			whereEntries = new WhereEntry[] { whereEntryName, whereEntryNS };
		}
		else {
			whereEntries = new WhereEntry[] { whereEntryName };
		}
		List<T> result = moinUtils.query(connection, classDescriptor, true, whereEntries, null);
		if(result == null || result.isEmpty()) {
			return null;
		}
		// Return single type definition, in case there are many
		return result.get(0);
	}

	@Override
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, Class<T> refClass, QName qName) {
		// Classes are compared by identity. Any class other than the two simple and complex
		// definition classes falls back to a search over all type definitions, and the cast of the
		// result is unchecked.
		if(XsdSimpleTypeDefinition.class == refClass) {		
			return (T) findSimpleTypeDefinition(connection, qName);
		}
		else
		if(XsdComplexTypeDefinition.class == refClass) {		
			return (T) findComplexTypeDefinition(connection, qName);
		}
		return (T) findTypeDefinition(connection, XsdTypeDefinition.CLASS_DESCRIPTOR, qName);
	}	
	
	/**
	 * Returns the built in primitive XsdTypeDefinitions.  
	 * @return The primitive type definitions; an entry is null if the type was not found.
	 */
	@Override
	public Vector<XsdTypeDefinition> getPrimitiveTypeDefinitions(Connection connection) {			
		// Nine entries in a fixed order. A type that is not found is added as null, so every type
		// keeps its position.
		Vector<XsdTypeDefinition> xsdPrimitiveTypeDefinitions = new Vector<XsdTypeDefinition>();
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.BOOLEAN.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.DATE.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.DATETIME.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.DECIMAL.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.FLOAT.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.INTEGER.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.LONG.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.STRING.getQName()));
		xsdPrimitiveTypeDefinitions.add(findSimpleTypeDefinition(connection, TYPE.TIME.getQName()));
		return xsdPrimitiveTypeDefinitions;
	}
}
