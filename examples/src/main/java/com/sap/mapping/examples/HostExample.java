package com.sap.mapping.examples;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Function;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.JavaFunction;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.DataFlowCompiler;
import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.DataMappingValidator;
import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.GlxBuildTimeValidationAdviserFactory;
import com.sap.glx.paradigmInterface.bpmn.compiler.mapping.IValidationResultReporter;
import com.sap.glx.paradigmInterface.buildapi.IBuilderHost;
import com.sap.mapping.base.compiler.helpers.SDOHelper;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.IValidationItem;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.persistency.MappingPersistenceFactory;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.mapping.dtmodel.persistency.context.ExpressionConfiguration;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.dtmodel.util.FunctionUtil;
import com.sap.mapping.dtmodel.util.MappingHelper;
import com.sap.mapping.lib.execution.implementation.Compiler;
import com.sap.sdo.api.helper.SapDataHelper;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdAttributeUse;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdFormEnum;
import com.sap.tc.esmp.mm.xsd1.XsdModelGroup;
import com.sap.tc.esmp.mm.xsd1.XsdParticle;
import com.sap.tc.esmp.mm.xsd1.XsdParticleContent;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;
import com.sap.tc.moin.repository.ModelPartition;
import com.sap.tc.moin.repository.PRI;
import com.sap.tc.moin.repository.core.MemoryConnection;
import com.sap.tc.moin.repository.mmi.reflect.RefObject;
import com.sap.tc.moin.textverticalization.TranslatableTextFragment;

import commonj.sdo.Type;
import commonj.sdo.helper.DataFactory;
import commonj.sdo.helper.DataHelper;
import commonj.sdo.helper.HelperContext;
import commonj.sdo.helper.XMLDocument;

import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.xsd.XSDAttributeDeclaration;
import org.eclipse.xsd.XSDAttributeUse;
import org.eclipse.xsd.XSDComplexTypeDefinition;
import org.eclipse.xsd.XSDElementDeclaration;
import org.eclipse.xsd.XSDModelGroup;
import org.eclipse.xsd.XSDParticle;
import org.eclipse.xsd.XSDSchema;
import org.eclipse.xsd.XSDSimpleTypeDefinition;
import org.eclipse.xsd.XSDTypeDefinition;
import org.eclipse.xsd.impl.XSDSchemaImpl;
import org.eclipse.xsd.util.XSDConstants;
import org.eclipse.xsd.util.XSDResourceFactoryImpl;
import org.eclipse.xsd.util.XSDResourceImpl;

/**
 * The host example: does the build host's part for one mapping and no more. It fills the in-memory
 * repository with the XSD types as XSD metamodel elements, the built-in functions that the example
 * calls and a mapping function whose mapping it saves with the project's MappingSerializer from a
 * mapping file; validates the development component with DataMappingValidator; compiles the
 * mapping with DataFlowCompiler through its own IBuilderHost, which writes the target files into
 * an output folder; prints the dependencies and, given a source document, hands the packed mapping
 * and the exported types to the library example's run and prints the target document. At its end
 * it runs the process part (ProcessExample). Validation errors stop it with exit code 1.
 * <p>
 * The mapping file: the parameter and the result element of the mapping function
 * ("library -> report"), then one part a line, "target path = expression text"; the first step of
 * a target path is the first child of the result element. '#' starts a comment line. As the
 * editor does, each expression is parsed in its scope, the context of the nearest enclosing part
 * with an expression (listed before it), where '..' reaches that part's parent context.
 * <p>
 * Arguments: XSD file, mapping file, output folder and, optionally, a source XML document.
 */
public final class HostExample {

	/**
	 * The built-in functions that the host ships as model content: name and implementing class.
	 * Their parameter and result elements, "name" and "nameResult", are declared in builtins.xsd.
	 */
	private static final String[][] BUILT_INS = {
		{ "concat", "com.sap.mapping.lib.execution.implementation.function.builtin.text.TextConcatFunction" },
		{ "date", "com.sap.mapping.lib.execution.implementation.function.builtin.datetime.DatetimeGetDateFunction" } };

