/*
 * Wraps a task model object as a build artifact and routes it to the BPMN2CSVCOMPILER compiler
 * type.
 */
package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.ide.model.galaxy.task.Task;

public class TaskArtifact extends MoinArtifact<Task> {

    public TaskArtifact(Task object, IBuilderHost2 host) {
        super(object, host);
    }

    @Override
    public CompilerTypes.CompilerType handledBy() {
        return CompilerTypes.CompilerType.BPMN2CSVCOMPILER;
    }
    
}
