// Stand-in for the application server's access intent; the adapter only passes it through.
package com.ibm.websphere.appprofile.accessintent;

public interface AccessIntent {
}
