/*
 * Declares a package-private class with no fields or methods.
 */
package cn.brivovia.live.crash;

class EmptyHolder {

}
