/*
 * Holds, as public static final fields, the string names and integer codes for this package's BPMN
 * compiler: node target kinds, adapter class names, attribute and script variable names,
 * configuration keys, class and method names, task states and callback bit flags. There is no
 * behaviour and no mutable state, only constants. Each is a compile-time constant, so classes that
 * refer to one keep the value they were built with until they are rebuilt. Several fields in
 * different groups hold the same text, so matching by value cannot tell those fields apart.
 */
package com.sap.glx.paradigmInterface.bpmn.compiler;

/**
 * Declares no constructor, so Java supplies a public no-argument one, but every member is static
 * and reached as CompilerConstants.NAME. The String fields are constants initialised from literals
 * and are therefore interned: two fields with equal text are the same object, and == between them
 * is true.
 */
public class CompilerConstants {

	// BPMNAdapter/Nodes
	public static final String SONDERLOCKE_TASKSTATUS = "TaskStatus";
	/**
	 * Target names for node kinds start here. Some values differ from their field names, for
	 * instance TARGET_MAPPING_ACTIVITY holds MAPPING, so any match by text must use the value, not
	 * the field name.
	 */
	public static final String TARGET_KEY_EXTRACTION = "KEY_EXTRACTION";
	public static final String TARGET_BLACK_HOLE = "BLACK_HOLE";
	public static final String TARGET_DISRUPTOR = "DISRUPTOR";
	public static final String TARGET_XOR_MERGE = "XOR_MERGE";
	/**
	 * The four XOR merge sub-targets hold values with a DISCRIMINATOR_ prefix, while
	 * TARGET_XOR_MERGE holds XOR_MERGE. A startsWith test on XOR_MERGE therefore matches only
	 * TARGET_XOR_MERGE and none of these four.
	 */
	public static final String TARGET_XOR_MERGE_NEW_MERGE = "DISCRIMINATOR_NEW_MERGE";
	public static final String TARGET_XOR_MERGE_NEW_INPUT = "DISCRIMINATOR_NEW_INPUT";
	public static final String TARGET_XOR_MERGE_DEL_TOKEN = "DISCRIMINATOR_DEL_TOKEN";
	public static final String TARGET_XOR_MERGE_FWD_TOKEN = "DISCRIMINATOR_FWD_TOKEN";
	public static final String TARGET_ACTIVITY = "ACTIVITY";
	/**
	 * The field name repeats TARGET, but the value is just AND_SPLIT, in line with
	 * TARGET_AND_MERGE holding AND_MERGE.
	 */
	public static final String TARGET_TARGET_AND_SPLIT = "AND_SPLIT";
	public static final String TARGET_AND_MERGE = "AND_MERGE";
	public static final String TARGET_XOR_SPLIT = "XOR_SPLIT";
	public static final String TARGET_END_CONTROL_EVENT = "END_CONTROL_EVENT";
	public static final String TARGET_BLANK_END_EVENT = "BLANK_END_EVENT";
	public static final String TARGET_START_CONTROL_EVENT = "START_CONTROL_EVENT";
	public static final String TARGET_INTERMEDIATE_CONTROL_EVENT = "INTERMEDIATE_CONTROL_EVENT";
	/**
	 * HUMAN_ACTIVITY is a prefix of HUMAN_ACTIVITY_START and HUMAN_ACTIVITY_END. A startsWith test
	 * on it matches all three, so only equals tells them apart.
	 */
	public static final String TARGET_HUMAN_ACTIVITY = "HUMAN_ACTIVITY";
	public static final String TARGET_HUMAN_ACTIVITY_START = "HUMAN_ACTIVITY_START";
	public static final String TARGET_HUMAN_ACTIVITY_END = "HUMAN_ACTIVITY_END";
	public static final String TARGET_AUTOMATED_ACTIVITY = "AUTOMATED_ACTIVITY";
	public static final String TARGET_NOTIFICATION_ACTIVITY = "NOTIFICATION_ACTIVITY";
	public static final String TARGET_REPORTING_ACTIVITY = "REPORTING_ACTIVITY";
	public static final String TARGET_TIMER_CONTROL_EVENT = "TIMER_CONTROL_EVENT";
	public static final String TARGET_CREATE_TASK = "CREATE_TASK";
	public static final String TARGET_COMPLETE_TASK = "COMPLETE_TASK";
	public static final String TARGET_CANCEL_TASK = "CANCEL_TASK";
	public static final String TARGET_START_SUBFLOW = "START_SUBFLOW";
	public static final String TARGET_END_SUBFLOW = "END_SUBFLOW";
	public static final String TARGET_START_TASKFLOW = "START_TASKFLOW";
	public static final String TARGET_END_TASKFLOW = "END_TASKFLOW";
	public static final String TARGET_TERMINATING_END_CONTROL_EVENT = "TERMINATING_END_CONTROL_EVENT";
	public static final String TARGET_EXCEPTION_HANDLER = "EXCEPTION_HANDLER";
	public static final String TARGET_RAISE_EVENTION = "RAISE_EVENTION";
	public static final String TARGET_UPDATE_SUBSCRIPTION = "UPDATE_SUBSCRIPTION";
	public static final String TARGET_TIMER_BOUNDARY_EVENT = "TIMER_BOUNDARY_EVENT";
	public static final String TARGET_UPDATE_VIEW = "UPDATE_VIEW";
	public static final String TARGET_POPULATE_VIEW = "POPULATE_VIEW";
	/**
	 * Holds MAPPING, the same text as CONFIG_MAPPING further down. A map keyed by plain strings
	 * that mixes target names and configuration keys would treat the two as one key.
	 */
	public static final String TARGET_MAPPING_ACTIVITY = "MAPPING";
	public static final String TARGET_CREATE_LISTENER = "CREATE_LISTENER";
	public static final String TARGET_UPDATE_TASK = "UPDATE_TASK";
	public static final String TARGET_UPDATE_INSTANCE = "UPDATE_INSTANCE";
	public static final String TARGET_CREATE_TASK_EVENT = "CREATE_TASK_EVENT";
	public static final String TARGET_CONSUME_TASK_EVENT = "CONSUME_TASK_EVENT";
	public static final String TARGET_SUSPEND_TASK = "SUSPEND_TASK";
	public static final String TARGET_RESUME_TASK = "RESUME_TASK";
	public static final String TARGET_DRAIN = "DRAIN";
	public static final String TARGET_SINGULARITY = "SINGULARITY";
	public static final String TARGET_CREATE_FRAME = "CREATE_FRAME";
	public static final String TARGET_CREATE_LOOP = "CREATE_LOOP";
	public static final String TARGET_CREATE_LOOP_CYCLE = "CREATE_LOOP_CYCLE";

