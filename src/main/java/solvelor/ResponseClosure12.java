/*
 * Callable that returns all coordinate systems held in the CoordinateSystemContainer beside a
 * response as an array, or null when that container is absent.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

class ResponseClosure12 implements Callable<CoordinateSystem[]> {

	final Response response;
	
	ResponseClosure12(Response response) {
		this.response = response;
	}

    @Override
    public CoordinateSystem[] call() {
		ooContObj c = (ooContObj) response.getContainer().lookupObj("CoordinateSystemContainer");
		if (c == null) return null;

		// The query "true" matches every object of the class, so nothing is filtered out.
		Iterator<CoordinateSystem> i = c.scan("solvelor.CoordinateSystem", "true");
		Set<CoordinateSystem> css = new HashSet<CoordinateSystem>();
		while(i.hasNext()) css.add(i.next());
		return css.toArray(new CoordinateSystem[] {});
    }    
}
