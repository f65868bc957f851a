/*
 * Exposes an Exception held by the implementing object through one getter.
 */
package com.elrorio.util;

public interface ErrorSource
{
Exception getError();
}