	// Adapter JavaClasses
	public static final String ADAPTER_BPMN = "com.sap.glx.adapter.BPMNAdapter";
	public static final String ADAPTER_TASK = "com.sap.glx.adapter.TaskAdapter";
	public static final String ADAPTER_UC = "com.sap.glx.adapter.UnifiedConnectivityAdapter";
	public static final String ADAPTER_REPORTING = "com.sap.bpem.bl.adapter.reporting.ReportingAdapter";
	public static final String ADAPTER_NOTIFICATION = "com.sap.bpem.NotificationAdapter";
	public static final String ADAPTER_CORRELATION = "com.sap.glx.adapter.internal.CorrelationAdapter";
	public static final String ADAPTER_ASYNCACTION = "com.sap.glx.adapter.internal.AsyncActionAdapter";
	public static final String ADAPTER_CONTAINER = "com.sap.glx.adapter.internal.ContainerAdapter";
	public static final String ADAPTER_CHRONOMETER = "com.sap.glx.adapter.internal.Chronometer";
	public static final String ADAPTER_TRANSFORMER = "com.sap.glx.adapter.internal.Transformer";
	public static final String ADAPTER_TYPEREGISTRY = "com.sap.glx.adapter.internal.TypeRegistry";
	public static final String ADAPTER_EXCEPTION = "com.sap.glx.adapter.internal.ExceptionAdapter";
	public static final String ADAPTER_SYNCHRONIZER = "com.sap.glx.adapter.internal.Synchronizer";
	public static final String ADAPTER_LOGGING = "com.sap.glx.adapter.internal.LoggingAdapter";
	/**
	 * These two fields are spelled APAPTER_EMEVENT and APAPTER_EVENTLOG, and references must use
	 * those exact identifiers. Their values sit in the same internal adapter package as the
	 * entries above.
	 */
	public static final String APAPTER_EMEVENT = "com.sap.glx.adapter.internal.EventManagementAdapter";
	public static final String APAPTER_EVENTLOG = "com.sap.glx.adapter.internal.EventLogAdapter";

