package com.sap.mapping.lib.execution.implementation.function.builtin.generic;

import com.sap.mapping.lib.execution.api.data.SourceContainer;
import com.sap.mapping.lib.execution.api.data.SourceNode;
import com.sap.mapping.lib.execution.implementation.function.builtin.Converter;
import com.sap.mapping.lib.util.api.Identifier;

import java.util.Arrays;
import java.util.List;

/**
 * Reads the value of the node reached by following <code>path</code> from the provided node. If <code>path</code> is "." or empty, returns the value of the node itself.
 * <ul>
 * <li>Attributes are only read as last element of <code>path</code></li>
 * </ul>
 * 
 * 
 */
public class NodeContentReader {

    private static final String NAME_NAMESPACE_DELIMITER = ":";
    private static final String ATTRIBUTE_PREFIX = "@";
    private static final String TEXT_NODE = "text()";
    private static final String CURRENT_NODE = ".";
    private static final String EMPTY_STRING = "";

    protected final List<String> pathTokens;

    /**
     * Constructor
     * 
     * @param path
     */
    public NodeContentReader(String path) {
        // The path is parsed once here; read() reuses the tokens for every node.
        pathTokens = parsePath(path);
    }

    /**
     * Splits the path into steps and prefixes each step with the namespace given before the last delimiter
     * 
     * @param path
     * @return Path tokens with namespace prefix.
     */
    private List<String> parsePath(String path) {
        // The last delimiter is used, so a namespace that itself contains ":" stays whole.
        int namespaceDelimterIndex = path.lastIndexOf(NAME_NAMESPACE_DELIMITER);

        if (namespaceDelimterIndex == -1) {
            // Without a namespace the steps stay bare. Example: "a/b" gives ["a", "b"].
            return Arrays.asList(path.split("/"));
        }

        String namespace = path.substring(0, namespaceDelimterIndex);
        String name = path.substring(namespaceDelimterIndex + NAME_NAMESPACE_DELIMITER.length());

        // Arrays.asList gives a fixed-size list, so set() below works but add or remove would
        // throw.
        List<String> pathTokens = Arrays.asList(name.split("/"));

        for (int i = 0; i < pathTokens.size(); i++) {
            if (pathTokens.get(i).startsWith(ATTRIBUTE_PREFIX)) {
                // The namespace goes after the "@". Example: "urn:x:b/@c" gives namespace "urn:x"
                // and tokens "urn:x:b" and "@urn:x:c".
                pathTokens.set(i, ATTRIBUTE_PREFIX + namespace + NAME_NAMESPACE_DELIMITER + pathTokens.get(i).substring(1));
            } else {
                pathTokens.set(i, (namespace + NAME_NAMESPACE_DELIMITER + pathTokens.get(i)));
            }
        }

        return pathTokens;

    }

    /**
     * Reads the value from <code>node</code>
     * 
     * @param node
     * @return value of <code>node</code> as string
     */
    public final String read(SourceNode node) {

        // A path of "." or an empty path reads the given node's own value.
        if (isPathToCurrentNode()) {
            // convert the node's value to a string.
            return Converter.INSTANCE.createString(node.readContent().getValue());
        }

        SourceNode localNode = node;
        for (int index = 0; index < pathTokens.size(); index++) {

            if (isDotInExpression(pathTokens.get(index))) {
                continue;
            }

            if (pathTokens.get(index).equals(TEXT_NODE)) {
                // "text()" ends the walk, so the value of the node reached so far is returned.
                break;
            }

            SourceContainer container = localNode.readSourceContainer(new Identifier(null, prefixToken(pathTokens, index, pathTokens.get(index))));

            if (container == null || container.size() == 0) {
                // missing steps are skipped and the current node is kept
                continue;
            }

            // Every step that is present must match exactly one node. More than one throws
            // IllegalArgumentException.
            if (container.size() > 1) {
                throw new IllegalArgumentException("Size of path token '" + pathTokens.get(index) + "' is not 1. Size:" + container.size());
            }

            localNode = container.readSourceNode(0);
        }

        // convert the node's value to a string.
        return Converter.INSTANCE.createString(localNode.readContent().getValue());
    }

    private boolean isDotInExpression(String step) {
        return step.equals(CURRENT_NODE);
    }

    private boolean isEmptyStep(String step) {
        return step.equals(EMPTY_STRING);
    }

    private boolean isPathToCurrentNode() {
        // Only a single-token path counts. "./." is walked step by step instead.
        return (pathTokens.size() == 1 && (isDotInExpression(pathTokens.get(0)) || isEmptyStep(pathTokens.get(0))));
    }

    // Elements get a "$" prefix; an attribute as last step gets its "@" replaced by "%"
    private String prefixToken(List<String> pathTokens, int index, String token) {
        String outputToken;
        if (index == pathTokens.size() - 1) {
            // Only the last step may become an attribute. Example: last token "@urn:x:c" becomes
            // "%urn:x:c", while "urn:x:b" becomes "$urn:x:b".
            outputToken = token.startsWith(ATTRIBUTE_PREFIX) ? token.replace(ATTRIBUTE_PREFIX, "%") : "$" + token;
        } else {
            outputToken = "$" + token;
        }
        return outputToken;
    }

}