	private static final IXsdUtils XSD_UTILS = ToolUtils.getInstance().getXsdUtils();

	private HostExample() {
	}

	public static void main(String[] args) throws Exception {
		if (args.length < 3) {
			System.err.println("Usage: HostExample <xsd> <mapping> <output folder> [<source xml>]");
			System.exit(2);
		}
		Connection connection = new MemoryConnection();
		Mapping mapping = build(connection, Path.of(args[0]), Path.of(args[1]));
		if (!validate(connection, mapping, System.out)) {
			System.exit(1);
		}
		Path output = Files.createDirectories(Path.of(args[2]));
		String packed = compile(mapping, output, System.out);
		if (args.length > 3) {
			System.out.println(run(mapping, packed, Path.of(args[3])));
		}
		ProcessExample.run(connection, System.out);
	}

	/**
	 * Fills the repository: the XSD built-in types, the XSD file and the built-in functions, each
	 * in a partition; the mapping function of the mapping file in a partition of the development
	 * component named by the XSD's namespace, with the mapping saved through the MappingSerializer.
	 */
	public static Mapping build(Connection connection, Path xsd, Path mappingFile) throws Exception {
		Map<Object, RefObject> imported = new HashMap<Object, RefObject>();
		CRI builtIns = new CRI("builtins");
		importSchema(connection, XSDSchemaImpl.getSchemaForSchema(XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001),
			new PRI(builtIns, "XMLSchema.xsd"), imported);
		XSDSchema builtInSchema = load(HostExample.class.getResource("builtins.xsd").toString());
		ModelPartition functions = importSchema(connection, builtInSchema, new PRI(builtIns, "builtins.xsd"), imported);
		for (String[] builtIn : BUILT_INS) {
			JavaFunction java = connection.createElement(JavaFunction.class);
			java.refSetValue("className", builtIn[1]);
			function(connection, builtInSchema.getTargetNamespace(), builtIn[0], builtIn[0],
				imported.get(builtInSchema.resolveElementDeclaration(builtIn[0])),
				imported.get(builtInSchema.resolveElementDeclaration(builtIn[0] + "Result")), java).assign___PartitionIncludingChildren(functions);
		}

		XSDSchema schema = load(xsd.toAbsolutePath().toUri().toString());
		CRI dc = new CRI(schema.getTargetNamespace());
		importSchema(connection, schema, new PRI(dc, xsd.getFileName().toString()), imported);

		List<String> lines = new ArrayList<String>();
		for (String line : Files.readAllLines(mappingFile)) {
			if (!line.isBlank() && !line.startsWith("#")) {
				lines.add(line);
			}
		}
		String[] signature = lines.get(0).split("->");
		RefObject parameter = imported.get(schema.resolveElementDeclaration(signature[0].trim()));
		RefObject result = imported.get(schema.resolveElementDeclaration(signature[1].trim()));
		String name = mappingFile.getFileName().toString().replaceFirst("\\.[^.]*$", "");
		MappingFunction implementation = connection.createElement(MappingFunction.class);
		Mapping mapping = connection.createElement(Mapping.class);
		implementation.refSetValue("mapping", mapping);
		function(connection, dc.getContainerName(), name, null, parameter, result, implementation)
			.assign___PartitionIncludingChildren(connection.createPartition(new PRI(dc, mappingFile.getFileName().toString())));

		ContextFactory factory = new ContextFactory(connection);
		ExpressionConfiguration configuration = new ExpressionConfiguration(factory,
			XSD_UTILS.getContent((XsdComplexTypeDefinition) XSD_UTILS.getTypeDefinition((XsdFeature) parameter)),
			new XsdFeature[] { FunctionUtil.getReturnElementDeclaration((FunctionInterface) implementation.refImmediateComposite()) },
			ExpressionUtil.getExpressionContext(dc.getContainerName(), factory));
		MappingContext context = new MappingContext(configuration.getSourceContextObjects(), configuration.getTargetContextObjects());
		IMappingObject root = ContextObjectFactory.getInstance().createRootMappingObject();
		for (String line : lines.subList(1, lines.size())) {
			String[] part = line.split("=", 2);
			String[] path = part[0].trim().split("/");
			IMappingObject object = root.getChild(ContextObjectUtils.getContextObject(path[0], context.getTargetContextObject().getProperties()), true);
			for (int step = 1; step < path.length; step++) {
				object = object.getChild(path[step], true);
			}
			object.setExpression(part[1].trim());
			// The editor's part: the expression parsed in its scope (the serializer would parse the text at the root)
			IContextObject scope = MappingHelper.getMappingExpressionScope(object);
			object.setMappingExpression(ExpressionHelper.parseExpression(object.getTargetEntry().getLastSegment(),
				scope != null ? scope : context.getSourceContextObject(), configuration.getExpressionContext(), object.getExpression(),
				context.getPrefix2Namespace(), context.getSourceContextObject()).getExpression());
		}
		MappingPersistenceFactory.getInstance().createSerializer().buildMappings(connection, mapping,
			new MappingDefinition(context.getPrefix2Namespace(), root.getChildren().toArray(new IMappingObject[0])), configuration);
		return mapping;
	}

