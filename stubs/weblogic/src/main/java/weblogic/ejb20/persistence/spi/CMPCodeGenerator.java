// Stand-in for the application server's base class of a CMP plug-in's code generator. A template is
// a text resource of rules: a line "@rule NAME" starts rule NAME, which runs to the next such line.
// In a rule, <<name>> stands for what the generator's public method name() returns. The host writes
// the bean class that the rule "main" gives.
package weblogic.ejb20.persistence.spi;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import weblogic.utils.compiler.CodeGenerationException;

public abstract class CMPCodeGenerator {
    protected static final String EOL = System.getProperty("line.separator");

    protected CMPBeanDescriptor bd;

    /**
     * The file being generated.
     */
    protected Output currentOutput;

    /**
     * The finder methods of the bean's home (the local home when it has one).
     */
    protected Method[] findMethods;

    protected boolean isCompoundPK;

    /**
     * The home method a production is for; this host sets none.
     */
    protected Method method;

    private Map rules;

    /**
     * Resource paths of the plug-in's templates.
     */
    protected abstract List typeSpecificTemplates();

    public void setCMPBeanDescriptor(CMPBeanDescriptor bd) {
        this.bd = bd;
        Class home = bd.hasLocalClientView() ? bd.getLocalHomeInterfaceClass() : bd.getHomeInterfaceClass();
        List finders = new ArrayList();
        Method[] methods = home.getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().startsWith("find")) {
                finders.add(methods[i]);
            }
        }
        findMethods = (Method[]) finders.toArray(new Method[finders.size()]);
        isCompoundPK = bd.getPrimaryKeyFieldNames().size() > 1;
    }

    public String simple_bean_class_name() {
        String name = bd.getBeanClass().getName();
        return name.substring(name.lastIndexOf('.') + 1);
    }

    public String cmpBeanClassName() {
        return simple_bean_class_name() + "_CMP";
    }

    /**
     * The host's own methods of the bean interface; this host has none.
     */
    public String declare_bean_interface_methods() throws CodeGenerationException {
        return "";
    }

    public String getProductionRule(String name) throws CodeGenerationException {
        if (rules == null) {
            rules = new HashMap();
            for (Iterator it = typeSpecificTemplates().iterator(); it.hasNext();) {
                readTemplate((String) it.next());
            }
        }
        String rule = (String) rules.get(name);
        if (rule == null) {
            throw new CodeGenerationException("no rule " + name);
        }
        return rule;
    }

    private void readTemplate(String path) throws CodeGenerationException {
        InputStream in = getClass().getClassLoader().getResourceAsStream(path);
        if (in == null) {
            throw new CodeGenerationException("no template " + path);
        }
        Scanner lines = new Scanner(in, "UTF-8");
        String name = null;
        StringBuffer text = new StringBuffer();
        while (lines.hasNextLine()) {
            String line = lines.nextLine();
            if (line.startsWith("@rule ")) {
                if (name != null) {
                    rules.put(name, text.toString());
                }
                name = line.substring(6).trim();
                text = new StringBuffer();
            } else {
                text.append(line).append(EOL);
            }
        }
        lines.close();
        if (name != null) {
            rules.put(name, text.toString());
        }
    }

    /**
     * Replaces each <<name>> in text by what name() returns.
     */
    public String parse(String text) throws CodeGenerationException {
        StringBuffer out = new StringBuffer();
        int at = 0;
        for (int open = text.indexOf("<<"); open >= 0; open = text.indexOf("<<", at)) {
            int close = text.indexOf(">>", open);
            if (close < 0) {
                throw new CodeGenerationException("unclosed << in " + text);
            }
            out.append(text.substring(at, open)).append(call(text.substring(open + 2, close)));
            at = close + 2;
        }
        return out.append(text.substring(at)).toString();
    }

    private Object call(String name) throws CodeGenerationException {
        try {
            return getClass().getMethod(name).invoke(this);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof CodeGenerationException) {
                throw (CodeGenerationException) e.getCause();
            }
            if (e.getCause() instanceof RuntimeException) {
                throw (RuntimeException) e.getCause();
            }
            throw new CodeGenerationException(name + ": " + e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new CodeGenerationException("no production " + name + ": " + e);
        }
    }

    /**
     * The host's part: writes dir/cmpBeanClassName().java from the rule "main".
     */
    public File generate(File dir) throws CodeGenerationException, IOException {
        currentOutput = new Output(bd);
        File file = new File(dir, cmpBeanClassName() + ".java");
        Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        try {
            out.write(parse(getProductionRule("main")));
        } finally {
            out.close();
        }
        return file;
    }

    public static class Output {
        private final CMPBeanDescriptor bd;

        Output(CMPBeanDescriptor bd) {
            this.bd = bd;
        }

        public CMPBeanDescriptor getCMPBeanDescriptor() {
            return bd;
        }
    }
}
