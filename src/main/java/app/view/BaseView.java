/*
 * Declares one query, isActive; the other views in this package import presenter.BaseView, which
 * shadows this type, so they do not extend it.
 */
package app.view;

public interface BaseView {
    boolean isActive();
}