	/**
	 * Validates the development component of the mapping with the build-time adviser and prints
	 * the items; true when there is no error.
	 */
	public static boolean validate(Connection connection, Mapping mapping, PrintStream out) {
		List<IValidationItem<RefObject>> errors = new ArrayList<IValidationItem<RefObject>>();
		new DataMappingValidator(new GlxBuildTimeValidationAdviserFactory().createAdviser(), new IValidationResultReporter() {
			public void reportErrors(Collection<IValidationItem<RefObject>> items) {
				errors.addAll(items);
				print(items);
			}

			public void reportWarnings(Collection<IValidationItem<RefObject>> items) {
				print(items);
			}

			private void print(Collection<IValidationItem<RefObject>> items) {
				for (IValidationItem<RefObject> item : items) {
					out.println(item.getSeverity() + " " + item.getErrorCode() + ": " + item.getMessage());
				}
			}
		}).validate(connection, mapping.get___Partition().getPri().getCri());
		return errors.isEmpty();
	}

	/**
	 * Compiles the mapping with DataFlowCompiler through a host that writes the target files into
	 * the output folder and answers the version id of a model element's development component;
	 * prints the target file and the dependencies and gives the packed mapping.
	 */
	public static String compile(Mapping mapping, Path output, PrintStream out) throws Exception {
		IBuilderHost host = (IBuilderHost) Proxy.newProxyInstance(HostExample.class.getClassLoader(), new Class<?>[] { IBuilderHost.class },
			(proxy, method, args) -> switch (method.getName()) {
				case "createVersionedTargetFile" -> Files.newOutputStream(output.resolve((String) args[0]));
				case "getVersionId" -> versionId(args[0]);
				case "getRulesBuildId" -> null;
				default -> throw new UnsupportedOperationException(method.getName());
			});
		DataFlowCompiler compiler = new DataFlowCompiler();
		compiler.compile(host, mapping);
		Path file = output.resolve(mapping.refMofId() + DataFlowCompiler.EXTENSION_MAPPING);
		out.println("Compiled " + file);
		for (Object dependency : compiler.getDependencies(host, mapping)) {
			List<String> names = new ArrayList<String>();
			for (Object element : (Collection<?>) dependency) {
				names.add("{" + ((XsdElementDeclaration) element).getNamespace() + "}" + ((XsdElementDeclaration) element).getName());
			}
			out.println("Depends on " + names);
		}
		return Files.readString(file);
	}

