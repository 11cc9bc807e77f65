/*
 * Keeps at most five entries: once a put brings the size to six, the eldest entry is removed.
 */
package app.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class LimitedLinkedMap<K, V> extends LinkedHashMap<K, V> {
    @Override
    public boolean removeEldestEntry(Map.Entry<K, V> entry) {
        return size() > 5;
    }
}
