// Stand-in for Minecraft 1.20.6 (not the game's code): ids mapped to values in registration order, with tags.
package net.minecraft.core;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public class Registry<T> implements Iterable<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceKey<T>, T> entries = new LinkedHashMap<>();
    private final Map<TagKey<T>, List<T>> tags = new HashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public T register(ResourceLocation id, T value) {
        // A repeated id overwrites the earlier value here; the game's registry throws on a
        // duplicate key.
        entries.put(ResourceKey.create(key, id), value);
        return value;
    }

    @Nullable
    public T get(ResourceLocation id) {
        return entries.get(ResourceKey.create(key, id));
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceKey<T>, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) return entry.getKey().location();
        }
        return null;
    }

    public Set<Map.Entry<ResourceKey<T>, T>> entrySet() {
        return Collections.unmodifiableSet(entries.entrySet());
    }

    public void bindTag(TagKey<T> tag, List<T> values) {
        tags.put(tag, List.copyOf(values));
    }

    public List<T> getTag(TagKey<T> tag) {
        // An unbound tag gives an empty list here; the game's getTag gives an empty Optional.
        return tags.getOrDefault(tag, List.of());
    }

    @Override
    public Iterator<T> iterator() {
        return entries.values().iterator();
    }
}
