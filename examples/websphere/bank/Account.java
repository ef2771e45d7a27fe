package bank;

import javax.ejb.EntityBean;
import javax.ejb.EntityContext;

/**
 * A CMP entity bean: a bank account with its owner and balance. The container implements the
 * abstract accessors.
 */
public abstract class Account implements EntityBean {
    /**
     * id is what FindByPrimaryKey and Remove are given. Records list the fields as id, owner,
     * balance.
     */
    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getOwner();

    public abstract void setOwner(String owner);

    public abstract int getBalance();

    public abstract void setBalance(int balance);

    /**
     * Empty callbacks; the container's accessors hold all the state.
     */
    public void setEntityContext(EntityContext ctx) {}
    public void unsetEntityContext() {}
    public void ejbActivate() {}
    public void ejbPassivate() {}
    public void ejbLoad() {}
    public void ejbStore() {}
    public void ejbRemove() {}
}
