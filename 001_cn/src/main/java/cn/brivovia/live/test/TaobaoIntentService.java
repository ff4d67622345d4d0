/*
 * Empty subclass of the same-named cn.brivovia.live class, placed in a test package.
 */
package cn.brivovia.live.test;

public class TaobaoIntentService extends cn.brivovia.live.TaobaoIntentService {

}
