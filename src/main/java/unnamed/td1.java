/*
 * A base of kotlin.text's string helpers (ud1) under its short name; it adds nothing.
 */
package unnamed;

public abstract class td1 {}
