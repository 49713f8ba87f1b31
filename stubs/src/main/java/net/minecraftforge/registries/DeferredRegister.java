// Stand-in for Forge's registries: entries created when their registry event fires.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {
    private final IForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(IForgeRegistry<T> registry, String modId) { this.registry = registry; this.modId = modId; }

    public static <B> DeferredRegister<B> create(IForgeRegistry<B> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> sup) {
        RegistryObject<T> obj = new RegistryObject<>(modId + ":" + name);
        // Two entries with the same name are both kept and registered here, whereas Forge's
        // DeferredRegister throws on a duplicate name.
        entries.put(obj, sup);
        return (RegistryObject<I>) obj;
    }

    public void register(IEventBus bus) {
        bus.addListener((RegisterEvent e) -> {
            if (e.getRegistry() != registry) return;
            entries.forEach((obj, sup) -> {
                obj.value = sup.get();
                registry.register(new ResourceLocation(modId, obj.id.substring(modId.length() + 1)), obj.value);
            });
        });
    }
}