	/**
	 * The version id of the development component of a model element, or of the first of a set of
	 * elements (the compiler asks for the scope of a function's parameter and result types).
	 */
	private static String versionId(Object element) {
		RefObject object = (RefObject) (element instanceof Collection<?> ? ((Collection<?>) element).iterator().next() : element);
		return object.get___Partition().getPri().getCri().getContainerName() + "#1";
	}

	/**
	 * Runs the packed mapping of the mapping function on a source document with the library
	 * example's run: the SDO types of the function's parameter and result are exported with the
	 * compiler's SDOHelper (the source is loaded with the parameter's, the target made with the
	 * result's) and gives the target document.
	 */
	public static String run(Mapping mapping, String packed, Path source) throws Exception {
		FunctionInterface function = ((Function) mapping.refImmediateComposite()).getFunctionInterface();
		Type parameter = SDOHelper.constructSDOType((XsdElementDeclaration) function.getFormalParameter());
		Type result = SDOHelper.constructSDOType((XsdElementDeclaration) function.getResultType());
		XMLDocument document;
		try (InputStream in = Files.newInputStream(source)) {
			document = context(parameter).getXMLHelper().load(in);
		}
		HelperContext context = context(result);
		return LibraryExample.run(new Compiler(scope -> context), context, packed, document, function.getResultType().getName());
	}

	/** The helper context that defines the type. */
	private static HelperContext context(Type type) {
		return ((SapDataHelper) DataHelper.INSTANCE).getHelperContext(DataFactory.INSTANCE.create(type));
	}

	private static FunctionInterface function(Connection connection, String namespace, String name, String symbol,
		RefObject parameter, RefObject result, Function implementation) {
		FunctionInterface function = connection.createElement(FunctionInterface.class);
		function.refSetValue("namespace", namespace);
		function.refSetValue("originalName", name);
		function.refSetValue("symbol", symbol);
		function.refSetValue("formalParameter", parameter);
		function.refSetValue("resultType", result);
		TranslatableTextFragment documentation = connection.createElement(TranslatableTextFragment.class);
		documentation.refSetValue("originalText", name);
		function.refSetValue("documentation", documentation);
		function.getFunctions().add(implementation);
		return function;
	}

	private static XSDSchema load(String uri) {
		ResourceSetImpl set = new ResourceSetImpl();
		set.getResourceFactoryRegistry().getExtensionToFactoryMap().put("*", new XSDResourceFactoryImpl());
		return ((XSDResourceImpl) set.getResource(URI.createURI(uri), true)).getSchema();
	}

	/**
	 * The host's XSD import: the global elements and types of a schema as XSD metamodel elements
	 * in the given partition (the simple types only, for the schema for schemas).
	 */
	private static ModelPartition importSchema(Connection connection, XSDSchema schema, PRI pri, Map<Object, RefObject> imported)
		throws Exception {
		ModelPartition partition = connection.createPartition(pri);
		boolean builtIn = XSDConstants.SCHEMA_FOR_SCHEMA_URI_2001.equals(schema.getTargetNamespace());
		for (Object type : schema.getTypeDefinitions()) {
			if (type instanceof XSDSimpleTypeDefinition || !builtIn) {
				type(connection, (XSDTypeDefinition) type, imported).assign___PartitionIncludingChildren(partition);
			}
		}
		for (Object element : builtIn ? List.of() : schema.getElementDeclarations()) {
			element(connection, (XSDElementDeclaration) element, imported).assign___PartitionIncludingChildren(partition);
		}
		return partition;
	}