	// Variables / Attributes / Storages
	public static final String ATTRIBUTE_OWNER = "owner";
	/**
	 * Attribute names are lower-case or camelCase text. Many repeat a SCRIPT_VARIABLE_ value
	 * exactly, for example owner, parent, token, scope, valid, operation, service, exception,
	 * child, modifications and value. One string can thus stand for both an attribute and a script
	 * variable.
	 */
	public static final String ATTRIBUTE_PARENT = "parent";
	public static final String ATTRIBUTE_CORRELATION = "correlation";
	public static final String ATTRIBUTE_OUTBOUND = "outbound";
	public static final String ATTRIBUTE_ORIGIN = "origin";
	public static final String ATTRIBUTE_LIFECYCLE = "lifecycle";
	public static final String ATTRIBUTE_ERROR = "error";
	public static final String ATTRIBUTE_ASSIGNED = "assigned";
	public static final String ATTRIBUTE_TOKEN = "token";
	public static final String ATTRIBUTE_STATE = "state";
	public static final String ATTRIBUTE_SCOPE = "scope";
	public static final String ATTRIBUTE_ESCALATION = "escalation";
	public static final String ATTRIBUTE_SUSPENDED = "suspended";
	public static final String ATTRIBUTE_VALID = "valid";
	public static final String ATTRIBUTE_OPERATION = "operation";
	public static final String ATTRIBUTE_SERVICE = "service";
	public static final String ATTRIBUTE_MODIFICATIONS = "modifications";
	/**
	 * Separators are mixed: prev_scope and persister_name use underscores, while ppUsername,
	 * ppHash and startOperation use camelCase. Text is matched exactly, including case and
	 * separators.
	 */
	public static final String ATTRIBUTE_PREV_SCOPE = "prev_scope";
	public static final String ATTRIBUTE_HANDLER = "handler";
	public static final String ATTRIBUTE_EXCEPTION = "exception";
	public static final String ATTRIBUTE_CHILD = "child";
	public static final String ATTRIBUTE_PP_USERNAME = "ppUsername";
	public static final String ATTRIBUTE_PP_HASH = "ppHash";
	public static final String ATTRIBUTE_PERSISTENT = "persistent";
	public static final String ATTRIBUTE_PERSISTER_NAME = "persister_name";
	public static final String ATTRIBUTE_FRAME = "frame";
	public static final String ATTRIBUTE_COMPLETED = "completed";
	public static final String ATTRIBUTE_CANCELLED = "cancelled";
	public static final String ATTRIBUTE_VALUE = "value";
	public static final String ATTRIBUTE_START_OPERATION = "startOperation";

