package com.jalnero.fasttopost.model.bean

/**
 * Every property is non-nullable, so each of the 54 values must be non-null to construct one.
 * Fields typed Any accept any value, so readers must check the type before use. Generated equals
 * and hashCode compare all fields, so two copies differing only in updateTime are unequal.
 */
data class BaseInfoVO(
    val accountId: String,//账户id
    val accountName: String,//账户名
    val accountTag: Any,//账户标签
    val age: Any,//年龄
    val appType: Any,
    val appleId: String,//appleId
    val balance: Int,//余额
    val birth: Long,//出生日
    val channelId: String,//渠道ID
    val clientUserId: String,
    val createTime: Long,//创建时间
    val createUser: String,//创建人
    val currentAddr: String,
    val currentCityCode: String,
    val currentCityName: String,
    val currentDistrictCode: String,
    val currentDistrictName: String,
    val currentProvCode: String,
    val currentProvName: String,
    val email: String,//邮箱
    val evaluate: String,//自我评论
    val graduatedSchool: Any,//毕业学校
    val headUrl: String,//头像
    val hukouAddr: String,
    val hukouCityCode: String,
    val hukouCityName: String,
    val hukouDistrictCode: String,
    val hukouDistrictName: String,
    val hukouProvCode: String,
    val hukouProvName: String,
    val idCard: String,//身份证
    val isFirstLogin: Int,//是否第一次登录
    val isRealCheck: Int,//是否实名认证
    val joinInWorkTime: Any,//加入工作时间
    val lastEduCert: String,//最后学历
    val lastEduCertName: String,
    val lastWorkUnit: Any,//最后工作单位
    val marriage: String,//婚姻状况
    val mobile: String,//手机号
    val openid: String,
    val realName: String,//真实姓名
    val redPackageAmount: Double,//红包金额
    val remarks: Any,//备注
    val resumeUrl: String,
    val sex: Int,//性别
    val tjAccountId: String,
    val tjCode: Any,//推荐码
    val unionId: String,//微信用户唯一标识
    val updateTime: Long,//修改时间
    val updateUser: String,//修改用户
    val wechatHeadUrl: Any,//微信头像
    val workYears: String,//工作年限
    val yxAccid: String,
    val yxToken: String
)
