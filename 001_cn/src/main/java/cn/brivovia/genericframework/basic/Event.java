/*
 * Carries a notification's name and a bundle; a null bundle becomes an empty one, so observers can
 * read extras without a null check.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * A notification: its name and its data, never null.
 */
public class Event {

	public final String name;

	public final Bundle bundle;

	public Event(String name, Bundle bundle) {
		this.name = name;
		this.bundle = bundle != null ? bundle : new Bundle();
	}

	public static Event create(String name) {
		return new Event(name, null);
	}

	public static Event create(String name, Bundle bundle) {
		return new Event(name, bundle);
	}
}
