/*
 * Builds a resource name for translatable text by constructing a GUID from the trans-unit id
 * concatenated with the original text and returning its hex string. Blank text yields an empty
 * name.
 */
package com.sap.mapping.base.tools;

import com.sap.guid.GUID;
import com.sap.tc.moin.textverticalization.TranslatableTextFragment;

public class TextUtils
{
	public static String getResName(TranslatableTextFragment text)
	{
		// Pulls the id and original text from the fragment and applies the string rule below.
		return getResName(text.getTransUnitId(), text.getOriginalText());
	}
	
	public static String getResName(String transUnitId, String originalText)
	{
		// Null or whitespace-only text returns "". Otherwise, with id "a" and text "b", the GUID
		// is built from "ab". A null id joins as the literal "null" under Java string
		// concatenation.
		if (originalText != null && originalText.trim().length() > 0) 
			return new GUID(transUnitId + originalText).toHexString();
		return "";
	}
}
