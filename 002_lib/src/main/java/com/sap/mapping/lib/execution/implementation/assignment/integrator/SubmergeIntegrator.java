/*
 * Pairs source positions with target nodes by index without changing nodes already present: an
 * existing node at that index is reused as it is, and only sources beyond the original size
 * produce new nodes from transformed content. Every source still gets an Integration with the
 * child position of its node.
 */
package com.sap.mapping.lib.execution.implementation.assignment.integrator;

import com.sap.mapping.lib.execution.api.assignment.Integrator;
import com.sap.mapping.lib.execution.api.assignment.Transformer;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * This is the submerge integrator for translating the context.
 */
public final class SubmergeIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    int l_sizeTarget = l_targetcontainer.size();
    int l_indexSubmerge = 0;
    while( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      // The transformer is called only on the insert branch; with 3 existing nodes and 5 sources,
      // the sources at indices 3 and 4 are transformed and inserted, while the first three are
      // matched to the unchanged nodes.
      TargetNode l_targetnode = l_indexSubmerge<l_sizeTarget ? l_targetcontainer.readTargetNode( l_indexSubmerge )
        : l_targetcontainer.insertTargetNode( l_indexSubmerge, transformer.transform( l_source.getNode().readContent() ) );
      l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      l_indexSubmerge++;
    }

    // One entry per source, whether its node was reused or newly inserted.
    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return SubmergeIntegrator.class.getSimpleName();
  }
}
