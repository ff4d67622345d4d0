/*
 * Runs shell commands whose output is larger than a pipe can hold. It checks that the runner reads
 * all of it and returns within the 60-second timeout.
 */
package cn.brivovia.live.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ShellCommandTest {

    /** "seq 100000" writes 588894 bytes, far more than a pipe holds. */
    @Test(timeout = 60000)
    public void anOutputLargerThanThePipeIsReadWholeAndTheRunEnds() {
        Shells shells = new Shells();
        CommandResult one = shells.shell.runCommand("seq 100000");
        assertTrue(one.isSuccess());
        // One less than the 588894 bytes would be off by the trailing newline, which the endsWith
        // check shows is not kept.
        assertEquals(588894, one.stdout.length());
        assertTrue(one.stdout.endsWith("\n99999\n100000"));

        CommandResult many = shells.shell.runCommands(new String[] {"cd /", "seq 100000", "seq 100000 >&2"}, true);
        assertTrue(many.isSuccess());
        assertEquals(488895, many.stdout.length());
        // Output sent to stderr is expected to be captured exactly like stdout.
        assertEquals(many.stdout, many.stderr);
    }
}
