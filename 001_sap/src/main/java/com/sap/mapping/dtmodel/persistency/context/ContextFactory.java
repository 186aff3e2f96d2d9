/*
 * Turns XSD features and type definitions into IContextObjects. Feature-based calls resolve
 * references, read cardinality from the particle and the default value, and build a QName whose
 * prefix marks references. They then reach the central overload. That overload runs
 * ContextFactoryDiagnostic first and returns an error-, warning- or info-typed object instead of
 * throwing when it reports a problem. Simple types give context objects with no children; complex
 * types give a LazyContextObject that is handed this factory. Types come from a TypeInspector
 * sharing the factory's connection.
 */
package com.sap.mapping.dtmodel.persistency.context;

import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextFactory;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.impl.LazyContextObject;
import com.sap.mapping.dtmodel.mapping.impl.MappingCtxObjType;
import com.sap.mapping.dtmodel.types.TypeInspector;
import com.sap.mapping.dtmodel.types.XsdTypeWrapper;
import com.sap.tc.esmp.mm.xsd1.XsdAnnotation;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.Connection;

import javax.xml.namespace.QName;

/**
 * Creates ContextObjects from XSD model artifacts.
 *
 */
public class ContextFactory implements IContextFactory {

	/**
	 * Used to hint the proper type of ContextObject returned when needed.
	 */
	public enum TYPE_INFO {
		DATA_OBJECT,
		REQUEST,
		RESPONSE,
		TASK
	}

	private final Connection connection;
	private final TypeInspector typeInspector;
	/**
	 * One diagnostic instance per factory, consulted on every call to the central
	 * createContextObject overload.
	 */
	private ContextFactoryDiagnostic diagnostic;

	/**
	 * @param connection not null and open
	 */
	public ContextFactory(Connection connection) {
		this.diagnostic = new ContextFactoryDiagnostic();

		this.connection = connection;
		this.typeInspector = new TypeInspector(this.connection);
	}

	/**
	 * @param xsdFeature null will return null
	 */
	public IContextObject createContextObject(XsdFeature xsdFeature) {
		return createContextObject(xsdFeature, null);
	}

	/**
	 * @param xsdFeature null entries will be ignored
	 */
	public IContextObject[] createContextObjects(XsdFeature[] xsdFeature) {
		return createContextObjects(xsdFeature, null);
	}

	/**
	 * @param xsdFeature null will return null
	 */
	public IContextObject createContextObject(XsdFeature xsdFeature, TYPE_INFO typeInfo) {
		if (xsdFeature == null) {
            return null;
        }

		// Resolved so that the type, name, namespace, default value and annotation all come from
		// the referenced declaration.
		XsdFeature referencedFeature = ToolUtils.getInstance().getReferencedFeature(xsdFeature);
		XsdTypeDefinition typeDefinition = ToolUtils.getInstance().getTypeDefinition(referencedFeature);

		// by default, i.e. for attribute
		int minOccurs = 1;
		// Attributes keep 1..1; only element declarations can change these values.
		int maxOccurs = 1;

		boolean isXsdElementDeclaration = referencedFeature instanceof XsdElementDeclaration;
		if (isXsdElementDeclaration) {
            // The particle is read from the original feature, not the referenced one, so
            // cardinality reflects the local use.
            XsdParticle particle = ((XsdElementDeclaration)xsdFeature).getParticle();
            if (particle != null) {
                // An element without a particle keeps the 1..1 default.
                minOccurs = particle.getMinOccurs();
                maxOccurs = particle.getMaxOccurs();
            }
		}

		String defaultValue = referencedFeature.getLexicalValue();
		// The prefix is "reference" when the feature pointed elsewhere and empty otherwise;
		// QName.equals ignores prefixes, so both forms compare equal.
		QName qname = new QName(referencedFeature.getNamespace(), referencedFeature.getName(), ((referencedFeature!=xsdFeature) ? "reference" : ""));

		IContextObject ctxObj = createContextObject(typeDefinition, qname, (isXsdElementDeclaration) ? IContextObject.KIND.ELEMENT : IContextObject.KIND.ATTRIBUTE, minOccurs, maxOccurs, defaultValue, typeInfo);
		XsdAnnotation xsdAnnotation = referencedFeature.getAnnotation();
		// Annotations are copied onto any non-null result, including error-typed objects returned
		// after a failed diagnostic.
		if (ctxObj!=null && xsdAnnotation!=null) {
			// Application information becomes the annotation, and user information becomes the
			// documentation.
			String annotation = ToolUtils.getInstance().getChildElementsText(xsdAnnotation.getApplicationInformation());
			if (annotation!=null) {
				ctxObj.setAnnotation(annotation);
			}
			
			String documentation = ToolUtils.getInstance().getChildElementsText(xsdAnnotation.getUserInformation());
			if (documentation!=null) {
				ctxObj.setDcoumentation(documentation);
			}
			
		}
		return ctxObj;
	}

