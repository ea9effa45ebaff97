/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.calsarel;

public class twode {
}
