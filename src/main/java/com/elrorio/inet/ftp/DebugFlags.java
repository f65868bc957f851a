/*
 * Static switch that stays false until some code sets it; the private constructor keeps the class
 * from being instantiated.
 */
package com.elrorio.inet.ftp;

final class DebugFlags {

    static boolean enabled;

    private DebugFlags() {
    }
}
