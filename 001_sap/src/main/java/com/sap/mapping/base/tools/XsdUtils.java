/*
 * Creates, navigates and queries XSD model objects held in a MOIN repository. It builds DOM
 * attributes, particles, element declarations and complex types through the connection of the
 * relevant metamodel class. It flattens a complex type's features in a fixed order: inherited
 * features first, then its attributes, then its elements. Features can then be looked up by name,
 * using an "@" prefix for attributes. Type and element definitions are found by name and namespace
 * with MQL queries that go through the injected moinUtils, the only state the class holds. Types
 * are marked, for example as hidden, by attaching DOM attributes whose presence is tested later.
 */
package com.sap.mapping.base.tools;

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
import com.sap.tc.esmp.mm.xsd1.XsdTerm;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.dom.DomAttribute;
import com.sap.tc.esmp.mm.xsd1.dom.DomElement;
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

public class XsdUtils implements IXsdUtils {
	/**
	 * Runs every repository query here and supplies the connection of a newly created complex
	 * type; it is never checked for null, so query methods throw NullPointerException if it is
	 * missing.
	 */
	private IMoinUtils moinUtils;

	protected XsdUtils(IMoinUtils moinUtils) {
		this.moinUtils= moinUtils;
	}
	
	/**
	 * All the objects of type DomAttribute (bearing xml attributes) need to be bound 
	 * to a value using DomText with parend=='theDomAttribute'
	 */
	@Override
	public DomAttribute createDomAttribute(Xsd1Package xsd1Pckg, QName qname, String value) {
		DomPackage domPackage= xsd1Pckg.getDom();
		RefClass domAttributeClass= domPackage.getDomAttribute();
		RefClass domTextClass= domPackage.getDomText();
		// The new attribute is created in the connection that owns the package's DomAttribute
		// class, so it lives in the same repository as the package.
		DomAttribute domAttribute = (DomAttribute) domAttributeClass.get___Connection().createElement(DomAttribute.class);
		// A null qname leaves the name and namespace unset, so getAttributeValue, which compares
		// both with equals on the query's values, can never find such an attribute.
		if (qname != null) {
			domAttribute.setName(qname.getLocalPart());
			domAttribute.setNamespace(qname.getNamespaceURI());
		}
		DomText domText= (DomText) domTextClass.get___Connection().createElement(DomText.class);
		// A null value is stored as empty text, so the attribute always has exactly one text
		// child; getAttributeValue then returns "" rather than null, which is what presence checks
		// such as isHiddenInTree rely on.
		domText.setData(value!=null ? value : "");
		// The parent link and the parent's children list are both set, so the DOM tree can be
		// walked in either direction.
		domText.setParent(domAttribute);
		domAttribute.getChildren().add(domText);
		return domAttribute;
	}

	@Override
	public XsdParticle createXsdParticle(RefClass xsdParticleClass,
			XsdParticleContent xsdParticleContent, int minOccursValue,
			int maxOccursValue) {
		// minOccurs and maxOccurs are stored as given, with no range check;
		// createComplexTypeDefinition passes 1 and 1.
		XsdParticle xsdParticle= (XsdParticle) xsdParticleClass.get___Connection().createElement(XsdParticle.class);
		xsdParticle.setMinOccurs(minOccursValue);
		xsdParticle.setMaxOccurs(maxOccursValue);
		// With null content the particle stays empty, so the caller can attach a term later, as
		// createComplexTypeDefinition does with its sequence group.
		if (xsdParticleContent != null) {
			xsdParticle.setContent(xsdParticleContent);
		}
		return xsdParticle;
	}
	
	@Override
	public List<XsdParticle> getElementsContent(XsdComplexTypeDefinition complexTypeDefinition) {
		// Elements are returned only when the content is a particle whose term is a model group;
		// simple content, or a particle holding something else, yields an empty immutable list.
		// Otherwise the group's own contents list is returned, not a copy.
		XsdComplexTypeContent ctContent= complexTypeDefinition.getContent();
		if (ctContent instanceof XsdParticle) {
			XsdTerm particleTerm= ((XsdParticle) ctContent).getTerm();
			if (particleTerm instanceof XsdModelGroup) {
				return getModelGroupContent((XsdModelGroup) particleTerm);
			}
		}
		return Collections.emptyList();
	}
	
