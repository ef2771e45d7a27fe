/*
 * Contract for splitting a scan: call initScan, call nextRange until false, then endScan, with
 * database and container filters.
 */
package com.dorvevik.db.app;

public interface QuerySplitter {
	void initScan(ooId oid, long mode, ExpressionTree tree);

	void endScan();

	boolean nextRange(ooIdPQ start, ooIdPQ end);

	boolean nextDB(boolean prefetched);

	boolean nextCont();

	boolean applicableObject(ooId id);

	boolean applicableDB(ooDBObj db, boolean prefetched);

	boolean applicableCont(ooContObj cont);
}
