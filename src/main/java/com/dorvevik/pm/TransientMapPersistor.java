/*
 * Implements the PooMap interface entirely in memory, on top of a java.util.HashMap keyed by
 * String, for maps that have no database object behind them. add, replace, remove and lookup
 * enforce their presence rules by throwing ObjyRuntimeException rather than returning a status.
 * add and remove also bump the counters that printStatistics reports. The sizing parameters are
 * kept in initialValues only so the getters can report them, while the HashMap manages its own
 * capacity. Operations that need a stored object, such as rehash, forceAdd, locking lookups and
 * the identity, fetch and storage methods, throw on every call.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.ClusterStrategy;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Session;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.iapp.PooMap;
import com.dorvevik.db.iapp.PooObj;

import java.util.HashMap;

final public class TransientMapPersistor implements PooMap {

    /**
     * Raw key-to-element store; keys only ever arrive as String through the methods below, and
     * values may be any object.
     */
    public HashMap implMap;
    /**
     * Sizing settings recorded at construction and handed back by getBinCount,
     * getMaxAverageDensity and getGrowthFactor; they never resize implMap afterwards.
     */
    public ooMapInitialValues initialValues;
    /**
     * Lifetime counts of successful add and remove calls, reset together with rehashes by
     * clearParameters; replace changes neither count.
     */
    public int added = 0;
    public int removed = 0;
    public int rehashes = 0;

    public TransientMapPersistor() {
        initialValues = new ooMapInitialValues(ooPM.DEFAULT_MAP_NBIN, ooPM.DEFAULT_MAP_MAXAVGDENSITY, ooPM.DEFAULT_MAP_PERCENTGROW);
        // In current JDKs HashMap rounds capacity 11 up to 16, so with load factor 5 the table
        // grows only after it holds more than 80 entries.
        implMap = new HashMap(11, 5);
    }

    public TransientMapPersistor(long nBins, long maxAverageDensity, long growthFactor) {
        initialValues = new ooMapInitialValues(nBins, maxAverageDensity, growthFactor);
        // nBins is narrowed to int, so a value above Integer.MAX_VALUE wraps, and a negative
        // result makes HashMap throw IllegalArgumentException; maxAverageDensity becomes the float
        // load factor, which must be positive. For example, nBins 100 and density 3 give capacity
        // 128 after rounding and a resize threshold of 384.
        implMap = new HashMap((int) nBins, maxAverageDensity);
    }

    public void add(Object new_element, String key) {
        // A duplicate key is rejected before put, so an existing element is never silently
        // overwritten here; replace is the way to swap it.
        if (isMember(key)) {
            throw new ObjyRuntimeException("adding " + key + " failed - already a member");
        }
        implMap.put(key, new_element);
        // Counted only after the put succeeds, so rejected duplicates leave added unchanged.
        added++;
    }

    public void forceAdd(Object new_element, String key) {
        throw new ObjyRuntimeException("forceAdd not valid for transient ooMap");
    }

    public void replace(Object replacement_element, String key) {
        // Only an existing key can be replaced, and neither counter moves because the element
        // count stays the same.
        if (implMap.containsKey(key)) {
            implMap.put(key, replacement_element);
            return;
        } else {
            throw new ObjyRuntimeException("replacement of object failed: " + key + " not in map");
        }
    }

    public void remove(String key) {
        Object correctObject;
        // HashMap.remove returns the previous value, so an absent key yields null and the call
        // throws without incrementing removed.
        if ((correctObject = implMap.remove(key)) == null) {
            throw new ObjyRuntimeException("removal of " + key + " failed");
        }
        removed++;
    }

    public void rehash(long nBins) {
        throw new ObjyRuntimeException("rehash not valid for transient ooMap");
    }

    public void clearParameters() {
        this.added = this.removed = this.rehashes = 0;
    }

    public Object copy(Object other_map) {
        throw new ObjyRuntimeException("copy(Object) not valid for ooMap");
    }

    public boolean isMember(String key) {
        return implMap.containsKey(key);
    }

    public Object lookup(String key) {
        Object foundElement;
        // A null from HashMap.get, as for any absent key, is reported as a failure instead of
        // being returned to the caller.
        if ((foundElement = implMap.get(key)) == null) {
            throw new ObjyRuntimeException("lookup of " + key + " failed");
        } else {
            return foundElement;
        }
    }

    public Object lookup(String key, int lockType) {
        throw new ObjyRuntimeException("lookup(String, int) not valid for ooMap");
    }

    public long getMaxAverageDensity() {
        return initialValues.maxAvgDensity();
    }

    /**
     * Returns the configured bin count from construction, not the HashMap's actual table size,
     * which grows on its own.
     */
    public long getBinCount() {
        return initialValues.nBin();
    }

    public long getElementCount() {
        // Live entry count, which can differ from added minus removed after clearParameters has
        // reset the counters.
        return implMap.size();
    }

    public long getGrowthFactor() {
        return initialValues.percentGrow();
    }

    public boolean isIntegrityMaintained() {
        // Always false, and setIntegrityMaintained refuses any change, so this map never reports
        // integrity maintenance.
        return false;
    }

    public void setIntegrityMaintained(boolean on) {
        throw new ObjyRuntimeException("setIntegrityMaintained not valid for transient ooMap");
    }

    public Iterator keys() {
        // Wraps the live key-set iterator; entries come in HashMap's unspecified order, and the
        // java.util iterator is fail-fast if implMap changes during iteration.
        return new Iterator(new com.dorvevik.pm.JavaUtilItr(implMap.keySet().iterator()));
    }

    public Iterator elements() {
        return new Iterator(new com.dorvevik.pm.JavaUtilItr(implMap.values().iterator()));
    }

    /**
     * Writes to the connection output from Access; the element count is read live, while added,
     * removed and rehashes are totals since construction or the last clearParameters.
     */
    public void printStatistics() {
        Access.connectionOut().println("*********************************************");
        Access.connectionOut().println("Run statistics of transient ooMap");
        Access.connectionOut().println();
        Access.connectionOut().println("** Number of elements added        =>  " + added);
        Access.connectionOut().println("** Number of elements removed      =>  " + removed);
        Access.connectionOut().println("** Number of rehashes              =>  " + rehashes);
        Access.connectionOut().println("** Current state:");
        Access.connectionOut().println("        Number of elements           =>  " + getElementCount());
        Access.connectionOut().println("        Maximum average density      =>  " + initialValues.maxAvgDensity());
        Access.connectionOut().println("*********************************************");
    }

    public long connectionId() {
        // Constant 0 for every instance.
        return 0L;
    }

    /**
     * Each persistent-object operation from here through getTypeNumber throws the same exception,
     * because the map has no container, object id, session or storage to act on.
     */
    public ooContObj	getContainer(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public com.dorvevik.db.app.ooId	getOid(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public com.dorvevik.db.app.ooId	getOid(boolean isNew){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public boolean	isPersistent(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public boolean	isDead(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public boolean	isModified(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public boolean	isFetchRequired(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public boolean	isValid(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	markFetchRequired(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	markModified(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	markModified(String segmentName){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	markModified(String segmentName, boolean checkValid){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	clearModified(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	fetch(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	fetch(String segmentName){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	fetch(String segmentName, boolean checkValid ){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	fetch( int  type ){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	fetch(String segmentName, int type){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	fetch(String segmentName, int type, boolean checkValid){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	write(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	lock(int type ){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	lockNoProp( int type ){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	deleteNoProp(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	delete(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	deleteReference( Object deletedRef){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	dropCachedReference( Object deletedRef){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	cluster( Object ref){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	cluster( Object ref, ClusterStrategy type){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	move( Object ooObj){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	nameObj( Object ooObj, String mapName){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	unnameObj( Object ooObj){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public String	lookupObjName( Object ooObj){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public Object	lookupObj(String mapName){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public Object	lookupObj( String mapName,  int lookType){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public Iterator	scopedObjects(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public Iterator	scopedBy(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public  void        updateIndexes(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public int	compareOoId(PooObj other){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public int	hashOoId(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }


    public Session	getSession(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public Object	getTarget(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	ensureCapacity( int minCapacity){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    /**
     * Throws like its neighbours, so callers that need the entry count must use getElementCount.
     */
    public int	size(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public void	trimToSize(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public com.dorvevik.db.app.ooId[]	getReferenceOids(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    public long     getTypeNumber(){
        throw new ObjyRuntimeException("ooObj-inherited methods not valid for transient ooMap");
    }
    /**
     * Unlike the persistent-object methods above, this returns null for any depth instead of
     * throwing.
     */
    public com.dorvevik.db.app.ClusterReason clusterReason(int depth) {
        return null;
    }
}
