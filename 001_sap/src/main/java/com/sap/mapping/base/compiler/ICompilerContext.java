/*
 * Gives compilation a version id for each object and a rules build id.
 */
package com.sap.mapping.base.compiler;

public interface ICompilerContext {
    
    String getVersionId(Object obj);
    
    String getRulesBuildId();
}
