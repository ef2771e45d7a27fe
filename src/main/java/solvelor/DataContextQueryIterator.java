/*
 * Entity iterator that also carries the Future of the query task that feeds it.
 */
package solvelor;

import java.util.Iterator;
import java.util.concurrent.Future;

interface DataContextQueryIterator<T extends IEntityBase> extends Iterator<T> {

	Future<?> getQueryTask();
	
	void setQueryTask(Future<?> task);
	
}
