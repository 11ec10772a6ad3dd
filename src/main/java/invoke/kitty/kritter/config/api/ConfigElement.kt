/*
 * Sealed read-only view of a config element: its name, path, place in the tree and owner, plus
 * reset and visitor dispatch.
 */
package invoke.kitty.kritter.config.api

public sealed interface ConfigElement {
    public val name: String
    public val path: String
    public val comment: String?
    public val annotations: List<Annotation>
    public val type: ElementType<*>

    public val parent: ConfigElementContainer
    public val owner: Config

    public fun reset()

    public fun <D> accept(visitor: ConfigElementVisitor<D>, data: D)
}
