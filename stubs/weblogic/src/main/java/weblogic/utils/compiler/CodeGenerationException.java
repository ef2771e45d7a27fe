// Stand-in for the application server's failure of template code generation.
package weblogic.utils.compiler;

public class CodeGenerationException extends Exception {
    public CodeGenerationException(String message) {
        super(message);
    }
}
