/*
 * Holds one fetch failure recorded by ErrorManager.registerFetchError: the field name, an object
 * id built from the five location numbers, the element index array and the message text.
 */
package com.dorvevik.pm;

class FetchErrorInfo implements com.dorvevik.db.iapp.FetchErrorInfo
{
    private String fieldName;
    private ooId oid;
    private int[] index;
    private String errorMessage;

    FetchErrorInfo(String fieldName, int dbNo, int contNo, int pageNo, int slotNo, long objNo, int[] index, String errorMessage)
    {
        this.fieldName = fieldName;
        // The id is built once here, so getOid returns the same ooId instance on every call.
        this.oid = new ooId(dbNo, contNo, pageNo, slotNo, objNo);
        this.index = index;
        this.errorMessage = errorMessage;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public com.dorvevik.db.app.ooId getOid()
    {
        return oid;
    }

    public int[] getIndex()
    {
        return index;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
