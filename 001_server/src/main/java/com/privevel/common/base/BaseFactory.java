package com.privevel.common.base;

/**
 * Marks the factories that create task instances by class name.
 */
public interface BaseFactory {
}