	private XsdModelGroup getModelGroup(XsdModelGroupDefinition groupDefinition) {
		// A group reference is followed one level only: the referenced definition's group is used
		// if there is one, otherwise the definition's own group.
		XsdModelGroupDefinition referencedGroupDefinition= groupDefinition.getReferencedModelGroupDefinition();
		if (referencedGroupDefinition != null) {
			return referencedGroupDefinition.getModelGroup();
		}
		return groupDefinition.getModelGroup();
	}
	
	private List<XsdParticle> getModelGroupContent(XsdModelGroup modelGroup) {
		// This null check lets callers chain getModelGroup without checking its result; a non-null
		// group returns its live contents list, so changes made through it alter the model.
		if (modelGroup == null) {
			return Collections.emptyList();
		}
		List<XsdParticle> contents= modelGroup.getContents();
		return contents;
	}
	
	@Override
	public boolean deleteComplexTypeField(XsdComplexTypeDefinition complexType, XsdElementDeclaration field) {
		// A null complex type is a caller error and throws, while a null field simply means
		// nothing to delete.
		if (complexType == null) {
			throw new NullPointerException("Complex Type cannot be null.");
		}
		if (field == null) {
			return false;
		}
		
		// Only the top-level particles of the type's own content model are searched, so a field
		// inside a nested group or inherited from a base type is not found and false is returned.
		List<XsdParticle> content= getElementsContent(complexType);
		
		for (XsdParticle particle : content) {
			XsdParticleContent particleContent= particle.getContent();
			if (!(particleContent instanceof XsdElementDeclaration)) {
				continue;
			}
			XsdElementDeclaration current= (XsdElementDeclaration) particleContent;
			XsdElementDeclaration referenced= current.getReferencedElementDeclaration();
			// A match on either the local declaration or the global declaration it references
			// counts, so callers may pass either one.
			if (field.equals(current) || field.equals(referenced)) {
				if (field.getAnonymousTypeDefinition() != null) {
					field.setAnonymousTypeDefinition(null);
				}
				// The field's type links are cleared before any object is deleted.
				field.setTypeDefinition(null);
				// For a reference, any schema document whose only element declaration is the
				// referenced global one is removed and deleted, because it would otherwise be left
				// empty.
				if (referenced != null) {
					Collection<XsdSchemaDocument> ownedSchemas= referenced.getSchema();
					// The loop walks a copy so that removing documents from the live schema
					// collection does not disturb the iteration.
					Collection<XsdSchemaDocument> clone= new ArrayList<XsdSchemaDocument>(ownedSchemas);
					if (ownedSchemas != null && !ownedSchemas.isEmpty()) {
						for (XsdSchemaDocument document : clone) {
							Collection<XsdElementDeclaration> children= document.getElementDeclarations();
							if (children != null && children.size() == 1) {
								XsdElementDeclaration theOnlyOne= children.iterator().next();
								if (theOnlyOne.equals(referenced)) {
									ownedSchemas.remove(document);
									document.refDelete();
								}
							}
						}
					}
					// Deletion runs from the global declaration to the local declaration to the
					// particle, and the method returns after the first match, so only one
					// occurrence is removed.
					referenced.refDelete();
				}
				current.refDelete();
				particle.refDelete();
				return true;
			}
		}
		
		return false;
	}
	@Override
	public XsdElementDeclaration createElementDeclaration(
			RefClass xsdElementDeclarationClass, String name, String namespace, XsdTypeDefinition xsdTypeDefinition) {
		// The declaration is created in the connection of the given metamodel class; null name,
		// namespace or type are simply left unset.
		XsdElementDeclaration xsdElementDeclaration= (XsdElementDeclaration) xsdElementDeclarationClass.get___Connection().createElement(XsdElementDeclaration.class);
		if (name != null) {
			xsdElementDeclaration.setName(name);
		}
		if (namespace != null) {
			xsdElementDeclaration.setNamespace(namespace);
		}
		
		if (xsdTypeDefinition != null) {
			xsdElementDeclaration.setTypeDefinition(xsdTypeDefinition);
		}
		// The form is always unqualified, whatever namespace was passed.
		xsdElementDeclaration.setForm(XsdFormEnum.UNQUALIFIED);
		
		return xsdElementDeclaration;
	}
	
