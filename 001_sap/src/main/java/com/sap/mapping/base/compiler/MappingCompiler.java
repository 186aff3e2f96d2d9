package com.sap.mapping.base.compiler;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.mapping.base.compiler.definition.implementation.Compiler;
import com.sap.mapping.base.compiler.helpers.Pair;
import com.sap.mapping.lib.definition.implementation.Transporter;

/**
 * The <code>MappingCompiler</code> accesses the runnable functionality of the
 * compiler.
 * <p>
 *   This class constitutes the whole functionality of the mapping compiler as
 *   well as its runnable API.
 * </p>
 * <p>
 * All code is invoked by using the singular class instance:<br />
 *   <lu>
 *   <li><em>Compiling</em> a mapping: <code>MappingCompiler.INSTANCE.compile(mapping, context)</code>.</li>
 *   </lu>
 * </p>
 */
public final class MappingCompiler implements IMappingCompiler {

    /**
     * Singular class instance.
     */
    public static final MappingCompiler INSTANCE = new MappingCompiler();
    
    /**
     * <code>Transporter</code> instance used to pack mapping definitions to
     * package strings (i.e. package a mapping definition to a string in a fixed
     * way).
     */
    private final Transporter m_transporter = new Transporter();
    
    
    
    // - COMPILATION API -----------------------------------------------------


    /**
     * <code>compile</code> starts compilation by parsing the given
     * mapping object and producing a definition, packed as a response package
     * string.
     *
     * @param mapping The mapping object to compile.
     * @param context The context used in the compilation process.
     * @return A pair consisting of the mapping summary and a response package
     *         which is the result of the actual compilation.
     */
    public final Pair<Summary, String> compile(Mapping mapping, ICompilerContext context) {
        
        // The mapping compiler instance which performs the compilation.
        final Compiler l_compiler = createCompiler(context);
        // Compilation finishes before getSummary is called, so the summary read next belongs to
        // this compilation.
        final String l_package = m_transporter.packMapping(l_compiler.compileMapping(mapping));
        
        return new Pair<Summary, String>(l_compiler.getSummary(),l_package);
    }
    
    /**
     * <code>compile</code> compiles a rule expression of a mapping object.
     *
     * @param expression The rule expression to compile.
     * @param context The context used in the compilation process.
     * @return A pair consisting of the resulting summary and a response package
     *         which is the result of the actual compilation.
     */
    public final Pair<Summary, String> compile(Expression expression, ICompilerContext context) {
        
        // The mapping compiler instance which performs the compilation.
        final Compiler l_compiler = createCompiler(context);
        // Expressions are packed with packExpression. The returned pair has the same layout as for
        // a mapping.
        final String l_package = m_transporter.packExpression(l_compiler.compileExpression(expression));
        
        return new Pair<Summary, String>(l_compiler.getSummary(),l_package);
    }
    
    /**
     * Creates and returns a new compiler instance.
     * 
     * @return A new compiler instance to be used in the compilation process.
     */
    private Compiler createCompiler(ICompilerContext context) {
        // Each call gets a fresh Compiler, so summaries from separate compilations never mix, even
        // though every caller shares INSTANCE.
        return new Compiler(context);
    }
}
