/* Stand-in for ksoap2-android (org.ksoap2 3.x), not served by any registry here: only what this app calls. */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * A SOAP complex value: a namespace and type/method name plus ordered named properties. As a request (bodyOut) the
 * name is the web method; in a parsed response nested elements are SoapObjects named "anyType", and toString() gives
 * "name{prop=value; prop2=value2; }" (an empty element therefore reads "anyType{}").
 */
public class SoapObject {

    protected String namespace;
    protected String name;
    private final List<String> propertyNames = new ArrayList<>();
    private final List<Object> propertyValues = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getName() {
        return name;
    }

    public SoapObject addProperty(String name, Object value) {
        propertyNames.add(name);
        propertyValues.add(value);
        return this;
    }

    public int getPropertyCount() {
        return propertyValues.size();
    }

    public Object getProperty(int index) {
        return propertyValues.get(index);
    }

    /** @throws RuntimeException when there is no property of that name */
    public Object getProperty(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            throw new RuntimeException("illegal property: " + name);
        }
        return propertyValues.get(index);
    }

    public String getPropertyName(int index) {
        return propertyNames.get(index);
    }

    /** The property's text, or "" when it is missing or null. */
    public String getPropertySafelyAsString(String name) {
        int index = propertyNames.indexOf(name);
        if (index < 0) {
            return "";
        }
        Object value = propertyValues.get(index);
        return value == null ? "" : value.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(name).append('{');
        for (int i = 0; i < propertyValues.size(); i++) {
            sb.append(propertyNames.get(i)).append('=').append(propertyValues.get(i)).append("; ");
        }
        sb.append('}');
        return sb.toString();
    }
}
