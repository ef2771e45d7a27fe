/*
 * Stores only a URL string for a response and reads the data bytes from that URL on request, while
 * keeping the device, units and sampling metadata of a Response. insertURLResponse builds the
 * object in the epoch group's response container and then sets the URL, which setURLString checks
 * with java.net.URL before storing. getDataBytes reopens the URL on every call and reads through
 * getByteOutputStream, which subclasses can override.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.Callable;

import solvelor.utils.StreamUtilities;

/**
 * A Response whose data is read from a URL instead of being stored.
 */
public class URLResponse extends Response {

    /**
     * Persistent; read only after fetch() in getURLString.
     */
    private String url;

    protected URLResponse(ooObj scope, User owner, Epoch epoch, ExternalDevice device, Map<String, Object> deviceParameters,
                          String units, String dimensionLabels, double[] srate, String srateUnits, String dataUti, long[] shape) {
        super(scope, owner, epoch, device, deviceParameters, shape, units, dimensionLabels, srate, srateUnits, dataUti);
    }

    /**
     * Stored like a Response, in the response container of the epoch's group.
     */
    static URLResponse insertURLResponse(User owner, Epoch epoch, ExternalDevice device, Map<String, Object> deviceParameters,
                                         String url, String units, String[] dimensionLabels, double[] srate, String[] srateUnits,
                                         String dataUti, long[] shape) {
        // The label and unit arrays are turned into the single strings the constructor takes, and
        // the URL is set only after construction, through the checking setter.
        URLResponse result = new URLResponse(epoch.getEpochGroup().getResponseContainer(), owner, epoch, device, deviceParameters,
                units, convertUnits(dimensionLabels), srate, convertUnits(srateUnits), dataUti, shape);
        result.setURLString(url);
        return result;
    }

    public String getURLString() {
        return transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return url;
            }
        });
    }

    public URL getURL() {
        try {
            return new URL(getURLString());
        } catch (MalformedURLException e) {
            // Parse failures become a SolvelorException carrying the string and the parser's
            // message; getURL declares no checked exception.
            throw new SolvelorException("Invalid URL '" + getURLString() + "': " + e.getMessage(), e);
        }
    }

    /**
     * Malformed input is rejected before anything is stored.
     */
    void setURLString(final String value) {
        // Parsing with java.net.URL serves only as a check; the string, not the URL object, is
        // what gets stored.
        try {
            new URL(value);
        } catch (MalformedURLException e) {
            throw new SolvelorException("Invalid URL '" + value + "': " + e.getMessage(), e);
        }
        transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                url = value;
            }
        });
    }

    /**
     * The bytes to use from the URL's stream; all of them here.
     */
    protected ByteArrayOutputStream getByteOutputStream(InputStream is) {
        // Subclasses can override this to keep only part of the stream.
        return StreamUtilities.getByteOutputStream(is);
    }

    @Override
    public byte[] getDataBytes() {
        try {
            // Opens a new stream on each call; an IOException from opening or reading becomes a
            // SolvelorException naming the URL.
            return getByteOutputStream(getURL().openStream()).toByteArray();
        } catch (IOException e) {
            throw new SolvelorException("Unable to read data at URL '" + getURLString() + "'", e);
        }
    }

    @Override
    public ValidationResult validate() {
        ValidationResult m = super.validate();
        // Only null is reported, as "url is missing"; the format was already checked when the URL
        // was set.
        if (getURLString() == null)
            m.put("url", null);
        return m;
    }
}
