/*
 * Stand-in for the engine library oojava. It holds no code: it exists so that the binding's
 * System.loadLibrary("oojava") succeeds. The binding's native methods get Java bodies from the
 * stand-in's agent (standin.oojava.Agent, loaded with -javaagent), which hands each call to the
 * stand-in's Java kernel.
 */