	/**
	 * @param xsdFeature null entries will be ignored
	 */
	public IContextObject[] createContextObjects(XsdFeature[] xsdFeature, TYPE_INFO typeInfo) {
		// A null array yields null rather than an empty array.
		if (xsdFeature == null) {
            return null;
        }

		// The result matches the input's length, and skipped positions stay null; for example [a,
		// null, b] gives [objA, null, objB].
		IContextObject[] result = new IContextObject[xsdFeature.length];
		for (int i = 0; i < result.length; i++) {

			// features without name or namespace are skipped
			if(xsdFeature[i] == null || xsdFeature[i].getName() == null || xsdFeature[i].getNamespace() == null){
				continue;
			}

			result[i] = (xsdFeature[i] != null) ? createContextObject(xsdFeature[i], typeInfo) : null;
		}
		return result;
	}

	/**
	 * Creates an element IContextObject with cardinality 1..1 for the type definition and QName specified
	 * @param typeDefinition not null
	 * @param qName not null
	 */
	public IContextObject createContextObject(XsdTypeDefinition typeDefinition, QName qName) {
			// Uses no default value and no type hint.
			return createContextObject(typeDefinition, qName, IContextObject.KIND.ELEMENT, 1, 1, null,null);
	}

	/**
	 * Creates a IContextObject based on the params
	 * @return an erroneous context object if the diagnostics report a problem
	 */
	public IContextObject createContextObject(XsdTypeDefinition typeDefinition, QName qName, IContextObject.KIND kind, int minOccurs, int maxOccurs, String defaultValue,TYPE_INFO typeInfo) {

		//Multi-condition diagnostics process.
		ContextFactoryDiagnostic.Status objectDiagnostics = this.diagnostic.contextObjectDiagnostics(typeDefinition, qName, kind, minOccurs, maxOccurs, defaultValue,typeInfo);
		if (!objectDiagnostics.isOK()) { //If there is a problem, return a ContextObject to report the problem
			// Problems are reported as an ordinary return value, so callers must inspect the
			// returned type instead of catching an exception.
			return createErroneousContextObject(objectDiagnostics);
		}

		IContextObject.TYPE type = getContextObjectType(typeDefinition);
		if(typeInfo != null) {
			// The hint wraps the inspected type, so the original type is still reachable through
			// the wrapper.
			type = new MappingCtxObjType(typeInfo, type);
		}
		
		IContextObject result = null;
		if (typeDefinition instanceof XsdSimpleTypeDefinition) {
			// Simple types get an empty child array.
			result = ContextObjectFactory.getInstance().createContextObject(qName, kind, type, IContextObject.EMPTY_CTX_ARRAY, minOccurs, maxOccurs, defaultValue);
		}
		else if (typeDefinition instanceof XsdComplexTypeDefinition) {
			// For complex types, this factory is passed into the LazyContextObject.
			result = new LazyContextObject(this, qName, kind, type, minOccurs, maxOccurs, defaultValue);
		}
		else {
			// Any type definition that is neither simple nor complex aborts with an exception
			// naming its class.
			throw new IllegalStateException("Unsupported type definition: " + typeDefinition.getClass().getName());
		}

		return result;
	}
	
	@Override
	public IContextObject.TYPE getType(QName qname) {
		return this.typeInspector.getType(qname);
	}

	public Connection getConnection() {
		return this.connection;
	}

	public IContextObject.TYPE getContextObjectType(XsdTypeDefinition typeDefinition) {
		return this.typeInspector.getContextObjectType(typeDefinition);
	}

	@Override
	public IContextObject createContextObject(QName name, IContextObject.KIND kind, int minOccurs, int maxOccurs, String defaultValue, IContextObject.TYPE type) {

		XsdTypeDefinition typeDefinition = null;

		// Prefer the type definition wrapped by the type
		if(type instanceof XsdTypeWrapper){
			Object data = ((XsdTypeWrapper)type).getData();
			if(data instanceof XsdTypeDefinition){
				typeDefinition = (XsdTypeDefinition)data;				
			}
		}

		// Falls back to finding the definition through the connection by the type's QName.
		if(typeDefinition == null){
			// Otherwise look the type definition up by its name
			typeDefinition = ToolUtils.getInstance().findTypeDefinition(this.getConnection(), XsdTypeDefinition.CLASS_DESCRIPTOR, type.getQName());			
		}

		// Always passes no type hint, so the result's type is not wrapped in MappingCtxObjType.
		return createContextObject(typeDefinition, name,  kind,  minOccurs,  maxOccurs, defaultValue, null);

	}

	private IContextObject createErroneousContextObject(ContextFactoryDiagnostic.Status objectDiagnostics) {

		IContextObject.TYPE type;
		// INFO and WARNING map to their own types; any other severity becomes TYPE_ERROR.
		switch (objectDiagnostics.getSeverity()) {
			case INFO: type = ContextObjectUtils.TYPE_INFO;
				break;
			case WARNING: type = ContextObjectUtils.TYPE_WARNING;
				break;
			default: type = ContextObjectUtils.TYPE_ERROR;
				break;

		}

		// The diagnostic message becomes the local part of a QName with no namespace, which
		// carries the problem text to the caller.
		return ContextObjectFactory.getInstance().createContextObject(new QName(objectDiagnostics.getMessage()), type);

	}

}