	@Override
	public XsdElementDeclaration createElementDeclaration(Connection connection, String name,
			String namespace, XsdTypeDefinition xsdTypeDefinition) {
	
		// Resolves the element declaration class from the connection's XSD1 package, then
		// delegates to the overload above.
		Xsd1Package xsd1pckg = getXsd1Package(connection);
		RefClass xsdElementDeclarationClass = xsd1pckg.getXsdElementDeclaration();
		return createElementDeclaration(xsdElementDeclarationClass, name, namespace, xsdTypeDefinition);

	}
	
	@Override
	public XsdFeature getFeatureByName(XsdFeature xsdFeature, String name) {
		// The parent is resolved through references first, so a reference to a global element
		// searches the global element's type.
		XsdFeature actualParentElement= getReferencedFeature(xsdFeature);
			if (actualParentElement != null && name != null) {
			XsdTypeDefinition typeDef = getTypeDefinition(actualParentElement);
			if (typeDef == null) {
				return null;
			}
			if (typeDef instanceof XsdComplexTypeDefinition) {
				XsdComplexTypeDefinition complexTypeDef = (XsdComplexTypeDefinition) typeDef;
				// getContent returns base-type features, then attributes, then elements; a simple
				// type yields null from this method.
				XsdFeature[] items = getContent(complexTypeDef);
				if (items != null) {
					// "@" marks an attribute, matching getFeatureName: "@id" is compared only
					// against attribute declarations named "id", and "id" only against
					// non-attribute features.
					boolean isAttribute= name.startsWith("@");
					String lookingForName= isAttribute ? name.substring(1) : name;

					for (int i = 0; i < items.length; i++) {
						boolean isCurrentAttribute= items[i] instanceof XsdAttributeDeclaration;
						if (isAttribute == isCurrentAttribute) {
							// Each candidate is resolved through its references, so the name
							// compared and the feature returned belong to the target declaration.
							// The first match wins, so an inherited feature takes precedence over
							// an own feature with the same name.
							XsdFeature currentFeature= getReferencedFeature(items[i]);
							if (currentFeature != null) {
								String fieldName = currentFeature.getName();
								if (lookingForName.equals(fieldName)) {
									return currentFeature;
								}
							}
						}
					}
				}
			}
		}
				
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends XsdFeature> T getReferencedFeature(T xsdFeature) {
		// Follows the reference chain recursively to the declaration that has no reference: if A
		// refers to B and B refers to C, C is returned. Features that are neither element nor
		// attribute declarations come back unchanged.
		if (xsdFeature == null) {
			return null;
		}
		if (xsdFeature instanceof XsdElementDeclaration) {
			XsdElementDeclaration ref= ((XsdElementDeclaration) xsdFeature).getReferencedElementDeclaration();
			if (ref != null) {
				return (T) getReferencedFeature(ref);
			}
			return xsdFeature;
		} else if (xsdFeature instanceof XsdAttributeDeclaration) {
			XsdAttributeDeclaration ref= ((XsdAttributeDeclaration) xsdFeature).getReferencedAttributeDeclaration();
			if (ref != null) {
				return (T) getReferencedFeature(ref);
			}
			return xsdFeature;
		}
		return xsdFeature;
	}
	
	@Override
	public XsdTypeDefinition getTypeDefinition(XsdFeature xsdFeature) {
		
		// A named type is preferred over an anonymous one, and null is returned when neither
		// exists; a null feature fails both instanceof tests and so throws
		// IllegalArgumentException.
		if (xsdFeature instanceof XsdAttributeDeclaration) {
			XsdAttributeDeclaration attrDecl= (XsdAttributeDeclaration) xsdFeature;
			XsdTypeDefinition typeDefinition= attrDecl.getTypeDefinition();
			if (typeDefinition == null) {
				typeDefinition= attrDecl.getAnonymousTypeDefinition();
			}
			return typeDefinition;
		} else if (xsdFeature instanceof XsdElementDeclaration) {
			XsdElementDeclaration elementDecl= (XsdElementDeclaration) xsdFeature;
			XsdTypeDefinition typeDefinition= elementDecl.getTypeDefinition();
			if (typeDefinition == null) {
				typeDefinition= elementDecl.getAnonymousTypeDefinition();
			}
			return typeDefinition;
		}
		
		throw new IllegalArgumentException("Unsupported xsdFeature:" + xsdFeature);	
	}

	private void fillAttributeGroupContent(Collection<XsdAttributeGroupContent> attrContent, List<XsdFeature> featuresList) {
		// Appends attribute declarations in content order, each resolved to the declaration it
		// references. Attribute groups are expanded recursively: first the referenced group's
		// contents, then the group's own contents.
		if (attrContent == null || attrContent.isEmpty()) {
			return;
		}
		for (Iterator<XsdAttributeGroupContent> iterator = attrContent
				.iterator(); iterator.hasNext();) {
			XsdAttributeGroupContent obj =  iterator
					.next();
			if (obj instanceof XsdAttributeUse) {
				XsdAttributeUse xsdAttributeUse = (XsdAttributeUse) obj;
				XsdAttributeDeclaration attrDeclaration = getReferencedFeature(xsdAttributeUse
						.getContent());
				if (attrDeclaration != null) {
					XsdTypeDefinition attrTD = attrDeclaration
							.getTypeDefinition();
					if (attrTD == null) {
						attrTD = attrDeclaration.getAnonymousTypeDefinition();
					}
					featuresList.add(attrDeclaration);
				}
			} else if (obj instanceof XsdAttributeGroupDefinition) {
				XsdAttributeGroupDefinition attrGroupDefinition= (XsdAttributeGroupDefinition) obj;
				XsdAttributeGroupDefinition refAttrGroupDefinition= attrGroupDefinition.getReferencedAttributeGroupDefinition();
				if (refAttrGroupDefinition != null) {
					fillAttributeGroupContent(
							refAttrGroupDefinition.getContents(),
							featuresList);
				}
				fillAttributeGroupContent(
						attrGroupDefinition.getContents(),
						featuresList);
			}
		}
	}

	private void fillElementGroupContent(List<XsdParticle> contents, List<XsdFeature> featuresList) {
		// Appends element-level features and recursively expands both named group definitions and
		// inline model groups; any other particle content is skipped.
		if (contents == null || contents.isEmpty()) {
			return;
		}
		for (XsdParticle content : contents) {
			XsdParticleContent pc = content.getContent();
			if (pc instanceof XsdFeature) {
				// Features are added as they stand, without resolving references, unlike
				// attributes; getFeatureByName resolves them afterwards.
				featuresList.add((XsdFeature) content.getContent());
			} else if (pc instanceof XsdModelGroupDefinition) {
				XsdModelGroupDefinition modelGroupDefinition = (XsdModelGroupDefinition) pc;
				XsdModelGroup modelGroup = getModelGroup(modelGroupDefinition);
				List<XsdParticle> modelGroupContents= getModelGroupContent(modelGroup);
				fillElementGroupContent(modelGroupContents, featuresList);
			} else if (pc instanceof XsdModelGroup) {
				List<XsdParticle> modelGroupContents= getModelGroupContent((XsdModelGroup) pc);
				fillElementGroupContent(modelGroupContents, featuresList);
			}
		}
	}
	
	@Override
	public XsdFeature[] getContent(XsdComplexTypeDefinition complexTypeDefinition) {
		// Never returns null; a type with no base, attributes or elements yields an empty array.
		List<XsdFeature> featuresList= new ArrayList<XsdFeature>();
		
		XsdTypeDefinition baseTypeDefinition= complexTypeDefinition.getBaseType();
		// Only a complex base type contributes features; a simple base type, such as the anyType
		// set by createComplexTypeDefinition, adds nothing.
		if (baseTypeDefinition != null && baseTypeDefinition instanceof XsdComplexTypeDefinition) {
			XsdFeature[] parentFeatures= getContent((XsdComplexTypeDefinition) baseTypeDefinition);
			if (parentFeatures != null && parentFeatures.length > 0) {
				featuresList.addAll(Arrays.asList(parentFeatures));
			}
		}

		Collection<XsdAttributeGroupContent> attrContent= complexTypeDefinition.getAttributeContents();
		fillAttributeGroupContent(attrContent, featuresList);
		
		List<XsdParticle> elementsContent= getElementsContent(complexTypeDefinition);
		fillElementGroupContent(elementsContent, featuresList);
		
		return featuresList.toArray(new XsdFeature[0]);
	}

	@Override
	public Xsd1Package getXsd1Package(Connection conn) {
		// The XSD1 metamodel package is looked up by its qualified container name and package
		// path.
		return (Xsd1Package) conn.getPackage("sap.com/tc/esmp/model/xsd1", new String[]{"XSD1"});
	}
	
	@Override
	public String getFeatureName(XsdFeature feature) {
		if (feature == null) {
			return null;
		}
		
		if (feature instanceof XsdAttributeDeclaration) {
			// The "@" prefix lets the names produced here be passed back to getFeatureByName.
			return "@"+feature.getName();
		}
		
		return feature.getName();
	}
	
	@Override
	public QName getTypeDefinitionQName(XsdTypeDefinition typeDefinition) {
		String name = typeDefinition.getName();
		// An anonymous type, with a null name, maps to IXsdUtils.QNAME_NULL; for a named type,
		// javax.xml.namespace.QName turns a null namespace into the empty namespace.
		if (name != null) {
			return new QName(typeDefinition.getNamespace(), name);
		}
		return IXsdUtils.QNAME_NULL;
	}
	
	@Override
	public XsdTypeDefinition setTypeDefinition(XsdFeature xsdFeature, XsdTypeDefinition typeDefinition) {
		// Returns the previous named type, not any anonymous one. An attribute accepts only a
		// simple type: passing a complex type throws before anything changes.
		if (xsdFeature instanceof XsdAttributeDeclaration) {
			XsdAttributeDeclaration attrDecl= (XsdAttributeDeclaration) xsdFeature;
			if (!(typeDefinition instanceof XsdSimpleTypeDefinition)) {
				throw new IllegalArgumentException("XsdAttributeDeclaration accepts only XsdSimpleTypeDefinition.");
			}
			XsdTypeDefinition oldValue= attrDecl.getTypeDefinition();
			attrDecl.setTypeDefinition((XsdSimpleTypeDefinition) typeDefinition);
			return oldValue;
		} else if (xsdFeature instanceof XsdElementDeclaration) {
			XsdElementDeclaration elementDecl= (XsdElementDeclaration) xsdFeature;
			XsdTypeDefinition oldValue= elementDecl.getTypeDefinition();
			elementDecl.setTypeDefinition(typeDefinition);
			return oldValue;
		}
		throw new IllegalArgumentException("Unsupported xsdFeature:"+xsdFeature);
	}
	
	@Override
	public XsdSimpleTypeDefinition findSimpleTypeDefinition(Connection connection, QName qName) {
		return findTypeDefinition(connection, XsdSimpleTypeDefinition.CLASS_DESCRIPTOR, qName);
	}
	
	@Override
	public XsdComplexTypeDefinition findComplexTypeDefinition(Connection connection, QName qName) {
		return findTypeDefinition(connection, XsdComplexTypeDefinition.CLASS_DESCRIPTOR, qName);
	}
	
	@Override
	public <T extends XsdTypeDefinition> List<T> getTypeDefinitions(Connection connection, ClassDescriptor<?, T> classDescriptor,
			IFilter<T> filter, boolean isExclusionFilter) {
		// Queries every instance of the descriptor's class, then removes in place any type marked
		// hidden in the data chooser, any null or unnamed type, and any type the filter rejects.
		// The remaining list is returned as an unmodifiable view.
		List<T> dtps= moinUtils.query(connection, classDescriptor, true, null, null);
    	for (Iterator<T> iter= dtps.iterator(); iter.hasNext();) {
    		T xsdTypeDefinition= iter.next();
    		if (getAttributeValue(xsdTypeDefinition, QNAME_HIDDEN_IN_DATA_CHOOSER) != null) {
    			iter.remove();
    		} else {
    			if (xsdTypeDefinition == null || xsdTypeDefinition.getName() == null) {
    				iter.remove();
    				continue;
    			}
    			if (filter != null) {
    				boolean accept= filter.accept(xsdTypeDefinition);
    				// With isExclusionFilter true, accepted types are removed, so the filter names
    				// what to drop; with false, a type is removed when accept is false, so the
    				// filter names what to keep.
    				if(accept == isExclusionFilter) {
    					iter.remove();
    				}
    			}
    		}
    	}
    	List<T> res= new ArrayList<T>();
	   	res.addAll(dtps);
	   	return Collections.unmodifiableList(dtps);

	}
	
	@Override
	public List<XsdTypeDefinition> getTypeDefinitions(Connection connection) {
		// Lists all named type definitions not hidden in the data chooser, with no further filter.
		return getTypeDefinitions(connection, XsdTypeDefinition.CLASS_DESCRIPTOR, null, false);
	}
	
	@Override
	public void makeHiddenInTree(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition) {
		// The marker is an attribute with an empty value; only its presence matters, because
		// isHiddenInTree tests for a non-null result.
		setAttributeValue(xsd1Pckg, typeDefinition, QNAME_HIDDEN_IN_TREE, "");
	}

	@Override
	public boolean isHiddenInTree(XsdTypeDefinition typeDefinition) {
		return getAttributeValue(typeDefinition, QNAME_HIDDEN_IN_TREE) != null;
	}

	@Override
	public void setAttributeValue(Xsd1Package xsd1Pckg, XsdTypeDefinition typeDefinition, QName attrQName, String value) {
		// Each call appends a new attribute and never replaces an existing one, so repeated calls
		// create duplicates and getAttributeValue returns the first match it finds.
		DomAttribute domAttribute = createDomAttribute(xsd1Pckg, attrQName, value);
		Collection<DomAttribute> attrs= typeDefinition.getAttributes();
		attrs.add(domAttribute);
	}

	@Override
	public String getAttributeValue(XsdTypeDefinition typeDefinition, QName attrQName) {
		Collection<DomAttribute> attrs = typeDefinition.getAttributes();
		String name = attrQName.getLocalPart();
		String namespace = attrQName.getNamespaceURI();
		for (DomAttribute domAttribute : attrs) {
			// Both the local name and the namespace must match exactly. The value is read only
			// when the attribute has exactly one child and that child is text; otherwise the
			// search continues, and null means no usable match.
			if (name.equals(domAttribute.getName()) && namespace.equals(domAttribute.getNamespace())) {
				List<DomNode> children = domAttribute.getChildren();
				if (children != null && children.size() == 1) {
					DomNode domNode= children.iterator().next();
					if (domNode instanceof DomText) {
						return ((DomText) domNode).getData();
					}
				}
			}
		}
		return null;
	}
	
	@Override
	public XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Pckg) {
		// Creates the type without a name or namespace, which makes it anonymous for
		// getTypeDefinitionQName.
		return createComplexTypeDefinition(xsd1Pckg, null);
	}
	
