/*
 * The view type BasePresenter holds; it adds nothing to BaseView.
 */
package presenter;

public interface PresenterView extends BaseView{

}
