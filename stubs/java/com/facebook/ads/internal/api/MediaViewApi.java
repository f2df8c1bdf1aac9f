// Stand-in for Facebook's media view API: remembers the view and arguments it was initialised with.
package com.facebook.ads.internal.api;

import com.facebook.ads.MediaView;

public final class MediaViewApi {
    public AdViewConstructorParams params;
    public MediaView view;

    public void initialize(final AdViewConstructorParams params, final MediaView view) {
        this.params = params;
        this.view = view;
    }
}
