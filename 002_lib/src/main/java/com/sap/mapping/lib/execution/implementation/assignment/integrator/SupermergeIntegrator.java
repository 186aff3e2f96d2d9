/*
 * Merges the source positions into the target container index by index, adjusting existing nodes
 * with transformed content and inserting new nodes once the original ones run out; trailing target
 * nodes without a matching source are kept. Each source yields an Integration with the child
 * position of its node.
 */
package com.sap.mapping.lib.execution.implementation.assignment.integrator;

import com.sap.mapping.lib.execution.api.assignment.Integrator;
import com.sap.mapping.lib.execution.api.assignment.Transformer;
import com.sap.mapping.lib.execution.api.data.Node;
import com.sap.mapping.lib.execution.api.data.TargetContainer;
import com.sap.mapping.lib.execution.api.data.TargetNode;
import com.sap.mapping.lib.execution.api.path.SourcePosition;
import com.sap.mapping.lib.execution.api.path.TargetTransition;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * This is the supermerge integrator for translating the context.
 */
public final class SupermergeIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    // Taken before the loop so freshly inserted nodes are not treated as existing ones to adjust.
    int l_sizeTarget = l_targetcontainer.size();
    int l_indexSupermerge = 0;
    while( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      Node.Content l_content = transformer.transform( l_source.getNode().readContent() );
      // Unlike the set integrator, nothing is removed afterwards; with 4 existing nodes and 2
      // sources, nodes 0 and 1 are adjusted and nodes 2 and 3 remain as they were.
      TargetNode l_targetnode = l_indexSupermerge<l_sizeTarget ? l_targetcontainer.adjustTargetNode( l_indexSupermerge, l_content )
                                  : l_targetcontainer.insertTargetNode( l_indexSupermerge, l_content );
      l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      l_indexSupermerge++;
    }

    // The list has one entry per source, in source order.
    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return SupermergeIntegrator.class.getSimpleName();
  }
}
