package com.edu.eduapp.http.bean

// The server's data as the app sends and reads it.

class reminderBean(val commonTips: String?, val accountReminder: String?, val findPassword: String?)

class CasBean(val openCas: Boolean)

class CheckLoginBody(val account: String)

class CheckLoginBean(
    val type: Int, val account: String?, val smsLongin: Int, val faceSwiping: Int, val userFaceStatus: Int,
    val tel: String?, val identity: String?
)

class LoginBody {
    var version_code: String? = null
    var version_name: String? = null
    var client_model: String? = null
    var device_unique: String? = null
    var type = 0
    var account: String? = null
    var password: String? = null
    var tel: String? = null
    var code: String? = null
    var autoPassword: String? = null
    var userId: String? = null
}

class SendCodeBody(val tel: String)

class UserId(val userId: String?)

class loginBean(val combStr: String?, val user: UserBean, val userOld: UserOld?) {
    class UserOld(val DWMC: String?)
}

class UserBean(
    val REFRESH_TOKEN: String?, val ICON: String?, val SESSION_TOKEN: String?, val XM: String?,
    val ROLELIST: List<String>?, val XBM: Int, val TEL: String?, val IDENTITY: String?, val IDENTITY_NAME: String?,
    val KEY_ID: String?, val USER_ID: String?, val IM: String?, val XQM: String?, val XQMC: String?,
    val BJMC: String?, val KSH: String?, val YXMC: String?, val ALIAS: String?, val AUTO_LOGIN_INFO: String?,
    val STATUS: String?
)

class NewServiceConfig(val serviceItem: List<Any>?, val layout: String?)

class FaceIsValidBean(val publicVerify: Int, val reserveAuthNumber: Int, val reservePersonVerifycationNumber: Int)

class StatisticBean(val reserveCount: Int)

class UpdateBean(val versionCode: Int, val versionName: String?, val content: String?, val url: String?)
