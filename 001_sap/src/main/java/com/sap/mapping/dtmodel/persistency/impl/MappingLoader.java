/*
 * Converts a persisted Mapping model, a tree of MappingPart objects, into a tree of IMappingObject
 * entries under a synthetic root whose expression points at "/" of the source context object. The
 * public entry point builds that root, gathers namespace prefixes and then recurses over the
 * parts. For each part it matches the target feature to a target context object among the parent's
 * target properties, creates or reuses a mapping object for it, and handles the part's children in
 * a scope derived from the part's own expression. One ContextFactory over the mapping's connection
 * is shared by the whole recursion and by the parsing and scope resolution it triggers.
 */
package com.sap.mapping.dtmodel.persistency.impl;

import com.sap.glx.ide.model.galaxy.mapping.Mapping;
import com.sap.glx.ide.model.galaxy.mapping.MappingCategory;
import com.sap.glx.ide.model.galaxy.mapping.MappingExpanderEnum;
import com.sap.glx.ide.model.galaxy.mapping.MappingPart;
import com.sap.glx.ide.model.galaxy.mapping.MappingPartConfiguration;
import com.sap.glx.ide.model.galaxy.rule.Expression;
import com.sap.glx.ide.model.galaxy.rule.FunctionInterface;
import com.sap.glx.ide.model.galaxy.rule.FunctionInvocation;
import com.sap.glx.ide.model.galaxy.rule.Literal;
import com.sap.glx.ide.model.galaxy.rule.MappingFunction;
import com.sap.glx.ide.model.galaxy.rule.Parent;
import com.sap.glx.ide.model.galaxy.rule.Reference;
import com.sap.glx.ide.model.galaxy.rule.Step;
import com.sap.glx.ide.model.galaxy.rule.TypedStep;
import com.sap.mapping.base.tools.IMoinUtils;
import com.sap.mapping.base.tools.IXsdUtils;
import com.sap.mapping.base.tools.ToolUtils;
import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.EReference;
import com.sap.mapping.dtmodel.expression.EStep;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.expression.parser.ParseResult;
import com.sap.mapping.dtmodel.i18n.DTModelValidationMessages;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingEntry;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.mapping.IMappingObject;
import com.sap.mapping.dtmodel.mapping.MappingContext;
import com.sap.mapping.dtmodel.mapping.impl.FunctionDescription;
import com.sap.mapping.dtmodel.mapping.impl.MappingDefinition;
import com.sap.mapping.dtmodel.persistency.Constants;
import com.sap.mapping.dtmodel.persistency.IMappingLoader;
import com.sap.mapping.dtmodel.persistency.IMappingObjectsFilter;
import com.sap.mapping.dtmodel.persistency.MappingPersistenceFactory;
import com.sap.mapping.dtmodel.persistency.context.ContextFactory;
import com.sap.mapping.dtmodel.util.ExpressionUtil;
import com.sap.mapping.dtmodel.util.FunctionUtil;
import com.sap.mapping.dtmodel.util.KeyValuePair;
import com.sap.mapping.dtmodel.util.MappingHelper;
import com.sap.mapping.dtmodel.util.MappingsUtil;
import com.sap.mapping.dtmodel.util.Prefix2Namespace;
import com.sap.tc.esmp.mm.xsd1.XsdComplexTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdElementDeclaration;
import com.sap.tc.esmp.mm.xsd1.XsdFeature;
import com.sap.tc.esmp.mm.xsd1.XsdSimpleTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.XsdTypeDefinition;
import com.sap.tc.esmp.mm.xsd1.key.Qname;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.xml.namespace.QName;

/**
 * The only instance state is the default namespace, so one loader can serve many calls; each call
 * builds its own ContextFactory and root object.
 */
public class MappingLoader implements IMappingLoader {

	/**
	 * Helpers from the ToolUtils singleton, fetched once at class load and used by both the
	 * instance and the static methods.
	 */
	private static final IMoinUtils moinUtils = ToolUtils.getInstance().getMoinUtils();
	private static final IXsdUtils xsdUtils = ToolUtils.getInstance().getXsdUtils();

	/**
	 * Handed to every ExpressionContext built when text-node parent expressions are parsed.
	 */
	private final String defaultNamespace;

