package com.elrorio.inet.ssh.connection;

import com.elrorio.inet.ssh.transport.SshLogger;
import com.elrorio.util.Checks;
import com.elrorio.util.LogLevel;

import java.io.PrintStream;

public class ConnectionConfiguration {

    private volatile LogLevel loggerLevel;
    private volatile PrintStream loggerStream;

    public ConnectionConfiguration() {
        loggerLevel  = LogLevel.DEFAULT;
        loggerStream = System.out;
    }

    public LogLevel getLoggerLevel() {
        return loggerLevel;
    }

    public void setLoggerLevel(LogLevel level) {
        Checks.checkNotNull(level);
        loggerLevel = level;
    }

    public PrintStream getLoggerStream() {
        return loggerStream;
    }

    public void setLoggerStream(PrintStream stream) {
        Checks.checkNotNull(stream);
        loggerStream = stream;
    }

    public SshLogger createLogger() {
        return new SshLogger(loggerLevel, loggerStream);
    }

}
