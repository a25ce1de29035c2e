/*
 * Enum with a single constant, the policy given to MutableValue holders.
 */
package state;

/**
 * How a MutableValue treats the values set on it; DEFAULT keeps each value as set.
 */
public enum StatePolicy {
    DEFAULT
}
