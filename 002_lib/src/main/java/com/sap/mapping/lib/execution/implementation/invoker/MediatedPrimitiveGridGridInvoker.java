/*
 * Adapts a PrimitiveGridGridInvoker, which works on arrays of value lists, to NativeInvoker. The
 * nested Mediator gives each input and output parameter a column index from its position in the
 * structure binding. It collects the caller's input into a grid with that many columns, passes the
 * grid's array to the invoker, and wraps the returned array as a node addressed by output
 * identifiers.
 */
package com.sap.mapping.lib.execution.implementation.invoker;

import com.sap.mapping.lib.definition.api.binder.StructureBinding;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.api.exception.TExecutionException;
import com.sap.mapping.lib.execution.api.invoker.NativeInvoker;
import com.sap.mapping.lib.execution.api.invoker.PrimitiveGridGridInvoker;
import com.sap.mapping.lib.execution.implementation.data.GridNode;
import com.sap.mapping.lib.util.Recorder;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public final class MediatedPrimitiveGridGridInvoker implements NativeInvoker {
    
    private static final String VALUE_MESSAGE_INVOKER_NULL = "Invoker null";
    
    private static final String VALUE_MESSAGE_MEDIATOR_NULL = "Mediator null";
    
    public static final class Mediator {
        
        private static final String VALUE_MESSAGE_STRUCTURE_NULL = "Structure binding null";
        
        /**
         * Maps each parameter identifier to its column index in the parameter array.
         */
        private final Map<Identifier, Integer> m_mapInputLayout;
        
        private final Map<Identifier, Integer> m_mapOutputLayout;
        
        public Mediator(StructureBinding structure) {
            if (structure == null) {
                throw new NullPointerException(VALUE_MESSAGE_STRUCTURE_NULL);
            }
            m_mapInputLayout = createLayoutMap(structure.getInputParameterList());
            m_mapOutputLayout = createLayoutMap(structure.getOutputParameterList());
        }
        
        /**
         * The grid gets one column per layout entry. The input writes through a GridNode over
         * l_grid, and the array is then taken from that same grid, so it holds whatever the input
         * delivered.
         */
        public final List<Object>[] createInputParameterArray(Input input) throws TExecutionException {
            GridNode.Grid l_grid = new GridNode.Grid(m_mapInputLayout.size());
            input.receive(new GridNode(l_grid, m_mapInputLayout));
            return l_grid.getParameterArray();
        }
        
        /**
         * Indices follow list order: parameters X, Y give X→0 and Y→1. Hashtable rejects null
         * keys, so a parameter with a null identifier raises NullPointerException.
         */
        private final Map<Identifier, Integer> createLayoutMap(List<? extends StructureBinding.Parameter> listParameter) {
            Map<Identifier, Integer> l_mapLayout = new Hashtable<Identifier, Integer>();
            int l_index = 0;
            for (StructureBinding.Parameter l_parameter : listParameter) {
                l_mapLayout.put(l_parameter.getIdentifier(), l_index++);
            }
            return l_mapLayout;
        }
        
        public final SourceNode createOutputNode(List<Object>[] arrayParameter) {
            // The invoker's result array is used directly as the output grid's columns, addressed
            // through the output layout.
            return new GridNode(new GridNode.Grid(arrayParameter), m_mapOutputLayout);
        }
    }
    
    private final PrimitiveGridGridInvoker m_invoker;
    
    private final Mediator m_mediator;
    
    /**
     * Both collaborators are required, and a null raises NullPointerException naming the missing
     * one.
     */
    public MediatedPrimitiveGridGridInvoker(PrimitiveGridGridInvoker invoker, Mediator mediator) {
        if (invoker == null) {
            throw new NullPointerException(VALUE_MESSAGE_INVOKER_NULL);
        }
        if (mediator == null) {
            throw new NullPointerException(VALUE_MESSAGE_MEDIATOR_NULL);
        }
        m_invoker = invoker;
        m_mediator = mediator;
    }

    @Override
    public final SourceNode invokeNative(Input input) throws TExecutionException {
        return m_mediator.createOutputNode(m_invoker.invokePrimitiveGridGrid(m_mediator.createInputParameterArray(input)));
    }
    
    @Override
    public String toString() {
    	// The display name is the invoker's simple class name with a trailing "Function" removed,
    	// so TextTokenizeFunction shows as TextTokenize. Other names are used as they are.
    	String className = m_invoker.getClass().getSimpleName();
    	final String FUNCTION = "Function";
    	if (className.endsWith(FUNCTION) ) {
    		className = className.substring(0, className.length() - FUNCTION.length());
    	}
        return className;
    }

	@Override
	public void record(Recorder recorder) {
		// Writes the shortened display name from toString.
		recorder.recordString(this.toString());
		
	}
}
