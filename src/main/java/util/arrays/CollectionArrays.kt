/*
 * Copies a collection's elements into an array in iteration order, coping with iterators that
 * yield more or fewer elements than size reports. The second overload fills the caller's array
 * when it is large enough, otherwise it allocates one with the same component type. Both grow the
 * array by about half when the iterator runs past its end and trim it when the iterator stops
 * early.
 */
package util.arrays

private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls(0)

fun Collection<*>.toArray(): Array<Any?> {
    val size = size
    // An empty collection gets the shared zero-length array.
    if (size == 0) return EMPTY_ARRAY
    val it = iterator()
    if (!it.hasNext()) return EMPTY_ARRAY

    var array = arrayOfNulls<Any>(size)
    var index = 0
    while (true) {
        array[index] = it.next()
        index += 1
        if (index >= array.size) {
            if (!it.hasNext()) return array
            // Grow by about half; cap near Int.MAX_VALUE when the growth overflows
            array = array.copyOf(((index * 3) + 1).ushr(1).let { newSize ->
                if (newSize <= index) {
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                } else newSize
            })
            continue
        }
        // Example: size 5 but only 3 elements yielded gives a 3-element copy.
        if (!it.hasNext()) return array.copyOf(index)
    }
}

@Suppress("UNCHECKED_CAST")
fun Collection<*>.toArray(destination: Array<Any?>?): Array<Any?> {
    if (destination == null) throw NullPointerException()
    val size = size
    if (size == 0) {
        // Only the first slot is cleared; any later slots keep their contents.
        if (destination.isNotEmpty()) destination[0] = null
        return destination
    }
    val it = iterator()
    if (!it.hasNext()) {
        if (destination.isNotEmpty()) destination[0] = null
        return destination
    }

    var array: Array<Any?> = if (size <= destination.size) {
        destination
    } else {
        // The new array keeps the destination's runtime component type, so an element not matching
        // that type throws ArrayStoreException.
        java.lang.reflect.Array.newInstance(destination.javaClass.componentType, size) as Array<Any?>
    }
    var index = 0
    while (true) {
        array[index] = it.next()
        index += 1
        if (index >= array.size) {
            if (!it.hasNext()) return array
            // Grow by about half; cap near Int.MAX_VALUE when the growth overflows
            array = array.copyOf(((index * 3) + 1).ushr(1).let { newSize ->
                if (newSize <= index) {
                    if (index >= Int.MAX_VALUE - 2) throw OutOfMemoryError()
                    Int.MAX_VALUE - 2
                } else newSize
            })
            continue
        }
        if (!it.hasNext()) {
            // When filling the caller's array, mark the end with null
            if (array === destination) {
                destination[index] = null
                return destination
            }
            // A newly allocated array is trimmed to the elements actually read instead of being
            // null-terminated.
            return array.copyOf(index)
        }
    }
}
