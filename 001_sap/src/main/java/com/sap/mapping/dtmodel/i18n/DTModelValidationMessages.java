/*
 * Holds localized validation and expression-parser message texts as public static String fields,
 * which the code elsewhere reads directly. The fields have no initializers of their own; the
 * static block passes the bundle base name and this class to NLS.initializeMessages when the class
 * is first loaded. The field values therefore depend on that call. The class cannot be
 * instantiated.
 */
package com.sap.mapping.dtmodel.i18n;

public class DTModelValidationMessages extends NLS {
	/**
	 * Dotted base name of the message bundle, passed unchanged to NLS.initializeMessages in the
	 * static block.
	 */
	private static final String BUNDLE_NAME = "com.sap.mapping.dtmodel.i18n.messages"; //$NON-NLS-1$

	/**
	 * Field names are kept exactly as they stand, so adding, renaming or removing a field here
	 * changes what other code can refer to.
	 */
	public static String ContextFactory_6;
	public static String ContextFactory_7;
	public static String ContextFactory_8;
	public static String ContextFactory_9;
	public static String ContextFactory_10;
	public static String ContextFactory_11;
	public static String ContextFactory_12;
    public static String ContextFactory_13;
    public static String ContextFactory_14;

	public static String GlxExprParser_0;
	public static String GlxExprParserVisitorImpl_0;
	public static String GlxExprParserVisitorImpl_1;
	public static String GlxExprParserVisitorImpl_2;
	public static String GlxExprParserVisitorImpl_3;
	/**
	 * Declaration order is not numeric order: suffixes 30 to 34 and 40 to 41 are declared between
	 * 3 and 4, and 35 to 39 come after 29. A new number should be checked against the whole list
	 * before it is added.
	 */
	public static String GlxExprParserVisitorImpl_30;
    public static String GlxExprParserVisitorImpl_31;
    public static String GlxExprParserVisitorImpl_32;
    public static String GlxExprParserVisitorImpl_33;
    public static String GlxExprParserVisitorImpl_34;
	public static String GlxExprParserVisitorImpl_4;
    public static String GlxExprParserVisitorImpl_40;
    public static String GlxExprParserVisitorImpl_41;
	public static String GlxExprParserVisitorImpl_5;
	public static String GlxExprParserVisitorImpl_6;
	public static String GlxExprParserVisitorImpl_7;
	public static String GlxExprParserVisitorImpl_8;
	public static String GlxExprParserVisitorImpl_9;
	public static String GlxExprParserVisitorImpl_10;
	public static String GlxExprParserVisitorImpl_11;
	public static String GlxExprParserVisitorImpl_12;
	public static String GlxExprParserVisitorImpl_13;
	public static String GlxExprParserVisitorImpl_14;
	public static String GlxExprParserVisitorImpl_15;
	public static String GlxExprParserVisitorImpl_16;
	public static String GlxExprParserVisitorImpl_17;
	public static String GlxExprParserVisitorImpl_18;
	public static String GlxExprParserVisitorImpl_19;
	public static String GlxExprParserVisitorImpl_20;
	public static String GlxExprParserVisitorImpl_21;
	public static String GlxExprParserVisitorImpl_22;
	public static String GlxExprParserVisitorImpl_23;
    public static String GlxExprParserVisitorImpl_24;
    public static String GlxExprParserVisitorImpl_25;
    public static String GlxExprParserVisitorImpl_26;
    public static String GlxExprParserVisitorImpl_27;
    public static String GlxExprParserVisitorImpl_28;
    public static String GlxExprParserVisitorImpl_29;
    public static String GlxExprParserVisitorImpl_35;
    public static String GlxExprParserVisitorImpl_36;
    public static String GlxExprParserVisitorImpl_37;
    public static String GlxExprParserVisitorImpl_38;
    public static String GlxExprParserVisitorImpl_39;

	public static String GlxExprParserVisitor_UsageOfDeprecatedFunction;

	public static String JavaCharStream_0;
	
	/**
	 * These fields use descriptive suffixes instead of numbers but are declared and initialized in
	 * the same way as the numbered ones.
	 */
	public static String MappingsUtil_MAPPING_MUST_CONTAIN_CHILDREN;
	
	public static String MappingValidator_MappingPartHasNoTarget;
	public static String MappingValidator_ExpressionInAMappingPartHasNoSteps;
    public static String MappingValidator_ExpressionHasNoSteps;

    public static String ExpressionValidator_ReferenceHasNoXsdFeatureSet;
    public static String AbstractValidator_OrphanArtifact;
    public static String ExpressionValidator_ExpressionHasNoSteps;
    public static String MappingLoader_UndefinedTarget;
	

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, DTModelValidationMessages.class);
	}

	/**
	 * A private constructor leaves the static fields as the only way to use this class.
	 */
	private DTModelValidationMessages() {}
}
