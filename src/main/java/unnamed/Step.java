/*
 * The setup steps, in the order their ordinals give.
 */
package unnamed;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum Step {
    ENABLE_SSH,
    INSTALL,
    PAIR,
    FIND_HEAD_UNIT;

    public static final EnumEntries<Step> entries = EnumEntriesKt.enumEntries(values());
}
