/*
 * Mutable data record: optional ULong handle, interface name, address, UByte prefix.
 */
package uk.veltalix.pretzel

import unnamed.zm1

public data class CarNetwork(
    public var `handle`: ULong?, 
    public var `interfaceName`: kotlin.String, 
    public var `address`: kotlin.String, 
    @get:JvmName("getPrefix_w2LRezQ") public var `prefix`: UByte
) {
    /** The record as the Java converter builds it: the handle boxed as zm1, the prefix's byte. */
    constructor(handle: zm1?, interfaceName: String, address: String, prefix: Byte, unused: Nothing?) :
        this(handle?.e?.toULong(), interfaceName, address, prefix.toUByte())

    fun getHandle_6VbMDqA(): zm1? = handle?.let { zm1(it.toLong()) }

    companion object
}
