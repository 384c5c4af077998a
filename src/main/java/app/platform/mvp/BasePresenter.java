/*
 * Base presenter that keeps the view given at construction for subclasses.
 */
package app.platform.mvp;

public class BasePresenter<V> {
    protected V mView;

    public BasePresenter(V view) {
        mView = view;
    }
}
