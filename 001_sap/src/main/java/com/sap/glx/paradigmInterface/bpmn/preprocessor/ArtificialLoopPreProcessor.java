/*
 * Rewrites each artificial loop scope under a pool. The scope takes over the connectors and
 * boundary events of its inner activity, and the activity is wrapped by a new start event, end
 * event and two connectors inside the scope. Recursion descends through nested scopes but does not
 * search inside a scope once it has been converted.
 */
package com.sap.glx.paradigmInterface.bpmn.preprocessor;

import com.sap.glx.ide.model.galaxy.core.ModelElement;
import com.sap.glx.ide.model.galaxy.workflow.Activity;
import com.sap.glx.ide.model.galaxy.workflow.ArtificialLoopScope;
import com.sap.glx.ide.model.galaxy.workflow.BoundaryEvent;
import com.sap.glx.ide.model.galaxy.workflow.EmbeddedScope;
import com.sap.glx.ide.model.galaxy.workflow.EndEvent;
import com.sap.glx.ide.model.galaxy.workflow.Pool;
import com.sap.glx.ide.model.galaxy.workflow.Scope;
import com.sap.glx.ide.model.galaxy.workflow.ScopeObject;
import com.sap.glx.ide.model.galaxy.workflow.SequenceConnector;
import com.sap.glx.ide.model.galaxy.workflow.StartEvent;
import com.sap.tc.moin.repository.Connection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ArtificialLoopPreProcessor implements IBPMNPreProcessor
{
    private static final String ORIGINAL_DOCUMENTATION = "";
    private static final String START_EVENT_NAME = "Start";
    private static final String END_EVENT_NAME = "End";
    private static final String IN_CONNECTOR_NAME = "In";
    private static final String OUT_CONNECTOR_NAME = "Out";
    
    /**
     * Only a Pool starts the traversal; any other element is left unchanged.
     */
    @Override
    public void process(ModelElement element)
    {        
        if( element instanceof Pool ){
            process(( Scope )element);       
        }
    }
    
    /**
     * Recurses into each nested scope except artificial loop scopes, which are converted instead
     * of searched.
     */
    private void process(Scope s){
        for(ScopeObject obj: s.getScopeObjects()){
            if(obj instanceof Scope){
                if( obj instanceof ArtificialLoopScope ){
                    convert(( EmbeddedScope )obj);
                }
                else{
                    process(( Scope )obj);
                }
            }
        }
    }
    
    private void convert(EmbeddedScope scope){
        Activity act = null;
        // The scope is expected to hold one activity; if it holds several, the last one in
        // iteration order is used.
        for(ScopeObject o: scope.getScopeObjects()){
            if( o instanceof Activity ){
                act = ( Activity )o;
            }
        }

        // The connector lists are copied first because retargeting a connector can change the
        // activity's own connector lists while they are being iterated.
        List<SequenceConnector> outgoing = new ArrayList<SequenceConnector>(act.getOutgoingConnectors());
        for(SequenceConnector out: outgoing){
            out.setSource(scope);
        }
        Collection<SequenceConnector> incoming = new ArrayList<SequenceConnector>(act.getIncomingConnectors());
        for(SequenceConnector in: incoming){
            in.setTarget(scope);
        }
        
        // The activity is now cut off from the outer flow, so it gets its own entry and exit
        // inside the scope: Start, In, activity, Out, End.
        Connection connection = scope.get___Connection();
        StartEvent start = createScopeObject(connection, StartEvent.class, scope);
        start.setOriginalName(START_EVENT_NAME);
        start.setOriginalDocumentation(ORIGINAL_DOCUMENTATION);
        EndEvent end = createScopeObject(connection, EndEvent.class, scope);
        end.setOriginalName(END_EVENT_NAME);
        end.setOriginalDocumentation(ORIGINAL_DOCUMENTATION);
        
        SequenceConnector con1 = createScopeObject(connection, SequenceConnector.class, scope);
        con1.setOriginalName(IN_CONNECTOR_NAME);
        con1.setOriginalDocumentation(ORIGINAL_DOCUMENTATION);
        con1.setSource(start);
        con1.setTarget(act);
        
        SequenceConnector con2 = createScopeObject(connection, SequenceConnector.class, scope);
        con2.setOriginalName(OUT_CONNECTOR_NAME);
        con2.setOriginalDocumentation(ORIGINAL_DOCUMENTATION);
        con2.setSource(act);
        con2.setTarget(end);
        
        // Boundary events move from the activity to the scope; they are copied first for the same
        // reason as the connectors.
        Collection<BoundaryEvent> bounds = new ArrayList<BoundaryEvent>(act.getBoundaryEvents()); 
        for(BoundaryEvent be: bounds){
            be.setActivity(scope);
        }
    }
    
    /**
     * Creates an element of the given type on the connection and places it in scope s and in the
     * same lane as s.
     */
    private <T extends ScopeObject> T createScopeObject(Connection connection, Class<T> cls, EmbeddedScope s){
        T so = connection.createElement(cls);
        so.setScope(s);
        so.setLane(s.getLane());
        return so;
    }
}
