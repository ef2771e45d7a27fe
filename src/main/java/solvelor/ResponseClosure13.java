/*
 * Callable that returns the coordinate systems owned by the currently authenticated user, matched
 * on owner uuid, from the CoordinateSystemContainer beside a response. It yields null when that
 * container is missing and an empty array when the user owns none.
 */
package solvelor;

import com.dorvevik.db.app.ooContObj;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

class ResponseClosure13 implements Callable<CoordinateSystem[]> {

	final Response response;
	
	ResponseClosure13(Response response) {
		this.response = response;
	}

    @Override
    public CoordinateSystem[] call() {
		ooContObj c = (ooContObj) response.getContainer().lookupObj("CoordinateSystemContainer");
		if (c == null) return null;

		Iterator<CoordinateSystem> i = c.scan("solvelor.CoordinateSystem", "owner.uuid == '" + response.getContext().currentAuthenticatedUser().getUuid() + "'");
		Set<CoordinateSystem> css = new HashSet<CoordinateSystem>();
		while(i.hasNext()) css.add(i.next());
		return css.toArray(new CoordinateSystem[] {});
    }    
}
