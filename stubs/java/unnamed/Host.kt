/*
 * Stands in for the UI toolkit's host on Android: the owner view that holds the composed views and
 * its caches, the composition wrapped around the owner's lifecycle, that lifecycle, and the frame
 * dispatcher that runs recomposition on the thread's looper.
 */
package unnamed

import android.content.Context
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import android.view.View
import android.widget.LinearLayout
import android.widget.ScrollView
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher

enum class LifecycleStage { INITIALIZED, CREATED }

class ViewLifecycle {
    @JvmField var currentState = LifecycleStage.INITIALIZED
    private val observers = ArrayList<WrappedComposition>()

    /** The observer hears of the current state at once, then of each later one. */
    fun addObserver(observer: WrappedComposition) {
        observers.add(observer)
        observer.onStateChanged(this)
    }

    fun moveTo(stage: LifecycleStage) {
        currentState = stage
        observers.toList().forEach { it.onStateChanged(this) }
    }
}

class ViewTreeOwners(val lifecycle: ViewLifecycle)

class SynchronizedCache {
    @JvmField val store = HashMap<Any, Any>()
}

class ResourceCache {
    @JvmField val entries = HashMap<Any, Any>()
}

class WindowInfo {
    @JvmField val focused = StateSource(false, EqualityPolicy.DEFAULT)
}

/**
 * The view that composed content shows in (a scrolling column), with its caches. Once attached it
 * hears of configuration, memory and focus through a ConfigListener, and hands itself to the
 * callback waiting for its owners.
 */
class OwnerView(context: Context, private val lifecycle: ViewLifecycle) {
    @JvmField val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    @JvmField val view: View = ScrollView(context).apply { addView(content) }
    @JvmField val resourceCache = ResourceCache()
    @JvmField val stateCache = SynchronizedCache()
    @JvmField val windowInfo = WindowInfo()
    @JvmField var configuration = Configuration(context.resources.configuration)
    private var ownersAvailable: Function1<Any?, Any?>? = null

    init {
        val listener = ConfigListener(this)
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                v.context.registerComponentCallbacks(listener)
                v.viewTreeObserver.addOnWindowFocusChangeListener(listener)
                ownersAvailable?.invoke(this@OwnerView)
                ownersAvailable = null
            }

            override fun onViewDetachedFromWindow(v: View) {
                v.context.unregisterComponentCallbacks(listener)
                v.viewTreeObserver.removeOnWindowFocusChangeListener(listener)
            }
        })
    }

    fun getViewTreeOwners() = ViewTreeOwners(lifecycle)

    fun applyConfiguration(configuration: Configuration) {
        this.configuration = Configuration(configuration)
    }

    fun setOnViewTreeOwnersAvailable(callback: Function1<Any?, Any?>) {
        if (view.isAttachedToWindow) callback.invoke(this) else ownersAvailable = callback
    }
}

/** A composition that sets its content once the owner's lifecycle is CREATED. */
class WrappedComposition(@JvmField val owner: OwnerView, @JvmField val original: Composition) {
    @JvmField var disposed = false
    @JvmField var lastContent: Lambda? = null
    @JvmField var addedLifecycle: ViewLifecycle? = null

    fun setContent(content: Lambda) = owner.setOnViewTreeOwnersAvailable(ActionHandler(this, content, 7))

    fun onStateChanged(lifecycle: ViewLifecycle) {
        if (!disposed && lifecycle.currentState >= LifecycleStage.CREATED) lastContent?.let(::setContent)
    }
}

/** Kind 3: the composition starts observing the lifecycle, on the view's looper. */
class PostedAction(private val composition: WrappedComposition, private val lifecycle: ViewLifecycle, private val kind: Byte) : Runnable {
    override fun run() {
        composition.addedLifecycle = lifecycle
        lifecycle.addObserver(composition)
    }
}

/** Kind 6: the content a WrappedComposition sets, composed in the owner's composition. */
class ContentAction(private val composition: WrappedComposition, private val owner: OwnerView, private val content: Lambda, private val kind: Byte) :
    Function2<Any?, Any?, Any?> {
    override fun invoke(composer: Any?, changed: Any?): Any? = content.invoke(composer, changed)
}

object Handlers {
    @JvmStatic fun createAsync(looper: Looper): Handler = Handler.createAsync(looper)
}

/** Runs blocks on its handler's looper; its frame clock is the thread's Choreographer. */
class FrameDispatcher(choreographer: Choreographer, private val handler: Handler) : CoroutineDispatcher() {
    @JvmField val frameClock = FrameClock(choreographer)

    override fun dispatch(context: CoroutineContext, block: Runnable) {
        handler.post(block)
    }

    class FrameClock(@JvmField val choreographer: Choreographer) : AbstractCoroutineContextElement(FrameClock) {
        companion object Key : CoroutineContext.Key<FrameClock>
    }

    companion object {
        @JvmField val shared: Any = Any()
        @JvmField val perThread = ChoreographerThreadLocal(0)
    }
}
