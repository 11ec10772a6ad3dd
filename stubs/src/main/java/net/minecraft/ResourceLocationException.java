// Stand-in for Minecraft (host, not rebuilt): plain, only what Kritter and the example call.
package net.minecraft;

/** Thrown when a string is not a valid resource location. */
public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }

    public ResourceLocationException(String message, Throwable cause) {
        super(message, cause);
    }
}