	@Override
	public XsdComplexTypeDefinition createComplexTypeDefinition(Xsd1Package xsd1Pckg, QName qname) {
		
		XsdComplexTypeDefinition xsdComplexTypeDefinition= 
				(XsdComplexTypeDefinition) xsd1Pckg.getXsdComplexTypeDefinition().get___Connection().createElement(XsdComplexTypeDefinition.class);
		if(qname != null) {
			xsdComplexTypeDefinition.setName(qname.getLocalPart());
			xsdComplexTypeDefinition.setNamespace(qname.getNamespaceURI());
		}
		// The new type's own connection is used to query its base type, so the lookup runs in the
		// same repository.
		Connection connection= moinUtils.getConnection(xsdComplexTypeDefinition);

		// The base anyType comes from a repository query, and findTypeDefinition returns null when
		// no such type is found, in which case the base stays null.
		XsdSimpleTypeDefinition baseTD = findTypeDefinition(connection, XsdSimpleTypeDefinition.CLASS_DESCRIPTOR, IXsdUtils.TYPE.ANY.getQName());
		xsdComplexTypeDefinition.setBaseTypeDefinition(baseTD);
		xsdComplexTypeDefinition.setDerivationMethod(XsdDerivationMethodEnum.RESTRICTION);

		xsdComplexTypeDefinition.setAbstract(false);
		xsdComplexTypeDefinition.setMixed(false);

		// The 1..1 particle is created empty and then holds a sequence group with no contents, so
		// getElementsContent on the new type returns that empty, live contents list.
		XsdParticle xsdParticle = createXsdParticle(xsd1Pckg.getXsdParticle(), null, 1, 1);
		xsdComplexTypeDefinition.setContent(xsdParticle);

		XsdModelGroup xsdModelGroup= (XsdModelGroup) xsd1Pckg.getXsdModelGroup().get___Connection().createElement(XsdModelGroup.class);
		xsdModelGroup.setCompositor(XsdCompositorEnum.SEQUENCE);

		xsdParticle.setContent(xsdModelGroup);

		return xsdComplexTypeDefinition;
	}
	
