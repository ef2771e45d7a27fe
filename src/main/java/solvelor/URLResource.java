/*
 * A resource whose data is fetched from a URL, with the URL stored as its external-form string.
 * New resources go into a per-database companion database named after the target's database with
 * "-rsrc" appended, which is created the first time it is needed. Reads and writes of the URL go
 * through transactions with fetch and markModified. The data is read by opening the URL directly.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.Callable;

import solvelor.utils.StreamUtilities;

/**
 * Resource that is obtained via a URL.
 */
public class URLResource extends Resource  {
    
    private String url;

    private URLResource(ooObj scope, User owner) {
        super(scope, owner);
    }
           
    /**
     * Resources live in the default container of the companion database, not next to the target.
     * With no name given, the target's class name without the "class solvelor." prefix is joined
     * to the UUID, so a target of class solvelor.Foo gives "Foo.<uuid>".
     */
    protected static URLResource insertURLResource(EntityBase target, User owner, String uti, String url, String name) {
        String resourceDBName = target.getContainer().getDB().getName() + "-rsrc";
        if (!target.getSession().getFD().hasDB(resourceDBName)) 
            target.getContext().DBUtilities().newDB(resourceDBName);
        URLResource r = new URLResource(target.getSession().getFD().lookupDB(resourceDBName).getDefaultContainer(), owner);
        r.setUti(uti);
        if (name == null)
            r.setName(target.getClass().toString().substring("class solvelor.".length()) + "." + r.getUuid());
        else
            r.setName(name);
        // The resource is attached to the target before its URL string is parsed and set.
        target.addResource(r);
        r.setURLString(url);
        return r;
    }

    /**
     * The URL object is rebuilt from the stored string on every call.
     */
    public URL getURL() {
    	return transactionWrapped(new Callable<URL>() {
            @Override
            public URL call() throws Exception {
                fetch();
                return new URL(url);
            }
        });
    }

    /**
     * Stores the normalized external form rather than the URL object.
     */
    public void setURL(final URL value) {
    	transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                url = value.toExternalForm();
            }
        });

    }
    
    public String getURLString() {
        return getURL().toExternalForm();
    }

    /**
     * Turns a parse failure into a SolvelorException that includes the offending string.
     */
    public void setURLString(String url) {
        try {
            setURL(new URL(url));
        } catch (MalformedURLException e) {
            throw new SolvelorException("Invalid URL '" + url + "': " + e.getMessage(), e);
        }
    }

    @Override
    public String toString() {
        return super.toString() + "Url: " + getURL() + "\n";
    }

    /**
     * Reports a missing URL string with no value, or an unparseable one with the parser's message.
     */
    @Override
    public ValidationResult validate() {
        return transactionWrapped(new Callable<ValidationResult>() {
            @Override
            public ValidationResult call() throws Exception {
                ValidationResult m = URLResource.super.validate();
                if (getURLString() == null)
                    m.put("url", null);
                else
                    try {
                        new URL(getURLString());
                    } catch (MalformedURLException e) {
                        m.put("url", getURL(),  "The url is malformed: " + e.getMessage());
                    }
                return m;
            }
        });
    }

    /**
     * Reads the whole stream into memory before returning the bytes.
     */
    @Override
    public byte[] getDataBytes() {
        try {
            return StreamUtilities.getByteOutputStream(getURL().openStream()).toByteArray();
        } catch (IOException e) {
            throw new SolvelorException("Unable to open file at URL: '" + getURLString() + "'", e);
        }
    }

    /**
     * Returns the open stream, and closing it is up to the caller.
     */
    @Override
    public InputStream getDataStream() {
        try {
            return getURL().openStream();
        } catch (IOException e) {
            throw new SolvelorException("Unable to open file at URL '" + getURL().toExternalForm() + "'");
        }
    }

}
