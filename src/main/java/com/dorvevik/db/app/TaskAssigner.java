package com.dorvevik.db.app;

/**
 * Assigns the tasks of a parallel scan to query servers. An application installs one with
 * Connection.setTaskAssigner; the engine calls it.
 *
 * @see Connection#setTaskAssigner(TaskAssigner)
 */
public interface TaskAssigner
{
}
