package com.sap.glx.paradigmInterface.bpmn.compiler.mapping;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.glx.paradigmInterface.buildapi.IBuilderHost;
import com.sap.glx.paradigmInterface.buildapi.ICompiler;
import com.sap.mapping.base.compiler.ICompilerContext;
import com.sap.mapping.base.compiler.IMappingCompiler;
import com.sap.mapping.base.compiler.definition.implementation.Compiler;
import com.sap.mapping.base.compiler.helpers.Pair;
import com.sap.mapping.lib.definition.implementation.Transporter;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;

import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DataFlowCompiler implements ICompiler, IMappingCompiler
 {
	// extensions for storage of target artifacts created from Galaxy model elements
	public static final String EXTENSION_MAPPING = ".mapping";
	public static final String EXTENSION_EXPRESSION = ".expression";

	// map that records type relationships with other models
	private Map<FunctionInterface, Iterable<XsdElementDeclaration>> dependencies;

	public DataFlowCompiler() {
		// The map lives as long as this instance and is cleared at the start of each call to
		// getDependencies, so it holds the types of the functions seen by that call only.
		dependencies = new HashMap<>();
	}

	/**
	 * check whether this compiler can be used to process the given "Mapping" or "Expression" artifact
	 */
	public boolean canCompile(Object artifact) {
		return artifact instanceof Mapping || artifact instanceof Expression;
	}

	/**
	 * Compile the given "Mapping" or "Expression" artifact and write the result to a versioned target file
	 */
	public boolean compile(IBuilderHost host, Object artifact) throws Exception
	{
		if (artifact instanceof Mapping)
		{
			Mapping mapping = (Mapping) artifact;
			// Compilation runs before the target file is created, so a compile exception leaves no
			// target file behind.
			Pair<Summary, String> summary_xml = compile(mapping, compilerContext(host));
			OutputStreamWriter writer = new OutputStreamWriter(host.createVersionedTargetFile(mapping.refMofId() + EXTENSION_MAPPING, mapping), "UTF-8");
			try {
				writer.append(summary_xml.second);
			} finally {
				// The writer is flushed and closed in finally, so the target file is released even
				// when append throws.
				writer.flush();
				writer.close();
			}
			return true;
		}
		else if (artifact instanceof Expression)
		{
			Expression expression = (Expression) artifact;
			Pair<Summary, String> summary_xml = compile(expression, compilerContext(host));
			OutputStreamWriter writer = new OutputStreamWriter(host.createVersionedTargetFile(expression.refMofId() + EXTENSION_EXPRESSION, expression), "UTF-8");
			try {
				writer.append(summary_xml.second);
			} finally {
				writer.flush();
				writer.close();
			}
			return true;
		}
		// Any artifact other than Mapping or Expression is not compiled, matching canCompile.
		return false;
	}

	/**
	 * report dependencies on other elements
	 *
	 * records the parameter and result types of the invoked functions so that changes to those types trigger a rebuild
	 */
	public Object[] getDependencies(IBuilderHost host, Object artifact) {
		dependencies.clear();
		if (artifact instanceof Mapping)
			addMappingTypeDependencies((Mapping) artifact);
		else if (artifact instanceof Expression)
			addExpressionTypeDependencies((Expression) artifact);
		// Each array element is one Set of declarations per function, not a single declaration. A
		// second call for the same function replaces its earlier entry.
		return dependencies.values().toArray();
	}

    protected void addFunctionTypeDependencies(FunctionInterface function) {
    	// A LinkedHashSet keeps the parameter type before the result type and holds one entry when
    	// both are the same declaration.
    	Set<XsdElementDeclaration> scope = new LinkedHashSet<XsdElementDeclaration>();
    	scope.add((XsdElementDeclaration) function.getFormalParameter());
    	scope.add((XsdElementDeclaration) function.getResultType());
    	dependencies.put(function, scope);
	}

    protected void addExpressionTypeDependencies(Expression expression) {
    	if (expression != null) {
    		for (Step step : expression.getSteps()) {
    			if (step instanceof FunctionInvocation) {
    				FunctionInvocation invocation = (FunctionInvocation) step;
    				addFunctionTypeDependencies(invocation.getFunctionInterface());
    				addMappingTypeDependencies(invocation.getParameterMapping());
    			}
    		}
    	}
	}

    protected void addMappingTypeDependencies(Mapping mapping) {
    	if (mapping != null) {
			for (MappingPart part : mapping.getActiveMappingParts()) {
				addPartTypeDependencies(part);
			}
    	}
	}

    protected void addPartTypeDependencies(MappingPart part) {
		// Children are visited before the part's own expression. Recursion depth follows the
		// nesting depth of the mapping parts.
		for (MappingPart sub : part.getActiveChildren()) {
			addPartTypeDependencies(sub);
		}
    	addExpressionTypeDependencies(part.getExpression());
	}

    /**
     * helper methods to obtain callbacks required during compilation
     */
	private ICompilerContext compilerContext(final IBuilderHost host)
	{
		// Each callback asks the host at call time, so the context reflects the host's current
		// state.
		return new ICompilerContext() {
			@Override
			public String getVersionId(Object element) {
				return host.getVersionId(element);
			}

			@Override
			public String getRulesBuildId() {
				return host.getRulesBuildId();
			}
		};
	}

	@Override
	public Pair<IMappingCompiler.Summary, String> compile(Mapping mapping, ICompilerContext compilerContext)
	{
		// A new Compiler for every call keeps each summary limited to one artifact.
		Compiler l_compiler = createCompiler(compilerContext);
		String l_package = new Transporter().packMapping(l_compiler.compileMapping(mapping));
		return new Pair<IMappingCompiler.Summary, String>(l_compiler.getSummary(), l_package);
	}

	@Override
	public Pair<IMappingCompiler.Summary, String> compile(Expression expression, ICompilerContext compilerContext)
	{
		Compiler l_compiler = createCompiler(compilerContext);
		String l_package = new Transporter().packExpression(l_compiler.compileExpression(expression));
		return new Pair<IMappingCompiler.Summary, String>(l_compiler.getSummary(), l_package);
	}

	private Compiler createCompiler(ICompilerContext context) {
		return new Compiler(context);
	}
}
