package app.tasks;

/**
 * Takes the value that TaskRunnable kind 1 hands over.
 */
public interface ValueConsumer {
    void accept(Object value);
}
