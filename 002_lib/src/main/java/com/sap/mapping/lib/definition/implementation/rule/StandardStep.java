/*
 * Abstract base that the step kinds extend. It holds no state and only ties them to Step.
 */
package com.sap.mapping.lib.definition.implementation.rule;

import com.sap.mapping.lib.definition.api.rule.Step;

public abstract class StandardStep implements Step
  {
    // [constructor]
    public StandardStep()
      {
      }
  }
