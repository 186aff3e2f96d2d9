/*
 * Builds relative and absolute web service endpoint URLs for two families: modelled endpoints
 * under "/bpm/" keyed by a service id, and generated endpoints under "/bpem/" placed after the
 * path of an address already stored on a WSDL interface. Each id is URL-encoded segment by segment
 * and then stripped of ASCII punctuation. Relative results longer than 237 characters are rejected
 * with IllegalArgumentException. The absolute forms prepend the fixed DEFAULT_LOCATION.
 */
package com.sap.glx.paradigmInterface.util;

import com.sap.glx.ide.model.galaxy.workflow.MessageEventDefinition;
import com.sap.tc.esmp.mm.wsdl2.Endpoint;
import com.sap.tc.esmp.mm.wsdl2.EndpointAddress;
import com.sap.tc.esmp.mm.wsdl2.Interface;
import com.sap.tc.esmp.mm.wsdl2.Service;
import com.sap.tc.moin.repository.Partitionable;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * URL generation for generated (bpem) and modelled (bpm) web service endpoints.
 */
public class ProvisioningURLUtils {

    private static final String WS_PREFIX_MODELLED = "/bpm/"; //$NON-NLS-1$
    private static final String WS_PREFIX_GENERATED = "/bpem/"; //$NON-NLS-1$
    private static final String DEFAULT_LOCATION = "http://www.example.org"; //$NON-NLS-1$
    

    static public String getRelativeWsdlURL(MessageEventDefinition trigger) {        
        // The id is the MOIN container name plus '/' plus the trigger's original name, and the
        // cast throws ClassCastException for a trigger that is not Partitionable. For container
        // "c" and name "Order Created" the result is "/bpm/c/OrderCreated?wsdl".
        final String serviceId = ((Partitionable)trigger).get___Mri().getContainerName() + '/' + trigger.getOriginalName();
        return getRelativeModelledURL(serviceId) + "?wsdl"; //$NON-NLS-1$
    }
    
    static public String getRelativeEndpointURL(MessageEventDefinition trigger) {        
        final String serviceId = ((Partitionable)trigger).get___Mri().getContainerName() + '/' + trigger.getOriginalName();
        return getRelativeModelledURL(serviceId);
    }

    /**
     * Goes through the relative method, so it can throw the same length and MalformedURLException
     * errors before the host is prepended.
     */
    static public String getAbsoluteGeneratedURL(String serviceId, Interface serviceInterface) throws MalformedURLException {
        return DEFAULT_LOCATION + getRelativeGeneratedURL(serviceId, serviceInterface);
    }
    
    static public String getRelativeGeneratedURL(String serviceId, Interface serviceInterface) throws MalformedURLException {
        String url = getExistingPrefix(serviceInterface) + WS_PREFIX_GENERATED + escapeForFilename(serviceId);
        // maximum length allowed for the endpoint URL
        if(url.length() > 237) {
            throw new IllegalArgumentException("The URL for the SOAP address of your Web service endpoint is too long. Choose a shorter name for your Web service endpoint."); 
        }
        return url;
    }   

    private static String getExistingPrefix(Interface serviceInterface) throws MalformedURLException {
        String endpointAddress = null;
        for(Service s : serviceInterface.getService()) {
            if(s != null) {
                for(Endpoint ep : s.getEndpoints()) {
                    EndpointAddress epa = ep.getAddress();
                    if(epa != null) {
                        endpointAddress = epa.getAddress();
                    }
                }
            }
        }
        if(endpointAddress == null) {
            return ""; //$NON-NLS-1$
        }
        // Dropping one trailing slash keeps the prefix from ending in '/', which would double the
        // slash before WS_PREFIX_GENERATED.
        if(endpointAddress.endsWith("/")) { //$NON-NLS-1$
            endpointAddress = endpointAddress.substring(0, endpointAddress.length() -1);
        }
        URL url = new URL(endpointAddress);
        return url.getPath();
    }

    static public String getAbsoluteModelledURL(String serviceId) {        
        return DEFAULT_LOCATION + WS_PREFIX_MODELLED + ProvisioningURLUtils.escapeForURL(serviceId);
    }
    
    static public String getRelativeModelledURL(String serviceId) {        
        String url = WS_PREFIX_MODELLED + ProvisioningURLUtils.escapeForURL(serviceId);
        // maximum length allowed for the endpoint URL
        if(url.length() > 237) {
            throw new IllegalArgumentException("The URL for the SOAP address of your Web service endpoint is too long. Choose a shorter name for your message trigger."); 
        }
        return url;
    }   

    /**
     * Escapes each '/'-separated segment on its own so the slashes survive; String.split drops
     * trailing empty segments, so "a/b/" becomes "a/b".
     */
    public static String escapeForURL(String string) {
        String[] parts = string.split("/"); //$NON-NLS-1$
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < parts.length; i++) {
            sb.append(escapeForFilename(parts[i]));
            if(i != parts.length -1) {
                sb.append('/');
            }
        }
        return sb.toString();
    }
    
    /**
     * URL-encodes, then removes every ASCII punctuation character, including the '%' and '+' the
     * encoder produced. Example: "my svc-1" encodes to "my+svc-1" and ends as "mysvc1"; 'ä'
     * becomes "%C3%A4" and then "C3A4". Different inputs can therefore yield the same result.
     */
    public static String escapeForFilename(String string) {
        try {
            string = URLEncoder.encode(string, "UTF-8"); //$NON-NLS-1$
        } catch (UnsupportedEncodingException e) {
            // Every Java runtime must support UTF-8, so this branch is not expected to run.
            throw new IllegalArgumentException("Can not encode string.", e); //$NON-NLS-1$
        }
        return string.replaceAll("\\p{Punct}", ""); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
