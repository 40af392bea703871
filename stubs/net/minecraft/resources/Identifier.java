// Stand-in for Minecraft's resource id (net.minecraft.resources.Identifier): a namespace and a path.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {

    /**
     * No character check here; Minecraft throws on invalid ones.
     */
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        return new Identifier(namespace, path);
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
