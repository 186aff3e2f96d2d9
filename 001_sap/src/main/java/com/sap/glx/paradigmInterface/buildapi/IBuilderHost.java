package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.paradigmInterface.bpmn.compiler.Warnable;
import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;
import com.sap.glx.paradigmInterface.facades.IEsmpFacade;
import com.sap.tc.moin.repository.PRI;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Instance of this class is created and passed to any ICompiler and IPostProcessor classes
 * used during the build execution.
 * <p>
 * The classes use the instance in order to communicate with the BPEM Build platform, e.g. to store
 * any generated file.
 */
public interface IBuilderHost {
	
	/**
	 * Dependency kinds taken by isDependencyAvailable. IBuilderHost2 declares its own enum with
	 * the same constants. The two are distinct types, so a value of one cannot be passed where the
	 * other is expected.
	 */
	public enum DEP_TYPES {
		BUILDTIME,
		DESIGNTIME,
		RUNTIME,
		DEPLOYTIME
	};
	
	/**
	 * Same accessor as in IBuilderHost2, so compilers on either host reach the facade the same
	 * way.
	 */
	public IEsmpFacade getEsmpFacade();

	/**
	 * Creates a target file with the given fileName, prepares a version identifier for it and
	 * returns an OutputStream for writing to the file. The versionId will be stored as an attribute
	 * in the esup.xml.
	 * 
	 * @param fileName may include a path, e.g. "tmp/somefile.txt"
	 * @param model
	 * @return an OutputStream for writing to the newly created target file
	 * @throws Exception
	 */
	public OutputStream createVersionedTargetFile(String fileName, Object model) throws Exception;



	/**
	 * Creates an OutputStream which is bound to an XSD file in the normalized namespace of the current application. 
	 * XSD files, which are handled over this stream are taken over into the service dc or project
	 * in a merged way (xs:schema roots and their local namespace and contents taken over from one types.xsd file to another).
	 *	 
	 * @param fileName
	 * @param model
	 * @return INormalizedTypeFileWriter
	 */
	public INormalizedTypeFileWriter getNormalizedTypeFileWriter(String fileName, Object model) throws Exception;
	
	
	/**
	 * Only the host is able to generate VersionId's that are unique across all other DCs participating during the build.
	 * The moment, before every single service DC gets written, it may not attach the "versionId" property yet, because
	 * that property needs at the moment of writing to be not available in the esup.xml of the smd file. Only afterwards
	 * it can be added e.g. using IBuilderHost.setVersionId. 
	 * For that reason the host must be able to calculate the versionId before any writing happens.<br>
	 * Example scenario in which this method matters:<br>
	 * Runtime has to provide an application runtime to the host.
	 * The host needs to have the esup.xml of that runtime within one IArtifact already. If however the original
	 * esup.xml of the runtime should be compiled newly by the host, and the PI compilers create a service DC
	 * with esup.xml (+versionId) and gets it compiled, the versionId is missing and the host will immediately fail.<br>
	 * Calling calculateVersionId() for the service dc in the compilers tackles that problem. 
	 */
	public void calculateVersionId(Object dc) throws Exception;
	
	
	/**
	 * Interacts with the repo, asking for the applicationname in the esup.xml of the current workspace's metadata feature.
	 */
	public String getApplicationName(); 

	
	/**
	 * Obtains the application name from the given DC using its private instance field "features" as set after
	 * init() and postProcess().
	 * @param dc
	 * @return applicationname of the given DC. If not available the result is null.
	 */
	public String getApplicationName(Object dc);

	
	/**
	 * Checks if an entry in the esup.xml exists for the given name and type.
	 * External/System Features are only considered if having a certain versionId.
	 * @param name must not be null
	 * @param version may be null
	 * @param type must not be null
	 * @return true if an entry exists, else false 
	 */
	public Boolean isDependencyAvailable(String name, String version, DEP_TYPES type);
	
	
	/**
	 * Collects all features in all mar.properties and returns the compilerType's version-ID;
	 * @param compilerType
	 * @return String version-ID
	 */
	public String getVersionId(Object dc, CompilerType compilerType);
	
	
	/**
	 * A host-internal map associates each single DC with a feature of a given compiler version.
	 * The host internally needs to find it later on when processing a single DC.
	 * <p>
	 * In order to do so, the host needs to be supplied with the DCs valid versionId.
	 * E.g. the matching one obtained from the mar.properties in method getVersionId.
	 */
	public void setVersionId(Object dc, String versionId);
	
	
	/**
	 * A host-internal map associates each single DC with a feature of a given compiler version.
	 * This method returns the feature's version for use with
	 *    String versionId = getVersionId(Object dc, MinID)
	 * in order to retrieve a given compiler's version.
	 * <p>
	 * In order to do so, the host needs to know the DC's valid versionId. Therefore, the artifacts
	 * provide the versionId using the setVersionId function.
	 * @param dc
	 * @return String versionId
	 */
	public String getVersionId(Object dc);
	
	
	/**
	 * Provides the host with the DCs identifier if not done already previously.
	 * This method will use the underlying IArtifact and if it is a registered esup.xml 
	 * feature artifact type it then uses the identifier used for registration as 
	 * DC identifier. Otherwise, it will simply use "SMFL" as DC-Identifier as its 
	 * last fallback. 
	 * @param dc
	 * @return a PRI object pointing to a DC
	 */
	public PRI getDCIdentifier(Object dc);
	
	
	/**
	 * Checks, if the given dc is one of the localDCs in the workspace
	 */
	public boolean isFromLocalDC(Object dc);
	
	
	/**
	 * Reports an Instance
	 */
	Warnable getWarnable();
	
	/***
	 * The map allows PostProcessors for each IArtifact to save their data the preprocessing phase
	 * and access them later on as well in other postprocesors.
	 * 
	 * The host acts as a common storage of data objects for that purpose.
	 * It does not specify or limit the number of data objects per IArtifact.
	 * It will refuse to add a null to the list of stored data, however. 
	 * 
	 * @param key IArtifact for working data association
	 * @param data - the IArtifact specific working data
	 */
	void addPostProcessorData(Object key, Object data);
	
	/***
	 * Allows access from an artifact to a previously stored adhoc object within the compiler isolation. 
	 * @return a List
	 */
	Map<Object, List <Object>> getPostProcessorData();

	
	/**
	 * Opens an OutputStream for creating and writing to a target file, which is out of bounds with respect
	 * to the actual build - e.g. it may not be included in the ZIP archive of the build output.
	 * <p>
	 * If possible e.g. in case of packaging the file when deploying, a unique ID will be used too, similar to
	 * files that are under regular bounds.
	 * 
	 * @param targetPath e.g. "abc" for "abc.txt", also "def/xyz/abc" for "abc.txt" in another folder, "def/xyz" relative to the BUILD_OUT folder
	 * @param extension e.g. "txt"
	 * @return an OutputStream for writing to the newly created file
	 * @throws Exception
	 */
	public OutputStream createOutOfBoundsFile(String targetPath, String extension) throws Exception;
	
	/**
	 * Holds the build id of the rules compilation. getRulesBuildId is the matching getter.
	 */
	public void setRulesBuildId(String ruleBuildId);
	
	/**
	 * Returns the id given to setRulesBuildId.
	 */
	public String getRulesBuildId();

}
