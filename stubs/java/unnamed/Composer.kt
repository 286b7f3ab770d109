/*
 * Stands in for the UI toolkit's composer and composition: the composer emits Android views as it
 * goes (a node is a vertical LinearLayout, text a TextView, a button a Button labelled by the text
 * its content emits, a text field an EditText bound to its state), and a restart group that read a
 * state is rebuilt through its restart lambda when that state changes, on the thread's frame
 * dispatcher.
 */
package unnamed

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A restart group: the views it emitted sit in its container, and updateBlock composes it again. */
class RecomposeScope(@JvmField val composition: ViewComposition, @JvmField val container: LinearLayout, @JvmField val parent: RecomposeScope?) {
    @JvmField var updateBlock: Function2<Any?, Any?, Any?>? = null
    @JvmField val depth: Int = if (parent == null) 0 else parent.depth + 1
    val children = ArrayList<RecomposeScope>()
    var disposed = false

    fun dispose() {
        disposed = true
        children.forEach { it.dispose() }
        children.clear()
    }

    fun invalidate() = composition.invalidate(this)
}

/** The composition of one root view; content set on it is composed at once. */
class ViewComposition(private val root: ViewGroup) : Composition {
    private val scope = CoroutineScope(FrameDispatcher.perThread.get() as CoroutineContext)
    private val pending = ArrayList<RecomposeScope>()
    private val readers = HashMap<StateFlow<*>, MutableSet<RecomposeScope>>()
    private val seen = HashMap<StateFlow<*>, Any?>()
    /** The tag of the text field that has focus: its field built again takes focus back. */
    var focusedField: String? = null
    var rebuilding = false

    override fun setContent(content: Lambda) {
        root.removeAllViews()
        content.invoke(ComposeHost(this, root, null), 1)
        ComposeHost.reader = null
    }

    fun invalidate(target: RecomposeScope) {
        if (pending.isEmpty()) scope.launch { recompose() }
        if (target !in pending) pending.add(target)
    }

    /** The value of flow now, and the reading group is composed again when it changes. */
    fun read(flow: StateFlow<*>, reader: RecomposeScope?): Any? {
        val value = flow.value
        if (reader == null) return value
        seen[flow] = value
        readers.getOrPut(flow) {
            HashSet<RecomposeScope>().also { set ->
                scope.launch {
                    flow.collect {
                        if (it != seen[flow]) {
                            seen[flow] = it
                            set.toList().also { set.clear() }.forEach(::invalidate)
                        }
                    }
                }
            }
        }.add(reader)
        return value
    }

    private fun recompose() {
        while (pending.isNotEmpty()) {
            val target = pending.minByOrNull { it.depth }!!
            pending.remove(target)
            if (target.disposed) continue
            target.children.forEach { it.dispose() }
            target.children.clear()
            rebuilding = true
            target.container.removeAllViews()
            target.updateBlock?.invoke(ComposeHost(this, target.container, target.parent, target), 1)
            rebuilding = false
            ComposeHost.reader = null
        }
    }
}

class ComposeHost(private val composition: ViewComposition, root: ViewGroup, private var scope: RecomposeScope?, private var reuse: RecomposeScope? = null) {
    @JvmField val compoundKey: Long = 0L
    @JvmField val inserting: Boolean = true
    private val parents = ArrayList<ViewGroup>().apply { add(root) }
    val context: Context get() = parents.last().context
    val node: ViewGroup get() = parents.last()

    fun shouldExecute(changed: Int, dirty: Boolean) = true
    fun skipToGroupEnd() {}
    fun changed(value: Any?) = true
    fun startReplaceGroup(key: Int) {}
    fun currentLocals() = LocalsMap
    fun consume(local: CompositionLocal): Any? = local.defaultValue
    fun startNode() {}
    fun createNode() {
        val column = column()
        emit(column)
        parents.add(column)
    }

    fun useNode() = createNode()

    fun closeGroup(node: Boolean) {
        if (node) parents.removeAt(parents.size - 1)
    }

    fun startRestartGroup(key: Int) {
        val group = reuse ?: RecomposeScope(composition, column(), scope).also { emit(it.container); scope?.children?.add(it) }
        reuse = null
        parents.add(group.container)
        scope = group
        reader = group
    }

    fun endRestartGroup(): RecomposeScope? {
        val group = scope!!
        parents.removeAt(parents.size - 1)
        scope = group.parent
        reader = group.parent
        return group
    }

    /** The value of a state stream, read by the group being composed. */
    fun read(flow: StateFlow<*>): Any? = composition.read(flow, scope)

    fun emit(view: View) = node.addView(view)

    fun dp(value: Float) = (value * context.resources.displayMetrics.density).toInt()

    fun column() = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    fun text(text: String, color: Long, style: TextStyleSpec?, italic: Boolean) = emit(TextView(context).apply {
        this.text = text
        if (color != 0L) setTextColor(color.toInt())
        if (style != null) textSize = style.fontSize
        if (italic) setTypeface(typeface, Typeface.ITALIC)
    })

    /** The text that content emits, joined by line. */
    fun label(content: Lambda): String {
        val holder = column()
        parents.add(holder)
        content.invoke(ColumnScope, this, 0)
        parents.removeAt(parents.size - 1)
        return (0 until holder.childCount).mapNotNull { (holder.getChildAt(it) as? TextView)?.text }.joinToString("\n")
    }

    fun button(label: String, onClick: Function0<*>, enabled: Boolean, colors: ButtonColors?, modifier: UiModifier?) = emit(Button(context).apply {
        text = label
        isEnabled = enabled
        setOnClickListener { onClick.invoke() }
        if (modifier != null) minHeight = dp(modifier.minHeight)
        if (colors != null) {
            val states = arrayOf(intArrayOf(android.R.attr.state_enabled), intArrayOf())
            backgroundTintList = ColorStateList(states, intArrayOf(colors.container.toInt(), colors.disabledContainer.toInt()))
            setTextColor(ColorStateList(states, intArrayOf(colors.content.toInt(), colors.disabledContent.toInt())))
        }
    })

    fun textField(label: String, value: String, onValueChange: Function1<String, *>, enabled: Boolean, password: Boolean, maxLines: Int, tag: String?) {
        val field = EditText(context)
        field.hint = label
        field.tag = tag
        field.isEnabled = enabled
        field.inputType = if (password) InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD else InputType.TYPE_CLASS_TEXT
        if (maxLines > 0) field.maxLines = maxLines
        field.setText(value)
        field.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                onValueChange.invoke(s.toString())
            }
        })
        field.setOnFocusChangeListener { _, focused ->
            if (focused) composition.focusedField = tag else if (!composition.rebuilding) composition.focusedField = null
        }
        emit(field)
        if (tag != null && tag == composition.focusedField) {
            field.requestFocus()
            field.setSelection(field.length())
        }
    }

    companion object {
        /** The restart group that state reads made now belong to. */
        @JvmField var reader: RecomposeScope? = null
    }
}
