/*
 * Declares one compile-time int constant, inlined wherever other code references it.
 */
package android.support.v7.recyclerview;

public final class R$id {
    public static final int item_touch_helper_previous_elevation = 2131296257;
}
