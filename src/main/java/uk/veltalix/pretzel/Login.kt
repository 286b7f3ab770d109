/*
 * Mutable data record holding three strings: ip, user and password.
 */
package uk.veltalix.pretzel

public data class Login(
    public var `ip`: kotlin.String, 
    public var `user`: kotlin.String, 
    public var `password`: kotlin.String
) {
    companion object
}
