package com.root.shell;

/**
 * Stand-in for the root shell library's command: the lines to run, and a callback that gets each
 * line of their output.
 */
public abstract class ShellCommand {
    private static int nextId = 0;

    final int id;
    final String[] commands;

    public ShellCommand(String[] commands) {
        this.commands = commands;
        synchronized (ShellCommand.class) {
            this.id = nextId++;
        }
    }

    public abstract void onOutput(int id, String line);
}
