// Stand-in for the application server's base class of generated function sets.
package com.ibm.ws.rsadapter.cci;

public abstract class WSResourceAdapterBase {
}
