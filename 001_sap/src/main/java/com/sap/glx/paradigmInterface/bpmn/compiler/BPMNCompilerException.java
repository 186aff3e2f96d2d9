/*
 * Exception type for BPMN compilation failures. Each constructor passes its message, its optional
 * message id and its cause unchanged to BpemBuildException.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler;

import com.sap.glx.paradigmInterface.buildapi.BpemBuildException;

/**
 * BPMN-related compiler exception.
 */
public class BPMNCompilerException extends BpemBuildException {
  
  private static final long serialVersionUID = -4821866751122971277L;

  public BPMNCompilerException(String message) {
    super(message);
  }

  public BPMNCompilerException(String message, Throwable cause) {
    super(message, cause);
  }

  public BPMNCompilerException(Throwable cause) {
    super(cause);
  }
  
  /**
   * In the two-string forms the message id comes first and the message text second.
   */
  public BPMNCompilerException( String messageId , String message) {
      super(messageId, message );
  }
  
  public BPMNCompilerException( String messageId , String message , Throwable cause) {
    super(messageId, message , cause );
  }
}
