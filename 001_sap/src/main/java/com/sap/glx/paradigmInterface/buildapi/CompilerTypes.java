/*
 * Enum of compiler kinds, used by artifacts in handledBy and by post-processors in
 * postProcessesWhat to select a compiler.
 */
package com.sap.glx.paradigmInterface.buildapi;

public class CompilerTypes {

	public enum CompilerType {	 
	    SOURCEVERSIONER,
	    BPMN2CSVCOMPILER,
	    XLFFACTORY, 
	    // INSERT FURTHER COMPILER TYPES HERE!
	    DIAGRAMTOXMLCONVERTER, TYPECOMPILER, EXCEPTIONCOMPILER, INTERFACECOMPILER, MAPPINGCOMPILER, RULESCOMPILER, REPORTINGDEFINITIONCOMPILER
	}

}
