package com.sap.mapping.dtmodel.i18n;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Base of message classes. initializeMessages fills each public static non-final String field of
 * a message class with the bundle entry whose key is the field name; bind puts arguments into a
 * message at {0}, {1}, ...
 */
public abstract class NLS {

	protected NLS() {
	}

	public static String bind(String message, Object binding) {
		return bind(message, new Object[] { binding });
	}

	public static String bind(String message, Object binding1, Object binding2) {
		return bind(message, new Object[] { binding1, binding2 });
	}

	/**
	 * {n} becomes the n-th binding (String.valueOf), or "<missing argument>" past the last one.
	 * As in MessageFormat, two single quotes give one and text between single quotes is copied
	 * as is.
	 */
	public static String bind(String message, Object[] bindings) {
		if (message == null) {
			return "No message available."; //$NON-NLS-1$
		}
		StringBuilder result = new StringBuilder(message.length() + 16);
		for (int i = 0; i < message.length(); i++) {
			char c = message.charAt(i);
			int end = message.indexOf(c == '{' ? '}' : '\'', i + 1);
			if (c == '{' && end > i + 1 && message.substring(i + 1, end).matches("\\d+")) { //$NON-NLS-1$
				int index = Integer.parseInt(message.substring(i + 1, end));
				result.append(bindings != null && index < bindings.length ? String.valueOf(bindings[index]) : "<missing argument>"); //$NON-NLS-1$
				i = end;
			} else if (c == '\'' && end > i) {
				result.append(end == i + 1 ? "'" : message.substring(i + 1, end)); //$NON-NLS-1$
				i = end;
			} else {
				result.append(c);
			}
		}
		return result.toString();
	}

	/**
	 * Loads the bundle (locale variants beside it) with the class's loader. A field without an
	 * entry gets a text that names the missing key.
	 */
	public static void initializeMessages(String bundleName, Class<?> clazz) {
		ResourceBundle bundle = ResourceBundle.getBundle(bundleName, Locale.getDefault(), clazz.getClassLoader());
		for (Field field : clazz.getDeclaredFields()) {
			int modifiers = field.getModifiers();
			if (field.getType() == String.class && Modifier.isPublic(modifiers) && Modifier.isStatic(modifiers)
					&& !Modifier.isFinal(modifiers)) {
				String key = field.getName();
				try {
					field.set(null, bundle.containsKey(key) ? bundle.getString(key)
							: "NLS missing message: " + key + " in: " + bundleName); //$NON-NLS-1$ //$NON-NLS-2$
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
	}
}
