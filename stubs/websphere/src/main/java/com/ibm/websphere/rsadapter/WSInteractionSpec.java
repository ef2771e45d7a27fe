// Stand-in for the application server's interaction spec: the function set and function that a
// persistence call names.
package com.ibm.websphere.rsadapter;

public interface WSInteractionSpec extends javax.resource.cci.InteractionSpec {
    String getFunctionSetName();

    String getFunctionName();
}