	public MappingLoader(String defaultNamespace) {
		this.defaultNamespace = defaultNamespace;
	}

	/**
	 * Delegates with the factory's null filter, so callers without a filter go through the same
	 * path as filtered loads.
	 */
	@Override
	public MappingDefinition getMappingObjects(Mapping mmMapping, MappingContext mappingContext) {
		return getMappingObjects(mmMapping, mappingContext, MappingPersistenceFactory.getInstance()
				.nullMappingObjectsFilter());
	}

	@Override
	public MappingDefinition getMappingObjects(Mapping mmMapping, MappingContext mappingContext,
			IMappingObjectsFilter mappingObjectsFilter) {
		// The root is never returned, only its children are; it gives the top-level parts a parent
		// with a "/" source expression.
		IMappingObject parent = createAndPatchRMO(mappingContext);

		Prefix2Namespace p2ns = mappingContext.getPrefix2Namespace();
		// The context's own Prefix2Namespace instance goes to the mapping utility and then into
		// the result, so the returned definition and the context share one map.
		MappingsUtil.getPrefix2NS(mmMapping, p2ns);

		// Top-level parts start in the source context object's scope, and the filter's root name
		// is checked only on this first level.
		getMappingObjects(parent, mappingContext, mappingContext.getSourceContextObject(),
				mmMapping.getMappingParts(), mappingObjectsFilter.rootElementName(),
				mappingObjectsFilter.childrenElementNames(), new ContextFactory(moinUtils.getConnection(mmMapping)));

		return new MappingDefinition(p2ns, parent.getChildren().toArray(new IMappingObject[0]));
	}

	/**
	 * The root's mapping expression is a single reference, with no parent step, to "/" on the
	 * source context object.
	 */
	private IMappingObject createAndPatchRMO(MappingContext mappingContext) {
		IContextObject rootContextObject = mappingContext.getSourceContextObject();
		EStep ref = new EReference(null, rootContextObject, "/");
		IMappingExpression expression = new EExpression(ref);
		IMappingObject parent = ContextObjectFactory.getInstance().createRootMappingObject();
		parent.setMappingExpression(expression);

		return parent;
	}