	/**
	 * Script variable names start here. SCRIPT_VARIABLE_INSTANCE and SCRIPT_VALUE_INSTANCE below
	 * both hold instance, so comparing a string with either field gives the same result.
	 */
	public static final String SCRIPT_VARIABLE_INSTANCE = "instance";
	public static final String SCRIPT_VARIABLE_MERGE = "merge";
	public static final String SCRIPT_VARIABLE_INPUT = "input";
	public static final String SCRIPT_VARIABLE_EVENT = "event";
	public static final String SCRIPT_VARIABLE_SUBSCRIPTION = "subscription";
	public static final String SCRIPT_VARIABLE_CORRELATION_TRIGGER = "correlationTrigger";
	public static final String SCRIPT_VARIABLE_CONTEXT = "context";
	public static final String SCRIPT_VARIABLE_TOKEN = "token";
	public static final String SCRIPT_VARIABLE_WORKITEM = "workitem";
	public static final String SCRIPT_VARIABLE_TMP = "tmp";
	public static final String SCRIPT_VARIABLE_OWNER = "owner";
	public static final String SCRIPT_VARIABLE_CALL = "call";
	public static final String SCRIPT_VARIABLE_PARENT = "parent";
	public static final String SCRIPT_VARIABLE_FACTORY = "factory";
	public static final String SCRIPT_VARIABLE_PAYLOAD = "payload";
	public static final String SCRIPT_VARIABLE_OBJECT = "object";
	public static final String SCRIPT_VARIABLE_LANE = "lane";
	public static final String SCRIPT_VARIABLE_USER = "user";
	public static final String SCRIPT_VARIABLE_PULSAR = "pulsar";
	public static final String SCRIPT_VARIABLE_EXIT = "exit";
	public static final String SCRIPT_VARIABLE_TASK = "task";
	public static final String SCRIPT_VARIABLE_MAPPER = "mapper";
	/**
	 * The two mapper context names differ only in their _in and _out suffixes, which keeps them
	 * distinct keys. Their text is used exactly as written.
	 */
	public static final String SCRIPT_VARIABLE_MAPPER_CONTEXT_IN = "yves_in";
	public static final String SCRIPT_VARIABLE_MAPPER_CONTEXT_OUT = "yves_out";
	public static final String SCRIPT_VARIABLE_SCOPE = "scope";
	public static final String SCRIPT_VARIABLE_DATA = "data";
	public static final String SCRIPT_VARIABLE_DOCUMENT = "document";
	public static final String SCRIPT_VARIABLE_COPY = "copy";
	public static final String SCRIPT_VARIABLE_REQUEST = "request";
	public static final String SCRIPT_VARIABLE_BRIDGE = "bridge";
	public static final String SCRIPT_VARIABLE_RESPONSE = "response";
	public static final String SCRIPT_VARIABLE_PROPERTIES = "properties";
	public static final String SCRIPT_VARIABLE_CONNECTOR = "connector";
	public static final String SCRIPT_VARIABLE_EXTRACTOR = "extractor";
	public static final String SCRIPT_VARIABLE_VALID = "valid";
	public static final String SCRIPT_VARIABLE_OPERATION = "operation";
	public static final String SCRIPT_VARIABLE_SERVICE = "service";
	public static final String SCRIPT_VARIABLE_NAME = "name";
	public static final String SCRIPT_VARIABLE_NAMESPACE = "namespace";
	public static final String SCRIPT_VARIABLE_GENERATOR = "generator";
	public static final String SCRIPT_VARIABLE_INITIATOR = "initiator";
	public static final String SCRIPT_VARIABLE_KICKER = "kicker";
	public static final String SCRIPT_VARIABLE_DURATION = "duration";
	public static final String SCRIPT_VARIABLE_VALUE = "value";
	public static final String SCRIPT_VARIABLE_LOCK = "lock";
	public static final String SCRIPT_VARIABLE_CONTROLLER = "controller";
	public static final String SCRIPT_VARIABLE_VIEW = "view";
	/**
	 * exceptionController differs from GALAXY_CONTROLLER, which holds ExceptionController, only in
	 * the case of its first letter. equals tells them apart; equalsIgnoreCase does not.
	 */
	public static final String SCRIPT_VARIABLE_EX_CONTROLLER = "exceptionController";
	public static final String SCRIPT_VARIABLE_EXCEPTION = "exception";
	public static final String SCRIPT_VARIABLE_CHILD = "child";
	public static final String SCRIPT_VARIABLE_HELPER = "helper";
	public static final String SCRIPT_VARIABLE_MESSAGE = "message";
	public static final String SCRIPT_VARIABLE_LISTENER = "listener";
	public static final String SCRIPT_VARIABLE_MODIFICATIONS = "modifications";
	/**
	 * Here the value departs from the field name: GRANDPARENT holds grampa, and two lines down
	 * CANCELLATION_HELPER holds canceller. Only the value counts when names are compared.
	 */
	public static final String SCRIPT_VARIABLE_GRANDPARENT = "grampa";
	public static final String SCRIPT_VARIABLE_CALLSCOPE = "callscope";
	public static final String SCRIPT_VARIABLE_CANCELLATION_HELPER = "canceller";
	public static final String SCRIPT_VARIABLE_GHOST = "ghost";
	public static final String SCRIPT_VARIABLE_REPORTER = "reporter";
	public static final String SCRIPT_VARIABLE_NOTIFIER = "notifier";

	public static final String SCRIPT_VARIABLE_FRAME = "frame";
	public static final String SCRIPT_VARIABLE_FRAME_PARENT = "frameParent";

	public static final String SCRIPT_VARIABLE_LIST = "list";
	/**
	 * The loop variables are camelCase. LOOP_LIST_ITEM holds listItem and LOOP_COMPLETED_ITEMS
	 * holds completedItems, neither with a loop prefix in the text.
	 */
	public static final String SCRIPT_VARIABLE_LOOP_STARTER = "loopStarter";
	public static final String SCRIPT_VARIABLE_LOOP_LIST_ITEM = "listItem";
	public static final String SCRIPT_VARIABLE_LOOP_COMPLETED_ITEMS = "completedItems";

	public static final String SCRIPT_VARIABLE_EVENT_LOGGER = "eventLogger";
    public static final String SCRIPT_VARIABLE_MESSAGE_ID = "messageId";

	/**
	 * These are the words null, true and false as Java strings, not the null reference or boolean
	 * values. SCRIPT_VALUE_NULL is a non-null String, so a test such as value == null never
	 * matches it, and Boolean parsing is a separate step.
	 */
	public static final String SCRIPT_VALUE_NULL = "null";
	public static final String SCRIPT_VALUE_TRUE = "true";
	public static final String SCRIPT_VALUE_FALSE = "false";
	public static final String SCRIPT_VALUE_INSTANCE = "instance";
	public static final String SCRIPT_VALUE_VERSION = "{\u00a7^\u00a7^\u00a7^\u00a7}";

