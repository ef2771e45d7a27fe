/*
 * Stores a named query owned by a user within a scope: its name, predicate string, result type
 * name, a synchronization flag and an optional serialized expression tree. The static
 * insertSavedQuery factories and the constructors push every value through the setters, so
 * construction takes the same path as later updates. Each getter calls fetch() and each setter
 * calls markModified(), both inside transactionWrapped. validate() reads the values back through
 * the getters, and getExpressionTree() rebuilds an ExpressionTree from the stored bytes on each
 * call.
 */
package solvelor;

import com.dorvevik.db.app.ooObj;
import com.calratec.ebuilder.expression.ExpressionTree;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.concurrent.Callable;

import org.apache.log4j.Logger;

public class SavedQuery extends AnnotatableEntityBase  {
    
    protected static SavedQuery insertSavedQuery(ooObj scope, User owner, String name, String resultType, String predicate, boolean sync) {
        return new SavedQuery(scope, owner, name, resultType, predicate, sync);
    }
    
    protected static SavedQuery insertSavedQuery(ooObj scope, User owner, String name, String resultType, String predicate, byte[] serializedExpTree, boolean sync) {
        return new SavedQuery(scope, owner, name, resultType, predicate, serializedExpTree, sync);
    }
    
    /**
     * Delegates with a null tree, so getExpressionTree() returns null for queries built this way.
     */
    protected SavedQuery(ooObj scope, User owner, String name, String queryResultType, String predicate, boolean sync) {
        this(scope, owner, name, queryResultType, predicate, null, sync);
    }
    
    protected SavedQuery(ooObj scope, User owner, String name, String queryResultType, String predicate, byte[] expTree, boolean sync) {
        // The superclass is initialised first so the setters below run against an entity that
        // already has its scope and owner.
        super(scope, owner);
        
        this.setName(name);
        this.setResultType(queryResultType);
        this.setIsSynchronizationQuery(sync);
        this.setPredicateString(predicate);
        this.setExpressionTree(expTree);
    }
    
    /**
     * Leaves every field at its default, so name, predicate and result type are null and active is
     * false until they are set.
     */
    private SavedQuery() {
        
    }
    
    public String getName() {
        return this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return name;
            }
        });
    }
    
    public void setName(final String value) {
        this.transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                name = value;
            }
        });        
    }
    
    public String getPredicateString() {
        return this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return predicateString;
            }
        });
    }
    
    void setPredicateString(final String value) {
        this.transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                predicateString = value;
            }
        });
    }
    
    public boolean isSynchronizationQuery() {
        return this.transactionWrapped(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                fetch();
                return active;
            }
        });
    }
    
    public void setIsSynchronizationQuery(final boolean isSynchronizationQuery) {
        this.transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                active = isSynchronizationQuery;
            }
        });
    }
    
    public String getResultType() {
        return this.transactionWrapped(new Callable<String>() {
            @Override
            public String call() throws Exception {
                fetch();
                return entityClassName;
            }
        });
    }
    
    public void setResultType(final String value) {
        this.transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                entityClassName = value;
            }
        });
    }
    
    @Override
    public String toString() {
        return super.toString() + "Name: " + this.getName() + "Predicate: " + this.getPredicateString() + "\n";
    }
    
    @Override
    public ValidationResult validate() {
        // Starts from the superclass result and adds one entry for each field that fails its
        // check.
        ValidationResult m = super.validate();

            // A null or empty name adds a "Name" entry holding that value, for example "" for an
            // empty name.
            if (this.getName() == null || this.getName().isEmpty()) {
                m.put("Name", this.getName());
            }

            // Only null is rejected here, so an empty predicate string passes validation.
            if (this.getPredicateString() == null) {
                m.put("Predicate string", this.getPredicateString());
            }

            // The result type must be non-null and non-empty, the same as the name.
            if (this.getResultType() == null || this.getResultType().isEmpty()) {
                m.put("Result type", this.getResultType());
            }
        

        return m;
    }
    
    private String name;
    private String predicateString;
    private String entityClassName;
    /**
     * Holds the value set by setIsSynchronizationQuery.
     */
    private boolean active;
    /**
     * Serialized ExpressionTree bytes, or null when the query was created without one.
     */
    private byte[] expressionTree;
    
    private byte[] getExpressionTreeData() {
        return this.transactionWrapped(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                fetch();
                return expressionTree;
            }
        });
    }
    
    void setExpressionTree(final byte[] value) {
        this.transactionWrapped(new Runnable() {
            @Override
            public void run() {
                markModified();
                expressionTree = value;
            }
        });
    }
    
    /**
     * Gives package code the raw tree bytes, as stored, without deserializing them.
     */
    byte[] getSerializedData() { return this.getExpressionTreeData(); }

    /**
     * Marked transient, so Java serialization of this object skips the logger.
     */
    private transient Logger logger = Solvelor.getLogger();
    
    /**
     * Returns null when no bytes are stored; otherwise it reads a fresh tree from an
     * ObjectInputStream over the bytes, so callers get a new object on each call.
     */
    public ExpressionTree getExpressionTree() {
        byte[] data = getExpressionTreeData();
        if (data == null) {
            return null;
        }
        try {
            return ExpressionTree.readExpressionTree(new ObjectInputStream(new ByteArrayInputStream(data)));
        } catch (IOException ex) {
            logger.error(ex);
            throw new SolvelorException("Unable to deserialize expression tree: " + ex.getMessage(), ex);
        } catch (ClassNotFoundException ex) {
            logger.error(ex);
            throw new SolvelorException("Unable to deserialze expression tree: " + ex.getMessage(), ex);
        }
    }
}
