/*
 * Collects settings on a vanilla EntityType.Builder and builds the registry entry from them when
 * the Builder base asks for it.
 */
package invoke.kitty.kritter.registry.entity

import invoke.kitty.kritter.registry.api.Registrar
import invoke.kitty.kritter.registry.api.builder.Builder
import invoke.kitty.kritter.utils.extensions.id
import net.minecraft.world.entity.Entity
import net.minecraft.world.entity.EntityType
import net.minecraft.world.entity.MobCategory

class EntityBuilder<E : Entity>(
    owner: Registrar<EntityType<*>>,
    handler: Registrar.BuilderCallback<EntityType<*>, EntityType<E>>,
    category: MobCategory,
    factory: EntityType.EntityFactory<E>
) : Builder<EntityType<*>, EntityType<E>>(owner, handler) {
    /**
     * PublishedApi lets the public inline settings body reach this internal field.
     */
    @PublishedApi
    internal val innerBuilder: EntityType.Builder<E> = EntityType.Builder.of(factory, category)

    /**
     * Settings only take effect if applied before createEntry builds the type.
     */
    inline fun settings(action: EntityType.Builder<E>.() -> Unit) {
        innerBuilder.action()
    }

    override fun createEntry(): EntityType<E> {
        // The key's id, as a string, is passed to build as the type's name.
        return innerBuilder.build(key.id.toString())
    }
}
