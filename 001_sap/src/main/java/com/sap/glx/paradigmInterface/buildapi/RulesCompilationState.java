/*
 * Holds the state shared across one rules compilation: namespace prefix maps, shared resource
 * bytes, project name and properties, a MOF id and a free-form map. The getters hand out the live
 * maps, so callers fill and read them in place. Hashes registered through addEntityVsMD5Hash feed
 * getRulesBuildID, which derives one MD5 build id from every registered entry plus the MOF id.
 */
package com.sap.glx.paradigmInterface.buildapi;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class RulesCompilationState
{
	private Map<String, String> prefixVsNameSpace;
	private Map<String, Map<String, String>> entityNameVsElementNameVsPrefix;
	private byte[] sharedResBytes = null;
	private byte[] sharedResAliasSetBytes = null;
	private String projectName = null;
	private String mofID = " ";
	private Properties projectProperties = new Properties();
	/**
	 * Untyped bag for values that have no dedicated field; any key and value type is accepted.
	 */
	private Map<Object, Object> genericMap = new HashMap<Object, Object>();
	
	public RulesCompilationState()
	{
		prefixVsNameSpace = new HashMap<String, String>();
		entityNameVsElementNameVsPrefix = new HashMap<String, Map<String, String>>();
		nameVsMD5Hash = new HashMap<String, String>();
	}

	public Map<String, String> getPrefixVsNameSpaceMap()
	{
		return prefixVsNameSpace;
	}
	
	public Map<String, Map<String, String>> getEntityNameVsElementNameVsPrefix()
	{
		return entityNameVsElementNameVsPrefix;
	}
	
	public void setSharedResourceBytes(byte[] data)
	{
		this.sharedResBytes = data; 
	}
	
	public byte[] getSharedResourceBytes()
	{
		return sharedResBytes;
	}
	
	public void setSharedResourceAliasSetBytes(byte[] aliasSetData)
	{
		this.sharedResAliasSetBytes = aliasSetData;
	}

	public byte[] getSharedResourceAliasSetBytes() {
		return sharedResAliasSetBytes;
	}
	public void setProjectName(String projectName){
		this.projectName = projectName;
	}
	
	public String getProjectName(){
		return projectName;
	}
	
	public void setMofId(String id){
		this.mofID = id;
	}
	
	public String getMofId(){
		return mofID;
	}
	public Properties getProjectProperties(){
		return this.projectProperties;
	}


	/**
	 * Filled only through addEntityVsMD5Hash; registering the same name twice keeps only the later
	 * hash.
	 */
	private Map<String, String> nameVsMD5Hash;
	public void addEntityVsMD5Hash(String name, String md5Hash){
		nameVsMD5Hash.put(name, md5Hash);
	}
	
	public Map<Object, Object> getGenericMap(){
		return this.genericMap;
	}

	/**
	 * Names are sorted first, so the id does not depend on registration order. For example,
	 * entries b→X and a→Y give the text "a:Y\nb:X\nType MofID:" followed by the MOF id, and that
	 * text is hashed. Can throw if MD5 or UTF-8 is unavailable.
	 */
	public String getRulesBuildID() throws Exception{
		
		
		Set<String> nameVsMD5HashKeySet = nameVsMD5Hash.keySet();
		List<String> names = new ArrayList<String>();
		names.addAll(nameVsMD5HashKeySet);
		Collections.sort(names);
		
		StringBuffer buffer = new StringBuffer();
		for (String name : names)
		{
			String md5Hash = nameVsMD5Hash.get(name);
			buffer.append(name + ":" + md5Hash + "\n");
		}

		buffer.append("Type MofID:" + this.mofID);

		String data = buffer.toString();
		String buildId = getMD5Hash(data);
		return buildId;
	}
	
	private String getMD5Hash(String data) throws Exception
	{
		MessageDigest md5Digest = MessageDigest.getInstance("MD5");
		
		md5Digest.reset();
		// Hashing the UTF-8 bytes makes the id independent of the platform's default charset.
		md5Digest.update(data.getBytes("UTF-8"));
		byte[] digestBytes = md5Digest.digest();

		String md5Hash = constructMD5Hash(digestBytes);
		return md5Hash;
	}
	
	// Converts the digest into an upper-case hex string
	private String constructMD5Hash(byte[] digestBytes)
	{
		String d = "";

		for (int i = 0; i < digestBytes.length; i++)
		{
			// Java bytes are signed, so masking maps each byte into 0..255 before formatting.
			int v = digestBytes[i] & 0xFF;
			// Pads single hex digits so every byte takes two characters: 10 becomes "0A" and 255
			// becomes "FF", which gives 32 characters for the 16-byte digest.
			if (v < 16)
				d += "0";
			d += Integer.toString(v, 16).toUpperCase(Locale.ENGLISH);
		}
		return d;
	}
}
