/*
 * A base of kotlin.text's string helpers (Strings); it adds nothing.
 */
package unnamed;

public abstract class StringsBase {}
