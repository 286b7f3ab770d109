/*
 * Mutable data record: optional ULong handle, interface name, address, UByte prefix.
 */
package uk.veltalix.pretzel

public data class CarNetwork(
    public var `handle`: ULong?, 
    public var `interfaceName`: kotlin.String, 
    public var `address`: kotlin.String, 
    public var `prefix`: UByte
) {
    companion object
}