	/**
	 * delete, new and bind are stored as lower-case words. Matching is case-sensitive, so DELETE
	 * or New would not equal them.
	 */
	public static final String SCRIPT_COMMAND_DELETE = "delete";
	public static final String SCRIPT_COMMAND_NEW = "new";
	public static final String SCRIPT_COMMAND_BIND = "bind";

	// Configuration Keys
	public static final String CONFIG_EXTRACTION = "EXTRACTION";
	public static final String CONFIG_NAMESPACE = "NAMESPACE";
	public static final String CONFIG_VALIDATION = "VALIDATION";
	public static final String CONFIG_CONSTANT = "CONSTANT";
	public static final String CONFIG_ATTRIBUTE = "ATTRIBUTE";
	public static final String CONFIG_XPATH = "XPATH";
	public static final String CONFIG_OPERATION = "OPERATION";
	public static final String CONFIG_RULES = "RULES";
	public static final String CONFIG_SYMBOL = "SYMBOL";
	public static final String CONFIG_INBOUND = "INBOUND";
	public static final String CONFIG_OUTBOUND = "OUTBOUND";
	public static final String CONFIG_START = "START";
	public static final String CONFIG_INTERMEDIATE = "INTERMEDIATE";
	public static final String CONFIG_MIXED = "MIXED";
	public static final String CONFIG_DEBUG = "DEBUG";
	public static final String CONFIG_STDLIB = "STDLIB";
	public static final String CONFIG_WORKFLOW = "WORKFLOW";
	public static final String CONFIG_TYPES = "TYPES";
	public static final String CONFIG_TARGET_NAMESPACE = "TARGET_NAMESPACE";
	public static final String CONFIG_SCHEMA_LOCATION = "SCHEMA_LOCATION";
	public static final String CONFIG_SCHEMA = "SCHEMA";
	public static final String CONFIG_ROOT = "ROOT";
	public static final String CONFIG_CHILD = "CHILD";
	public static final String CONFIG_ENCODING = "ENCODING";
	public static final String CONFIG_TYPE = "TYPE";
	public static final String CONFIG_TYPENAMESPACE = "TYPENAMESPACE";
	/**
	 * The value MOF_ID has an underscore that the field name CONFIG_MOFID lacks.
	 * CONFIG_TYPENAMESPACE holds TYPENAMESPACE with no separator at all.
	 */
	public static final String CONFIG_MOFID = "MOF_ID";
	public static final String CONFIG_ROOT_NAME = "ROOT_NAME";
	public static final String CONFIG_ROOT_URI = "ROOT_URI";
	public static final String CONFIG_NAME = "NAME";
	public static final String CONFIG_MODEL_ELEMENT = "MODEL_ELEMENT";
	public static final String CONFIG_SERVICE = "SERVICE";
	public static final String CONFIG_SERVICES = "SERVICES";
	public static final String CONFIG_ENDPOINTS = "ENDPOINTS";
	public static final String CONFIG_INTERFACE = "INTERFACE";
	public static final String CONFIG_OPERATIONS = "OPERATIONS";
	public static final String CONFIG_REQUEST = "REQUEST";
	/**
	 * The value is MESSAGEPATTERN_INONLY, with no underscore between MESSAGE and PATTERN even
	 * though the field name has one. A key spelled after the field name's wording would not match.
	 */
	public static final String CONFIG_MESSAGE_PATTERN_INONLY = "MESSAGEPATTERN_INONLY";
	public static final String CONFIG_RESPONSE = "RESPONSE";
	public static final String CONFIG_LABELS = "LABELS";
	public static final String CONFIG_CONNECTOR = "CONNECTOR";
	public static final String CONFIG_SUBFLOW = "SUBFLOW";
	public static final String CONFIG_ELEMENT = "ELEMENT";
	public static final String CONFIG_VERSION = "VERSION";
	public static final String CONFIG_METHOD = "METHOD";
	public static final String CONFIG_SCOPE = "SCOPE";
	public static final String CONFIG_URL = "URL";
	public static final String CONFIG_VISUALIZATION = "VISUALIZATION";
	public static final String CONFIG_TASK = "TASK";
	public static final String CONFIG_FLAVOR = "FLAVOR";
	public static final String CONFIG_CLASS = "CLASS";
	public static final String CONFIG_COMPILER = "COMPILER";
	public static final String CONFIG_ADAPTER = "ADAPTER";
	public static final String CONFIG_EXPRESSION = "EXPRESSION";
	public static final String CONFIG_MAPPING = "MAPPING";
	public static final String CONFIG_DC = "DC";
	public static final String CONFIG_LOCAL = "LOCAL";
	public static final String CONFIG_FAULT = "FAULT";
	public static final String CONFIG_MESSAGE = "MESSAGE";
	public static final String CONFIG_DIRECTION = "DIRECTION";
	public static final String CONFIG_ARTIFACT = "ARTIFACT";
	public static final String CONFIG_QUALIFIED = "QUALIFIED";
	public static final String CONFIG_MASS_CONFIGURATION = "MASS_CONFIGURATION";