	/**
	 * Adds one child mapping object per accepted part, then recurses. At the top level (root name
	 * given) no part is skipped, but a part whose target name equals the root name passes the
	 * children filter on to its own children. At lower levels a non-null filter skips every part
	 * whose target name it lacks. The recursive call always passes a null root name, so the
	 * children filter reaches only one level below the matching root part. A part whose target
	 * feature cannot be found is skipped with its whole subtree.
	 */
	private void getMappingObjects(IMappingObject parent, MappingContext mappingContext, IContextObject scopeContext,
			List<MappingPart> mappingPartList, String rootElementName2check, Set<String> childrenElementNames2filter,
			ContextFactory contextFactory) {
		if (mappingPartList == null || mappingPartList.isEmpty()) {
			return;
		}

		Set<String> tmpChildrenElementNames2filter = null;
		int undifinedTargetsCount = 0;
		// Iterates over an array snapshot of the list rather than over the live list.
		for (MappingPart mappingPart : mappingPartList.toArray(new MappingPart[0])) {
			XsdFeature target = mappingPart.getTarget();
			String targetName = xsdUtils.getFeatureName(target);

			if (rootElementName2check != null) {
				if (rootElementName2check.equals(targetName)) {
					tmpChildrenElementNames2filter = childrenElementNames2filter;
				}
			} else if (childrenElementNames2filter != null && !childrenElementNames2filter.contains(targetName)) {
				continue; 
			}

			// Both values come from parsing the part's string expression: the properties are empty
			// and the source is null when the part has no expression.
			String exprSource = extractExprSource(mappingPart);
			Properties properties = extractProperties(mappingPart);
            
			IMappingObject.TYPE type = getMappingObjectType(mappingPart);
			
			boolean isTextNode = isTextNode(mappingPart.getConfiguration(), properties);
			String textNodeParentExpression = parentTextNodeExpression(mappingPart.getConfiguration(), properties);
			
			IContextObject targetCtxObj = extractTargetContextObject(parent, mappingContext, target, targetName);

			// A null result with a non-null target means the feature is not among the parent
			// target's properties, so the part is dropped. Only a part with no target feature at
			// all gets an undefined placeholder.
			if (targetCtxObj == null) {
				if (target != null) {
					continue;
				} else {
					Qname targetQname = mappingPart.getTargetQname();
					// Uses the stored target Qname when there is one. Otherwise it builds a
					// local-only name from the message pattern and a counter that starts at 1 for
					// each sibling list, so two unnamed parts in one list get 1 and 2.
					QName qName = targetQname != null ? new QName(targetQname.getNamespace(), targetQname.getName())
							: new QName(MessageFormat.format(
									DTModelValidationMessages.MappingLoader_UndefinedTarget,
									++undifinedTargetsCount));

					// The placeholder goes under the parent's last target segment, or under the
					// context's target root when the parent has none.
					IContextObject parentTarget = parent.getTargetEntry().getLastSegment();
					targetCtxObj = ContextObjectFactory.getInstance().createUndefinedContextObject(
							parentTarget != null ? parentTarget : mappingContext.getTargetContextObject(),
							qName);
				}
			}

			MappingCategory mappingCategory = mappingPart.getCategory();

			IMappingObject child = createMappingObjectForTargetContextObject(parent, mappingCategory, exprSource,
					isTextNode, type, targetCtxObj, contextFactory);

			boolean isHidden = isHidden(mappingPart.getConfiguration(), properties);

			// Disabled parts are still loaded, but they are marked hidden like parts flagged
			// hidden or generated.
			if (!mappingPart.isEnabled() || isHidden) {
				child.setHidden(true);
			}

			// The element object first takes the parent expression and a ONE2ONE or FOREACH type.
			// A text() child then receives the part's own expression and type plus the element's
			// category. From here on, child is the text() object.
			if (isTextNode) {
				configureMappingObjectForTargetTextNode(scopeContext, contextFactory, textNodeParentExpression, child);
				child = createTextNodeForChildMappingObject(exprSource, type, child);
			}

			// When a parent expression is set, this steps back one level, which for a text-node
			// part moves from the text() object to the element, so nested parts attach to the
			// element.
			if (textNodeParentExpression != null) {
				child = child.getParent();
			}

			List<MappingPart> children = mappingPart.getChildren();
			// Computed from this part's expression and only when there are children; otherwise the
			// current scope is passed down unchanged.
			IContextObject scopeContextForChildren = findScopeContextForChildren(scopeContext, contextFactory, mappingPart, children);

			getMappingObjects(child, mappingContext, scopeContextForChildren, children, null,
					tmpChildrenElementNames2filter, contextFactory);
		}
    }

	/**
	 * A MappingPartConfiguration, when present, decides on its own; the expression properties are
	 * read only when it is absent. The result is null when neither names a parent expression.
	 */
	private String parentTextNodeExpression(MappingPartConfiguration configuration, Properties properties) {
		String textNodeParentExpression = null;
		if (configuration != null) {
			textNodeParentExpression = configuration.getParentTextNodeExpression();
		} else { // from mapping properties
			textNodeParentExpression = properties.getProperty("text_node_parent");
		}
		return textNodeParentExpression;
	}

	private boolean isHidden(MappingPartConfiguration configuration, Properties properties) {
		boolean isHidden;
		if (configuration != null) {
			isHidden = configuration.isHidden();
		} else { // from mapping properties
			// Only the presence of either key counts; its value is ignored.
			isHidden = properties.containsKey("hidden") || properties.containsKey("generated");
		}
		return isHidden;
	}

	private boolean isTextNode(MappingPartConfiguration configuration, Properties properties) {
		boolean isTextNode;
		if (configuration != null) {
			isTextNode = configuration.isTargetTextNode();
		} else { // from mapping properties
			// The presence of "text_node" alone marks a text node, whatever its value.
			isTextNode = properties.containsKey("text_node");
		}
		return isTextNode;
	}

