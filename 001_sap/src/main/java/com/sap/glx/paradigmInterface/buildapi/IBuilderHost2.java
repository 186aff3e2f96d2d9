package com.sap.glx.paradigmInterface.buildapi;

import com.sap.glx.paradigmInterface.bpmn.compiler.Warnable;
import com.sap.glx.paradigmInterface.buildapi.CompilerTypes.CompilerType;
import com.sap.glx.paradigmInterface.facades.IEsmpFacade;
import com.sap.tc.moin.repository.CRI;
import com.sap.tc.moin.repository.Connection;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Artifact-based counterpart of IBuilderHost. Methods take IArtifact instead of a raw dc object
 * and throw BpemBuildException instead of Exception. DC identifiers are CRIs here, not PRIs.
 */
public interface IBuilderHost2 {

	/**
	 * Declared apart from IBuilderHost.DEP_TYPES. Despite equal constant names, values do not
	 * convert between the two enums.
	 */
	public enum DEP_TYPES {
		BUILDTIME,
		DESIGNTIME,
		RUNTIME,
		DEPLOYTIME
	};
	
	/**
	 * Repository connection of this build; IBuilderHost offers no such accessor.
	 */
	public Connection getConnection();
	
	public IEsmpFacade getEsmpFacade();

	/**
	 * Creates a target file with the given fileName, prepares a version identifier for it and
	 * returns an OutputStream for writing to the file. The versionId will be stored as an attribute
	 * in the esup.xml.
	 * 
	 * @param fileName may include a path, e.g. "tmp/somefile.txt"
	 * @param artifact
	 * @return an OutputStream for writing to the newly created target file
	 * @throws BpemBuildException
	 */
	public OutputStream createVersionedTargetFile(String fileName, IArtifact<?> artifact) throws BpemBuildException;
	
	/**
	 * Interacts with the repo, asking for the applicationname in the esup.xml of the current workspace's metadata feature.
	 */
	public String getApplicationName(); 

	
	/**
	 * Obtains the application name from the given DC using its private instance field "features" as set after
	 * init() and postProcess().
	 * @param artifact
	 * @return applicationname of the given DC. If not available the result is null.
	 */
	public String getApplicationName(IArtifact<?> artifact);
	
	/**
	 * A host-internal map associates each single DC with a feature of a given compiler version.
	 * The host internally needs to find it later on when processing a single DC.
	 * <p>
	 * In order to do so, the host needs to be supplied with the DCs valid versionId.
	 * E.g. the matching one obtained from the mar.properties in method getVersionId.
	 */
	public void setVersionId(IArtifact<?> artifact, String versionId);
	
	
	/**
	 * A host-internal map associates each single DC with a feature of a given compiler version.
	 * This method returns the feature's version for use with
	 *    String versionId = getVersionId(Object dc, MinID)
	 * in order to retrieve a given compiler's version.
	 * <p>
	 * In order to do so, the host needs to know the DC's valid versionId. Therefore, the artifacts
	 * provide the versionId using the setVersionId function.
	 * @param artifact
	 * @return String versionId
	 */
	public String getVersionId(IArtifact<?> artifact);
	
	
	/**
	 * Provides the host with the DCs identifier if not done already previously.
	 * This method will use the underlying IArtifact and if it is a registered esup.xml 
	 * feature artifact type it then uses the identifier used for registration as 
	 * DC identifier. Otherwise, it will simply use "SMFL" as DC-Identifier as its 
	 * last fallback. 
	 * @param dc
	 * @return a CRI object pointing to a DC
	 */
	public CRI getDCIdentifier(Object dc);

	/**
	 * Provides the CRI of the local DC
	 * @return CRI
	 */
	public CRI getLocalDCIdentifier();

	/**
	 * Checks, if the given dc is one of the localDCs in the workspace
	 */
	@Deprecated
	public boolean isFromLocalDC(IArtifact<?> artifact);
	
	
	/**
	 * Reports an Instance
	 */
	public Warnable getWarnable();
	
	
	/***
	 * The map allows PostProcessors for each IArtifact to save their data the preprocessing phase
	 * and access them later on as well in other postprocesors.
	 * 
	 * The host acts as a common storage of data objects for that purpose.
	 * It does not specify or limit the number of data objects per IArtifact.
	 * It will refuse to add a null to the list of stored data, however. 
	 * 
	 * @param artifact IArtifact for working data association
	 * @param data - the IArtifact specific working data
	 */
	public void addPostProcessorData(IArtifact<?> artifact, Object data);
	
	
	/***
	 * Allows access from an artifact to a previously stored adhoc object within the compiler isolation. 
	 * @return a List
	 */
	public Map<IArtifact<?>, List <Object>> getPostProcessorData(CompilerType forCompilerType);

	
	/**
	 * Creates an out of bounds file with the given path, extension and returns an OutputStream for appending its
	 * contents. If creation of the output stream fails, null is returned. Otherwise a bpem unique name
	 * will be used together with a given extension for the file and the file will be added to the output file list 
	 * 
	 * @param path the relative path to the workspace deployment folder's BUILD_OUT directory, where the destination
	 *             file should be created (e.g. /BUILD_OUT/<path>/tmp1muio@1_1.txt)
	 * @param extension the extension of the created file (e.g. txt)
	 * @return an OutputStream for writing to the newly created (out of bounds) file
	 * @throws BpemBuildException
	 */
	public OutputStream createOutOfBoundsFile(String path, String extension) throws BpemBuildException;
}
