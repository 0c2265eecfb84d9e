/*
 * Pairs the About view and presenter types; neither adds members.
 */
package academic.info.mycampus.features.about

import academic.info.mycampus.base.BaseView

interface AboutContract {
    interface View : BaseView<Presenter>{

    }
    interface Presenter{

    }
}
