/*
 * Matches source positions to target nodes by index, replacing only existing nodes that report
 * isBloat with transformed source content and keeping the others untouched; sources past the
 * original size are inserted. Once the sources are consumed, bloat nodes from the next index
 * onward are removed while other trailing nodes stay. Each source yields one Integration with the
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
 * This is the trim integrator for translating the context.
 */
public final class TrimIntegrator implements Integrator {

  @Override
  public final List<Integrator.Integration> integrate( TargetTransition target,  Enumeration<? extends SourcePosition> enumerationSource,
    Transformer transformer ) {

    List<Integrator.Integration> l_listIntegration = new ArrayList<>();
    TargetContainer l_targetcontainer = target.getContainer();
    int l_sizeTarget = l_targetcontainer.size();
    int l_indexTrim = 0;
    while( enumerationSource.hasMoreElements() ) {
      SourcePosition l_source = enumerationSource.nextElement();
      TargetNode l_targetnode;
      if ( l_indexTrim<l_sizeTarget ) {
        TargetNode l_innerTargetNode = l_targetcontainer.readTargetNode( l_indexTrim );
        // A node that is not bloat is reused without calling the transformer, so its content is
        // left as it was.
        if ( l_innerTargetNode.isBloat() ) {
          l_targetnode = l_targetcontainer.replaceTargetNode( l_indexTrim, transformer.transform( l_source.getNode().readContent() ) );
        } else {
          l_targetnode = l_innerTargetNode;
        }
      } else {
        // Sources beyond the original size always get a new node built from transformed content.
        l_targetnode = l_targetcontainer.insertTargetNode( l_indexTrim, transformer.transform( l_source.getNode().readContent() ) );
      }
      l_listIntegration.add( new Integrator.Integration( target.createChildPosition( l_targetnode ), l_source ) );
      l_indexTrim++;
    }

    // drop remaining bloat nodes beyond the integrated sources
    while( l_indexTrim<l_sizeTarget ) {
      TargetNode l_innerTargetNode = l_targetcontainer.readTargetNode( l_indexTrim );
      // On removal the index stays and the bound drops by one, so the same index is read again;
      // with bound 5 and index 2, three removals in a row bring the bound to 2 and end the loop.
      if ( l_innerTargetNode.isBloat() ) {
        l_targetcontainer.removeTargetNode( l_indexTrim );
        --l_sizeTarget;
      } else {
        // Non-bloat trailing nodes are kept and stepped over.
        ++l_indexTrim;
      }
    }

    return l_listIntegration;
  }

  @Override
  public final String toString() {
    return TrimIntegrator.class.getSimpleName();
  }
}
