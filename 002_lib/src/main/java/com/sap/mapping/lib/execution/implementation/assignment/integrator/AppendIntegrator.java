/*
 * Adds one target node per source position after whatever the target container already holds,
 * keeping source order. Each source node's content is read, passed through the transformer,
 * inserted, and paired with its source in an Integration built from a child position of the
 * transition.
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
 * This is the append integrator for translating the context.
 */
public final class AppendIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    // Starting at the current size puts the first insertion after the existing nodes; a container
    // of 3 gets new nodes at indices 3, 4 and 5.
    int l_indexAppend = l_targetcontainer.size();
    while( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      Node.Content l_content = transformer.transform( l_source.getNode().readContent() );
      TargetNode l_targetnode = l_targetcontainer.insertTargetNode( l_indexAppend, l_content );
      l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      l_indexAppend++;
    }

    // An empty source enumeration makes no insertions and returns an empty list.
    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return AppendIntegrator.class.getSimpleName();
  }
}
