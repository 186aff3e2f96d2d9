package com.sap.mapping.lib.execution.api.data;

import java.util.Enumeration;

/**
 * This container ensures access to the content of the target  by particular adding or replacing operations.
 */
public interface TargetContainer extends Container {
	
	/**
	 * This method returns a particular target node by the given list item index.
	 * @param index The index of the inspected list item or attribute. This parameter cannot be negative. The value cannot be equal to or greater than the number of children..
	 * @return The chosen node. This method does not return null.
	 */
	TargetNode readTargetNode(int index);

	/**
	 * This method returns all the nodes from the given collection.
	 * @return The nodes. This method does not return null. This enumeration returns no null objects. This enumeration is empty,
	 * if the number of nodes equals 0.
	 */
	Enumeration<? extends TargetNode> readTargetNodeEnumeration();

	/**
	 * This method adjusts this container by replacing the content of the list item or attribute at the given attribute. The number of list items or attributes is not changed.
	 * @param index The index of the list item. This value cannot be negative. The value cannot be equal to or greater than the number of children.
	 * @param content The content belonging to the new list item at the given index. This parameter shall not be null.
	 * @return The replaced node.
	 */
	TargetNode adjustTargetNode(int index, Node.Content content);

	/**
	 * This method replaces a new list item at the given index or a attribute specified by the new key at the given index.
	 * @param index The index of the list item or attribute. This value cannot be negative. The value cannot be equal to or greater than the number of children.
	 * @param content The content of the node to be inserted.
	 * This value shall have an unspecified internal data type not necessary the type of the content being replaced.
	 * @return The former target node at the given position. This method return null for append.
	 */
	TargetNode replaceTargetNode(int index, Node.Content content);

	/**
	 * This method inserts a new list item at the given index or a attribute specified by the new key at the given index.
	 * @param index The index of the list item or attribute. This value cannot be negative. The value cannot be equal to or greater than the number of children.
	 * @param content The content of the node to be inserted.
	 * This value shall have an unspecified internal data type not necessary the type of the attribute / list item being removed.
	 * @return The former target node at the given position. This method return null for append.
	 */
	TargetNode insertTargetNode(int index, Node.Content content);

	/**
	 * This method removes the identified list item or attribute.
	 * @param index The index of the list item or attribute. This value cannot be negative. The value cannot be equal to or greater than the number of children.
	 */
	void removeTargetNode(int index);
}
