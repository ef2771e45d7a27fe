package com.calratec.ebuilder.expression;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A query: the class of the entities it qualifies, and the expression they must satisfy. It is
 * stored with Java serialization.
 */
public class ExpressionTree implements Serializable {

    /**
     * Fixed, so stored trees stay readable. Changing it or the fields' types breaks reading trees
     * already stored.
     */
    private static final long serialVersionUID = 1L;

    private final String classUnderQualification;
    /**
     * Literal values are plain Objects: a value that is not Serializable makes writeExpressionTree
     * throw NotSerializableException.
     */
    private final IExpression rootExpression;

    /**
     * @param classUnderQualification entity class name, with or without the "solvelor." prefix
     * @param rootExpression the expression; null qualifies every entity of the class
     */
    public ExpressionTree(String classUnderQualification, IExpression rootExpression) {
        this.classUnderQualification = classUnderQualification;
        this.rootExpression = rootExpression;
    }

    public String getClassUnderQualification() {
        return classUnderQualification;
    }

    public IExpression getRootExpression() {
        return rootExpression;
    }

    public void writeExpressionTree(ObjectOutputStream out) throws IOException {
        // The whole tree goes out as one object; flush pushes it through to the underlying stream.
        out.writeObject(this);
        out.flush();
    }

    public static ExpressionTree readExpressionTree(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Throws ClassCastException if the next object in the stream is not an ExpressionTree.
        return (ExpressionTree) in.readObject();
    }
}
