/*
 * Callable that creates a CoordinateSystem from a name, reference point, units and scale factors,
 * owned by the current authenticated user and stored in that user's annotations container. The
 * response serves only to reach the context.
 */
package solvelor;

import java.util.concurrent.Callable;

class ResponseClosure14 implements Callable<CoordinateSystem>{
    final String name;
    final double[] referencePoint;
    final String[] units; 
    final double[] scaleFactors; 
    final Response response;
    
    ResponseClosure14(Response response, String name, double[] referencePoint, String[] units, double[] scaleFactors) {
        this.response = response;
        this.name = name;
        this.referencePoint = referencePoint;
        this.units = units;
        this.scaleFactors = scaleFactors;
        
    }

    @Override
    public CoordinateSystem call() {
        // The arrays are handed to the constructor as given, and the current user is read twice
        // from the same context.
        return new CoordinateSystem(response.getContext().currentAuthenticatedUser().getAnnotationsContainer(), response.getContext().currentAuthenticatedUser(), name, referencePoint, units, scaleFactors);
    }
}
