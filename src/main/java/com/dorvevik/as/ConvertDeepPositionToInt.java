/*
 * Final asException subtype adding no accessors; it only wraps its persistor.
 */
package com.dorvevik.as;

import com.dorvevik.pm.asexcep.ConvertDeepPositionToInt_persistor;

final public class ConvertDeepPositionToInt extends asException {
    public ConvertDeepPositionToInt(ConvertDeepPositionToInt_persistor r) {
        super(r);
    }

}
