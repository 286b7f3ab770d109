/*
 * Stands in for the UI toolkit's text style values that FontFamilies, PercentageDefaults and
 * TextDefaults name: font families, percentages along a line, a curve, and a value with the
 * factory of its default. Plain working values, nothing more.
 */
package unnamed

class DefaultFontFamily

class GenericFontFamily(val name: String, val fontFamilyName: String)

/** A place along a line, in percent of it. */
class StyleValue(val percent: Float)

class CurveValue

object BaseDefaults {
    @JvmField val alignStart = StyleValue(0f)
    @JvmField val alignCenter = StyleValue(50f)
    @JvmField val alignEnd = StyleValue(100f)
    @JvmField val spacingStart = StyleValue(0f)
    @JvmField val spacingEnd = StyleValue(100f)
    @JvmField val sizeStart = StyleValue(0f)
    @JvmField val sizeEnd = StyleValue(100f)
    @JvmField val sizeCenter = StyleValue(50f)
    @JvmField val defaultCurve = CurveValue()
}

/** A value whose default comes from defaultFactory. */
class DefaultHolder(val defaultFactory: Callback0, val kind: Byte)
