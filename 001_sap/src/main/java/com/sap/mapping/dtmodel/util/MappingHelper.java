package com.sap.mapping.dtmodel.util;

import com.sap.mapping.dtmodel.expression.EExpression;
import com.sap.mapping.dtmodel.expression.EExpressionContainer;
import com.sap.mapping.dtmodel.expression.EReference;
import com.sap.mapping.dtmodel.expression.EStep;
import com.sap.mapping.dtmodel.expression.ExpressionContext;
import com.sap.mapping.dtmodel.expression.IParseException;
import com.sap.mapping.dtmodel.expression.parser.ExpressionHelper;
import com.sap.mapping.dtmodel.mapping.ContextObjectFactory;
import com.sap.mapping.dtmodel.mapping.ContextObjectUtils;
import com.sap.mapping.dtmodel.mapping.IContextObject;
import com.sap.mapping.dtmodel.mapping.IMappingEntry;
import com.sap.mapping.dtmodel.mapping.IMappingExpression;
import com.sap.mapping.dtmodel.mapping.IMappingObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.xml.namespace.QName;

/**
 * Helper class with functionality for mapping
 */
public final class MappingHelper {

    /**
     * For the given paths it determine the shared path, starting at the root node.
     * 
     * @param mappingEntry1
     *            path1
     * @param mappingEntry2
     *            path2
     * @return the common path, as MappingEntry
     */

    public static IMappingEntry getSharedPath(IMappingEntry mappingEntry1, IMappingEntry mappingEntry2) {
        // An entry without segments on either side gives null rather than an empty entry.
        if (mappingEntry1.getSegments() == null || mappingEntry1.getSegments().length == 0) {
            return null;
        }

        if (mappingEntry2 == null || mappingEntry2.getSegments() == null || mappingEntry2.getSegments().length == 0) {
            return null;
        }

        List<IContextObject> resultPathTokens = new ArrayList<IContextObject>();
        // Segments are compared from the root until the first null or unequal pair. [a,b,c] and
        // [a,b,d] share [a,b], while [a] and [b,a] share nothing and give null.
        for (int index = 0; index < mappingEntry1.getSegments().length && index < mappingEntry2.getSegments().length; index++) {
            IContextObject currentContextObjectMappingEntry1 = mappingEntry1.getSegments()[index];
            IContextObject currentContextObjectMappingEntry2 = mappingEntry2.getSegments()[index];

            if ((currentContextObjectMappingEntry1 == null) || (currentContextObjectMappingEntry2 == null)
                || (!currentContextObjectMappingEntry1.equals(currentContextObjectMappingEntry2))) {
                break; // path is not equal
            }
            resultPathTokens.add(mappingEntry1.getSegments()[index]);
        }
        if (resultPathTokens.size() < 1) {
            return null; // no common path found.
        }

        // A new entry is created even when the shared path covers a whole input.
        return ContextObjectFactory.getInstance().createMappingEntry(
            resultPathTokens.toArray(new IContextObject[0]));

    }

    /**
     * Traverses the expression recursively and collects elements for which a new Mapping object has to
     * be created.
     * 
     * @param currentMappingObject
     *            Mapping object for which the expression should be traversed
     * @param expression
     *            expression part. If this part contains a reference, the MappingEntry has to be
     *            created.
     * @return List of new MappingEntry objects
     */
    public static List<IMappingEntry> getNewMappingEntries(IMappingObject currentMappingObject,
        EExpression expression) {
        List<IMappingEntry> newEntries = new ArrayList<IMappingEntry>();
        if (currentMappingObject == null || expression == null)
            return newEntries;
        // Only the last child step is inspected. Containers are descended into recursively, and
        // any other step kind adds nothing.
        EStep lastStep = expression.getLastChildStep();
        if (lastStep instanceof EExpressionContainer) {
            EExpressionContainer container = (EExpressionContainer) lastStep;
            for (EExpression currentExpression : container.getChildren()) {
                newEntries.addAll(getNewMappingEntries(currentMappingObject,
                    currentExpression));
            }
        } else if (lastStep instanceof EReference) {

            // The referenced object's parent chain becomes the path of a new entry. An empty chain
            // adds nothing.
            IContextObject[] parentChain = ContextObjectUtils.getParentChain(lastStep
                .getContextObject());
            if (parentChain.length > 0) {
                List<IMappingEntry> sourceEntries = currentMappingObject
                    .getSourceEntries();
                boolean found = false;
                // Existing source entries are matched by identity of their last segment with the
                // referenced object, not by equals.
                for (IMappingEntry entry : sourceEntries) {
                    IContextObject lastContextObject = entry.getLastSegment();
                    if (lastContextObject == lastStep.getContextObject()) {
                        found = true;
                        break;
                    }
                }

                // Only the object's existing sources are checked. Two references to the same
                // object under one container each add an entry to the result.
                if (!found) {
                    IMappingEntry newEntry =
                            ContextObjectFactory.getInstance()
                                    .createMappingEntry(parentChain);
                    newEntries.add(newEntry);
                }
            }
        }
        return newEntries;
    }

