package shop;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * A CMP entity bean: an item of a shop, with a name and a price. The container implements the
 * abstract accessors.
 */
public abstract class Item implements EntityBean {
    public abstract String getName();

    public abstract void setName(String name);

    public abstract int getPrice();

    public abstract void setPrice(int price);

    /**
     * The primary key is the name; the container keeps the state through the abstract setters.
     */
    public String ejbCreate(String name, int price) {
        setName(name);
        setPrice(price);
        // A CMP ejbCreate returns null; the container takes the key from the name field.
        return null;
    }

    public void setEntityContext(EntityContext ctx) {}
    public void unsetEntityContext() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbLoad() {}
    /**
     * Empty, because the container's accessors hold all the state.
     */
    public void ejbStore() {}
    public void ejbRemove() {}
}
