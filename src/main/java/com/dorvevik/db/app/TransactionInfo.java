package com.dorvevik.db.app;

/**
 * Describes a transaction that holds a lock another one was refused. The engine fills an array
 * of these for a LockNotGrantedException.
 */
public final class TransactionInfo
{
}
