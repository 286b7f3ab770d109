/*
 * Mutable data record: optional ULong handle, interface name, address, UByte prefix.
 */
package uk.veltalix.pretzel

import unnamed.BoxedULong

public data class CarNetwork(
    public var `handle`: ULong?, 
    public var `interfaceName`: kotlin.String, 
    public var `address`: kotlin.String, 
    @get:JvmName("getPrefix") public var `prefix`: UByte
) {
    /** The record as the Java converter builds it: the handle boxed as BoxedULong, the prefix's byte. */
    constructor(handle: BoxedULong?, interfaceName: String, address: String, prefix: Byte, unused: Nothing?) :
        this(handle?.data?.toULong(), interfaceName, address, prefix.toUByte())

    fun getBoxedHandle(): BoxedULong? = handle?.let { BoxedULong(it.toLong()) }

    companion object
}
