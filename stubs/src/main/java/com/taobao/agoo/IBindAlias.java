package com.taobao.agoo;

/**
 * Stand-in for the agoo push SDK's alias callback (the SDK is not to be had); the app calls none
 * of its members.
 */
public interface IBindAlias {
}
