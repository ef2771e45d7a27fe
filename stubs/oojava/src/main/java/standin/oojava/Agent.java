/*
 * Stand-in for the engine: the Java agent that gives every native method
 * of the binding (com.dorvevik) a body, which calls the kernel's static method of the same name
 * and parameters. A native the kernel lacks throws UnsupportedOperationException naming it.
 */
package standin.oojava;

import java.lang.instrument.Instrumentation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.bytebuddy.agent.builder.AgentBuilder;
import net.bytebuddy.implementation.MethodDelegation;
import net.bytebuddy.implementation.bind.annotation.AllArguments;
import net.bytebuddy.implementation.bind.annotation.Origin;
import net.bytebuddy.implementation.bind.annotation.RuntimeType;

import static net.bytebuddy.matcher.ElementMatchers.declaresMethod;
import static net.bytebuddy.matcher.ElementMatchers.isNative;
import static net.bytebuddy.matcher.ElementMatchers.named;
import static net.bytebuddy.matcher.ElementMatchers.nameStartsWith;

public final class Agent {
    // The kernel classes, searched in this order.
    private static final Class<?>[] KERNEL = { Host.class, Sessions.class, Xa.class, Schema.class, Objects.class, Names.class,
        Scans.class, Relations.class, Partitions.class, PCollections.class, ActiveSchema.class,
        ScalableCollections.class };

    private static final ConcurrentHashMap<Method, Optional<Method>> found = new ConcurrentHashMap<>();

    public static void premain(String args, Instrumentation inst) {
        new AgentBuilder.Default()
            .with(AgentBuilder.TypeStrategy.Default.REDEFINE)
            .with(AgentBuilder.Listener.StreamWriting.toSystemError().withErrorsOnly())
            .type(nameStartsWith("com.dorvevik.").and(declaresMethod(isNative())))
            .transform((builder, type, loader, module, domain) -> builder.method(isNative())
                .intercept(MethodDelegation.withDefaultConfiguration().filter(named("call")).to(Agent.class)))
            .installOn(inst);
    }

    /** The body of every native: finds the kernel method once, then calls it. */
    @RuntimeType
    public static Object call(@Origin Method m, @AllArguments Object[] args) throws Throwable {
        Optional<Method> k = found.computeIfAbsent(m, Agent::find);
        if (!k.isPresent())
            throw new UnsupportedOperationException("native " + m.getDeclaringClass().getName() + "."
                + m.getName() + " is not in the engine stand-in");
        try {
            return k.get().invoke(null, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    // Same name and arity; primitives match exactly, a kernel parameter may be a supertype (the
    // kernel takes the binding's own types as Object).
    private static Optional<Method> find(Method m) {
        Class<?>[] p = m.getParameterTypes();
        for (Class<?> c : KERNEL)
            next: for (Method k : c.getMethods()) {
                if (!k.getName().equals(m.getName()) || !Modifier.isStatic(k.getModifiers())
                        || k.getParameterCount() != p.length)
                    continue;
                Class<?>[] q = k.getParameterTypes();
                for (int i = 0; i < p.length; i++)
                    if (p[i].isPrimitive() ? q[i] != p[i] : !q[i].isAssignableFrom(p[i]))
                        continue next;
                return Optional.of(k);
            }
        return Optional.empty();
    }
}