	@Override
	public XsdElementDeclaration findXsdElementDeclaration(Connection connection, QName qName) {
		// Returns the first declaration in the order the query returns them, or null when there is
		// none.
		Collection<XsdElementDeclaration> result= findXsdElementDeclarations(connection, qName);
		if (result != null && !result.isEmpty()) {
			Iterator<XsdElementDeclaration> iter= result.iterator();
			if (iter.hasNext()) {
				return iter.next();
			}
			return null;
		}
		return null;
	}
	
	@Override
	public Collection<XsdElementDeclaration> findXsdElementDeclarations(Connection connection, QName qName) {
		String className= XsdElementDeclaration.class.getSimpleName();
		if (className == null || className.length() == 0) {
			className = "XsdElementDeclaration";
		}
		

		// The name is always filtered; the namespace is filtered only when it is non-empty, so a
		// QName without a namespace matches declarations in any namespace.
		WhereString whereClauseName= new WhereString("name", Operation.EQUAL, qName.getLocalPart());
		WhereEntry whereEntryName = new LocalWhereEntry("results", whereClauseName);
		
		WhereEntry[] whereEntries;
		String namespace= qName.getNamespaceURI();
		if (namespace != null && !"".equals(namespace)) {
			WhereString whereClauseNS= new WhereString("namespace", Operation.EQUAL, namespace);
			WhereEntry whereEntryNS = new LocalWhereEntry("results", whereClauseNS);
			whereEntries= new WhereEntry[] { whereEntryName,  whereEntryNS};
		} else {
			whereEntries= new WhereEntry[] { whereEntryName };
		}
		
		// An empty query result is reported as null, not as an empty collection.
		Collection<XsdElementDeclaration> result= moinUtils.query(connection, XsdElementDeclaration.CLASS_DESCRIPTOR, true, whereEntries, null);
		
		if (result != null && !result.isEmpty()) {
			return result;
		}
		return null;
	}
	
