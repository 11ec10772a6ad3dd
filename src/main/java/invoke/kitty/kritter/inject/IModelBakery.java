/*
 * Exposes a model-loading context object from a model bakery.
 */
package invoke.kitty.kritter.inject;

import invoke.kitty.kritter.client.platform.forgelike.ModelLoadingContextImpl;

public interface IModelBakery {
    ModelLoadingContextImpl kritter$getContext();
}
