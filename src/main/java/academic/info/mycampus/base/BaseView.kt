/*
 * View side of a view–presenter pair, handed its presenter through setPresenter.
 */
package academic.info.mycampus.base

interface BaseView<in T> {
    fun setPresenter(presenter: T)
}
