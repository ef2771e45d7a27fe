/*
 * Keeps the in-memory list of objects related through one relationship field of a transient
 * object, and mirrors each link into the other side's manager when the relationship is
 * bidirectional. add locates the field whose value equals ref by reflection, calls that field's
 * "<name>_Relationship" method for its metadata, picks an association number and registers the
 * link with the session. It then calls the partner's manager with makePersistent false, so the
 * reverse entry reuses the same number and is not registered a second time. Association numbers
 * come from a static counter shared by every instance, and assocNumTable keeps each target's
 * numbers sorted so terminate always releases the smallest. remove, drop and clear undo both sides
 * and unregister through terminate.
 */
package com.dorvevik.pm;

import com.dorvevik.db.ObjyRuntimeException;
import com.dorvevik.db.app.Iterator;
import com.dorvevik.db.app.Relationship;
import com.dorvevik.db.app.ToManyRelationship;
import com.dorvevik.db.app.ToOneRelationship;
import com.dorvevik.db.iapp.PToManyTransientRelationshipManager;
import com.dorvevik.db.iapp.PToOneTransientRelationshipManager;
import com.dorvevik.db.iapp.Persistent;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

public class TransientRelationshipManager implements PToManyTransientRelationshipManager,  Serializable, PToOneTransientRelationshipManager {

    boolean bidirectional = false;
    private String otherMemberName;
    /**
     * Related objects in insertion order; to-many links may hold the same target more than once,
     * and get treats element 0 as the single target of a to-one link.
     */
    private Vector destinations = new Vector();
    private SessionPersistor session;
    boolean toOne = false;
    /**
     * The ToOneRelationship this manager was attached through by form, so clear can detach the
     * manager from it.
     */
    ToOneRelationship toOneTarget;
    boolean otherToMany = false;
    /**
     * Holds every external representation the session returns from markTransientRelationship,
     * keeping a reference to each for as long as this manager lives.
     */
    Vector strongRefVector = new Vector();
    /**
     * Maps each target to a TreeSet of its association numbers, using the target's equals and
     * hashCode.
     */
    HashMap assocNumTable = new HashMap();
    /**
     * Shared by all managers; the post-increments below hand out 0, 1, 2 and so on in call order
     * across every relationship.
     */
    static int lastTransientAssocNum = 0;

    public TransientRelationshipManager() {
        this.session = SessionPersistor.mySession();
    }

    public void add(Object target, Persistent me, Object ref) {
        add(target, me, ref, true);
    }