	public static final String CONFIG_SCA_CONFIGURATION = "SCA_CONFIGURATION";
	
	public static final String CONFIG_LOGICAL_DESTINATION = "LOGICAL_DESTINATION";
	public static final String CONFIG_END = "END";
	public static final String CONFIG_ALIAS = "ALIAS";
	public static final String CONFIG_CONNECTOR_TARGET = "CONNECTOR_TARGET";

	/**
	 * These values are shorter than their field names: ENDPOINT_ID, CORR_COND and TRIGGER_CLASS
	 * drop the correlation part. The starter class key, by contrast, is spelled out as
	 * CONDITIONAL_STARTER_CLASS_NAME.
	 */
	public static final String CONFIG_CORRELATION_ENDPOINT_ID = "ENDPOINT_ID";
	public static final String CONFIG_CORRELATION_CONDITION = "CORR_COND";
	public static final String CONFIG_CORRELATION_TRIGGER_CLASS = "TRIGGER_CLASS";
	public static final String CONFIG_CORRELATION_STARTER_CLASS = "CONDITIONAL_STARTER_CLASS_NAME";
	public static final String CONFIG_QUALITY_OF_SERVICE = "QUALITY_OF_SERVICE";
	/**
	 * CONDITIONAL_START is a prefix of CONDITIONAL_STARTER_CLASS_NAME two lines up. A startsWith
	 * test on it matches both, so compare with equals.
	 */
	public static final String CONFIG_QOS_PROPERTY_CONDITIONAL_START = "CONDITIONAL_START";
	public static final String CONFIG_QOS_PROPERTY_STANDARD = "STANDARD";
	/**
	 * This field and CONFIG_RESENDREQUEST_PROCESS_DEFINITION_ID both hold PROCESS_DEFINITION_ID.
	 * Any map keyed by text treats them as one key, and a switch that lists both as case labels is
	 * rejected as a duplicate label.
	 */
	public static final String CONFIG_CORRELATION_PROCESS_DEFINITION_ID = "PROCESS_DEFINITION_ID";
	public static final String CONFIG_RESENDREQUEST_PROCESS_DEFINITION_ID = "PROCESS_DEFINITION_ID";

	// GalaxyClasses
	public static final String GALAXY_SUBSCRIPTION = "Subscription";
	public static final String GALAXY_CORRELATION_KEY = "CorrelationKey";
	public static final String GALAXY_CORRELATION_TRIGGER = "CorrelationTrigger";
	public static final String GALAXY_CONDITIONAL_START_CORRELATION_TRIGGER = "ConditionalStartCorrelationTrigger";
	public static final String GALAXY_CONDITIONAL_STARTER = "ConditionalStarter";
	public static final String GALAXY_RESEND_REQUEST = "ResendRequest";
	public static final String GALAXY_GROUPLOCALITYHANDLER = "GroupLocalityHandler";
	public static final String GALAXY_ASYNCACTIONHANDLER = "AsyncActionHandler";
	public static final String GALAXY_EVENT = "Event";
	public static final String GALAXY_CONTEXT = "Context";
	public static final String GALAXY_TOKEN = "Token";
	public static final String GALAXY_CALL = "Call";
	public static final String GALAXY_INSTANCE = "Instance";
	public static final String GALAXY_ALERT = "Alert";
	public static final String GALAXY_LANE = "Lane";
	/**
	 * The XOR merge classes are named Merge and Input, with no XOR in the text. They equal
	 * SCRIPT_VARIABLE_MERGE and SCRIPT_VARIABLE_INPUT only when case is ignored.
	 */
	public static final String GALAXY_XOR_MERGE = "Merge";
	public static final String GALAXY_XOR_INPUT = "Input";
	public static final String GALAXY_XI_MESSAGE = "XIMessage";
	public static final String GALAXY_OBJECT_FACTORY = "ObjectFactory";
	public static final String GALAXY_PULSAR = "Pulsar";
	public static final String GALAXY_EXIT = "Exit";
	public static final String GALAXY_TASK = "Task";
	/**
	 * Unlike its neighbours, this field holds the single character * rather than a word.
	 */
	public static final String GALAXY_ANY = "*";

