/*
 * Walks a bean by reflection through its class and superclasses: String fields are replaced by
 * their decoded form, each element of a collection is decoded in turn, and other non-null object
 * fields are descended into recursively.
 */
package com.zenreren.useraccount.library;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.Collection;

/**
 * URL-decodes, in place, every String field of a reply bean, and of the beans and lists of beans
 * that it holds, as the server sends its texts URL-encoded.
 */
public class ClassURLDecoderUtil {

    public static void decode(Object bean, String charset) {
        // Returns at once for null and for any class under java., so boxed numbers and JDK objects
        // are left as they are.
        if (bean == null || bean.getClass().getName().startsWith("java.")) {
            return;
        }
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // Skips static fields and synthetic ones, such as the reference an inner class
                // holds to its enclosing object, so decoding stays inside the bean.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    Object value = field.get(bean);
                    if (value instanceof String) {
                        field.set(bean, decodeText((String) value, charset));
                    } else if (value instanceof Collection) {
                        // Elements are decoded in place; a String element is not replaced, since
                        // decode returns at once for java.lang.String.
                        for (Object item : (Collection<?>) value) {
                            decode(item, charset);
                        }
                    } else if (value != null && !field.getType().isPrimitive()) {
                        decode(value, charset);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the text unchanged on an unknown charset or a malformed escape, e.g. "100%" stays
     * "100%"; URLDecoder also turns "+" into a space, so "a+b" becomes "a b".
     */
    private static String decodeText(String text, String charset) {
        try {
            return URLDecoder.decode(text, charset);
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }
}
