// The host example's system class loader (`-Djava.system.class.loader`): it defines the class path's classes itself,
// so that a class Mixin has changed (a stand-in of the game's) can name the mods' classes, which it finds, by package,
// in the game layer once the host has built it.
package invoke.kitty.example.host

class GameClassLoader(parent: ClassLoader) : ClassLoader(parent) {
    private var gamePackages = mapOf<String, ClassLoader>()
    var gameLoader: ClassLoader? = null
        private set

    fun useGameLayer(layer: ModuleLayer) {
        gamePackages = layer.modules().flatMap { module -> module.packages.map { it to module.classLoader } }.toMap()
        gameLoader = layer.modules().first().classLoader
    }

    // Module.getResourceAsStream asks the defining loader itself for the classes it defined
    override fun findResource(name: String): java.net.URL? = parent.getResource(name)

    // Called by the JVM for the agent's jar, which the host's class path holds already.
    @Suppress("unused", "UNUSED_PARAMETER")
    private fun appendToClassPathForInstrumentation(path: String) {}

    override fun loadClass(name: String, resolve: Boolean): Class<*> = synchronized(getClassLoadingLock(name)) {
        findLoadedClass(name)?.let { return it }
        gamePackages[name.substringBeforeLast('.')]?.let { return it.loadClass(name) }
        val url = parent.getResource(name.replace('.', '/') + ".class")
        if (url == null || url.protocol == "jrt" || name == javaClass.name) return parent.loadClass(name)
        val bytes = url.openStream().use { it.readBytes() }
        defineClass(name, bytes, 0, bytes.size)
    }
}
