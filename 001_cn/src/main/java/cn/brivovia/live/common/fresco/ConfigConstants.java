/*
 * Sets cache limits: 40 MiB for disk, and for memory one fiftieth of the maximum heap, e.g. about
 * 5.1 MiB of a 256 MiB heap.
 */
package cn.brivovia.live.common.fresco;

public class ConfigConstants {
    public static final int MAX_DISK_CACHE_SIZE = 40 * 1024 * 1024;

    private static final int MAX_HEAP_SIZE = (int) Runtime.getRuntime().maxMemory();
    public static final int MAX_MEMORY_CACHE_SIZE = MAX_HEAP_SIZE / 50;

}
