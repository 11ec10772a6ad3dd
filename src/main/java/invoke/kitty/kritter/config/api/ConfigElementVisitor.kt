package invoke.kitty.kritter.config.api

/**
 * Visitor that accepts a piece of data of type [D] when iterating elements within a [ConfigElementContainer].
 *
 * @see visitElements with a [ConfigElementContainer]
 */
public fun interface ConfigElementVisitor<D> {
    /**
     * Every element that is contained within a [ConfigElementContainer] will be passed to this function,
     * including categories. For a category, [visitElement] is called first; after that call finishes,
     * the category's own elements are iterated over.
     *
     * If only categories need to be accounted for, [visitElement] can be left empty.
     */
    public fun visitElement(element: ConfigElement, data: D): Unit

    /**
     * Called when visiting a [ConfigCategory]. Default behavior calls [visitElement] with [category]
     * and then visits the elements of [category].
     */
    public fun visitCategory(category: ConfigCategory, data: D) {
        visitElement(category, data)
        category.visitElements(data, this)
    }

    /**
     * Called when visiting a [ConfigField]. Default behavior calls [visitElement] with [field].
     */
    public fun visitField(field: ConfigField<*>, data: D) {
        visitElement(field, data)
    }
}
