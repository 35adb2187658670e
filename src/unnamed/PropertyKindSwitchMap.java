/*
 * Maps each PropertyKind ordinal to a case number: getter 1, setter 2, property 3, and any other
 * kind 0. The table is filled in a local array and assigned to the static field only once it is
 * complete.
 */
package unnamed;

public abstract class PropertyKindSwitchMap {

    // Maps PropertyKind ordinals to switch case indices.
    public static final int[] $SwitchMap$unnamed$PropertyKind;

    static {
        int[] ordinals = new int[PropertyKind.values().length];
        try {
            ordinals[PropertyKind.PROPERTY_GETTER.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyKind.PROPERTY_SETTER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[PropertyKind.PROPERTY.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$PropertyKind = ordinals;
    }
}
