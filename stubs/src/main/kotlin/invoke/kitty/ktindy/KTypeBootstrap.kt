// Replacement of the ktindy runtime (invoke.kitty.ktindy), written from Kritter's calls: KTypeBootstrap (checked by name in KritterSupport.missingLibrariesCheck)
package invoke.kitty.ktindy

/**
 * Marks the presence of the ktindy runtime: Kritter's start-up check looks this class up by name
 * (`invoke.kitty.ktindy.KTypeBootstrap`). Nothing in Kritter calls into it.
 */
public object KTypeBootstrap
