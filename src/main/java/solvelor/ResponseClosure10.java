/*
 * Callable that finds the current user's coordinate system with a given name beside a response. It
 * looks up "CoordinateSystemContainer" in the response's container, scans it for a matching name
 * and owner uuid, and returns the first match or null.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;

import java.util.Iterator;
import java.util.concurrent.Callable;

class ResponseClosure10 implements Callable<CoordinateSystem> {

	final String name;
	final Response response;
	
	ResponseClosure10(Response response, String name) {
		this.response = response;
		this.name = name;
	}

    @Override
    public CoordinateSystem call() {
		ooContObj c = (ooContObj) response.getContainer().lookupObj("CoordinateSystemContainer");
		// No container gives null, the same result as no match.
		if (c == null) return null;

		Iterator<CoordinateSystem> i = c.scan("solvelor.CoordinateSystem", "name == '" + quoteLiteral(name) + "' && owner.uuid == '" + response.getContext().currentAuthenticatedUser().getUuid() + "'");
		if (i.hasNext()) {
			return i.next();
		} else {
			return null;
		}
    }

    private static String quoteLiteral(String value) {
        if (value == null) return null;
        // Backslashes are escaped first so the escapes added for quotes are not doubled, e.g.
        // O'Hare becomes O\'Hare.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }
}
