package com.zenreren.cpk12.baselibrary.utils;

import android.text.TextUtils;

import com.zenreren.cpk12.baselibrary.global.GlobalConstant;
import com.zenreren.cpk12.baselibrary.wsservice.PlatformUrlUtils;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * Addresses of the resource server's files, and the URL-decoding of the services' answers.
 */
public class URLUtil {

    /**
     * The file's address to load it: an http(s) address as it is, a server path (as the
     * services store it) behind the resource server's root.
     */
    public static String getPreviewAddress(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http:") || url.startsWith("https:")) {
            return url;
        }
        if (TextUtils.isEmpty(GlobalConstant.ResHttpServerRootUrl)) {
            PlatformUrlUtils.refreshBaseInfo();
        }
        return GlobalConstant.ResHttpServerRootUrl + url;
    }

    /**
     * The preview server's web page that shows the file.
     */
    public static String getPreWebAddress(String url) {
        if (TextUtils.isEmpty(GlobalConstant.PreviewServerRootUrl)) {
            PlatformUrlUtils.refreshBaseInfo();
        }
        return GlobalConstant.PreviewServerRootUrl + "onlinePreview?url=" + getPreviewAddress(url);
    }

    /**
     * The file name at the end of an address ("a/b/c.jpg?x=1" gives "c.jpg"), decoded.
     */
    public static String getFileName(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        String name = path.substring(path.lastIndexOf('/') + 1);
        name = name.substring(name.lastIndexOf('\\') + 1);
        try {
            return URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    /**
     * URL-decodes, in place, every text of a bean the services sent encoded: its String fields,
     * and those of the beans, lists, maps and arrays it holds. Null does nothing.
     */
    public static void decode(Object bean, String enc) {
        decode(bean, enc, Collections.newSetFromMap(new IdentityHashMap<>()));
    }

    @SuppressWarnings("unchecked")
    private static void decode(Object obj, String enc, Set<Object> seen) {
        if (obj == null || !seen.add(obj)) {
            return;
        }
        if (obj instanceof Collection) {
            if (obj instanceof List) {
                for (ListIterator<Object> it = ((List<Object>) obj).listIterator(); it.hasNext(); ) {
                    Object item = it.next();
                    if (item instanceof String) {
                        it.set(decodeStr((String) item, enc));
                    } else {
                        decode(item, enc, seen);
                    }
                }
                return;
            }
            List<Object> decoded = new ArrayList<>();
            for (Iterator<Object> it = ((Collection<Object>) obj).iterator(); it.hasNext(); ) {
                Object item = it.next();
                if (item instanceof String) {
                    String text = decodeStr((String) item, enc);
                    if (!text.equals(item)) {
                        it.remove();
                        decoded.add(text);
                    }
                } else {
                    decode(item, enc, seen);
                }
            }
            ((Collection<Object>) obj).addAll(decoded);
            return;
        }
        if (obj instanceof Map) {
            for (Map.Entry<Object, Object> entry : ((Map<Object, Object>) obj).entrySet()) {
                if (entry.getValue() instanceof String) {
                    entry.setValue(decodeStr((String) entry.getValue(), enc));
                } else {
                    decode(entry.getValue(), enc, seen);
                }
            }
            return;
        }
        Class<?> cls = obj.getClass();
        if (cls.isArray()) {
            if (!cls.getComponentType().isPrimitive()) {
                for (int i = 0; i < Array.getLength(obj); i++) {
                    Object item = Array.get(obj, i);
                    if (item instanceof String) {
                        Array.set(obj, i, decodeStr((String) item, enc));
                    } else {
                        decode(item, enc, seen);
                    }
                }
            }
            return;
        }
        if (!isBean(cls)) {
            return;
        }
        for (Class<?> c = cls; c != null && isBean(c); c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.getType().isPrimitive()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(obj);
                    if (value instanceof String) {
                        field.set(obj, decodeStr((String) value, enc));
                    } else {
                        decode(value, enc, seen);
                    }
                } catch (Exception ignored) {
                    // a field that can't be set keeps its text
                }
            }
        }
    }

    /**
     * The app's own beans (not the platform's or a library's classes).
     */
    private static boolean isBean(Class<?> cls) {
        return cls.getName().startsWith("com.zenreren.");
    }

    private static String decodeStr(String value, String enc) {
        try {
            return URLDecoder.decode(value, enc);
        } catch (Exception e) {
            return value;
        }
    }
}
