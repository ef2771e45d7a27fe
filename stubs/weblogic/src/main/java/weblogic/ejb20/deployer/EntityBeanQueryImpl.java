// Stand-in for the application server's description of one finder query of an entity bean.
package weblogic.ejb20.deployer;

public class EntityBeanQueryImpl {
    private final String methodName;
    private final String[] methodParams;
    private final String queryText;

    /**
     * methodParams are the finder's parameter type names, queryText its EJB-QL query.
     */
    public EntityBeanQueryImpl(String methodName, String[] methodParams, String queryText) {
        this.methodName = methodName;
        this.methodParams = methodParams;
        this.queryText = queryText;
    }

    public String getMethodName() {
        return methodName;
    }

    public String[] getMethodParams() {
        return methodParams;
    }

    public String getQueryText() {
        return queryText;
    }
}
