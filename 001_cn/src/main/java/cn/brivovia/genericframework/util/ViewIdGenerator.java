package cn.brivovia.genericframework.util;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View ids for views made in code, below the range aapt gives out (View.generateViewId needs
 * API 17).
 */
public final class ViewIdGenerator {

	private static final AtomicInteger nextId = new AtomicInteger(1);

	public static int generateViewId() {
		for (;;) {
			int result = nextId.get();
			int next = result + 1;
			if (next > 0x00FFFFFF) {
				next = 1;
			}
			if (nextId.compareAndSet(result, next)) {
				return result;
			}
		}
	}
}
