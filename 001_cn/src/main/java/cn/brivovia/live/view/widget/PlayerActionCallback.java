/*
 * The single callback every widget listener uses to report a numbered action with an optional
 * object and an integer.
 */
package cn.brivovia.live.view.widget;

public interface PlayerActionCallback {
	boolean action(int what, Object obj, int arg);
}
