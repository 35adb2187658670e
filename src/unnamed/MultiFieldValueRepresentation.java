/*
 * Describes a value as several named, typed properties and answers whether a given name is among
 * them. The constructor builds a name-to-type map from the list and rejects duplicate names.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class MultiFieldValueRepresentation extends ValueRepresentation {
    public final ArrayList underlyingProperties;
    public final Map propertyTypesByName;

    public MultiFieldValueRepresentation(ArrayList underlyingProperties) {
        this.underlyingProperties = underlyingProperties;
        Map map = kotlin.collections.MapsKt.toMap(underlyingProperties);
        // Duplicate names collapse into one map key, so the map comes out smaller. Three
        // properties with two sharing a name give size 2 instead of 3, and construction fails.
        if (map.size() != this.underlyingProperties.size()) {
            ErrorHelpers.fail("Some properties have the same names");
            throw null;
        }
        this.propertyTypesByName = map;
    }

    @Override
    public final boolean containsProperty(PropertyName name) {
        name.getClass();
        return this.propertyTypesByName.containsKey(name);
    }

    @Override
    public final String toString() {
        return "MultiFieldValueClassRepresentation(underlyingPropertyNamesToTypes=" + this.underlyingProperties + ")";
    }
}