	/**
	 * Checked in this order. With two or more steps and a function invocation second to last whose
	 * implementation is a MappingFunction, the type is MR_COLLAPSED. With the MOVE_CORRESPONDING
	 * expander it is MC_COLLAPSED if the last step is a Reference, else null. For a complex-type
	 * target it is FOREACH when the element can repeat, else ONE2ONE unless its content is a
	 * simple type. Example: an unbounded complex element with simple content is FOREACH, while a
	 * single one is null.
	 */
	private IMappingObject.TYPE getMappingObjectType(MappingPart mappingPart) {
		if (mappingPart.getExpression() != null && !mappingPart.getExpression().getSteps().isEmpty()) {
			if (mappingPart.getExpression().getSteps().size() > 1) {
				Step lastButOneStep = (Step) mappingPart.getExpression().getSteps().get(mappingPart.getExpression().getSteps().size() - 2);
				if (lastButOneStep instanceof FunctionInvocation) {
					if (FunctionUtil.getImplementation(((FunctionInvocation) lastButOneStep).getFunctionInterface()) instanceof MappingFunction) {
						return IMappingObject.TYPE.MR_COLLAPSED;
					}
				}
			}
			
			if (mappingPart.getExpander() == MappingExpanderEnum.MOVE_CORRESPONDING) {
				if (!(mappingPart.getExpression().getSteps().get(mappingPart.getExpression().getSteps().size() - 1) instanceof Reference)) {
					return null;
				}
				return IMappingObject.TYPE.MC_COLLAPSED;
			}
			
			if (mappingPart.getTarget() != null) {
				XsdTypeDefinition typeDefinition = xsdUtils.getTypeDefinition(mappingPart.getTarget());
				if (typeDefinition instanceof XsdComplexTypeDefinition) {
						if(isCardinalityGreatedThanOne(mappingPart.getTarget())) {
							return IMappingObject.TYPE.FOREACH;
						}
						
						if (!(((XsdComplexTypeDefinition)typeDefinition).getContent() instanceof XsdSimpleTypeDefinition)) {
							return IMappingObject.TYPE.ONE2ONE;
						}
				}
			}
		}
		return null;
	}

	/**
	 * Requires an XsdElementDeclaration, as the cast demands. A feature without a particle counts
	 * as single. maxOccurs of -1 or 2 gives true; 0 or 1 gives false.
	 */
	private boolean isCardinalityGreatedThanOne(XsdFeature feature) {
		if(((XsdElementDeclaration)feature).getParticle() == null) {
			return false;
		}
		
		int maxOccurs = ((XsdElementDeclaration)feature).getParticle().getMaxOccurs();
		return maxOccurs == -1 || maxOccurs > 1;
	}

	private IMappingObject createMappingObjectForTargetContextObject(IMappingObject parent,
			MappingCategory mappingCategory, String exprSource, boolean isTextNode,
			IMappingObject.TYPE type, IContextObject targetCtxObj, ContextFactory contextFactory) {
		// Looks up without creating, so an existing child keeps the category, expression and type
		// set by the first part that made it.
		IMappingObject child = parent.getChild(targetCtxObj, false);

		if (child == null) {
			// Resolved before the child is created, so an unmapped category throws before anything
			// is added to the parent.
			IMappingObject.CATEGORY category = getMappingCategory(mappingCategory);
			child = parent.getChild(targetCtxObj, true);
			child.setCategory(category);

			// For a text node the expression belongs to the text() child instead.
			if (!isTextNode) {
				child.setExpression(exprSource);
			}
			child.setType(type);
		}
		
		return child;
	}

	private IMappingObject createTextNodeForChildMappingObject(String exprSource, IMappingObject.TYPE type,
			IMappingObject child) {
		// Asks for a text() child by name first. When none is returned, it creates one from an
		// undefined context object named text() under the element's target segment.
		IMappingObject subchild = child.getChild("text()", true);
		if (subchild == null) {
			subchild = child.getChild(ContextObjectFactory.getInstance().createUndefinedContextObject(
					child.getTargetEntry().getLastSegment(), new QName("text()")), true);
		}

		// Set unconditionally, unlike createMappingObjectForTargetContextObject, which configures
		// only children it has just created.
		subchild.setExpression(exprSource);
		subchild.setCategory(child.getCategory());
		subchild.setType(type);

		return subchild;
	}

