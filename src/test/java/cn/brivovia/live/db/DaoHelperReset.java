package cn.brivovia.live.db;

import org.junit.rules.ExternalResource;

import java.lang.reflect.Field;

/**
 * A test's rule: forgets the process-wide DaoHelper before and after the test, since Robolectric
 * closes its database after each test, so each test opens its own.
 */
public final class DaoHelperReset extends ExternalResource {

    @Override
    protected void before() {
        reset();
    }

    @Override
    protected void after() {
        reset();
    }

    private static void reset() {
        try {
            Field instance = DaoHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