    /**
     * makePersistent is true for a caller's own request and false for the mirrored call made from
     * the partner's manager, which must reuse the partner's number and skip session registration
     * and further mirroring.
     */
    public void add(Object target, Persistent me, Object ref, boolean makePersistent) {
        session.assertInSameSession();
        if (target == null) {
            // A null target removes all existing links instead of adding one.
            clear(me);
            return;
        }
        // Appended before any checks; the to-one conflict check below takes this entry back out
        // before throwing.
        destinations.add(target);

        Class thisClass = me.getClass();
        Vector declaredFields = getDeclaredFields(thisClass);
        String fieldName = null;
        try {
            for (int i = 0; i < declaredFields.size(); i++) {
                // The first field, subclass fields before superclass fields, whose current value
                // equals ref names the relationship.
                if (ref.equals(returnField((Field) declaredFields.get(i), me))) {
                    fieldName = ((Field) declaredFields.get(i)).getName();
                    break;
                }

            }
            if (fieldName == null) throw new ObjyRuntimeException("Could not find relationship field");
            String methodName = fieldName+"_Relationship";
            // getMethod finds only public methods, inherited ones included, and the null argument
            // array matches the method's empty parameter list.
            Method relationshipMethod = thisClass.getMethod(methodName);
            Relationship rel = (Relationship) relationshipMethod.invoke(me, null);

            otherToMany = rel.isOtherToMany();
            otherMemberName = rel.getOtherMember();
            int assocNumParam;
            if (rel.isBidirectional()) {
                // In a mirrored call the number is read from the partner's manager, whose smallest
                // number for me was recorded just before it mirrored; for example, if the partner
                // took 7 (moving the counter to 8), this side also records 7.
                if (otherToMany == true) {
                    ToManyRelationship toRel = getToManyRelationship(target);
                    if (makePersistent) {
                        assocNumParam = lastTransientAssocNum++;
                    } else {
                        TransientRelationshipManager trm = (TransientRelationshipManager) toRel.getTransientManager();
                        assocNumParam = trm.transientAssocNum(me);
                    }
                } else {
                    ToOneRelationship toRel = getToOneRelationship(target);
                    if (makePersistent) {
                        // The partner's to-one field already has a target, so this link is refused
                        // and the entry appended above is removed again.
                        if (toRel.getTransientManager() != null && toRel.getTransientManager().get() != null) {
                            destinations.removeElementAt(destinations.lastIndexOf(target));
                            throw new ObjyRuntimeException("Cannot add the relationship with " +
                                    "cardinality 1 to the object because such a relationship already exists");
                        }
                        assocNumParam = lastTransientAssocNum++;
                    } else {
                        TransientRelationshipManager trm = (TransientRelationshipManager) toRel.getTransientManager();
                        assocNumParam = trm.transientAssocNum(me);
                    }
                }
            } else {
                assocNumParam = lastTransientAssocNum++;
            }
            if (makePersistent) {
                // Only the originating side registers the link, so each pair is marked once in the
                // session; a null external representation is not kept.
                Object externalRep = session.markTransientRelationship(me, target, assocNumParam);
                if (externalRep != null)
                    strongRefVector.add(externalRep);
            }
            // Recorded before mirroring, because the mirrored add reads this number back through
            // transientAssocNum.
            addToAssocNumTable(target,assocNumParam);
            if (!rel.isBidirectional()) {
                return;
            } else {
                // Also reached by the mirrored call, so both managers end up flagged bidirectional
                // even though only the originating call mirrors.
                bidirectional = true;
                otherMemberName = rel.getOtherMember();
                if (otherToMany == true) {
                    ToManyRelationship toRel = getToManyRelationship(target);
                    if (makePersistent) {
                        TransientRelationshipManager trm = (TransientRelationshipManager) toRel.getTransientManager();
                        if (trm == null) {
                            trm = new TransientRelationshipManager();
                            toRel.setTransientManager(trm);
                        }
                        // The partner manager is created on demand and attached to the target's
                        // relationship field before the reverse entry is added.
                        trm.add(me, (Persistent) target, toRel, false);
                    }
                } else {
                    ToOneRelationship toRel = getToOneRelationship(target);
                    // can only bind a 1 reference to one object
                    if (makePersistent) {
                        TransientRelationshipManager trm_Other;
                        if (toRel.getTransientManager() != null && toRel.getTransientManager().get() != null)
                            throw new ObjyRuntimeException("Cannot add the relationship with " +
                                    "cardinality 1 to the object because such a relationship already exists");
                        trm_Other = (TransientRelationshipManager) toRel.getTransientManager();
                        if (trm_Other == null) {
                            trm_Other = new TransientRelationshipManager();
                            toRel.setTransientManager(trm_Other);
                        }
                        // form marks the partner manager as to-one and attaches it to toRel, so a
                        // later clear can detach it.
                        trm_Other.form(me, (Persistent) target, toRel, false);
                    }
                }
            }
        } catch (Exception e) {
            // Every failure above, including the ObjyRuntimeExceptions thrown here, is rewrapped
            // and keeps only the original message.
            throw new ObjyRuntimeException("TransientRelationshipManager formation error: " + e.getMessage());
        }
    }

    public void form(Object target, Persistent me, Object ref) {
        form(target, me, ref, true);
    }

    public void form(Object target, Persistent me, Object ref, boolean makePersistent) {
        // can only bind a 1 reference to one object
        toOne = true;
        session.assertInSameSession();
        if (target == null) {
            clear(me);
            ((ToOneRelationship) ref).nullTransientManager();
            return;
        }
        // A to-one manager may hold at most one target, and a non-null get() means it already has
        // one.
        if (get() != null)
            throw new ObjyRuntimeException("Cannot add the relationship with " +
                    "cardinality 1 to the object because such a relationship already exists");
        add(target, me, ref, makePersistent);
        // Assigned only after add returns, so a failed add leaves toOneTarget unchanged.
        toOneTarget = (ToOneRelationship) ref;
    }

    public void remove(Object target, Persistent me) {
        session.assertInSameSession();
        if (!destinations.contains(target))
            throw new ObjyRuntimeException("No relationship to drop is found");
        // The reverse link is dropped once per entry, as the loop below ends every duplicate entry
        // of target on this side.
        while (destinations.contains(target)) {
            if (bidirectional)
                getOtherTransientManager(target).wipe(me);
            // Each pass releases one association number, the smallest, so duplicates are
            // terminated one by one; Vector.remove then drops the first occurrence.
            terminate(me, target);           
            destinations.remove(target);
        }
    }

