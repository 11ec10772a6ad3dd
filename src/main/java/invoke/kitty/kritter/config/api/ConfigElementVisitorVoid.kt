package invoke.kitty.kritter.config.api

/**
 * Visitor that does not need to capture specific data when iterating elements within a [ConfigElementContainer].
 *
 * @see visitElements with a [ConfigElementContainer]
 */
public interface ConfigElementVisitorVoid : ConfigElementVisitor<Void?> {
    /**
     * Every element that is contained within a [ConfigElementContainer] will be passed to this function,
     * including categories. For a category, [visitElement] is called first; after that call finishes,
     * the category's own elements are iterated over.
     *
     * If only categories need to be accounted for, [visitElement] can be left empty.
     */
    public fun visitElement(element: ConfigElement): Unit

    /**
     * Called when visiting a [ConfigCategory]. Default behavior calls [visitElement] with [category]
     * and then visits the elements of [category].
     */
    public fun visitCategory(category: ConfigCategory) {
        visitElement(category)
        category.visitElementsVoid(this)
    }

    /**
     * Called when visiting a [ConfigField]. Default behavior calls [visitElement] with [field].
     */
    public fun visitField(field: ConfigField<*>) {
        visitElement(field)
    }

    override fun visitElement(element: ConfigElement, data: Void?) {
        visitElement(element)
    }

    override fun visitCategory(category: ConfigCategory, data: Void?) {
        visitCategory(category)
    }

    override fun visitField(field: ConfigField<*>, data: Void?) {
        visitField(field)
    }
}
