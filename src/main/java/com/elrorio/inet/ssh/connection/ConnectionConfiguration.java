/*
 * Holds logger settings for a connection, a level and an output stream, defaulting to
 * Level.DEFAULT and System.out. Setters reject null, and createLogger builds a Logger from the
 * values it reads at call time; Connection does this once in its constructor.
 */
package com.elrorio.inet.ssh.connection;

import com.elrorio.util.Checks;
import com.elrorio.util.Level;
import com.elrorio.util.Logger;

import java.io.PrintStream;

public class ConnectionConfiguration {

    /**
     * Volatile so a setter on one thread is seen by a later createLogger call on another.
     */
    private volatile Level loggerLevel;
    private volatile PrintStream loggerStream;

    public ConnectionConfiguration() {
        loggerLevel  = Level.DEFAULT;
        loggerStream = System.out;
    }

    public Level getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(Level level) {
        Checks.notNull(level);
        loggerLevel = level;
    }

    public PrintStream getLoggerStream() {
        return loggerStream;
    }

    public void setLoggerStream(PrintStream stream) {
        Checks.notNull(stream);
        loggerStream = stream;
    }

    public Logger createLogger() {
        return new Logger(loggerLevel, loggerStream);
    }

}
