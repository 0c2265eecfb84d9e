/*
 * Abstract presenter base that keeps the view it is given private.
 */
package academic.info.mycampus.base

abstract class BasePresenter(private val mBaseView: BaseView<*>)
