/*
 * Contract for loading main category data from given JSON or from the network.
 */
package app.presenter;

public interface MainTypeLoader {
    void loadMainType(String json);

    void loadFromJson(String json);
}