	@Override
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, ClassDescriptor<?, T> classDescriptor, QName qName) {
		// A null descriptor throws explicitly, and a null qName throws when its local part is
		// read; the query is built the same way as in findXsdElementDeclarations.
		if (classDescriptor == null) {
			throw new NullPointerException("ClassDescriptor cannot be null.");
		}
		WhereString whereClauseName= new WhereString("name", Operation.EQUAL, qName.getLocalPart());
		WhereEntry whereEntryName = new LocalWhereEntry("results", whereClauseName);
		
		WhereEntry[] whereEntries;
		String namespace= qName.getNamespaceURI();
		if (namespace != null && !"".equals(namespace)) {
			WhereString whereClauseNS= new WhereString("namespace", Operation.EQUAL, namespace);
			WhereEntry whereEntryNS = new LocalWhereEntry("results", whereClauseNS);
			whereEntries= new WhereEntry[] { whereEntryName,  whereEntryNS};
		} else {
			whereEntries= new WhereEntry[] { whereEntryName };
		}
		
		List<T> result= moinUtils.query(connection, classDescriptor, true, whereEntries, null);
		
		if (result != null && !result.isEmpty()) {
			// When several types share the name and namespace, the first one the query returns is
			// used.
			return result.get(0);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T extends XsdTypeDefinition> T findTypeDefinition(Connection connection, Class<T> refClass, QName qName) {
		// Dispatch uses exact class equality, so any other class, including a subtype, falls
		// through to a search across all type definitions, which can return a type of any kind
		// with that name.
		if (XsdSimpleTypeDefinition.class == refClass) {
			return (T) findSimpleTypeDefinition(connection, qName);
		}
		if (XsdComplexTypeDefinition.class == refClass) {
			return (T) findComplexTypeDefinition(connection, qName);
		}
		return (T) findTypeDefinition(connection, XsdTypeDefinition.CLASS_DESCRIPTOR, qName);
	}
	
	@Override
	public Vector<XsdTypeDefinition> getPrimitiveTypeDefinitions(Connection connection) {
		// Looks up nine types in a fixed order; a type that is not found adds a null, so the
		// positions stay fixed but the vector may contain nulls.
		Vector<XsdTypeDefinition> xsdPrimitiveTypeDefinitions= new Vector<XsdTypeDefinition>();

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

	@Override
	public String getChildElementsText(Collection<DomElement> domElements) {
		// Joins the data of every direct text child of each element, in element order and then
		// child order, with the platform line separator between texts but not after the last. For
		// example, texts "a" and "b" give "a", separator, "b". Null or empty input, or an empty
		// result, returns null.
		if (domElements == null || domElements.isEmpty()) {
			return null;
		}

		StringBuilder documentationBuilder= new StringBuilder(1024);
		
		for (Iterator<DomText> domTextIterator= new ChildrenCollector<DomText>().collectChildren(domElements, DomText.class).iterator(); domTextIterator.hasNext();) {
			DomText domText= domTextIterator.next();
			documentationBuilder.append(domText.getData());
			if (domTextIterator.hasNext()) {
				documentationBuilder.append(System.getProperty("line.separator"));
			}
		}
		
		if (documentationBuilder.length() > 0) {
			return documentationBuilder.toString();
		}
		return null;
	}
	
	/**
	 * Collects only direct children of each element, not deeper descendants.
	 */
	private static class ChildrenCollector<T extends DomNode> {
		
		Collection<T> collectChildren(Collection<DomElement> domElements, Class<T> childClass) {
			Collection<T> result= new ArrayList<T>();
			for (DomElement element : domElements) {
				result.addAll(collectChildren(element, childClass));
			}
			return result;
		}

		@SuppressWarnings("unchecked")
		Collection<T> collectChildren(DomElement domElement, Class<T> childClass) {
			Collection<T> result= new ArrayList<T>();
			for (DomNode child : domElement.getChildren()) {
				// Uses isAssignableFrom on the child's runtime class, so implementation classes
				// and subtypes of the requested node type are included.
				if (childClass.isAssignableFrom(child.getClass())) {
					result.add((T) child);
				}
			}
			return result;
		}
		
	}

	
	
}
