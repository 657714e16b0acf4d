// Engine stand-in: a table of int handles (maps, processes, scripts, contexts, ...); a closed handle is gone.
package didesignshim;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class Handles<T> {
    private final Map<Integer, T> table = new ConcurrentHashMap<>();
    private final AtomicInteger next = new AtomicInteger(1);

    public int add(T value) {
        int h = next.getAndIncrement();
        table.put(h, value);
        return h;
    }

    /** The live value of a handle, or null when it is unknown or closed. */
    public T get(int handle) {
        return table.get(handle);
    }

    public T remove(int handle) {
        return table.remove(handle);
    }

    public Map<Integer, T> all() {
        return table;
    }
}
