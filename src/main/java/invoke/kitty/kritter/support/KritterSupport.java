/*
 * Checks, when called, that the Kotlin runtime and three more libraries can be found from this
 * class's class loader, and throws an Error naming each one that is absent. Each check is done by
 * loading a marker class by name. When any of the four Kotlin checks fails, the message also asks
 * for a Kotlin language provider.
 */
package invoke.kitty.kritter.support;

import invoke.kitty.kritter.platform.impl.KritterHooks;

public class KritterSupport {
	public static final Class<?> KRITTER_HOOKS_CLASS = KritterHooks.class;
	private static final String RECOMMENDATION = "The recommended kotlin provider is Kotlin For Forge. " +
			"But others such as KotlinLangForge should also work";
	private KritterSupport() {
		// Throwing here stops instances being made even through reflection, so the class is used
		// only through its static members.
		throw new UnsupportedOperationException();
	}

	//Checks for a class without initializing it
	private static boolean classExists(String className) {
		try {
			// Passing false means the probed class's static initializer does not run, so the check
			// has no side effects.
			Class.forName(className, false, KritterSupport.class.getClassLoader());
			return true;
		} catch (ClassNotFoundException e) {
			return false;
		}
	}
	public static void missingLibrariesCheck() {
		boolean kotlin = classExists("kotlin.Unit");
		boolean kotlinReflect = classExists("kotlin.reflect.full.KClassifiers");
		boolean kotlinSerialization = classExists("kotlinx.serialization.KSerializer");
		boolean kotlinCoroutines = classExists("kotlinx.coroutines.Job");

		// If any one of the four Kotlin checks fails, this is false, and the longer provider
		// message is chosen below.
		boolean kotlinPresent = kotlin && kotlinReflect && kotlinSerialization && kotlinCoroutines;

		boolean nullevt = classExists("invoke.kitty.nullevt.Event");
		boolean ktindyRuntime = classExists("invoke.kitty.ktindy.KTypeBootstrap");
		boolean json5k = classExists("invoke.kitty.json5k.Json5Element");

		if(kotlinPresent && nullevt && ktindyRuntime && json5k) return;

		//Print all the missing libraries
		StringBuilder libraries = new StringBuilder();
		if(!kotlin) libraries.append("kotlin-stdlib, ");
		if(!kotlinReflect) libraries.append("kotlin-reflect, ");
		if(!kotlinSerialization) libraries.append("kotlinx.serialization, ");
		if(!kotlinCoroutines) libraries.append("kotlinx.coroutines, ");
		if(!nullevt) libraries.append("nullevt, ");
		if(!ktindyRuntime) libraries.append("ktindy-runtime, ");
		if(!json5k) libraries.append("json5k (invokekitty fork), ");
		// At least one check failed to get here, so the builder is never empty; removing the last
		// two characters drops the trailing ", ", for example turning "nullevt, " into "nullevt".
		libraries.delete(libraries.length()-2, libraries.length());

		String message;
		//If all the kotlin libraries are present, just list the missing libraries
		if(kotlinPresent) {
			message = "Some libraries are missing or an incorrect version is present: " + libraries;
		} else {
			message = """
					There is no kotlin language provider present. Mod using the kritter library use kotlin and are required to use one.
					You will need a mod providing the correct version of the following libraries: %s
					
					%s
					""".formatted(libraries, RECOMMENDATION);
		}
		// This is an Error rather than an Exception, so handlers that catch only Exception do not
		// catch it.
		throw new Error(message);
	}
}
