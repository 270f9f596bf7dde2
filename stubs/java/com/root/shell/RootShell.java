package com.root.shell;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the root shell library. A device's su is not to be had here: each command line is
 * run with "sh -c" on this machine, as the user the program runs as, and every line it prints
 * (standard output and error) goes to the command's onOutput. Nothing is faked.
 */
public final class RootShell {
    private final List<ShellCommand> commands = new ArrayList<ShellCommand>();

    public static RootShell getShell() {
        return new RootShell();
    }

    public RootShell add(ShellCommand command) {
        commands.add(command);
        return this;
    }

    /** Runs the added commands in order and returns when the last one has ended. */
    public void waitForFinish() throws Exception {
        for (ShellCommand command : commands) {
            for (String line : command.commands) {
                Process process = new ProcessBuilder("sh", "-c", line).redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                try {
                    for (String out = reader.readLine(); out != null; out = reader.readLine()) {
                        command.onOutput(command.id, out);
                    }
                } finally {
                    reader.close();
                }
                process.waitFor();
            }
        }
    }
}
