/*
 * Exposes its own class object through getObject.
 */
package com.calsarel;

public class starter {
public static Class<?> getObject() {
return starter.class;
}
}
