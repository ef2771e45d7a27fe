/*
 * Declares the local home of Item, whose finders look items up by primary key (the name), by name,
 * or by price.
 */
package shop;

import java.util.Collection;

import javax.ejb.EJBLocalHome;
import javax.ejb.EJBLocalObject;
import javax.ejb.FinderException;

/**
 * The local home of Item, with its finders.
 */
public interface ItemHome extends EJBLocalHome {
    EJBLocalObject findByPrimaryKey(String name) throws FinderException;

    EJBLocalObject findByName(String name) throws FinderException;

    /**
     * The deployment maps this to a query matching items whose price is strictly below the
     * argument.
     */
    Collection findCheaperThan(int price) throws FinderException;
}
