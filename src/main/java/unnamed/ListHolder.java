/*
 * Holds a listeners object, items, pending and an active flag, filled differently by each
 * constructor. Mode 1 uses a plain Object for listeners, two ArrayLists, and active true. Any
 * other mode uses a CopyOnWriteArrayList, leaves pending null, and is inactive. The Source
 * constructor builds mode 0 and then sets pending. The three-argument constructor stores the given
 * objects and marks the holder active.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListHolder {
    public final Object listeners;
    public Object items;
    public Object pending;
    public boolean active;

    public ListHolder(byte mode) {
        switch (mode) {
            case 1: {
                this.listeners = new Object();
                this.items = new ArrayList();
                this.pending = new ArrayList();
                this.active = true;
                break;
            }
            default: {
                this.items = new ArrayList();
                this.active = false;
                this.listeners = new CopyOnWriteArrayList();
                break;
            }
        }
    }

    public ListHolder(Source source) {
        this((byte) 0);
        this.pending = source;
    }

    public ListHolder(
            Token items,
            SubcomposeSlots listeners,
            Sink pending) {
        this.items = items;
        this.listeners = listeners;
        this.pending = pending;
        this.active = true;
    }
}
