/*
 * Keeps a one-to-one binding between XML namespace prefixes and namespace URIs in two hash maps,
 * and every successful addNamespace(prefix, namespace) updates both together. Each instance starts
 * with xsd bound to the XML Schema namespace, and reset restores that binding before copying
 * another instance's maps. addNamespace(namespace) looks up or invents a prefix through
 * generateNamespacePrefix and then registers the pair. A conflicting binding is logged through the
 * logging Location and then thrown as IllegalStateException.
 */
package com.sap.mapping.dtmodel.util;

import com.sap.tc.logging.Location;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Prefix2Namespace {

    private static final String URI_DELIMITER = "/";
    private static final String DEFAULT_PREFIX = "ns";
    private static final String AUTOGEN_PREFIX = "dm";

    private final Location location = Location.getLocation(Prefix2Namespace.class);
    /**
     * Forward map; ns2prefix is its inverse. The two must stay the same size, which addNamespace
     * checks at the end of each call.
     */
    private Map<String, String> prefix2NS = new HashMap<String, String>();
    private Map<String, String> ns2prefix = new HashMap<String, String>();
    private final String defaultPrefix;

    public Prefix2Namespace() {
        this(DEFAULT_PREFIX);
    }
    
    public Prefix2Namespace(String defaultPrefix) {
        
        //verify defaultPrefix
        if (defaultPrefix == null || "".equals(defaultPrefix)) {
            // logErrorTAndRethrow always throws, so the checks below never run with a null or
            // empty value.
            logErrorTAndRethrow(new IllegalArgumentException("Illegal value for default prefix: '"+defaultPrefix+"'."));
        }
        if (defaultPrefix.equals(AUTOGEN_PREFIX)) {
            logErrorTAndRethrow(new IllegalArgumentException("Illegal value for default prefix: '"+defaultPrefix+
                    "'. The value is the same as the one for auto generated prefix."));
        }
        if (defaultPrefix.equals("xsd")) {
            logErrorTAndRethrow(new IllegalArgumentException("Illegal value for default prefix: '"+defaultPrefix+
                    "'. The prefix 'xsd' is reserved for schema namespase."));
        }
        
        this.defaultPrefix = defaultPrefix;
        init();
    }
    
    /**
     * Logs the exception text at error level and then throws that same exception, so a call to it
     * ends the calling method.
     */
    private void logErrorTAndRethrow(RuntimeException rte){
        location.errorT(rte.toString());
        throw rte;
    }

    private void init(){
        addNamespace("xsd", "http://www.w3.org/2001/XMLSchema"); //$NON-NLS-1$
    }

    /**
     * An empty namespace returns "" and is not stored. A namespace that is already bound yields
     * its existing prefix, and the following addNamespace call changes nothing; a new namespace
     * gets a fresh prefix and is stored.
     */
    public String addNamespace(final String namespace) {
        if ("".equals(namespace)){
            return "";
        }
        String prefix = generateNamespacePrefix(namespace);
        addNamespace(prefix, namespace);
        return prefix;
    }

    public String generateNamespacePrefix(final String namespace){
        String existingPrefix = this.ns2prefix.get(namespace);
        if (existingPrefix != null){
            return existingPrefix;
        }
        // String.split drops trailing empty strings, so only a namespace made entirely of slashes,
        // such as "/", yields zero tokens and gets a default prefix. Anything else, e.g. "urn:a",
        // gets a dm prefix.
        String[] nsTokens = namespace.split(URI_DELIMITER);
        if (nsTokens.length > 0){
            return generateUniqueAutoPrefix();
        }else{
            return generateUniqueDefaultPrefix();
        }
    }
    
    private String generateUniqueAutoPrefix(){
        int index = 0;
        String uniquePrefix = null;
        // Tries dm0, dm1 and so on, and returns the first one not yet bound; with dm0 and dm1
        // taken it returns dm2.
        do{
            uniquePrefix = AUTOGEN_PREFIX + index;
            index++;
        }while(prefix2NS.containsKey(uniquePrefix));
        return uniquePrefix;
    }

    public String getNamespace(String prefix){
        return this.prefix2NS.get(prefix);
    }

    private String generateUniqueDefaultPrefix(){
        // Uses the current number of bindings as the suffix, e.g. ns1 when only xsd is bound. If
        // that name is taken it fails instead of searching further, and this exception is not
        // logged.
        String uniqueDefaultPrefix = this.defaultPrefix + prefix2NS.size();
        if (prefix2NS.containsKey(uniqueDefaultPrefix)){
            throw new IllegalStateException("Unable to generated unique default prefix: '"+uniqueDefaultPrefix+"'."+
                    " The last is already associated with another namespace: "+prefix2NS.get(uniqueDefaultPrefix)+".");
        }
        return uniqueDefaultPrefix;
    }

    // namespace ( key, value ) --> 1-st - key,  2-nd -- value
    public void addNamespace (final String prefix, final String namespace)
    {
        // Four cases. A new prefix with a new namespace is stored. A new prefix for an already
        // bound namespace is rejected, and so is a bound prefix with an unbound namespace. When
        // both are bound, the pair is accepted only if they are bound to each other, and the maps
        // stay unchanged.
        boolean modifyMaps = false;
        if (!prefix2NS.containsKey(prefix)){
            if (!prefix2NS.containsValue(namespace)){
                modifyMaps = true;
            }else{
                logErrorTAndRethrow(new IllegalStateException(
                        "Different prefixes bound to the same namespace: '"+namespace+
                        "'. Previos Prefix: '" + this.ns2prefix.get(namespace) + "'. " +
                        "New Prefix: '" + prefix + "'."));
            }
        }else if (!prefix2NS.containsValue(namespace)){
                logErrorTAndRethrow(new IllegalStateException(
                        "Different namespaces bound to the same prefix: '"+prefix+
                        "'. Previos Namespace: '" + prefix2NS.get(prefix) + "'. " +
                        "New Namespace: '" + namespace + "'."));
        } else {
            if (!this.ns2prefix.get(namespace).equals(prefix)){
                // mismatch of prefix and namespace
                logErrorTAndRethrow(new IllegalStateException(
                        "Mismatch prefix and namespace arguments. Prefix: '" + prefix +
                        "', Namespace: '"+namespace+
                        "'. Prefix already points to other namespace: '"+this.prefix2NS.get(prefix)+"'. " +
                        "Namespace already points to other prefix: '"+this.ns2prefix.get(namespace)+"'."));
            } else {
                //nothing to do. Pair prefix-namespace is already in maps
            }
        }
        if(modifyMaps){
            this.prefix2NS.put(prefix, namespace);
            this.ns2prefix.put(namespace, prefix);
        }
        // Guards the one-to-one invariant; a size difference means the two maps have diverged.
        if (this.prefix2NS.size() != this.ns2prefix.size()){
            logErrorTAndRethrow(new IllegalStateException("this.prefix2NS and this.ns2Prefix maps are different !!!"));
        }
    }

    public String getPrefix(String namespace){
        return this.ns2prefix.get(namespace);
    }

    public boolean containsNamespace (final String namespace) {
        return ns2prefix.containsKey(namespace);
    }

    /**
     * Since init binds xsd, this is false right after construction or reset.
     */
    public boolean isEmpty(){
        return this.ns2prefix.isEmpty();
    }

    /**
     * Returns HashMap's live view of the prefix-to-namespace map, not a copy; ns2prefix is not
     * reached through it.
     */
    public Set<Map.Entry<String, String>> getPrefix2NsEntrySet(){
        return this.prefix2NS.entrySet();
    }

    public int size(){
        return this.prefix2NS.size();
    }

    /**
     * Clears both maps and rebinds xsd first. It then copies the other instance's entries with
     * putAll, which bypasses the conflict checks of addNamespace. A null argument leaves only the
     * xsd binding.
     */
    public void reset(Prefix2Namespace prefix2Namespace) {
        this.ns2prefix.clear();
        this.prefix2NS.clear();
        init();
        if (prefix2Namespace == null){return;}
        this.ns2prefix.putAll(prefix2Namespace.ns2prefix);
        this.prefix2NS.putAll(prefix2Namespace.prefix2NS);
        
    }
}
