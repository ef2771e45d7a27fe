/*
 * Session data holding the DataContext for a database session; it is set at construction and can
 * be replaced through setContext.
 */
package solvelor;

import com.dorvevik.db.app.SessionData;

class DataContextSessionData extends SessionData {

	private DataContext context;
	
	public DataContextSessionData(DataContext ctx){
		setContext(ctx);
	}
	
	public DataContext getContext() {
		return context;
	}

	public void setContext(DataContext context) {
		this.context = context;
	}

}
