/*
 * States of a progress button, chosen from its progress value.
 */
package cn.brivovia.library.uilib.adapter.cpb;

public enum ButtonState {
    IDLE, PROGRESS, COMPLETE
}
