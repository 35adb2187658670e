/*
 * Maps each turn-guidance constant to a Long code held in value. Codes run from 0 to 41 in
 * declaration order, so value equals ordinal for those constants. TURN_RESTAREA breaks this
 * pattern: its value is 99 while its ordinal is 42.
 */
package ai.telrebex.playground.navi.constants

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization writes these enums by constant name, not by value, so renaming a constant
 * changes the serialized data.
 */
@Serializable
enum class TurnType(val value: Long) {
    TURN_UNKNOWN(0L),
    TURN_STRAIGHT(1L),
    TURN_RIGHT(2L),
    TURN_LEFT(3L),
    TURN_KEEP_R(4L),
    TURN_KEEP_L(5L),
    TURN_SHARP_R(6L),
    TURN_SHARP_L(7L),
    TURN_UTURN(8L),
    TURN_ENTER_IC_R(9L),
    TURN_ENTER_IC_L(10L),
    TURN_ENTER_IC_C(11L),
    TURN_EXIT_IC_R(12L),
    TURN_EXIT_IC_L(13L),
    TURN_EXIT_IC_C(14L),
    TURN_ENTER_UNDER_R(15L),
    TURN_ENTER_UNDER_L(16L),
    TURN_ENTER_UNDER_C(17L),
    TURN_AVOID_UNDER_R(18L),
    TURN_AVOID_UNDER_L(19L),
    TURN_AVOID_UNDER_C(20L),
    TURN_ENTER_OVER_R(21L),
    TURN_ENTER_OVER_L(22L),
    TURN_ENTER_OVER_C(23L),
    TURN_AVOID_OVER_R(24L),
    TURN_AVOID_OVER_L(25L),
    TURN_AVOID_OVER_C(26L),
    TURN_ENTER_ROUNDABOUT_02(27L),
    TURN_ENTER_ROUNDABOUT_03(28L),
    TURN_ENTER_ROUNDABOUT_04(29L),
    TURN_ENTER_ROUNDABOUT_06(30L),
    TURN_ENTER_ROUNDABOUT_08(31L),
    TURN_ENTER_ROUNDABOUT_09(32L),
    TURN_ENTER_ROUNDABOUT_10(33L),
    TURN_ENTER_ROUNDABOUT_12(34L),
    TURN_EXIT_ROUNDABOUT(35L),
    TURN_WAY(36L),
    TURN_ARRIVE(37L),
    TURN_TUNNEL(38L),
    TURN_DEVIDE_MERGE(39L),
    TURN_TOLL(40L),
    TURN_ENTER_SERVICEAREA(41L),
    TURN_RESTAREA(99L)
}
