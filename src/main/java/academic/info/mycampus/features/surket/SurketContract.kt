/*
 * Declares an empty presenter and view pair for the surket screen.
 */
package academic.info.mycampus.features.surket

import academic.info.mycampus.base.BaseView

interface SurketContract{
    interface Presenter{

    }

    interface View: BaseView<Presenter>{

    }
}
