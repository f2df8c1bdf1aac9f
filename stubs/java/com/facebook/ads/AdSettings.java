// Stand-in for Facebook's ad settings: keeps the data processing options.
package com.facebook.ads;

public final class AdSettings {
    public static String[] dataProcessingOptions;

    public static void setDataProcessingOptions(final String[] options) {
        dataProcessingOptions = options;
    }
}
