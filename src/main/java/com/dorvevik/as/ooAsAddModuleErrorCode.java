package com.dorvevik.as;

/**
 * Type-safe enumeration with a fixed set of instances and a private constructor, so callers cannot
 * create new codes. Comparing instances by reference works.
 */
public class ooAsAddModuleErrorCode {

  private final String enum_name;
  private final int enum_kernel_value;

    /**
     * Only the three static instances below are ever created.
     */
    private ooAsAddModuleErrorCode(String name, int value) {
        this.enum_name = name;
        this.enum_kernel_value = value;
    }

    public String toString() {
        return this.enum_name;
    }

    /**
     * Package-private, so the kernel value stays hidden outside this package.
     */
    int intValue()
    {
        return this.enum_kernel_value;
    }

  /**
    * The supplied module name is NULL.
    */
  public static final ooAsAddModuleErrorCode  NULL_NAME = new ooAsAddModuleErrorCode("NULL_NAME", 0);
  /**
    * The name supplied for the new module is not unique in this database.
    */
  public static final ooAsAddModuleErrorCode  NAME_ALREADY_USED = new ooAsAddModuleErrorCode("NAME_ALREADY_USED", 1);

  /**
  * Creating the module failed.
  */
  public static final ooAsAddModuleErrorCode  CREATE_FAILED = new ooAsAddModuleErrorCode("CREATE_FAILED", 2);
}
