/*
 * Writes the source positions over the target container index by index, replacing existing nodes
 * and inserting new ones once the original nodes run out. Nodes beyond the last source stay in
 * place. Every source yields one Integration pairing it with the child position of the node
 * written for it.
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
 * This is the overlay integrator for translating the context.
 */
public final class OverlayIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    // The size is taken before the loop so inserted nodes never count as replaceable; with 2
    // existing nodes and 4 sources, indices 0 and 1 are replaced and 2 and 3 are inserted.
    int l_sizeTarget = l_targetcontainer.size();
    int l_indexOverlay = 0;
    while( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      Node.Content l_content = transformer.transform( l_source.getNode().readContent() );
      TargetNode l_targetnode = l_indexOverlay<l_sizeTarget ? l_targetcontainer.replaceTargetNode( l_indexOverlay, l_content )
                  : l_targetcontainer.insertTargetNode( l_indexOverlay, l_content );
      l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      l_indexOverlay++;
    }

    // The result holds exactly one entry per source, in source order.
    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return OverlayIntegrator.class.getSimpleName();
  }
}