	private static XsdElementDeclaration element(Connection connection, XSDElementDeclaration declaration, Map<Object, RefObject> imported) {
		XsdElementDeclaration element = (XsdElementDeclaration) imported.get(declaration);
		if (element != null) {
			return element;
		}
		element = connection.createElement(XsdElementDeclaration.class);
		imported.put(declaration, element);
		if (declaration.isElementDeclarationReference()) {
			element.refSetValue("referencedElementDeclaration", element(connection, declaration.getResolvedElementDeclaration(), imported));
			return element;
		}
		element.setName(declaration.getName());
		element.setNamespace(declaration.getTargetNamespace());
		if (!declaration.isGlobal()) {
			element.setForm(declaration.getTargetNamespace() != null ? XsdFormEnum.QUALIFIED : XsdFormEnum.UNQUALIFIED);
		}
		if (declaration.getAnonymousTypeDefinition() != null) {
			element.setAnonymousTypeDefinition(type(connection, declaration.getAnonymousTypeDefinition(), imported));
		} else {
			element.setTypeDefinition(type(connection, declaration.getTypeDefinition(), imported));
		}
		return element;
	}

	private static XsdTypeDefinition type(Connection connection, XSDTypeDefinition definition, Map<Object, RefObject> imported) {
		XsdTypeDefinition type = (XsdTypeDefinition) imported.get(definition);
		if (type != null) {
			return type;
		}
		type = definition instanceof XSDSimpleTypeDefinition ? connection.createElement(XsdSimpleTypeDefinition.class)
			: connection.createElement(XsdComplexTypeDefinition.class);
		imported.put(definition, type);
		type.refSetValue("name", definition.getName());
		type.refSetValue("namespace", definition.getName() == null ? null : definition.getTargetNamespace());
		if (definition instanceof XSDSimpleTypeDefinition) {
			XSDTypeDefinition base = ((XSDSimpleTypeDefinition) definition).getBaseTypeDefinition();
			if (base instanceof XSDSimpleTypeDefinition && base != definition) {
				type.refSetValue("baseTypeDefinition", type(connection, base, imported));
			}
			return type;
		}
		XSDComplexTypeDefinition complex = (XSDComplexTypeDefinition) definition;
		if (complex.getContent() instanceof XSDParticle) {
			((XsdComplexTypeDefinition) type).setContent(particle(connection, (XSDParticle) complex.getContent(), imported));
		} else if (complex.getContent() instanceof XSDSimpleTypeDefinition) {
			type.refSetValue("content", type(connection, (XSDSimpleTypeDefinition) complex.getContent(), imported));
		}
		for (Object content : complex.getAttributeContents()) {
			if (content instanceof XSDAttributeUse) {
				XSDAttributeDeclaration declaration = ((XSDAttributeUse) content).getAttributeDeclaration();
				XsdAttributeDeclaration attribute = connection.createElement(XsdAttributeDeclaration.class);
				attribute.refSetValue("name", declaration.getName());
				attribute.refSetValue("namespace", declaration.getTargetNamespace());
				attribute.refSetValue("form", declaration.getTargetNamespace() != null ? XsdFormEnum.QUALIFIED : XsdFormEnum.UNQUALIFIED);
				attribute.setTypeDefinition((XsdSimpleTypeDefinition) type(connection, declaration.getTypeDefinition(), imported));
				XsdAttributeUse use = connection.createElement(XsdAttributeUse.class);
				use.refSetValue("content", attribute);
				((XsdComplexTypeDefinition) type).getAttributeContents().add(use);
			}
		}
		return type;
	}

	private static XsdParticle particle(Connection connection, XSDParticle particle, Map<Object, RefObject> imported) {
		XsdParticleContent content;
		if (particle.getContent() instanceof XSDModelGroup) {
			XsdModelGroup group = connection.createElement(XsdModelGroup.class);
			for (Object child : ((XSDModelGroup) particle.getContent()).getContents()) {
				group.getContents().add(particle(connection, (XSDParticle) child, imported));
			}
			content = group;
		} else {
			content = element(connection, (XSDElementDeclaration) particle.getContent(), imported);
		}
		return XSD_UTILS.createXsdParticle(XSD_UTILS.getXsd1Package(connection).getXsdParticle(), content, particle.getMinOccurs(),
			particle.getMaxOccurs());
	}
}
