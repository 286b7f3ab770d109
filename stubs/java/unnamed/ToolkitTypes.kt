/*
 * Stands in for the UI toolkit's types that Scheduler, ComposeStateHolder, NoopDisposable,
 * PointerInputAdapter, ListHolder, LinkedNode and ResourceHolder name. Plain, nothing more.
 */
package unnamed

interface Timer

interface Clock

interface SlotRecord

interface CloseHandle

interface InputCallback

interface PointerNode

interface Source

interface Sink

class BasicLinkedNode(timestamp: Long) : LinkedNode(timestamp) {
    override fun attach(node: LinkedNode) {
        next = node
    }
}

/** A lock to synchronize on, of a kind. */
class Lock(val kind: Byte)
