/*
 * Final asException subtype with no details beyond its wrapped persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.EvolutionError_persistor;

final public class EvolutionError extends asException {
    public EvolutionError(EvolutionError_persistor r) {
        super(r);
    }

}
