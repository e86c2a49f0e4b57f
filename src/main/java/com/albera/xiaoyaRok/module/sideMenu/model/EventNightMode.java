/*
 * Groups the night-mode event types; the outer class holds no state.
 */
package com.albera.xiaoyaRok.module.sideMenu.model;

/**
 * Posted when the night mode of the device was changed, so the night-mode icon is loaded again.
 */
public class EventNightMode {

    /**
     * Shows (visible) or hides the night-mode icon when a night-mode alarm fires.
     */
    public static class Image {
        /**
         * Fixed at construction, because there is no setter.
         */
        private boolean visible;

        public Image(boolean visible) {
            this.visible = visible;
        }

        public boolean getVisible() {
            return visible;
        }
    }
}
