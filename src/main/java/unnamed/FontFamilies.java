/*
 * Shared font family constants: one default family and two generic ones, each pairing a family
 * name with a descriptive label.
 */
package unnamed;

public abstract class FontFamilies {
    public static final DefaultFontFamily defaultFont = new DefaultFontFamily();

    public static final GenericFontFamily sansSerif = new GenericFontFamily("sans-serif", "FontFamily.SansSerif");

    public static final GenericFontFamily monospace = new GenericFontFamily("monospace", "FontFamily.Monospace");
}
