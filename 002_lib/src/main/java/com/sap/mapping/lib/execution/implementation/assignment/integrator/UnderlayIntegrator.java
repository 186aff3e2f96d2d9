/*
 * Adds only those source positions whose index lies at or past the target container's original
 * size, inserting their transformed content; sources that fall on existing nodes are skipped and
 * those nodes are left alone. Integrations are created only for inserted nodes, so the returned
 * list can be shorter than the source sequence.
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
 * This is the underlay integrator for translating the context.
 */
public final class UnderlayIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    int l_sizeTarget = l_targetcontainer.size();
    int l_indexUnderlay = 0;
    while( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      // With 3 existing nodes and 5 sources, the first three are consumed but ignored, and the
      // sources at indices 3 and 4 are inserted there and are the only entries in the result.
      if ( l_indexUnderlay>=l_sizeTarget ) {
        Node.Content l_content = transformer.transform( l_source.getNode().readContent() );
        TargetNode l_targetnode = l_targetcontainer.insertTargetNode( l_indexUnderlay, l_content );
        l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      }
      // The index advances for skipped sources too, so it always equals the source's position in
      // the enumeration.
      l_indexUnderlay++;
    }

    // Empty when the container already had at least as many nodes as there were sources.
    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return UnderlayIntegrator.class.getSimpleName();
  }
}