    public void drop(Object target, Persistent me) {
        session.assertInSameSession();
        // Same as remove, with the session check done once here and again inside remove.
        remove(target, me);
    }

    public void clear(Persistent me) {
        session.assertInSameSession();
        Iterator iter = scan();
        while (iter.hasNext()) {
            Persistent target = (Persistent) iter.next();
            // Terminating does not change destinations, so the iteration over it continues; only
            // the partner manager's list is edited below.
            terminate(me, target);
            if (bidirectional) {
                TransientRelationshipManager trm = getOtherTransientManager(target);
                // A to-one partner is also detached from its relationship field before it is
                // wiped.
                if (trm.toOne()) {
                    if (trm.toOneTarget() != null)
                        trm.toOneTarget().nullTransientManager();
                }
                trm.wipe(me);
            }
        }
        iter.close();
        if (destinations != null) {
            // After every link has been terminated and unmirrored, the whole list is emptied, and
            // a to-one manager detaches itself from its field.
            destinations.clear();
            if (toOne) {
                if (toOneTarget != null) {
                    toOneTarget.nullTransientManager();
                    toOneTarget = null;
                }
            }
        }
    }

    public Iterator scan() {
        // Iterates over the live Vector, not a copy.
        return new Iterator( new JavaUtilItr(destinations.iterator()));
    }

    public Object get() {
        // First entry or null; for a to-one link this is the only entry, and form uses it to test
        // whether a link already exists.
        if (destinations.size() > 0)
            return destinations.get(0);
        else
            return null;
    }

    public Object get(int pos) {
        // Vector.get throws ArrayIndexOutOfBoundsException for a position outside 0 to size minus
        // 1.
        return destinations.get(pos);
    }

    public int indexOf(Object obj) {
        return destinations.indexOf(obj);
    }

    public Object[] toArray(Object[] array) {
        return destinations.toArray(array);
    }

    public boolean includes(Object obj) {
        return destinations.contains(obj);
    }

    public boolean exists() {
        return (destinations != null && destinations.size() > 0);
    }

    public boolean notFormed() {
        // The answer comes from the session's populateRelationships setting, not from this
        // manager's entries.
        return session.populateRelationships();
    }

    public void terminate(Persistent me, Object target) {
        // Uses the smallest number recorded for target; with none recorded, the session is passed
        // -1.
        int assocNum = transientAssocNum(target);
        removeFromAssocNumTable(target,assocNum);
        session.unMarkTransientRelationship(me, target, assocNum);
    }

    void wipe(Persistent me) {
        // A to-one partner drops its single target outright, while a to-many partner removes only
        // the first occurrence of me.
        if (toOne == true) {
            destinations.clear();
            toOneTarget = null;
        } else {
            destinations.remove(me);
        }
    }

    Object returnField(Field ref, Object target) {
        Object returnValue = null;
        String classname = (ref).getType().getName();
        // A primitive field cannot hold an object reference, so it yields null.
        if ((ref).getType().isPrimitive()) {
            // primitive fields cannot hold a relationship
        } else {
            // Builds the JVM type descriptor for the field's class, for example java.lang.String
            // becomes Ljava/lang/String;.
            String objyClassName = "L"+classname.replace('.','/')+";";
            String refName = ref.getName();
            returnValue = ExternalInterface.RelationshipManager_returnField(refName, objyClassName, target);
        }
        return returnValue;
    }

    /**
     * Reads otherMemberName, so it must run after add has set it from the relationship metadata.
     * Only a field of exactly type ToOneRelationship with a non-null value and that name matches.
     * Exceptions while reading fields are swallowed, so any failure ends in the throw below.
     */
    ToOneRelationship getToOneRelationship(Object target) {
        Class thisClass = target.getClass();
        Vector declaredFields = getDeclaredFields(thisClass);
        Object returnField = null;
        ToOneRelationship rel = null;
        try {
            for (int i = 0; i < declaredFields.size(); i++) {
                if (((Field) declaredFields.get(i)).getType().equals(ToOneRelationship.class)) {
                    rel = (ToOneRelationship) returnField((Field) declaredFields.get(i), target);
                    String fieldName = ((Field) declaredFields.get(i)).getName();
                    if (otherMemberName.equals(fieldName) && rel != null)
                        return rel;
                }
            }
        }
        catch (Exception e) {
        }
        throw new ObjyRuntimeException("Could not find relationship-definition method");
    }