	public static final String GALAXY_SCOPE = "Scope";
	public static final String GALAXY_GENERIC_SCOPE = "GenericScope";
	public static final String GALAXY_REQUEST = "Request";
	public static final String GALAXY_RESPONSE = "Response";
	public static final String GALAXY_BRIDGE = "Bridge";
	public static final String GALAXY_LISTENER = "Listener";

	/**
	 * The field name does not mention exceptions, but the value is ExceptionController. Code that
	 * refers to that class by name goes through this field.
	 */
	public static final String GALAXY_CONTROLLER = "ExceptionController";
	public static final String GALAXY_EXCEPTION = "Exception";
	public static final String GALAXY_EXCEPTION_HELPER = "ExceptionHelper";

	public static final String GALAXY_VIEW = "View";
	public static final String GALAXY_CONNECTOR = "Connector";
	/**
	 * Values here depart from field names: TRANSFORMATOR holds DataMapper and COMPUTER holds
	 * DataExtractor. GALAXY_DATAGENERATOR and GALAXY_REPLICATOR both hold DataGenerator, so they
	 * name one class and no lookup by text can separate them.
	 */
	public static final String GALAXY_TRANSFORMATOR = "DataMapper";
	public static final String GALAXY_DATA = "Data";
	public static final String GALAXY_DATAGENERATOR = "DataGenerator";
	public static final String GALAXY_COMPUTER = "DataExtractor";
	public static final String GALAXY_REPLICATOR = "DataGenerator";
	public static final String GALAXY_CANCELLATION_HELPER = "CancellationHelper";
	public static final String GALAXY_FLIGHT_RECORDER = "FlightRecorder";
	public static final String GALAXY_REPORTER = "Reporter";
	public static final String GALAXY_NOTIFIER = "Notifier";
	public static final String GALAXY_FRAME = "Frame";
	/**
	 * Frame_Admiral is the only class name in this group that joins its words with an underscore.
	 * It must be matched exactly as written.
	 */
	public static final String GALAXY_FRAME_ADMIRAL = "Frame_Admiral";
	public static final String GALAXY_PRINCIPAL_PROPAGATION = "PrincipalPropagation";
	public static final String GALAXY_SCOPE_HELPER = "ScopeHelper";
	public static final String GALAXY_LOOP_STARTER = "LoopStarter";
	public static final String GALAXY_DURATION = "Duration";

	public static final String GALAXY_EM_EVENT = "EMEvent"; // Event Management
	public static final String GALAXY_EVENT_LOGGER = "EventLogger";

	// Methods
	public static final String METHOD_TOKEN_COPY_PRINCIPAL_FROM_TOKEN = "copyPrincipalFromToken";
	public static final String METHOD_TOKEN_COPY_PRINCIPAL_FROM_EVENT = "copyPrincipalFromEvent";
	public static final String METHOD_TOKEN_RESET_PRINCIPAL = "resetPrincipal";
	public static final String METHOD_TOKEN_COPY_PRINCIPAL_FROM_CORRELATIONTRIGGER = "copyPrincipalFromCorrelationTrigger";

	public static final String METHOD_CORRELATIONTRIGGER_LOG_CONSUMPTION = "logConsumption";

	public static final String METHOD_CALL_ADD_PARAMETER = "addParameter";
	public static final String METHOD_CALL_GET_RESPONSE = "getResponse";
	public static final String METHOD_CALL_INVOKE_OPERATION = "invokeOperation";
	public static final String METHOD_CALL_GET_FAULT = "getFault";

	public static final String METHOD_EX_CONTROLLER_RAISE_EXCEPTION = "raiseException";
	public static final String METHOD_EX_CONTROLLER_ON_HANDLED_EXCEPTION = "onHandledException";

	public static final String METHOD_SCOPE_HELPER_GET_PARENT_SCOPE = "getParentScope";
	public static final String METHOD_SCOPE_HELPER_GET_INSTANCE_OF_SCOPE = "getInstance";

	/**
	 * The values do not follow the field names: SPLIT_LIST holds cloneForEach, and the two counter
	 * methods are increment and initializeInteger.
	 */
	public static final String METHOD_LOOP_CONTEXT_SPLIT_LIST = "cloneForEach";
	public static final String METHOD_LOOP_CONTEXT_INCREMENT_COUNTER = "increment";
	public static final String METHOD_LOOP_CONTEXT_INITIALIZE_COUNTER = "initializeInteger";
	
