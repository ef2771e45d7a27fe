/*
 * Lists logging levels, declared in order from OFF through FATAL, then ALL.
 */
package solvelor;

public enum LogLevel {
    OFF,
    DEBUG,
    INFO,
    WARN,
    ERROR,
    FATAL,
    ALL;
}
