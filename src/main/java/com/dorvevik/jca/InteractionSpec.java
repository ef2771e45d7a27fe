/*
 * Names which of four fixed functions an Interaction should run; setFunctionName rejects any other
 * name, null included, with NotSupportedException.
 */
package com.dorvevik.jca;

import java.io.Serializable;
import java.util.Vector;

import javax.resource.NotSupportedException;

@Deprecated
public class InteractionSpec implements javax.resource.cci.InteractionSpec, Serializable {
    private String functionName;
    private Vector possibleFunctions;

    public InteractionSpec() {
        // The list is built per instance and checked by exact, case-sensitive match.
        this.possibleFunctions = new Vector(4);

        possibleFunctions.add("isClosed");
        possibleFunctions.add("isReadOnly");
        possibleFunctions.add("ooFDObj");
        possibleFunctions.add("session");
    }

    /**
     * Returns null until setFunctionName succeeds.
     */
    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) throws NotSupportedException {
        if (!possibleFunctions.contains(functionName))
            throw new NotSupportedException(functionName +" not supported function");
        else
            this.functionName = functionName;
    }
}
