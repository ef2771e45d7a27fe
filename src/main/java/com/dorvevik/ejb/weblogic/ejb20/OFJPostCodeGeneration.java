package com.dorvevik.ejb.weblogic.ejb20;

/**
 * Has no fields or methods; nothing in it runs beyond its empty constructor.
 */
public class OFJPostCodeGeneration {
    // Package-private so the class cannot be instantiated outside
    // this package.
    OFJPostCodeGeneration() {}
}
