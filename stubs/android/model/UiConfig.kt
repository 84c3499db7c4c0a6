// Stand-in for teprinciple's UpdateAppUtils 2.x (not served here): the look of the update dialog.
// Unset values keep the dialog's own look.
package model

class UiConfig {
    /** "SIMPLE": title, text and buttons; "PLENTIFUL": the logo (updateLogoImgRes) above them too. */
    var uiType: String = "SIMPLE"
    var cancelBtnText: CharSequence = "暂不更新"
    var updateLogoImgRes: Int? = null
    var titleTextColor: Int? = null
    var titleTextSize: Float? = null
    var contentTextColor: Int? = null
}