    /**
     * The method returns <code>true</code>, if the {@link IMappingObject} is root. <code>false</code>
     * otherwise.
     * 
     * @param mappingObject the {@link IMappingObject} to handle.
     * @return
     */
    public static boolean isRootMappingObject(IMappingObject mappingObject) {
        // An object is root exactly when it has no parent.
        if (mappingObject == null) {
            throw new NullPointerException("MappingObject cannot be null."); //$NON-NLS-1$
        }
        return mappingObject.getParent() == null;
    }

    /**
     * Checks the given {@link IMappingObject} whether it is erroneous without caring about it's
     * children.
     * 
     * @param mappingObject {@link IMappingObject} to check.
     * @return <code>true</code> if the mapping object is erroneous / has errors. <code>false</code> otherwise.
     */
    public static boolean isErroneous(IMappingObject mappingObject) {
        if (mappingObject == null) {
            throw new NullPointerException("Mapping object cannot be null."); //$NON-NLS-1$
        }
        // A target fake is never erroneous, whatever its expression.
        if (mappingObject.isTargetFake()) {
            return false;
        }

        boolean erroneous = false;

        IMappingObject.TYPE type = mappingObject.getType();

        IMappingExpression mappingExpression = mappingObject.getMappingExpression();
        // A mapping expression decides by its parse exceptions. Without one, the object's own flag
        // is used.
        if (mappingExpression != null) {
            erroneous = !mappingExpression.getParseExceptions().isEmpty();
        } else {
            erroneous = (mappingObject.isErroneous() && !mappingObject.isTargetFake());
        }

        // The collapsed and expanded MR and MC types skip the complex-target check and keep the
        // result above.
        if ((IMappingObject.TYPE.MR_COLLAPSED != type) && (IMappingObject.TYPE.MR_EXPANDED != type)
            && (IMappingObject.TYPE.MC_COLLAPSED != type) &&
            (IMappingObject.TYPE.MC_EXPANDED != type)) {
            // For a complex target with a typed expression, the object is not judged by parse
            // errors alone. It is accepted without errors and with exactly the target's type
            // QName, or with a single error and types that are not assignment compatible. In that
            // case it is erroneous exactly when it has no children. Every other case is erroneous.
            if (mappingObject.getTargetEntry().getLastSegment().getType().isComplex()
                && (mappingExpression != null) && (mappingExpression.getContextObject() != null)) {
                List<IParseException> exceptions = mappingExpression.getParseExceptions();
                QName returnExprTypeQName =
                    mappingExpression.getContextObject().getType().getQName();
                QName targetQName =
                    mappingObject.getTargetEntry().getLastSegment().getType().getQName();
                if ((exceptions.size() == 0 && returnExprTypeQName.equals(targetQName))
                    || (exceptions.size() == 1 && !ExpressionContext.areAssignmentCompatible(
                        mappingExpression.getContextObject().getType(), mappingObject
                            .getTargetEntry().getLastSegment().getType()))) {
                    Collection<IMappingObject> children = mappingObject.getChildren();
                    // When type or children is null, the earlier result stands.
                    if (type != null && children != null) {
                        erroneous = children.isEmpty();
                    }
                } else {
                    erroneous = true;
                }
            }
        }

        return erroneous;
    }

