/*
 * Makes the target container match the source sequence: nodes at matching indices are adjusted
 * with transformed content, extra sources are inserted after them, and surplus trailing target
 * nodes are removed. One Integration is returned per source, pairing it with the child position of
 * the node used for it.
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
 * This is the set integrator for translating the context.
 */
public final class SetIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    // Taken before the loop so inserted nodes are not adjusted and the trim step below knows how
    // many original nodes exist.
    int l_sizeTarget = l_targetcontainer.size();
    int l_indexSet = 0;
    while ( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      Node.Content l_content = transformer.transform( l_source.getNode().readContent() );
      // adjustTargetNode is used for indices inside the original size, insertTargetNode at or
      // beyond it.
      TargetNode l_targetnode = l_indexSet < l_sizeTarget ? l_targetcontainer.adjustTargetNode( l_indexSet, l_content )
                            : l_targetcontainer.insertTargetNode( l_indexSet, l_content );
      l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      l_indexSet++;
    }

    // Removal runs from the last index downward so the lower indices stay valid; with 5 original
    // nodes and 2 sources, indices 4, 3 and 2 are removed, leaving 2 nodes.
    while ( l_sizeTarget > l_indexSet ) {
      --l_sizeTarget;
      l_targetcontainer.removeTargetNode( l_sizeTarget );
    }

    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return SetIntegrator.class.getSimpleName();
  }
}
