package com.soltebex.global;

public class AdConfig {
    public static boolean enabled = false;
    public static int timeoutSeconds = 60;
    /** The dispatcher's host, shared by the three builders; a setting. */
    public static String host = "https://dispatcher.mediation.example/";

    /**
     * URLs du dispatcher, préfixées par la version.
     */
    public static class DispatcherUrls {

        /** Construit l'URL de requête publicitaire. */
        public static String buildAdRequestUrl(String dimensionKey) {
            // The "-SNAPSHOT" suffix is removed so the path carries the plain version. "v4.3.0"
            // has no suffix and is used as is. All three builders share the host field and this
            // version prefix, which must change together.
            return host
                    + "v4.3.0".replace("-SNAPSHOT", "")
                    + "/adrequest-adn/"
                    + dimensionKey;
        }

        /** Construit l'URL d'un event. */
        public static String buildEventUrl(String code) {
            return host
                    + "v4.3.0".replace("-SNAPSHOT", "")
                    + "/event/"
                    + code;
        }

        /** Construit une URL générique préfixée par la version. */
        public static String buildUrl(String path) {
            return host
                    + "v4.3.0".replace("-SNAPSHOT", "")
                    + "/"
                    + path;
        }
    }
}
