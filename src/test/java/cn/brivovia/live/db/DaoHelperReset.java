package cn.brivovia.live.db;

import java.lang.reflect.Field;

/**
 * Forgets the process-wide DaoHelper, whose database Robolectric closes after each test, so the
 * next test opens its own.
 */
public final class DaoHelperReset {
    private DaoHelperReset() {
    }

    public static void reset() {
        try {
            Field instance = DaoHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
