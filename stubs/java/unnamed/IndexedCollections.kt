/*
 * Stands in for the UI toolkit's array-backed collections that ElementIterator walks: a map of
 * keys and values side by side, and a set of elements, both read and removed by position. Plain
 * working containers, nothing more.
 */
package unnamed

class IndexedMap(keys: Array<Any?>, values: Array<Any?>) {
    private val keys = keys.toMutableList()
    private val values = values.toMutableList()
    @JvmField var size = keys.size

    fun keyAt(index: Int) = keys[index]

    fun valueAt(index: Int) = values[index]

    fun removeAt(index: Int) {
        keys.removeAt(index)
        values.removeAt(index)
        size--
    }
}

/** Its elements are the first size places of elements. */
class IndexedSet(vararg elements: Any?) {
    @JvmField var elements: Array<Any?> = arrayOf(*elements)
    @JvmField var size = elements.size

    fun removeAt(index: Int) {
        elements.copyInto(elements, index, index + 1, size)
        elements[--size] = null
    }
}
