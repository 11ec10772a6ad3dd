// The host example's Mixin service, the part FML plays: a Java agent boots Mixin and MixinExtras and hands each class
// being defined to Mixin's transformer; the service finds classes and their bytes in the game layer and on the class
// path; the host adds the mods' `[[mixins]]` configs once it has built the game layer.
package invoke.kitty.example.host

import com.llamalad7.mixinextras.MixinExtrasBootstrap
import org.objectweb.asm.ClassReader
import org.objectweb.asm.tree.ClassNode
import org.spongepowered.asm.launch.MixinBootstrap
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual
import org.spongepowered.asm.mixin.MixinEnvironment
import org.spongepowered.asm.mixin.transformer.IMixinTransformer
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory
import org.spongepowered.asm.service.IClassBytecodeProvider
import org.spongepowered.asm.service.IClassProvider
import org.spongepowered.asm.service.IClassTracker
import org.spongepowered.asm.service.IGlobalPropertyService
import org.spongepowered.asm.service.IPropertyKey
import org.spongepowered.asm.service.ITransformerProvider
import org.spongepowered.asm.service.MixinService
import org.spongepowered.asm.service.MixinServiceAbstract
import java.lang.instrument.ClassFileTransformer
import java.lang.instrument.Instrumentation
import java.security.ProtectionDomain

/** The agent's entry (`-javaagent:` the example jar): boots Mixin in its DEFAULT phase and transforms classes through it. */
fun premain(args: String?, instrumentation: Instrumentation) {
    // The game runs on Java 21 and its mixin configs say so; the host, on 17, takes that level as the environment's.
    System.setProperty("mixin.env.compatLevel", "JAVA_21")
    MixinBootstrap.init()
    val transformer = (MixinService.getService() as HostMixinService).transformer
    MixinExtrasBootstrap.init()
    val gotoPhase = MixinEnvironment::class.java.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase::class.java).apply { isAccessible = true }
    gotoPhase(null, MixinEnvironment.Phase.INIT)
    gotoPhase(null, MixinEnvironment.Phase.DEFAULT)
    val transforming = ThreadLocal.withInitial { false }
    instrumentation.addTransformer(object : ClassFileTransformer {
        override fun transform(loader: ClassLoader?, path: String?, redefined: Class<*>?, domain: ProtectionDomain?, bytes: ByteArray): ByteArray? {
            if (loader == null || path == null || transforming.get() || path.startsWith("org/spongepowered/") || path.startsWith("com/llamalad7/")) return null
            transforming.set(true)
            try {
                val name = path.replace('/', '.')
                return transformer.transformClassBytes(name, name, bytes).takeIf { it !== bytes }
            } catch (e: Throwable) {
                // the JVM would load the class untransformed: stop the start instead, as FML does
                e.printStackTrace()
                Runtime.getRuntime().halt(1)
                throw e
            } finally {
                transforming.set(false)
            }
        }
    })
}

/** The loader that sees both the game layer and the class path: the game layer's once the host has built it. */
private val loader: ClassLoader get() = ClassLoader.getSystemClassLoader().let { (it as GameClassLoader).gameLoader ?: it }

class HostMixinService : MixinServiceAbstract(), IClassProvider, IClassBytecodeProvider, ITransformerProvider, IClassTracker {
    val transformer: IMixinTransformer by lazy { getInternal(IMixinTransformerFactory::class.java).createTransformer() }

    override fun getName() = "NeoForge host example"
    override fun isValid() = true
    override fun getClassProvider() = this
    override fun getBytecodeProvider() = this
    override fun getTransformerProvider() = this
    override fun getClassTracker() = this
    override fun getAuditTrail() = null
    override fun getPlatformAgents() = emptyList<String>()
    override fun getPrimaryContainer() = ContainerHandleVirtual(name)
    override fun getResourceAsStream(name: String) = loader.getResourceAsStream(name)

    override fun getClassPath() = emptyArray<java.net.URL>()
    override fun findClass(name: String): Class<*> = Class.forName(name, true, loader)
    override fun findClass(name: String, initialize: Boolean): Class<*> = Class.forName(name, initialize, loader)
    override fun findAgentClass(name: String, initialize: Boolean): Class<*> = findClass(name, initialize)

    override fun getClassNode(name: String) = getClassNode(name, true)
    override fun getClassNode(name: String, runTransformers: Boolean) = getClassNode(name, runTransformers, 0)
    override fun getClassNode(name: String, runTransformers: Boolean, readerFlags: Int): ClassNode {
        val bytes = getResourceAsStream(name.replace('.', '/') + ".class")?.use { it.readBytes() } ?: throw ClassNotFoundException(name)
        return ClassNode().also { ClassReader(bytes).accept(it, readerFlags) }
    }

    override fun getTransformers() = emptyList<Nothing>()
    override fun getDelegatedTransformers() = emptyList<Nothing>()
    override fun addTransformerExclusion(name: String) {}

    override fun registerInvalidClass(name: String) {}
    override fun isClassLoaded(name: String) = false
    override fun getClassRestrictions(name: String) = ""
}

/** Mixin's global properties, kept in a map. */
class HostGlobalProperties : IGlobalPropertyService {
    private data class Key(val name: String) : IPropertyKey
    private val values = HashMap<IPropertyKey, Any?>()

    override fun resolveKey(name: String): IPropertyKey = Key(name)
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey): T = values[key] as T
    override fun setProperty(key: IPropertyKey, value: Any?) { values[key] = value }
    @Suppress("UNCHECKED_CAST")
    override fun <T> getProperty(key: IPropertyKey, defaultValue: T): T = values.getOrDefault(key, defaultValue) as T
    override fun getPropertyString(key: IPropertyKey, defaultValue: String) = values[key]?.toString() ?: defaultValue
}
