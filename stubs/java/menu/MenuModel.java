// Stand-in for AppCompat's MenuBuilder (its change dispatch).
package menu;

public interface MenuModel {
    void stopDispatchingChanges();

    void startDispatchingChanges();
}
