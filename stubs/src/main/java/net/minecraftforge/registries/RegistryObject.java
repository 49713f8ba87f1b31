// Stand-in for Forge's registries: a registered object, filled when its registry event fires.
package net.minecraftforge.registries;

import java.util.function.Supplier;

/**
 * Equality is identity here; Forge's compares names.
 */
public final class RegistryObject<T> implements Supplier<T> {
    final String id;
    T value;

    RegistryObject(String id) { this.id = id; }

    @Override public T get() {
        if (value == null) throw new NullPointerException("Registry Object not present: " + id);
        return value;
    }
}