	private IContextObject findScopeContextForChildren(IContextObject defaultScopeContext,
            ContextFactory contextFactory,
            MappingPart mappingPart,
            List<MappingPart> children) {
		IContextObject scopeContextForChildren = defaultScopeContext;
		
		// A part without an expression keeps the current scope. Children are scoped by the nearest part,
		// this one or an ancestor, that has a non-empty expression. If that part cannot be
		// resolved, the current scope is kept.
		if (mappingPart.getExpression() != null && mappingPart.getExpression().getSteps().size() > 0 && !children.isEmpty()) {
			MappingPart contextMappingPart = getContextMappingPart(mappingPart);
			if (contextMappingPart != null) {
				// The lookup searches the properties of the current scope first. Failing that, it
				// falls back to a context object created from the expression's last step.
				IContextObject ctxObj = getContext(
						contextMappingPart.getExpression(), 
						contextFactory, 
						defaultScopeContext.getProperties());

				if (ctxObj != null) {
					scopeContextForChildren = ctxObj;
				}
			}
		}
		return scopeContextForChildren;
    }

	/**
	 * Any enum value missing from the Constants map raises IllegalStateException, not only a null
	 * category.
	 */
	private IMappingObject.CATEGORY getMappingCategory(MappingCategory mappingCategory) {
		IMappingObject.CATEGORY category = Constants.cenumToCategoryMap.get(mappingCategory);
		if (category == null) {
			throw new IllegalStateException("mappingCategory can not be null. ");
		}
		return category;
	}

	/**
	 * Walks up through parents while the current expression exists but has no steps. It stops at
	 * the first part with a non-empty expression, and also at a part whose expression is null,
	 * which is then returned as is.
	 */
	private MappingPart getContextMappingPart(MappingPart mappingPart) {
		if (mappingPart == null) {
			return null;
		}

		MappingPart currentMappingPart = mappingPart;
		Expression currentExpression = mappingPart.getExpression();

		while (currentMappingPart != null && currentExpression != null
				&& currentExpression.getSteps().isEmpty()) {
			currentMappingPart = currentMappingPart.getParent();
			currentExpression = currentMappingPart.getExpression();
		}

		return currentMappingPart;
	}

	/**
	 * Never returns null: a part without an expression yields an empty Properties object. This
	 * method and extractExprSource each parse the expression string on their own.
	 */
	private Properties extractProperties(MappingPart mappingPart) {
		KeyValuePair<Properties, String> analysis = extractAnalysis(mappingPart);
		Properties props = new Properties();
		if (analysis != null) {
			props = analysis.getKey();
		}
		return props;
	}
	
	private String extractExprSource(MappingPart mappingPart) {
		KeyValuePair<Properties, String> analysis = extractAnalysis(mappingPart);
		String exprSource = null;
		if (analysis != null) {
			exprSource = analysis.getValue();
		}
		return exprSource;
	}

	private KeyValuePair<Properties, String> extractAnalysis(MappingPart mappingPart) {
		KeyValuePair<Properties, String> analysis = null;
		Expression mmExpression = mappingPart.getExpression();
		if (mmExpression != null) {
			analysis = extractAnalysis(mmExpression);
		}
		return analysis;
	}

	/**
	 * Matches the target by feature name and namespace among the properties of the parent's last
	 * target segment, or of the context's target root at the top. Returns null when the part has
	 * no target feature or nothing matches.
	 */
	private IContextObject extractTargetContextObject(IMappingObject parent, MappingContext mappingContext,
			XsdFeature target, String targetName) {

		IContextObject targetCtxObj = null;

		if (target != null) {
			IContextObject parentTargetCtx = parent.getTargetEntry().getLastSegment();

			IContextObject[] targetCtx = parentTargetCtx != null
					? parentTargetCtx.getProperties()
					: mappingContext.getTargetContextObject().getProperties();

			targetCtxObj = ContextObjectUtils.getContextObject(targetName, target.getNamespace(),
					targetCtx);
		}

		return targetCtxObj;
	}

