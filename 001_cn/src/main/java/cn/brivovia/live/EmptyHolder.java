/*
 * Declares a final class with no fields, methods or explicit constructor.
 */
package cn.brivovia.live;

public final class EmptyHolder {
}