    /**
     * Checks the given {@link IMappingObject} whether it is erroneous including it's children. That
     * means the mapping object itself has to be erroneous or one child or more.
     * 
     * @param mappingObject {@link IMappingObject} to check.
     * @return <code>true</code> if the mapping object is erroneous / has erroneous children.
     *         <code>false</code> otherwise.
     */
    public static boolean isErroneousRecursive(IMappingObject mappingObject) {
        if (mappingObject == null) {
            throw new NullPointerException("MappingObject cannot be null."); //$NON-NLS-1$
        }
        // Uses the object's own isErroneous flag, not isErroneous(IMappingObject) above. Children
        // are searched depth first, stopping at the first erroneous one.
        boolean isErroneous = mappingObject.isErroneous();

        if (isErroneous) {
            return true;
        } else {
            Collection<IMappingObject> collection = mappingObject.getChildren();
            if (collection == null || collection.isEmpty()) {
                return false;
            } else {
                for (IMappingObject child : collection) {
                    isErroneous = isErroneousRecursive(child);
                    if (isErroneous) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Selects given {@link IMappingObject}s as well as it's children and the mapping object associated
     * source entries.
     * 
     * @param mappingObjects
     *            The mapping object to be selected.
     * @param allSourceMappingEntries
     *            The List to be filled the selected mapping entries, may be null
     */
    public static void selectMappingObjects(Iterable<IMappingObject> mappingObjects,
        List<IMappingEntry> allSourceMappingEntries) {
        // Selection is only ever set to true here. Sources are collected parent before children,
        // and duplicates across objects are kept.
        for (IMappingObject mappingObject : mappingObjects) {
            // mark target entries as selected
            mappingObject.getTargetEntry().setSelected(true);

            // set mapping sources as selected
            List<IMappingEntry> sources = mappingObject.getSourceEntries();
            if (allSourceMappingEntries != null) {
                allSourceMappingEntries.addAll(sources);
            }
            for (IMappingEntry sourceMappingEntry : sources) {
                sourceMappingEntry.setSelected(true);
            }

            // recursive call for all children
            if (mappingObject.getChildren() != null) {
                selectMappingObjects(mappingObject.getChildren(), allSourceMappingEntries);
            }
        }
    }

    /**
     * Determines the unique parent prefix for a mapping object.
     * 
     * @param mappingObject
     *            {@link IMappingObject}
     * @return {@link IMappingEntry} prefix
     */
    public static IMappingEntry getRelativeRootPrefix(IMappingObject mappingObject) {
        // Null and root objects give null, so a prefix never includes anything contributed by the
        // root.
        if (mappingObject == null || isRootMappingObject(mappingObject)) {
            return null;
        }
        IMappingEntry prefix = getRelativeRootPrefix(mappingObject.getParent());
        IMappingObject.TYPE moType = mappingObject.getType();
        // Only FOREACH and ONE2ONE objects with exactly one source entry extend the prefix. With
        // no source or several sources these types return null and drop the parent's prefix. All
        // other types pass the parent's prefix through unchanged.
        if (IMappingObject.TYPE.FOREACH.equals(moType) || IMappingObject.TYPE.ONE2ONE.equals(moType)) {
            if (mappingObject.getSourceEntries() != null && mappingObject.getSourceEntries().size() == 1) {
                IMappingEntry path = mappingObject.getSourceEntries().get(0);
                if (prefix != null) {
                    // A parent prefix [a,b] and source [c,d] give a new entry [a,b,c,d]. Without a
                    // parent prefix the source entry itself is returned.
                    IContextObject[] result =
                        new IContextObject[prefix.getSegments().length + path.getSegments().length];
                    System.arraycopy(prefix.getSegments(), 0, result, 0, prefix.getSegments().length);
                    System.arraycopy(path.getSegments(), 0, result, prefix.getSegments().length,
                        path.getSegments().length);
                    return ContextObjectFactory.getInstance().createMappingEntry(result);
                }
                return path;
            }
            return null;
        }
        return prefix;
    }

    /**
     * Collects selected mapping objects
     * 
     * @param mappings
     *            Selected mapping objects
     * @return Selected mapping objects
     */
    public static IMappingObject[] getSelectedMapping(Iterable<IMappingObject> mappings) {
        Collection<IMappingObject> selectedMOs = new ArrayList<IMappingObject>();
        collectSelectedMappings(mappings, selectedMOs);
        return selectedMOs.toArray(new IMappingObject[0]);
    }

    /**
     * Visits each parent before its children, so the selected objects keep that pre-order in the
     * returned array.
     */
    private static boolean collectSelectedMappings(Iterable<IMappingObject> mappings,
        Collection<IMappingObject> selectedMOs) {
        if (mappings == null) {
            return false;
        }
        boolean ret = false;
        for (IMappingObject mappingObject : mappings) {
            if (mappingObject.getTargetEntry().isSelected()) {
                selectedMOs.add(mappingObject);
            }
            ret |= collectSelectedMappings(mappingObject.getChildren(), selectedMOs);
        }
        return ret;
    }

    /**
     * Finds the Mapping expression context which contains tokens/fields of the mapping expression.
     * 
     * @param mappingObject
     *            cannot be null
     * @return Mapping expression context of the Mapping object, or null when no expression scope
     *         is found.
     * @throws IllegalArgumentException
     *             when the given mapping object is null.
     */
    public static IContextObject getMappingExpressionScope(IMappingObject mappingObject) {
        // With a parent, the scope comes from the nearest ancestor whose expression string is
        // non-null. If no ancestor has one, the root's mapping expression is used, which may be
        // null. The object's own expression is only used when it is the root.
        IContextObject mappingExpressionScope = null;
        if (mappingObject != null) {
            IMappingObject currentMappingObject = mappingObject;
            IMappingExpression mappingExpression = null;
            if (mappingObject.getParent() != null) {
                while (true) {
                    currentMappingObject = currentMappingObject.getParent();

                    if (currentMappingObject == null) {
                        break;
                    }

                    mappingExpression = currentMappingObject.getMappingExpression();

                    if (currentMappingObject.getExpression() != null) {
                        break;
                    }

                }
            } else {
                mappingExpression = mappingObject.getMappingExpression();
            }
            if (mappingExpression != null) {
                mappingExpressionScope = mappingExpression.getContextObject();
            }
        } else {
            throw new IllegalArgumentException("Mapping object must not be null"); //$NON-NLS-1$
        }
        return mappingExpressionScope;
    }

    /**
     * Marks the references to the deleted sources in the expression of the mapping object by
     * inserting "~" at their start and end positions.
     * 
     * @param mappingObject
     *            {@link IMappingObject}
     * @param deletedSources
     *            The deleted sources
     */
    public static void updateStringExpressionAfterSourcesDelete(IMappingObject mappingObject,
        List<IMappingEntry> deletedSources) {
        IMappingExpression mappingExpression = mappingObject.getMappingExpression();
        // Nothing changes when no sources were deleted or the expression is not an EExpression.
        if (deletedSources.size() == 0 || !(mappingExpression instanceof EExpression)) {
            return;
        }
        String oldExpression = mappingObject.getExpression();
        List<Integer> positions =
            collectDeletedStartEndPositions((EExpression) mappingExpression, oldExpression,
                deletedSources);
        // Sized for one extra character per marker.
        StringBuilder newExpressionBuilder =
            new StringBuilder(oldExpression.length() + positions.size());
        newExpressionBuilder.append(oldExpression);
        // insert problem marker from last to first one in order to not influence positions.
        Collections.sort(positions, new Comparator<Integer>() {
            public int compare(Integer o1, Integer o2) {
                return o2 - o1;
            }
        });

        // Positions are sorted descending, so each insert leaves the smaller indices valid.
        // Markers at 2 and 5 turn "abcdefg" into "ab~cde~fg".
        for (Integer position : positions) {
            newExpressionBuilder.insert(position, "~"); //$NON-NLS-1$
        }
        mappingObject.setExpression(newExpressionBuilder.toString());
        return;
    }

    /**
     * Finds absolute start and end positions of the references to the deleted source entries in the
     * old expression. For each matching reference the start position of its first step and the end
     * position of the reference are added.
     */
    private static List<Integer> collectDeletedStartEndPositions(EExpression expression,
        String oldExpression, List<IMappingEntry> deletedSources) {
        List<EReference> references = ExpressionHelper.getLastReferences(expression);
        List<Integer> positions = new ArrayList<Integer>();
        for (IMappingEntry entry : deletedSources) {
            for (EReference reference : references) {
                // Matches by identity of the referenced object with the entry's last segment.
                // Every matching reference adds one start and one end position.
                if (reference.getContextObject() != entry.getLastSegment()) {
                    continue;
                }
                /*
                 * look for the first step for the case that the reference is continued with: <br>
                 * reference1[0].test
                 */
                EStep firstStep = reference.getParentExpression().getSteps().get(0);
                // The start subtracts one from beginColumn while the end uses endColumn unchanged.
                // With columns counted from 1, the markers land just before the first step and
                // just after the reference.
                positions.add(StringUtils.lineIndexToAbsolute(oldExpression, firstStep
                    .getToken().beginColumn - 1, firstStep.getToken().beginLine));
                positions.add(StringUtils.lineIndexToAbsolute(oldExpression, reference
                    .getToken().endColumn, reference.getToken().endLine));
            }
        }
        return positions;
    }

    /**
     * Finds the root mapping object for a given mapping object.
     * 
     * @param mappingObject
     * @return the root mapping object
     */
    public static IMappingObject getRootMappingObject(IMappingObject mappingObject) {
        // Follows parents until an object without a parent. Null input returns null.
        IMappingObject parentMappingObject = mappingObject;
        while (parentMappingObject != null && !isRootMappingObject(parentMappingObject)) {
            parentMappingObject = parentMappingObject.getParent();
        }
        return parentMappingObject;
    }
}
