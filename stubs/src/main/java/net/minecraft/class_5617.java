// Stand-in for Minecraft's EntityRendererFactory and its Context
package net.minecraft;

public interface class_5617 {
    /**
     * Holds only the render dispatcher, while Minecraft's Context also carries models, textures
     * and other renderers.
     */
    class class_5618 {
        private final class_898 renderDispatcher;

        public class_5618(class_898 renderDispatcher) {
            this.renderDispatcher = renderDispatcher;
        }

        public class_898 method_32166() { return renderDispatcher; }
    }
}
