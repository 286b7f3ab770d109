/*
 * Stands in for the UI toolkit's modifiers, layout policies, node properties, composition locals,
 * colours, text and buttons, as the composer (ComposeHost) shows them with Android views. A colour
 * is ARGB in a Long; 0 is unspecified.
 */
package unnamed

import android.graphics.drawable.GradientDrawable
import android.widget.LinearLayout

/** Padding around a node and the minimum height of a button, in dp. */
class UiModifier(@JvmField val padding: Float, @JvmField val minHeight: Float)

object ModifierCompanion {
    @JvmField val EMPTY = UiModifier(0f, 0f)
}

object ModifierMaterializer {
    @JvmStatic fun materialize(composer: ComposeHost, modifier: UiModifier) = modifier
}

object Sizes {
    /** The modifier with a minimum height. */
    @JvmStatic fun heightIn(modifier: UiModifier, minHeight: Float, maxHeight: Float) = UiModifier(modifier.padding, minHeight)
}

/** How a column arranges its children: one after the other. */
open class Arrangement

object Arrangements {
    @JvmField val top = Arrangement()
}

/** Children spaced apart by spacing dp. */
class SpacedArrangement(@JvmField val spacing: Float, @JvmField val alignment: HorizontalAlignment) : Arrangement()

/** A horizontal alignment. */
class HorizontalAlignment

class LayoutPolicy(@JvmField val arrangement: Arrangement, @JvmField val alignment: HorizontalAlignment)

object Columns {
    @JvmStatic fun measurePolicy(arrangement: Arrangement, alignment: HorizontalAlignment, composer: ComposeHost, changed: Int) =
        LayoutPolicy(arrangement, alignment)
}

/** A property of the node being emitted, set on its view. */
class NodeProperty(private val setter: (ComposeHost, Any?) -> Unit) {
    fun set(composer: ComposeHost, value: Any?) = setter(composer, value)
}

object ComposeKeys {
    @JvmField val startAlignment = HorizontalAlignment()
    @JvmField val setMeasurePolicy = NodeProperty { composer, policy ->
        val arrangement = (policy as LayoutPolicy).arrangement
        if (arrangement is SpacedArrangement) {
            val node = composer.node as LinearLayout
            node.dividerDrawable = GradientDrawable().apply { setSize(0, composer.dp(arrangement.spacing)) }
            node.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }
    @JvmField val setLocals = NodeProperty { _, _ -> }
    @JvmField val setCompositeKeyHash = NodeProperty { _, _ -> }
    @JvmField val setModifier = NodeProperty { composer, modifier ->
        val padding = composer.dp((modifier as UiModifier).padding)
        composer.node.setPadding(padding, padding, padding, padding)
    }
}

object NodeUpdates {
    @JvmStatic fun set(key: NodeProperty, composer: ComposeHost, value: Any?) = key.set(composer, value)
    @JvmStatic fun applyPending(composer: ComposeHost) {}
}

/** The scope a column's content runs in. */
object ColumnScope

object LocalsMap

/** A composition local: its value is the default, as nothing provides another. */
class CompositionLocal(@JvmField val defaultValue: Any?)

class TextStyleSpec(@JvmField val fontSize: Float)

class TypographySet(@JvmField val bodyStyle: TextStyleSpec)

object TypographyLocals {
    @JvmField val localTypography = CompositionLocal(TypographySet(TextStyleSpec(16f)))
}

object Palette {
    @JvmField val defaultText = 0xFF1B1B1FL
}

object TextColors {
    @JvmField val warning = 0xFF9A4600L
    @JvmField val success = 0xFF1B6B2FL
}

object Colors {
    @JvmField val unspecified = 0L
}

/** A colour scheme: primary and its content, the error colour and its content. */
class ColorScheme(@JvmField val primary: Long, @JvmField val onPrimary: Long, @JvmField val error: Long, @JvmField val onError: Long)

object ColorSchemeLocals {
    @JvmField val localColorScheme = CompositionLocal(ColorScheme(0xFF35618EL, 0xFFFFFFFFL, 0xFFBA1A1AL, 0xFFFFFFFFL))
}

/** A button's colours, enabled and disabled; copy keeps what an unspecified colour leaves. */
class ButtonColors(@JvmField val container: Long, @JvmField val content: Long, @JvmField val disabledContainer: Long, @JvmField val disabledContent: Long) {
    fun copy(container: Long, content: Long, disabledContainer: Long, disabledContent: Long) = ButtonColors(
        if (container != 0L) container else this.container,
        if (content != 0L) content else this.content,
        if (disabledContainer != 0L) disabledContainer else this.disabledContainer,
        if (disabledContent != 0L) disabledContent else this.disabledContent,
    )
}

object ButtonDefaults {
    @JvmStatic fun buttonColors(scheme: ColorScheme) = ButtonColors(scheme.primary, scheme.onPrimary, 0xFFDDDDE1L, 0xFF74777FL)
}

object TextComposable {
    @JvmStatic fun text(
        text: String, modifier: UiModifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyleSpec?,
        composer: ComposeHost, changed: Int, changed1: Int, defaults: Int,
    ) = composer.text(text, color, style, false)
}

/** A composable lambda, remembered under its key. */
object ComposableLambdas {
    @JvmStatic fun rememberComposableLambda(key: Int, block: Any, composer: ComposeHost) = Lambda(key, true, block)
}

/** Buttons: button is filled, in the colours given or the scheme's; outlinedButton is outlined. */
object Buttons {
    @JvmStatic fun button(
        onClick: Function0<*>, modifier: UiModifier?, enabled: Boolean, shape: Any?, colors: ButtonColors?, elevation: Any?, border: Any?,
        padding: Any?, content: Lambda, composer: ComposeHost, changed: Int, defaults: Int,
    ) = composer.button(
        composer.label(content), onClick, enabled,
        colors ?: ButtonDefaults.buttonColors(ColorSchemeLocals.localColorScheme.defaultValue as ColorScheme), modifier,
    )

    @JvmStatic fun outlinedButton(
        onClick: Function0<*>, modifier: UiModifier?, enabled: Boolean, shape: Any?, colors: ButtonColors?, border: Any?, padding: Any?,
        content: Lambda, composer: ComposeHost, changed: Int, defaults: Int,
    ) = composer.button(composer.label(content), onClick, enabled, colors, modifier)
}
