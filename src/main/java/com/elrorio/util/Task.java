/*
 * Represents a unit of work, run by calling execute with no arguments or result.
 */
package com.elrorio.util;

public interface Task
{
void execute();
}
