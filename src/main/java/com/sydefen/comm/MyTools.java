package com.sydefen.comm;

import java.io.FileDescriptor;
import java.lang.reflect.Field;

public class MyTools {
	/** The int descriptor of the socket impl held in obj's field name, read by reflection; -1 when not reachable. */
	public static int socketDescriptor(Object obj, String name) {
		try {
			// Reads obj.name, then its FileDescriptor field fd, then that object's int field
			// descriptor.
			FileDescriptor fd = (FileDescriptor) field(field(obj, name), "fd");
			return (Integer) field(fd, "descriptor");
		} catch (Exception e) {
			return -1;
		}
	}

	private static Object field(Object o, String name) throws Exception {
		// Searches superclasses too, since the field may be declared on a parent.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(name);
	}
}
