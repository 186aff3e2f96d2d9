package com.sap.glx.paradigmInterface.bpmn.compiler;

import com.sap.tc.moin.repository.mmi.reflect.RefObject;

public interface Warnable {

  /**
   * This attribute should be used as key to hold provider ID
   * of a warning.
   */
  public final static String ATTR_PROVIDER_ID = "ATTR_PROVIDER_ID";
  
  /**
   * This attribute should be used as key to hold constraint ID
   * of a warning.
   */
  public final static String ATTR_CONSTRAINT_ID = "ATTR_CONSTRAINT_ID";
  
  /**
   * toString gives display labels that differ from the constant names; WARNING prints as
   * "Suspicion", so use name() where a stable key is needed.
   */
  public enum Severity {
      INFORMATION {
          @Override
          public String toString() {
              return "Information";
          }
      },
      WARNING {
          @Override
          public String toString() {
              return "Suspicion";
          }
      },
      ERROR {
          @Override
          public String toString() {
              return "Error";
          }
      }
  }

  
  public void addWarning(Severity severity, RefObject component, String rule, Object... arguments); 
  
  /**
   * Same as the overload above, but it also records which provider raised the warning.
   */
  public void addWarning(Severity severity, String providerId, RefObject component, String rule, Object... arguments); 
  
  /**
   * Deletes warnings on the specified component.
   * 
   * @param component Component the warnings to be delete 
   */
  public void deleteWarnings(RefObject component); 
}
