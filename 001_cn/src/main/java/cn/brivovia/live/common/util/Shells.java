/*
 * Holds one ShellCommand for plain sh and one for su.
 */
package cn.brivovia.live.common.util;

public class Shells {
    public ShellCommand shell = new ShellCommand(this, "sh");
    public ShellCommand superUser = new ShellCommand(this, "su");
}
