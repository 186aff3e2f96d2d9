/*
 * Holds the key strings and the source separator used by mapping persistence. It also holds a
 * lookup that translates the persisted MappingCategoryEnum into the in-memory
 * IMappingObject.CATEGORY, filled once when the class loads.
 */
package com.sap.mapping.dtmodel.persistency;

import com.sap.glx.ide.model.galaxy.mapping.MappingCategoryEnum;
import com.sap.mapping.dtmodel.mapping.IMappingObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Contains string constants and maps used in mapping persistency.
 * 
 */
public class Constants {

	public static final String KEY_SOURCES="sources";
	public static final String KEY_MOVE_CORRESPONDING="move_corresponding";
	public static final String KEY_GENERATED="generated";
	public static final String KEY_ERRONEOUS="erroneous";
	public static final String KEY_FOREACH="foreach";
	public static final String KEY_ONE2ONE="one2one";
	public static final String KEY_MAPPIN_GRULE="mapping_rule";
	public static final String KEY_TEXT_NODE="text_node";
	public static final String KEY_HIDDEN="hidden";
	public static final String KEY_TEXT_NODE_PARENT_EXPRESSION = "text_node_parent";
	public static final String SOURCES_SEPARATOR=",";
	
	/**
	 * Has eight entries, each mapping an enum constant to the category of the same name; get
	 * returns null for any constant not put here. The map is a public, modifiable HashMap.
	 */
	public static final Map<MappingCategoryEnum,IMappingObject.CATEGORY> cenumToCategoryMap;
	
	static {
		cenumToCategoryMap = new HashMap<MappingCategoryEnum,IMappingObject.CATEGORY>();
		cenumToCategoryMap.put(MappingCategoryEnum.APPEND,IMappingObject.CATEGORY.APPEND);
		cenumToCategoryMap.put(MappingCategoryEnum.MERGE,IMappingObject.CATEGORY.MERGE);
		cenumToCategoryMap.put(MappingCategoryEnum.SET,IMappingObject.CATEGORY.SET);
		cenumToCategoryMap.put(MappingCategoryEnum.INITIALIZE,IMappingObject.CATEGORY.INITIALIZE);
		cenumToCategoryMap.put(MappingCategoryEnum.OVERLAY,IMappingObject.CATEGORY.OVERLAY);
		cenumToCategoryMap.put(MappingCategoryEnum.PREPEND,IMappingObject.CATEGORY.PREPEND);
		cenumToCategoryMap.put(MappingCategoryEnum.SUPERMERGE,IMappingObject.CATEGORY.SUPERMERGE);
		cenumToCategoryMap.put(MappingCategoryEnum.UNDERLAY,IMappingObject.CATEGORY.UNDERLAY);
	}
	
}
