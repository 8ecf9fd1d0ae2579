/*
 * Stand-in for Minecraft's client level: the entities stored by id, in the order they were added.
 */
package net.minecraft.client.multiplayer;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();

    public void addEntity(Entity entity) {
        entities.put(entity.getId(), entity);
    }

    public void removeEntity(int id, Entity.RemovalReason reason) {
        entities.remove(id);
    }

    public Entity getEntity(int id) {
        return entities.get(id);
    }

    public List<Entity> entitiesForRendering() {
        return List.copyOf(entities.values());
    }

    public void tickEntities() {
        // A copy, so an entity may leave the level while the others tick.
        for (Entity entity : entitiesForRendering()) entity.tick();
    }
}
