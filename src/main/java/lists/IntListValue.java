/*
 * Plain carrier of an int and a list, kept as given without copying.
 */
package lists;

import java.util.List;

/**
 * An int together with a list, such as StatusHolder.blockedPorts.
 */
public final class IntListValue {
    public final int value;
    public final List list;

    public IntListValue(int value, List list) {
        this.value = value;
        this.list = list;
    }
}
