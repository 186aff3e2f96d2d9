/*
 * Fills the target container from the source positions only when the container is empty; otherwise
 * nothing is inserted and no source is consumed. Each source's content goes through the
 * transformer, is inserted in source order, and is paired with its source in an Integration using
 * a child position of the transition.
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
 * This is the initialize integrator for translating the context.
 */
public final class InitializeIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    int l_indexAppend = l_targetcontainer.size();

    // A container of size 2, say, skips the loop entirely, so the returned list is empty and the
    // enumeration is not advanced.
    if ( l_indexAppend == 0 ) {

      while( enumerationSource.hasMoreElements() ) {
        SourcePosition l_source = enumerationSource.nextElement();
        Node.Content l_content = transformer.transform( l_source.getNode().readContent() );
        // Inside this branch the index starts at 0 and rises by one per source, so sources land at
        // 0, 1, 2 in order.
        TargetNode l_targetnode = l_targetcontainer.insertTargetNode( l_indexAppend, l_content );
        l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
        l_indexAppend++;
      }
    }

    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return InitializeIntegrator.class.getSimpleName();
  }
}