	/**
	 * Does nothing without a parent expression. Otherwise the element object takes that
	 * expression, parsed in the current scope, plus source entries derived from it. Its type
	 * follows the element's cardinality: maxOccurs 0 or 1 gives ONE2ONE, while -1 or 5 gives
	 * FOREACH. The value -1 needs its own test because it also satisfies <= 1.
	 */
	private void configureMappingObjectForTargetTextNode(IContextObject scopeContext,
			ContextFactory contextFactory, String textNodeParentExpression, IMappingObject child) {
		
		if (textNodeParentExpression != null) {
			child.setExpression(textNodeParentExpression);
			EExpression expression = parseExpression(child, scopeContext, contextFactory);
			child.setMappingExpression(expression);
			List<IMappingEntry> entries = MappingHelper.getNewMappingEntries(child, expression);
			child.addSourceEntries(entries);

			int maxOccurs = child.getTargetEntry().getLastSegment().getMaxOccurs();
			if (maxOccurs <= 1 && maxOccurs != -1) {
				child.setType(IMappingObject.TYPE.ONE2ONE);
			} else {
				child.setType(IMappingObject.TYPE.FOREACH);
			}
		}
	}

	/**
	 * The properties (key) and the expression source (value) are both derived from the stored
	 * string expression.
	 */
	private KeyValuePair<Properties, String> extractAnalysis(Expression mmExpression) {
		String stringExpression = mmExpression.getStringExpression();
		KeyValuePair<Properties, String> analysis = ExpressionHelper.getExpressionSource(stringExpression);
		return analysis;
	}

	/**
	 * Parses the object's current expression string, so callers must set it first. Parsing is
	 * relative to the object's last target segment and the given scope. Each call builds a new
	 * ExpressionContext, and with it a fresh function query.
	 */
	private EExpression parseExpression(IMappingObject mappingObject, IContextObject context,
			ContextFactory contextFactory) {
		ParseResult result = ExpressionHelper.parseExpression(mappingObject.getTargetEntry()
				.getLastSegment(), context, getExpressionContext(defaultNamespace, contextFactory),
				mappingObject.getExpression());
		EExpression expression = result.getExpression();
		return expression;
	}

	private ExpressionContext getExpressionContext(String defaultNS, ContextFactory contextFactory) {
		FunctionDescription[] functionDescriptions = getFunctionDescriptions(contextFactory);
		return new ExpressionContext(defaultNS, functionDescriptions, contextFactory);
	}

	/**
	 * Queries the FunctionInterface objects on the factory's connection and converts each one into
	 * a description, passing this loader to the conversion.
	 */
	private FunctionDescription[] getFunctionDescriptions(ContextFactory contextFactory) {
		Collection<FunctionInterface> result = moinUtils.queryByType(
				contextFactory.getConnection(), FunctionInterface.class,
				FunctionInterface.CLASS_DESCRIPTOR.getQualifiedName(), true);

		List<FunctionDescription> functions = new ArrayList<FunctionDescription>();
		for (FunctionInterface function : result) {
			functions.add(FunctionUtil.convertMMFunction2FunctionDescription(contextFactory,
					function, this));
		}

		return functions.toArray(new FunctionDescription[0]);
	}

	/**
	 * Returns null for an absent or empty expression. Otherwise it resolves the expression's path
	 * step by step inside the given scope. If that fails, it falls back to a context object
	 * created directly from the last step, which is not bound to the scope.
	 */
	private static IContextObject getContext(
			Expression expression, 
			ContextFactory contextFactory,
			IContextObject[] scopeContext) {
		
		if (expression == null || expression.getSteps().size() == 0) {
			return null;
		}
		
		List<Step> path = extractAndValidatePathFromExpression(expression);
		IContextObject contextObject = extractContextObjectFromPath(path, contextFactory, scopeContext);
		
		if (contextObject != null) {
			return contextObject;
		}
		
		return extractContextObjectFromExpression(expression, contextFactory);
	}

	/**
	 * Reduces the steps to a path, walking from last to first. Each Parent cancels the nearest
	 * Reference before it, a FunctionInvocation is kept and ends the walk, and other step kinds
	 * are ignored. Example: steps a, b, Parent, c give the path a, c; f(), x give f(), x; Parent,
	 * a leave one Parent unmatched and throw. The path holds only Reference and FunctionInvocation
	 * steps.
	 */
	private static List<Step> extractAndValidatePathFromExpression(Expression expression) {
		List<Step> path = new LinkedList<Step>();
		int parentSelectorsCount = 0;
		for (int i = expression.getSteps().size() - 1; i >= 0; i--) {
			Step step = (Step) expression.getSteps().get(i);
			if (step instanceof Reference) {
				if (parentSelectorsCount > 0) {
					parentSelectorsCount--;
				} else {
					path.add(0, step);
				}
			} else if (step instanceof Parent) {
				parentSelectorsCount++;
			} else if (step instanceof FunctionInvocation) {
				path.add(0, step);
				break;
			}
		}
		
		if (parentSelectorsCount > 0) {
			throw new IllegalStateException("Inconsistent expression. Parent selectors are more than references"); //$NON-NLS-1$
		}
	
		return path;
	}

