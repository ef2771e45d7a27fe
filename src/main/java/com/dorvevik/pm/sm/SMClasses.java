/*
 * Keeps the holders for a closure of classes reached from a starting class, in a list where each
 * class comes before every subclass already present. Holders are created only through addClass,
 * which hands each new holder this object and the SchemaManager. Lookups scan the list in order,
 * comparing Class objects by identity, and report prints every holder through the debug stream.
 */
package com.dorvevik.pm.sm;

import java.util.Enumeration;
import java.util.Vector;

public class SMClasses {
    
    private Vector classHolders;
    private Class startingPointClass;
    private SchemaManager schemaManager;

    public SMClasses(SchemaManager sm, Class startingPointClass){
        classHolders = new Vector();
        this.schemaManager=sm;
        this.startingPointClass=startingPointClass;
    }
    
    public SMClassHolder addClass(Class clz){
        return addToSortedClasses(clz);
    }
    public Enumeration elements(){
        return classHolders.elements();
    }
    public Vector classHolders(){
        return classHolders;
    }
   public boolean contains(Class classW) {
        Enumeration it = elements();
        while (it.hasMoreElements()) {
            SMClassHolder holder = (SMClassHolder) it.nextElement();
            if (holder.getJavaClass() == classW)
                return true;
        }
        return false;
    }
    public SMClassHolder getHolderFor(Class classW) {
        Enumeration it = elements();
        while (it.hasMoreElements()) {
            SMClassHolder holder = (SMClassHolder) it.nextElement();
            if (holder.getJavaClass() == classW)
                return holder;
        }
        return null;
    }

    public void removeClasses(Vector removedClasses){
        Enumeration re = removedClasses.elements();
        while (re.hasMoreElements()) {
            SMClassHolder classW = (SMClassHolder) re.nextElement();//removed classHolder
            out("    REMOVING CLASSHOLDER for : " + classW.getJavaClassName());
            removeClass(classW);
        }
    }

    void report(){
        Enumeration it = classHolders.elements();
        out ("\n***** Transitive Persistence Closure for Class: " + 
                                    startingPointClass.getName() + " *****");
        while(it.hasMoreElements()){
            out("<" + it.nextElement() + ">");
        }
    }
    
    SchemaManager schemaManager(){
        return schemaManager;
    }

    // Keeps superclasses ahead of their subclasses
    private SMClassHolder addToSortedClasses(Class addClass) {
        // Inserts the new holder just before the first entry whose class is the same as, or a
        // subclass of, the new class, and otherwise appends it. With [B] where B extends A, adding
        // A gives [A, B]; adding C extends B to that list appends it as [A, B, C]. Adding a class
        // already present inserts a second holder ahead of the first, so later lookups find the
        // new one.
        for (int i = 0; i < classHolders.size(); i++) {
            SMClassHolder current = (SMClassHolder) classHolders.elementAt(i);
            if (addClass.isAssignableFrom(current.getJavaClass())) {
                SMClassHolder newHolder = new SMClassHolder (this, addClass, schemaManager);
                classHolders.insertElementAt(newHolder, i);
                return newHolder;   // add before this entry
            }
        }
        SMClassHolder newHolder = new SMClassHolder(this, addClass, schemaManager);
        classHolders.addElement(newHolder);
        return newHolder;
    }

    private boolean removeClass(SMClassHolder remClass) {
        // Removes the first entry equal to the holder, which is identity since SMClassHolder does
        // not override equals; returns false when it is absent.
        return classHolders.removeElement(remClass);
    }


    /**
     * <code>out</code> prints the object to the current OutStream of the
     * current connection if SMDebugOn is true.
     * @param o an Object
     */
    private void out(Object o) {
        if (SchemaManager.isSMDebugOn())
            schemaManager.connection.getOutStream().println(o);
    }
}
