// Stand-in for the installer framework that loads the custom code (com.zerog.ia.api.pub), which
// no registry serves: a plain replacement with only the members the custom code calls.
package com.zerog.ia.api.pub;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Installer variables held in a map, shared by every proxy of one run, and the host's services. */
public class IAProxy {
    private static final Pattern VARIABLE = Pattern.compile("\\$([A-Za-z0-9_.]+|/)\\$");
    private final Map<String, Object> variables;
    private final Map<Class<?>, Object> services;

    public IAProxy(Map<String, Object> variables, Map<Class<?>, Object> services) {
        this.variables = variables;
        this.services = services;
    }

    /** "$NAME$" and "NAME" name the same variable. */
    private static String name(String variable) {
        return variable.replaceAll("^\\$|\\$$", "");
    }

    /** An unset "prop.NAME" is the Java system property NAME, an unset "/" the file separator. */
    public Object getVariable(String variable) {
        String name = name(variable);
        Object value = variables.get(name);
        if (value == null && name.equals("/")) {
            return java.io.File.separator;
        }
        return value == null && name.startsWith("prop.") ? System.getProperty(name.substring(5)) : value;
    }

    public void setVariable(String variable, Object value) {
        variables.put(name(variable), value);
    }

    /** Replaces each $NAME$ with its value; an unset variable becomes empty. */
    public String substitute(String text) {
        Matcher m = VARIABLE.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Object value = getVariable(m.group(1));
            m.appendReplacement(out, Matcher.quoteReplacement(value == null ? "" : value.toString()));
        }
        return m.appendTail(out).toString();
    }

    public String getValue(String variable) {
        return substitute("$" + name(variable) + "$");
    }

    public Object getService(Class<?> type) {
        return services.get(type);
    }
}
