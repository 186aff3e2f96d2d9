/*
 * Classifies event definition model objects into an enum of kinds, each kind pairing a model class
 * with a default definition name. Callers take the shared instance from getInstance and pass a
 * definition to getEventDefinitionType. The enum then supplies the class and default name for that
 * kind, and getDisplayValues lists the kinds offered to users.
 */
package com.sap.glx.paradigmInterface.util;

import com.sap.glx.ide.model.galaxy.workflow.ErrorEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.EventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.MessageEventDefinition;
import com.sap.glx.ide.model.galaxy.workflow.TimerEventDefinition;

import java.util.Arrays;
import java.util.Collection;

/**
 * Utility for classifying event definitions and their default names.
 */

public class EventDefinitionUtil {
  private static EventDefinitionUtil self = new EventDefinitionUtil();

  // constants for default event definition names
  public static final String DEFAULT_NAME_MSG_EVENT_DEF = "DefaultService_Empty";
  public static final String DEFAULT_NAME_ASYNC_MSG_EVENT_DEF = "DefaultService_EmptyAsync";
  public static final String DEFAULT_NAME_TIMER_EVENT_DEF = "DefaultTimer";
  public static final String DEFAULT_NAME_ERROR_EVENT_DEF = "DefaultService_Fault";
  public static final String DEFAULT_NAME_ESCALATION_EVENT_DEF = "DefaultEscalationCritical";
  public static final String DEFAULT_NAME_TECHNICAL_ERROR_EVENT_DEF = "TechnicalError";

  public static enum EventDefinitionType {
    /**
     * Several kinds share one model class: both message kinds use MessageEventDefinition and three
     * kinds use ErrorEventDefinition, so the class alone does not identify a kind. NONE uses the
     * base EventDefinition class with "N/A" as its name.
     */
    MESSAGE_EVENT_DEFINITION(MessageEventDefinition.class, DEFAULT_NAME_MSG_EVENT_DEF), ASYNC_MESSAGE_EVENT_DEFINITION(
      MessageEventDefinition.class, DEFAULT_NAME_ASYNC_MSG_EVENT_DEF), TIMER_EVENT_DEFINITION(
      TimerEventDefinition.class, DEFAULT_NAME_TIMER_EVENT_DEF), ERROR_EVENT_DEFINITION(ErrorEventDefinition.class,
      DEFAULT_NAME_ERROR_EVENT_DEF), ESCALATION_EVENT_DEFINITION(ErrorEventDefinition.class,
      DEFAULT_NAME_ESCALATION_EVENT_DEF), TECHNICAL_ERROR_EVENT_DEFINITION(ErrorEventDefinition.class,
      DEFAULT_NAME_TECHNICAL_ERROR_EVENT_DEF), NONE_EVENT_DEFINITION(EventDefinition.class, "N/A");

    private EventDefinitionType(Class<? extends EventDefinition> clazz, String defaultEventDefinitionName) {
      this.clazz = clazz;
      this.defaultEventDefinitionName = defaultEventDefinitionName;
    }

    private Class<? extends EventDefinition> clazz;
    private String defaultEventDefinitionName;

    public Class<? extends EventDefinition> getClazz() {
      return clazz;
    }

    public String getDefaultEventDefinitionName() {
      return defaultEventDefinitionName;
    }

    /**
     * @return types which should be shown to the user
     */
    public static Collection<EventDefinitionType> getDisplayValues() {
      // ASYNC_MESSAGE_EVENT_DEFINITION and TECHNICAL_ERROR_EVENT_DEFINITION are left out of this
      // list. Arrays.asList gives a fixed-size list, so callers cannot add to or remove from it.
      return Arrays.asList(MESSAGE_EVENT_DEFINITION, TIMER_EVENT_DEFINITION, ERROR_EVENT_DEFINITION,
        ESCALATION_EVENT_DEFINITION, NONE_EVENT_DEFINITION);
    }
  }

  /**
   * The constructor is protected, so subclasses can exist, while getInstance always returns the
   * single static instance.
   */
  protected EventDefinitionUtil() {}

  public static EventDefinitionUtil getInstance() {
    return self;
  }

  /**
   * Checks run in order: message, then timer, then live error, and anything else, including null
   * (instanceof is false), gives NONE. Every MessageEventDefinition maps to
   * MESSAGE_EVENT_DEFINITION, so the async kind is never returned here.
   */
  public EventDefinitionType getEventDefinitionType(EventDefinition def) {
    if (def instanceof MessageEventDefinition) {
      return EventDefinitionType.MESSAGE_EVENT_DEFINITION;
    } else if (def instanceof TimerEventDefinition) {
      return EventDefinitionType.TIMER_EVENT_DEFINITION;
    } else if (def instanceof ErrorEventDefinition && ((ErrorEventDefinition) def).is___Alive()) {
      // Technical is tested before escalation, so a definition flagged as both is reported as
      // TECHNICAL_ERROR_EVENT_DEFINITION.
      if (((ErrorEventDefinition) def).isTechnical()) {
        return EventDefinitionType.TECHNICAL_ERROR_EVENT_DEFINITION;
      } else if (((ErrorEventDefinition) def).isEscalation()) {
        return EventDefinitionType.ESCALATION_EVENT_DEFINITION;
      }
      return EventDefinitionType.ERROR_EVENT_DEFINITION;
    } else {
      return EventDefinitionType.NONE_EVENT_DEFINITION;
    }
  }
}
