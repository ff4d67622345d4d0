package cn.brivovia.live.common.util;

/**
 * The exit value, stdout and stderr of an executed command.
 */
public class CommandResult {
    final Shells shells;

    /**
     * Null when no exit value was obtained; isSuccess then returns false.
     */
    public final Integer exitValue;
    public final String stdout;
    public final String stderr;

    CommandResult(Shells shells, Integer eV, String stdout, String stderr) {
        this.shells = shells;
        this.exitValue = eV;
        this.stdout = stdout;
        this.stderr = stderr;
    }

    /**
     * @return true if {@code exit_value == 0}.
     */
    public boolean isSuccess() {
        return exitValue != null && exitValue.intValue() == 0;
    }

    @Override
    public String toString() {
        return "CommandResult stdout: " + stdout + " stderr: " + stderr + " exit_value: " + exitValue;
    }
}
