/*
 * Holds three string constants for reaching a navigation service: its package name, its full
 * component class name and the intent action that starts it. Each constant stores its string in
 * constValue, and callers read it through getConst.
 */
package ai.telrebex.playground.navi.helper.constants;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum NaviConstants {
    PACKAGE_NAME("ai.telrebex.playground.service.navi"),
    NAVI_COMPONENT_NAME("ai.telrebex.playground.service.navi.NaviService"),
    NAVI_ACTION("ai.telrebex.playground.intent.action.NAVI_START");

    private final String constValue;

    /**
     * Built once from values(), so getEntries always returns the same list, in declaration order.
     */
    private static final EnumEntries<NaviConstants> ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<NaviConstants> getEntries() {
        return ENTRIES;
    }

    NaviConstants(String constValue) {
        this.constValue = constValue;
    }

    public final String getConst() {
        return this.constValue;
    }
}
