package cn.brivovia.library.stat;

/**
 * Where an action started, handed along with it (for example with a login request).
 */
public class StatInfo {
    public String action;
    public String a1;
    public String a2;
    public String a3;
}
