/*
 * Single-method callback type, so a lambda can supply it.
 */
package functions;

/**
 * A callback with no arguments and no result, such as ApiConfig.onChange.
 */
public interface Action {
    void invoke();
}
