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

/** Sizes: c gives a modifier a minimum height. */
object sa1 {
    @JvmField val a = ModifierCompanion.EMPTY
    @JvmStatic fun c(modifier: UiModifier, minHeight: Float, maxHeight: Float) = UiModifier(modifier.padding, minHeight)
}

/** How a column arranges its children: one after the other. */
open class ra

object ng {
    @JvmField val d = ra()
}

/** Children spaced apart by spacing dp. */
class TextSpec(@JvmField val spacing: Float, @JvmField val alignment: Failures) : ra()

/** A horizontal alignment. */
class vc

class LayoutPolicy(@JvmField val arrangement: ra, @JvmField val alignment: vc)

object ImageSpec {
    @JvmStatic fun measurePolicy(arrangement: ra, alignment: vc, composer: ComposeHost, changed: Int) = LayoutPolicy(arrangement, alignment)
}

/** A property of the node being emitted, set on its view. */
class hj(private val setter: (ComposeHost, Any?) -> Unit) {
    fun set(composer: ComposeHost, value: Any?) = setter(composer, value)
}

object ComposeKeys {
    @JvmField val startAlignment = vc()
    @JvmField val setMeasurePolicy = hj { composer, policy ->
        val arrangement = (policy as LayoutPolicy).arrangement
        if (arrangement is TextSpec) {
            val node = composer.node as LinearLayout
            node.dividerDrawable = GradientDrawable().apply { setSize(0, composer.dp(arrangement.spacing)) }
            node.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
        }
    }
    @JvmField val setLocals = hj { _, _ -> }
    @JvmField val setCompositeKeyHash = hj { _, _ -> }
    @JvmField val setModifier = hj { composer, modifier ->
        val padding = composer.dp((modifier as UiModifier).padding)
        composer.node.setPadding(padding, padding, padding, padding)
    }
}

object NodeUpdates {
    @JvmStatic fun set(key: hj, composer: ComposeHost, value: Any?) = key.set(composer, value)
    @JvmStatic fun applyPending(composer: ComposeHost) {}
}

/** The node factory's companion. */
object dl {
    @JvmField val c = Any()
}

/** The scope a column's content runs in. */
object cj

object LocalsMap

/** A composition local: its value is the default, as nothing provides another. */
class av(@JvmField val defaultValue: Any?)

class TextStyleSpec(@JvmField val fontSize: Float)

class TypographySet(@JvmField val bodyStyle: TextStyleSpec)

object TypographyLocals {
    @JvmField val localTypography = av(TypographySet(TextStyleSpec(16f)))
}

object Palette {
    @JvmField val defaultText = 0xFF1B1B1FL
}

/** Text colours: k warns, l tells of success. */
object xk1 {
    @JvmField val k = 0xFF9A4600L
    @JvmField val l = 0xFF1B6B2FL
}

object ji {
    @JvmField val g = 0L
}

/** A colour scheme: primary and its content, w the error colour and x its content. */
class oi(@JvmField val primary: Long, @JvmField val onPrimary: Long, @JvmField val w: Long, @JvmField val x: Long)

object qi {
    @JvmField val a = av(oi(0xFF35618EL, 0xFFFFFFFFL, 0xFFBA1A1AL, 0xFFFFFFFFL))
}

/** A button's colours, enabled and disabled; a copies it, keeping what an unspecified colour leaves. */
class xe(@JvmField val container: Long, @JvmField val content: Long, @JvmField val disabledContainer: Long, @JvmField val disabledContent: Long) {
    fun a(container: Long, content: Long, disabledContainer: Long, disabledContent: Long) = xe(
        if (container != 0L) container else this.container,
        if (content != 0L) content else this.content,
        if (disabledContainer != 0L) disabledContainer else this.disabledContainer,
        if (disabledContent != 0L) disabledContent else this.disabledContent,
    )
}

class gu0

object ye {
    @JvmField val a = gu0()
    @JvmStatic fun a(scheme: oi) = xe(scheme.primary, scheme.onPrimary, 0xFFDDDDE1L, 0xFF74777FL)
}

object TextComposable {
    @JvmStatic fun text(
        text: String, modifier: UiModifier?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, letterSpacing: Long,
        decoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int, style: TextStyleSpec?,
        composer: ComposeHost, changed: Int, changed1: Int, defaults: Int,
    ) = composer.text(text, color, style, false)
}

/** A composable lambda, remembered under its key. */
object op {
    @JvmStatic fun E(key: Int, block: Any, composer: ComposeHost) = Lambda(key, true, block)
}

/** Buttons: a is filled, in the colours given or the scheme's; j is outlined. */
object f90 {
    @JvmStatic fun a(
        onClick: Function0<*>, modifier: UiModifier?, enabled: Boolean, shape: Any?, colors: xe?, elevation: Any?, border: Any?,
        padding: Any?, content: Lambda, composer: ComposeHost, changed: Int, defaults: Int,
    ) = composer.button(composer.label(content), onClick, enabled, colors ?: ye.a(qi.a.defaultValue as oi), modifier)

    @JvmStatic fun j(
        onClick: Function0<*>, modifier: UiModifier?, enabled: Boolean, shape: Any?, colors: xe?, border: Any?, padding: Any?,
        content: Lambda, composer: ComposeHost, changed: Int, defaults: Int,
    ) = composer.button(composer.label(content), onClick, enabled, colors, modifier)
}

object wd1 {
    @JvmStatic fun b(): Nothing = throw NoWhenBranchMatchedException()
}
