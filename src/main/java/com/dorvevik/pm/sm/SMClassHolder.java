/*
 * Holds the schema-evolution state of one Java class within a closure of classes kept by
 * SMClasses. That state covers whether the class is already in the schema, its schema name,
 * relationships keyed by field name, superclasses and known subclasses from the same closure, and
 * flags saying which kinds of evolution it needs. The owning SMClasses is shared by all holders;
 * it is used to look up other holders and to reach the SchemaManager. Relationship infos are added
 * first, then setPotentialEvolutionDependents links holders across inline, bidirectional, to-many
 * relationships. setConversionEvolutionNeeded later spreads the conversion flag along those links
 * and to known subclasses, so the links must be in place before it is called.
 */
package com.dorvevik.pm.sm;

import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ooContObj;
import com.dorvevik.db.app.ooGCContObj;
import com.dorvevik.db.app.ooObj;
import com.dorvevik.pm.NonSessionConnection;
import com.dorvevik.pm.tmi.OtiClassRef;
import com.dorvevik.pm.util.IdentitySet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class SMClassHolder {
    
    /**
     * Closure that owns this holder; used to find other holders by class and to reach the
     * SchemaManager for lookups and debug output.
     */
    private SMClasses smClasses;
    
    private Class javaClass;
    private String javaClassName;
    private String schemaClassName;
    /**
     * Fixed at construction from the SchemaManager's answer; it is not recomputed if the schema
     * changes later.
     */
    private boolean alreadyInSchema = false;
    /**
     * Null until getPersistentFields first runs, then cached for the life of the holder.
     */
    private Vector persistentFields;
    
    // -> superclasses of this class
    private Vector allSuperclasses = new Vector();
    // -> classes that already exist in schema as subclasses
    //    of this class
    private IdentitySet allKnownSubclasses = new IdentitySet();
    
    // -> classes that must be part of an evolution if this class
    //    is to be evolved: other ends of inline, bidirectional,
    //    to-many relationships of this class
    private Vector allEvolutionDependentClasses = new Vector();
    
    /**
     * Null until setClassMatchInfo is called; toString reports whether it has been set.
     */
    private ClassMatchInfo classMatchInfo;
    
    //  Store the evolution needs for each class
    private boolean  conversionEvolutionNeeded = false;
    /**
     * Copied from the ClassMatchInfo by setClassMatchInfo; these two flags plus
     * conversionEvolutionNeeded decide isEvolutionNeeded.
     */
    private boolean  nonConversionAccessChange = false;
    private boolean  nonConversionAssocChange = false;
    /**
     * Set only by setChangeBaseNeeded and not counted by isEvolutionNeeded.
     */
    private boolean  changeBaseNeeded = false; 
    
    private boolean  toDerived = false;
    /**
     * Set on this holder by another holder's setPotentialEvolutionDependents when that holder has
     * a relationship pointing at this class.
     */
    private boolean  evolutionDependent = false;
    
    /**
     * Relationships keyed by field name; a second put for the same field replaces the first, and
     * as a Hashtable it rejects null keys and values.
     */
    private Hashtable relInfos = new Hashtable();
    /**
     * Both class refs stay null until their setters are called.
     */
    private OtiClassRef classRef = null;
    private OtiClassRef oldClassRef = null;
    

    /**
     * Asks the SchemaManager at once whether the class is already in the schema and derives the
     * schema name from the Java class name, so the SchemaManager must be able to answer before
     * holders are built.
     */
    public SMClassHolder(SMClasses smClasses, 
                         		Class javaClass, SchemaManager schemaManager){
        this.smClasses = smClasses;
        this.javaClass = javaClass;
        this.alreadyInSchema = schemaManager.classExistsInSchema(javaClass);
        this.javaClassName = javaClass.getName();
        this.schemaClassName = SchemaManager.schemaNameFor(javaClassName);
        
    }
    
    /**
    * getHolderFor - return the SMClassHolder for a class name
    * 
    * @return the SMClassHolder, or null if the class is unknown
    */
    public SMClassHolder getHolderFor(String className) {
        Class javaClass = null;
        try {
			// Resolves the name through NonSessionConnection; a name that does not load gives
			// null, and so does a class that loads but has no holder in this closure.
			javaClass = NonSessionConnection.forName(className);
			
        } catch (ClassNotFoundException e) {
            return null;
        }
        return smClasses.getHolderFor (javaClass);
    }


    public Class getJavaClass(){
        return javaClass;
    }
    
    public String getJavaClassName(){
        return javaClassName;
    }

    public String getSchemaClassName(){
        return schemaClassName;
    }

    public OtiClassRef getClassRef(){
        return classRef;
    }

    public OtiClassRef getOldClassRef(){
        return oldClassRef;
    }
    
    public ClassMatchInfo getClassMatchInfo() {
        return classMatchInfo;
    }
    
    public boolean isAlreadyInSchema(){
        return alreadyInSchema;
    }
    public boolean isEvolutionNeeded(){
        // True if any of the three evolution flags is set; changeBaseNeeded and toDerived do not
        // count.
        if (conversionEvolutionNeeded) return true;
        if (nonConversionAccessChange) return true;
        if (nonConversionAssocChange) return true;
        return false;
    }
    public boolean isConversionEvolutionNeeded(){
        return conversionEvolutionNeeded;
    }
    public boolean isChangeBaseNeeded(){
      return changeBaseNeeded;
    }

    public boolean isToDerived(){
        // Writes the flag to the debug stream, when debugging is on, before returning it.
        out("toDerived: " + toDerived);
        return toDerived;
    }
    
    public boolean isNonConversionAccessChange(){
        return nonConversionAccessChange;
    }
    public boolean isNonConversionAssocChange(){
        return nonConversionAssocChange;
    }
    
    public boolean isEvolutionDependent(){
        return evolutionDependent;
    }
    public void setClassRef(OtiClassRef classRef){
        this.classRef = classRef;
    }
    public void setOldClassRef(OtiClassRef oldClassRef){
        this.oldClassRef = oldClassRef;
    }
    public void setConversionEvolutionNeeded(){
        conversionEvolutionNeeded = true;
        // Marks known subclasses first, then each evolution-dependent class and that class's known
        // subclasses, using only the holders linked at the time of the call. The spread is one
        // step deep. For example, if A has subclass B and depends on C, and C has subclass D,
        // calling this on A marks A, B, C and D but not classes that C itself depends on.
        setDependentsForConversionEvolution();
        setEvolutionDependentsForConversionEvolution();
    }
    public void setChangeBaseNeeded(){
      changeBaseNeeded = true;
    }

    public void setToDerived(){
        toDerived = true;
    }
    
    public void setEvolutionDependent(boolean evoDep){
        evolutionDependent = evoDep;
    }
    
    public void setClassMatchInfo(ClassMatchInfo matchInfo) {
        classMatchInfo = matchInfo;
        // Overwrites both non-conversion flags from the match info on every call; a null matchInfo
        // throws NullPointerException here.
        this.nonConversionAssocChange = matchInfo.isOtiNonConversionAssocChange();
        this.nonConversionAccessChange = matchInfo.isOtiNonConversionAccessChange();
        
    }

    void setPotentialEvolutionDependents() {
        // For every relationship to a class not yet in the schema, mark the
        // other class as evolution dependent.  If the relationship is inline,
        // bidirectional and to-many on either end, the other class must also
        // be evolved whenever this class is evolved.
        Enumeration it = getRelationshipInfos();
        while (it.hasMoreElements()) {
            out("Processing class " + this.getJavaClassName() + " relinfos:");
            Relationship rel = (Relationship) it.nextElement();
            // Looks up the schema class number of the other end of the relationship; a number
            // strictly between 0 and 1000000 makes the loop skip that relationship without
            // touching the other holder.
            long classNumber = 
                smClasses.schemaManager().getClassNumberForClass(
					NonSessionConnection.findClass(rel.getOtherClass())); 
            if (classNumber > 0 && classNumber < 1000000){
                continue;
            }
            SMClassHolder otherClassHolder = this.getHolderFor(rel.getOtherClass());
            out("  -> found rel to otherclass " + otherClassHolder.
                getJavaClassName());
            if (rel.isInline() && 
                rel.isBidirectional() && 
                (rel.isToMany() || rel.isOtherToMany())) {
                out("Class: \"" + getJavaClassName() + "\"");
                out("  -> relationship \"" + rel.getMemberName() +
                    "\" is Inline/Bi/Tomany -" +
                    " other class \"" + rel.getOtherClass() + "\"" +
                    " is evolution dependent.");
                    // A class reached through several qualifying relationships is added once for
                    // each; marking it for conversion more than once has the same effect as once.
                    addEvolutionDependentClass(otherClassHolder);
            }
            // Every relationship not skipped above marks the other holder evolution dependent,
            // whether or not it also became a conversion dependent.
            otherClassHolder.setEvolutionDependent(true);
        }
    }

    public void setAllKnownSubclasses(IdentitySet classes){
        // Replaces the set outright rather than merging; conversion propagation uses whatever set
        // is held when setConversionEvolutionNeeded runs.
        allKnownSubclasses = classes;
    }
    
    // addRelationshipInfo - add a relationship to a collection
    void addRelationshipInfo(String fieldName, Relationship rel){
        relInfos.put(fieldName, rel);
    }
    
    // getRelationshipInfo - get a relationship from a collection
    // by field name
    public Relationship getRelationshipInfo(String fieldName){
        return (Relationship)relInfos.get(fieldName);
    }
    
    // getRelationshipInfos - get a list of relationship details
    Enumeration getRelationshipInfos(){
        return relInfos.elements();
    }
    
    public String toString(){
        StringBuffer buf = new StringBuffer();
        // Builds a multi-line debug description: names and flags, then superclasses, subclasses
        // and relationships, each section written only when it is non-empty.
        buf.append(javaClassName + "/" + schemaClassName + "\n");
        buf.append("\tin schema: " + isAlreadyInSchema() + "\n");
        buf.append("\tconversion evolution: " + isConversionEvolutionNeeded() + "\n");
        buf.append("\tnon-conver assoc chg: " + isNonConversionAssocChange()  + "\n");
        buf.append("\tnon-conver acces chg: " + isNonConversionAccessChange()  + "\n");
        buf.append("\thas a classmatchinfo: " + (classMatchInfo!=null)  + "\n");
        if (allSuperclasses.size() != 0){
            buf.append("\tSuperclasses\n");
            buf.append("\t------------\n");
            Enumeration it = allSuperclasses.elements();
            while (it.hasMoreElements()){
                SMClassHolder holder = (SMClassHolder)it.nextElement();
                try {
                    buf.append("\t\t" + holder.getJavaClass().getName() + "\n");
                } catch (java.lang.NullPointerException e) {
                    throw e;
                }
            }
        }
        
        if (allKnownSubclasses.size() != 0){
            buf.append("\tSubclasses\n");
            buf.append("\t------------\n");
            Enumeration it = allKnownSubclasses.elements();
            while (it.hasMoreElements()){
                SMClassHolder holder = (SMClassHolder)it.nextElement();
                buf.append("\t\t" + holder.getJavaClass().getName() + "\n");
            }
        }

        if (relInfos.size() != 0){
            buf.append("\tRelationships\n");
            buf.append("\t------------\n");
            // Relationship lines follow Hashtable key order, which is unspecified.
            Enumeration it = relInfos.keys();
            while (it.hasMoreElements()){
                String key = (String)it.nextElement();
                Relationship rel = (Relationship)relInfos.get(key);
                buf.append("\t\t");
                buf.append("fld: " + key + " other: " + rel.getOtherClass() + "/" + rel.getOtherMember());
                buf.append(" inline: " + rel.isInline() + "\n");
            }
        }
        return buf.toString();
    }
    
    Vector getPersistentFields(){
        // Computed on first call through SMBasic and cached, so later calls return the same
        // Vector.
        if (persistentFields == null) {
            persistentFields = SMBasic.getPersistentFields(getJavaClass());
        }
        return persistentFields;
    }
    
    private void addEvolutionDependentClass(SMClassHolder dep){
        allEvolutionDependentClasses.add(dep);
    }
    
    private void setDependentsForConversionEvolution(){
        Enumeration it = allKnownSubclasses.elements();
        while (it.hasMoreElements()){
            SMClassHolder holder = (SMClassHolder)it.nextElement();
            out("  dependent \"" + holder.getJavaClassName() + "\" being marked for evolution.");
            // Sets the field directly rather than calling setConversionEvolutionNeeded, so the
            // subclass's own subclasses and dependents are not visited from here.
            holder.conversionEvolutionNeeded = true;
        }
    }
    
    private void setEvolutionDependentsForConversionEvolution(){
        Enumeration it = allEvolutionDependentClasses.elements();
        while (it.hasMoreElements()){
            SMClassHolder holder = (SMClassHolder)it.nextElement();
            out("  evolution dependent \"" + holder.getJavaClassName() + "\" being marked for evolution.");
            holder.conversionEvolutionNeeded = true;
            // Also marks the dependent's known subclasses, but not the classes the dependent
            // itself depends on.
            holder.setDependentsForConversionEvolution();
        }
    }
    
    void determineAllSuperclasses() {
        // Walks up from the direct superclass until it reaches Object or one of the three
        // persistence base classes, which are never recorded. Ancestors without a holder are
        // passed over, but the walk goes on. Each ancestor with a holder is inserted at the front,
        // so for C extends B extends A, with all three in the closure, C's list becomes [B] and
        // then [A, B], topmost first.
        Class parent = javaClass.getSuperclass();
        while (parent != Object.class &&
               parent != ooObj.class &&
               parent != ooContObj.class &&
               parent != ooGCContObj.class) {
               SMClassHolder holder = smClasses.getHolderFor(parent);
               if (holder != null){ // a superclass within this closure
	             allSuperclasses.insertElementAt(holder, 0);
               }
               parent = parent.getSuperclass();
        }
    }
  
  
    /**
     * <code>out</code> prints the object to the current OutStream of the
     * current connection if SMDebugOn is true.
     * @param o an Object
     */
    private void out(Object o) {
        // Prints only when SM debugging is on; the stream is taken from the SchemaManager's
        // connection on each call.
        if (SMBasic.isSMDebugOn())
            smClasses.schemaManager().connection.getOutStream().println(o);
    }

}
