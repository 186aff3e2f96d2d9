/*
 * Places one transformed node per source position at the front of the target container, ahead of
 * the nodes already there, keeping source order. Each source's content is read, transformed,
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
 * This is the prepend integrator for translating the context.
 */
public final class PrependIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    // The index starts at 0 and rises by one per source, so the first source goes to 0, the second
    // to 1, and the sources keep their order ahead of the existing nodes instead of reversing.
    int l_indexPrepend = 0;
    while( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      Node.Content l_content = transformer.transform( l_source.getNode().readContent() );
      TargetNode l_targetnode = l_targetcontainer.insertTargetNode( l_indexPrepend, l_content );
      l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      l_indexPrepend++;
    }

    // With no sources the container receives no insertions and the list is empty.
    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return PrependIntegrator.class.getSimpleName();
  }
}
