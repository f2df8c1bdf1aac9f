package loader;

import android.content.Context;

import androidx.emoji2.text.EmojiCompat;

import app.tasks.TaskRunnable;

import brabelio.worklads.MyApp;

/**
 * Loads the emoji font's metadata from the app's assets (TaskRunnable kind 2) when EmojiCompat asks.
 */
public final class EmojiConfigLoader implements EmojiCompat.MetadataRepoLoader {
    public final Context context;

    public EmojiConfigLoader(final MyApp app) {
        this.context = app;
    }

    @Override
    public final void load(final EmojiCompat.MetadataRepoLoaderCallback callback) {
        new TaskRunnable(2, this.context, callback, false).run();
    }
}
