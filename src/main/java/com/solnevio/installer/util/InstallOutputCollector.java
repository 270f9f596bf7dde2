/*
 * ShellCommand whose output lines are appended, with no separators, to the StringBuffer that
 * installPackage searches for "Success".
 */
package com.solnevio.installer.util;

import com.root.shell.ShellCommand;

final class InstallOutputCollector extends ShellCommand {
    final StringBuffer output;

    InstallOutputCollector(String[] strings, StringBuffer output) {
        super(strings);
        this.output = output;
    }

    @Override
    public final void onOutput(int i, String line) {
        output.append(line);
    }
}