	/**
	 * Resolves the path from left to right, searching each step among the properties of the object
	 * found by the previous step, starting with the given scope. It returns the last object found,
	 * or null as soon as a step fails or when the path is empty.
	 */
	private static IContextObject extractContextObjectFromPath(List<Step> path, 
			ContextFactory contextFactory,
			IContextObject[] scopeContext) {
		IContextObject contextObject = null;
		IContextObject[] tempScopeContext = scopeContext;
		boolean skipNext = false;
		XsdFeature xsdFeature;
		for (Step step : path) {
			if (skipNext) {
				skipNext = false;
				continue;
			}
			xsdFeature = null;
			if (step instanceof FunctionInvocation) {
				FunctionInvocation functionInvocation = (FunctionInvocation) step;
				String paramName = ExpressionUtil.getGenericFunctionReturnTypeArgumentName(functionInvocation);
				// Set for every function invocation, with or without a type argument, so the path
				// step that follows is not resolved on its own.
				skipNext = true;
				// For a generic return type, the scope becomes the context of the matching
				// parameter's actual expression, resolved recursively through getContext.
				if (paramName != null) {
					Expression actualExpression = ExpressionUtil.getActualExpressionForParameter(paramName, functionInvocation);
					
					contextObject = getContext(actualExpression, contextFactory, tempScopeContext);
					if (contextObject == null) {
						break;
					}
					tempScopeContext = contextObject.getProperties();
					continue;
				}
				// Without such a parameter, the function's declared return element is resolved
				// like a reference.
				xsdFeature = FunctionUtil.getReturnElementDeclaration(functionInvocation.getFunctionInterface());
			} else {
				// The cast holds because the path contains only Reference and FunctionInvocation
				// steps.
				xsdFeature = ((Reference)step).getXsdFeature();
			}

			XsdFeature xsdRefFeature = xsdUtils.getReferencedFeature(xsdFeature);
			if (xsdRefFeature != null) {
				contextObject = ContextObjectUtils.getContextObject(xsdUtils.getFeatureName(xsdRefFeature),
						xsdRefFeature.getNamespace(),
						tempScopeContext);
			} else {
				contextObject = null;
			}

			if (contextObject == null) {
				break;
			}
			tempScopeContext = contextObject.getProperties();
		}

		return contextObject;
	}

	/**
	 * Decides by the kind of the last step. A literal has no context. A reference or typed step
	 * yields an object for its referenced feature, and a function invocation yields one for its
	 * result type. Any other kind returns null, as does a reference whose feature resolves to
	 * nothing.
	 */
	private static final IContextObject extractContextObjectFromExpression(
			Expression expression,
			ContextFactory contextFactory) {
		
		Step lastStep = (Step)expression.getSteps().get(expression.getSteps().size() - 1);
		
		if (lastStep instanceof Literal) {
			return null;
		} else if (lastStep instanceof Reference) {
			XsdFeature referenceFeature = ((Reference)lastStep).getXsdFeature();
			XsdFeature xsdRefFeature = xsdUtils.getReferencedFeature(referenceFeature);
			if (xsdRefFeature != null) {
				return contextFactory.createContextObject(xsdRefFeature);
			} 
		} else if (lastStep instanceof FunctionInvocation) {
			FunctionInvocation function = (FunctionInvocation)lastStep;
			XsdFeature xsdRefFeature = xsdUtils.getReferencedFeature(function.getFunctionInterface().getResultType());
			return contextFactory.createContextObject(xsdRefFeature);
		} else if (lastStep instanceof TypedStep) {
			TypedStep typedStep = (TypedStep)lastStep;
			XsdFeature xsdRefFeature = xsdUtils.getReferencedFeature(typedStep.getXsdFeature());
			return contextFactory.createContextObject(xsdRefFeature);			
		}
		return null;
	}
	
}