	/**
	 * All four log-entry names start with createEntry. A startsWith test on
	 * METHOD_CREATE_EVENT_LOG_ENTRY matches every one of them, while equals picks only the plain
	 * createEntry. The RDS field holds createEntryWithContext.
	 */
	public static final String METHOD_CREATE_EVENT_LOG_ENTRY =  "createEntry";
    public static final String METHOD_CREATE_RDS_LOG_ENTRY =  "createEntryWithContext";
    public static final String METHOD_CREATE_EVENT_LOG_ENTRY_WITH_MSGID =  "createEntryWithMessageId";
    public static final String METHOD_CREATE_EVENT_LOG_ENTRY_WITH_MSGCONTEXT =  "createEntryWithMessageContext";

	// Constants
	public static final int BITMASK_NO_CALLBACK = 0b0000;
	public static final int BITMASK_ON_ACTIVATION = 0b0001;
	public static final int BITMASK_BEFORE_COMPLETION = 0b0010;
	public static final int BITMASK_AFTER_COMPLETION = 0b0100;
	public static final int BITMASK_ON_FAILURE = 0b1000;

	/**
	 * Task state codes rise by ten in the order inactive, started, in process, finished,
	 * cancelled. A test such as state < CONSTANT_TASK_FINISHED is true for exactly the first
	 * three, and CANCELLED, at 50, sorts after FINISHED.
	 */
	public static final int CONSTANT_TASK_INACTIVE = 10;
	public static final int CONSTANT_TASK_STARTED = 20;
	public static final int CONSTANT_TASK_IN_PROCESS = 30;
	public static final int CONSTANT_TASK_FINISHED = 40;
	public static final int CONSTANT_TASK_CANCELLED = 50;

	/**
	 * PRIORITY_CANCEL is one greater than PRIORITY_NORMAL. Ascending order puts normal first, and
	 * descending order puts cancel first.
	 */
	public static final int PRIORITY_NORMAL = 0;
	public static final int PRIORITY_CANCEL = 1;

	/**
	 * CRITICAL is a substring of NONCRITICAL. A contains or endsWith check for CRITICAL matches
	 * both severities, so only equals separates them.
	 */
	public static final String EXCEPTION_SEVERITY_NONCRITICAL = "NONCRITICAL";
	public static final String EXCEPTION_SEVERITY_CRITICAL = "CRITICAL";

	// Custom Attributes
	public static final String CUSTOM_ATTRIBUTES = "CustomAttributes";
	/**
	 * DATAOBJECT_ and CUSTOM_ATTRIBUTE_ end in an underscore, so a suffix appended to them forms
	 * one key; for example, CONFIG_DATA_OBJECT_CA + 2 gives CUSTOM_ATTRIBUTE_2. The lower-case
	 * type differs from CONFIG_TYPE, which holds TYPE, only by case.
	 */
	public static final String CONFIG_DATA_OBJECT = "DATAOBJECT_";
	public static final String CONFIG_DATA_OBJECT_TYPE = "type";
	public static final String CONFIG_DATA_OBJECT_CA = "CUSTOM_ATTRIBUTE_";
	public static final String CONFIG_DATA_OBJECT_CA_NAME = "attribute_name";
	public static final String CONFIG_DATA_OBJECT_CA_TYPE = "attribute_type";
	public static final String CONFIG_DATA_OBJECT_CA_LABEL = "attribute_label";
	public static final String CONFIG_DATA_OBJECT_CA_INDEX = "attribute_index";

	// Custom Actions
	public static final String CUSTOM_ACTIONS = "CustomActions";
	/**
	 * The custom action keys mirror the custom attribute keys. CUSTOM_ACTION_ also ends in an
	 * underscore, and the lower-case entries use an action_ prefix where the attribute ones use
	 * attribute_, so no key in one group equals a key in the other.
	 */
	public static final String CONFIG_DATA_OBJECT_CACT = "CUSTOM_ACTION_"; 
	public static final String CONFIG_DATA_OBJECT_CACT_NAME = "action_name"; 
	public static final String CONFIG_DATA_OBJECT_CACT_LABEL = "action_label"; 
	public static final String CONFIG_DATA_OBJECT_CACT_DESCRIPTION = "action_description"; 
	public static final String CONFIG_DATA_OBJECT_CACT_INDEX ="action_index";
}
