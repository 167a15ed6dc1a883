/*
 * Declares an empty public class with no fields, methods or behavior.
 */
package com.zenralin.strangerapp;

public class DataBindingTriggerClass {
}
