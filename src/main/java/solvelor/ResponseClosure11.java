/*
 * Callable that returns every coordinate system with a given name, from any owner, held in the
 * CoordinateSystemContainer beside a response. Matches go through a HashSet before becoming an
 * array, so their order follows the set and not the scan. A missing container gives null, while no
 * matches give an empty array.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

class ResponseClosure11 implements Callable<CoordinateSystem[]> {

	final String name;
	final Response response;
	
	ResponseClosure11(Response response, String name) {
		this.response = response;
		this.name = name;
	}

    @Override
    public CoordinateSystem[] call() {
		ooContObj c = (ooContObj) response.getContainer().lookupObj("CoordinateSystemContainer");
		if (c == null) return null;

		Iterator<CoordinateSystem> i = c.scan("solvelor.CoordinateSystem", "name == '" + quoteLiteral(name) + "'");
		Set<CoordinateSystem> css = new HashSet<CoordinateSystem>();
		while(i.hasNext()) css.add(i.next());
		return css.toArray(new CoordinateSystem[] {});
    }

    private static String quoteLiteral(String value) {
        if (value == null) return null;
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\"", "\\\"");
    }
}
