package com.calratec.ebuilder.expression;

import java.io.Serializable;

/**
 * A node of an expression tree. An operator node applies getOperator() to getOperands(): a
 * comparison ("==", "!=", "<", "<=", ">", ">=", "=~" for a regular expression match), a logical
 * operator ("&&", "||", "!") or a predicate function such as "keywords". A leaf has no operands:
 * with operator "attribute" its value is an attribute path (e.g. "owner.uuid"), with operator
 * "this" it is the object being qualified, and with operator null its value is a literal.
 */
public interface IExpression extends Serializable {

    /**
     * Null marks a literal leaf, so callers must test for null before calling equals on it.
     */
    String getOperator();

    IExpression[] getOperands();

    /**
     * Stored with Java serialization, so a literal value must itself be Serializable.
     */
    Object getValue();
}