    /**
     * Same search as getToOneRelationship, but it matches fields of exactly type
     * ToManyRelationship.
     */
    ToManyRelationship getToManyRelationship(Object target) {
        Class thisClass = target.getClass();
        Vector declaredFields = getDeclaredFields(thisClass);
        Object returnField = null;
        ToManyRelationship rel = null;
        try {
            for (int i = 0; i < declaredFields.size(); i++) {
                if (((Field) declaredFields.get(i)).getType().equals(ToManyRelationship.class)) {
                    rel = (ToManyRelationship) returnField((Field) declaredFields.get(i), target);
                    String fieldName = ((Field) declaredFields.get(i)).getName();
                    if (otherMemberName.equals(fieldName) && rel != null)
                        return rel;
                }
            }
        }
        catch (Exception e) {
        }
        throw new ObjyRuntimeException("Could not find relationship-definition method");
    }

    /**
     * Accepts either relationship type for the field named otherMemberName and returns the manager
     * attached to that field's value.
     */
    TransientRelationshipManager getOtherTransientManager(Object target) {
        Class thisClass = target.getClass();
        Vector declaredFields = getDeclaredFields(thisClass);
        Object returnField = null;
        ToManyRelationship rel = null;
        try {
            for (int i = 0; i < declaredFields.size(); i++) {
                if (((Field) declaredFields.get(i)).getType().equals(ToManyRelationship.class)) {
                    rel = (ToManyRelationship) returnField((Field) declaredFields.get(i), target);
                    String fieldName = ((Field) declaredFields.get(i)).getName();
                    if (otherMemberName.equals(fieldName))
                        return (TransientRelationshipManager) rel.getTransientManager();
                }
                if (((Field) declaredFields.get(i)).getType().equals(ToOneRelationship.class)) {
                    ToOneRelationship toOneRel = (ToOneRelationship) returnField((Field) declaredFields.get(i), target);
                    String fieldName = ((Field) declaredFields.get(i)).getName();
                    if (otherMemberName.equals(fieldName))
                        return (TransientRelationshipManager) toOneRel.getTransientManager();
                }
            }
        }
        catch (Exception e) {
        }
        throw new ObjyRuntimeException("Could not find relationship field");
    }

    /**
     * Collects non-static fields of c, then of each superclass up to Object; subclass fields come
     * first, so a shadowed name appears once per declaring class.
     */
    Vector getDeclaredFields(Class c) {
        Vector myFields = new Vector();
        Field[] declaredFields = c.getDeclaredFields();
        for (int i = 0; i < declaredFields.length; i++) {
            if (!Modifier.isStatic(declaredFields[i].getModifiers())) {
                myFields.add(declaredFields[i]);
            }
        }
        // find all superclass declared fields
        while (c.getSuperclass() != null) {
            c = c.getSuperclass();
            declaredFields = c.getDeclaredFields();
            for (int i = 0; i < declaredFields.length; i++) {
                if (!Modifier.isStatic(declaredFields[i].getModifiers())) {
                    myFields.add(declaredFields[i]);
                }
            }
        }
        return myFields;
    }

    boolean toOne() {
        return toOne;
    }

    ToOneRelationship toOneTarget() {
        return toOneTarget;
    }
    
    void addToAssocNumTable(Object target, int num) {
        TreeSet assocNums = (TreeSet) assocNumTable.get(target);
        if (assocNums == null) {
            assocNums = new TreeSet();
            assocNumTable.put(target,assocNums);
        }
        // The int is boxed into the TreeSet, and adding a number that is already present has no
        // effect.
        assocNums.add(num);
    }
    
    void removeFromAssocNumTable(Object target, int num) {
        TreeSet assocNums = (TreeSet) assocNumTable.get(target);
        if (assocNums == null) return;
        // Removes the smallest stored number whatever num is; terminate passes exactly that
        // number, and the target's entry is dropped once its set is empty.
        assocNums.remove(((Integer)assocNums.first()));
        if (assocNums.size() == 0)
            assocNumTable.remove(target);
    }
    
    // return smallest transient association id
    int transientAssocNum(Object target) {
        TreeSet assocNums = (TreeSet) assocNumTable.get(target);
        // -1 when the target has no recorded numbers; otherwise the first of the sorted set, for
        // example 3 from {3, 9}.
        if (assocNums == null) return -1;
        return ((Integer)assocNums.first()).intValue();
    }
}
