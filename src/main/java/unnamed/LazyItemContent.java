/*
 * Function2 that stores the arguments of one itemContent call and replays them. invoke receives
 * the composer scope and an Integer, then calls ItemComposables.itemContent with every stored
 * value, the scope and two changed-flag words.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class LazyItemContent implements Function2 {
    public final LinkHolder key;
    public final ItemState state;
    public final boolean enabled;
    public final boolean visible;
    public final ConnectionType modifier;
    public final boolean selected;
    public final boolean focused;
    public final boolean pressed;
    public final Function0 onClick;
    public final Function0 onLongClick;
    public final Function0 onDoubleClick;
    public final Function0 onFocus;
    public final Function0 onBlur;
    public final TextFieldState contentPadding;
    /**
     * Second changed-flags word, taken from the constructor's last argument.
     */
    public final int flagsBlur;

    public LazyItemContent(LinkHolder key, ItemState state, boolean enabled, boolean visible, ConnectionType modifier, boolean selected, boolean focused, boolean pressed, Function0 onClick, Function0 onLongClick, Function0 onDoubleClick, Function0 onFocus, Function0 onBlur, TextFieldState contentPadding, int i, int i2) {
        this.key = key;
        this.state = state;
        this.enabled = enabled;
        this.visible = visible;
        this.modifier = modifier;
        this.selected = selected;
        this.focused = focused;
        this.pressed = pressed;
        this.onClick = onClick;
        this.onLongClick = onLongClick;
        this.onDoubleClick = onDoubleClick;
        this.onFocus = onFocus;
        this.onBlur = onBlur;
        this.contentPadding = contentPadding;
        this.flagsBlur = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a ComposeHost and the second an Integer, or the casts throw
        // ClassCastException.
        ComposeHost composed = (ComposeHost) obj;
        ((Integer) obj2).getClass();
        // Both flag words go through Bits.updateChangedFlags on each call: a constant 1 for the
        // first word and the stored flagsBlur for the second.
        int changed1 = Bits.updateChangedFlags(1);
        int changedFlags = Bits.updateChangedFlags(this.flagsBlur);

        ItemComposables.itemContent(this.key, this.state, this.enabled, this.visible, this.modifier, this.selected, this.focused, this.pressed, this.onClick, this.onLongClick, this.onDoubleClick, this.onFocus, this.onBlur, this.contentPadding, composed, changed1, changedFlags);
        return Unit.INSTANCE;
    }
}
