package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A class representing a single kernel exception.
 */
public final class ExceptionInfo implements com.dorvevik.db.app.ExceptionInfo, Serializable
{
    private int level = 0;
    private long id = 0;
    private String message = "";

    /**
     * Exception Info constructor
     *
     * @param level     the error level
     * @param id        the error id
     * @param message   the error message
     */
    public ExceptionInfo(int level, long id, String message)
    {
        this.level = level;
        this.id = id;
        this.message = message;
    }

    /**
     * Exception Info constructor for exceptions not matching kernel errors
     *
     * @param message   the error message
     */
    public ExceptionInfo(String message)
    {
        // An id and level of -1 mark information not taken from a kernel error. isUserError is
        // false for it.
        this.level = -1;
        this.id = -1;
        this.message = message;
    }

    public int getLevel()
    {
        return level;
    }

    public long getId()
    {
        return id;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * Check to see if this is an user error or not.
     */
    public boolean isUserError()
    {
        // Only level exactly 2 counts here, while ErrorManager.infoToReport accepts any level
        // above 1.
        return (level == 2 && id != -1);
    }

    /**
     * Check to see if errors which demand the particular exception type is present.
     *
     * @return true if error is present
     */
    static boolean isNamedException(ObjyRuntimeException e, int id)
    {
        // True only when an entry has both the given id and a message equal to the exception's
        // message. In practice that is the entry the exception was built from, not just any entry
        // with that id.
        boolean found = false;
        Vector errors = e.errors();
        String text = e.getMessage();
        for (Enumeration ee = errors.elements(); ee.hasMoreElements();)
        {
            ExceptionInfo ei = (ExceptionInfo) ee.nextElement();
            if (id == ei.getId())
            {
                String msg = ei.getMessage();
                if (msg.equals(text))
                {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }
}
