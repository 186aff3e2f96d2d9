/*
 * Describes one rules artifact by path and kind. It carries the compilation state passed in at
 * construction and a flag that marks it as the last rules artifact.
 */
package com.sap.glx.paradigmInterface.buildapi;

public class RulesArtifactWrapper {
	
	public static enum RulesArtifactType {
		PROJECT,
		PROJECT_ALIASSET,
		SHAREDRESOURCE,
		SHAREDRESOURCE_ALIASSET,
		RULESET,
		RULESET_ALIASSET,
		VALIDATION_MSGS,
		CSDL;
	}
	
	String artifactPath;
	RulesArtifactType type;
	/**
	 * Stays false unless setLastRulesArtifacr changes it.
	 */
	boolean lastRulesArtifact = false;
	RulesCompilationState compilationState = null;

	public RulesArtifactWrapper(final String identifier, RulesArtifactType type, RulesCompilationState rulesCompilationState) {
		this.artifactPath = identifier;
		this.type = type;
		compilationState = rulesCompilationState;
	}	
	
	public String getArtifactPath() {
		return artifactPath;
	}
	
	public RulesArtifactType getType() {
		return type;
	}

	public void setLastRulesArtifacr(boolean lastRulesArtifact) {
		this.lastRulesArtifact = lastRulesArtifact;
	}
	
	public boolean isLastRulesArtifact() {
		return lastRulesArtifact;
	}
	
	public RulesCompilationState getRulesCompilationState() {
		return compilationState;
	}
	
	@Override
	public String toString() {
		// Shows only the path; for a path a/b it yields Path : 'a/b'.
		return "Path : '" + artifactPath + "'";
	}

}
