package com.toolkit.core.view;

/**
 * Stand-in for the library's resource kind of a field binding; no code of the app names a value.
 */
public enum BindingType {
}
