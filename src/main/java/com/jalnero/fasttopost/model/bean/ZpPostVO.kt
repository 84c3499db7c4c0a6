/*
 * Holds one job post as a single immutable record: its place, age and pay ranges, requirements,
 * timestamps, sign-up and favourite flags, and contact identifiers. Nested benefit, job and salary
 * extension objects and a list of address entries hang off it. Many fields are typed Any, so the
 * class sets no shape for them, and readers must check their type before use.
 */
package com.jalnero.fasttopost.model.bean

/**
 * As a data class, equality, hashCode, toString and copy use every property, so two posts with the
 * same postId but any other differing field are not equal. Every property is declared non-null.
 */
data class ZpPostVO(
    val actualEntryNum: Any,
    val address: String,
    val ageMax: Int,
    val ageMin: Int,
    val benefitsExtendData: BenefitsExtendData,
    val cityCode: Any,
    val cityName: String,
    val companyType: Any,
    val conditionEducation: String,
    val conditionEducationName: String,
    val conditionExperience: String,
    val conditionExperienceName: String,
    val conditionOther: String,
    val conditionSex: Any,
    val createTime: Long,
    val createUser: Any,
    val customerId: String,
    val description: String,//岗位描述
    val distance: Int,
    val districtCode: Any,
    val districtName: String,
    val entityName: String,
    val isAgeLimit: Int,//是否年龄限制
    val isCollection: Boolean,//是否收藏
    val isReport: Boolean,
    val isSign: Boolean,//是否报名
    val isUrgent: Int,
    val jobContent: String,
    val jobExtendData: JobExtendData,
    val lat: String,
    val lng: String,
    val logoUrl: String,//头像
    val nums: Any,
    val numsName: Any,
    val postBeginDate: Any,
    val postEndDate: Any,
    val postId: String,
    val postName: String,
    val postTag: Any,
    val postTagAdd: List<Any>,
    val postTagText: String,
    val postType: String,
    val proAddressId: Any,
    val proAddressInfoVOList: List<ProAddressInfoVO>,
    val projectId: Any,
    val provCity: String,
    val publishTime: Int,
    val publishTimeFormat: String,
    val publisher: Any,
    val recruiterId: Any,
    val salaryExtendData: SalaryExtendData,
    val salaryMax: Double,
    val salaryMin: Double,
    val showCompanyName: String,
    val signTime: String,
    val status: Int,
    val sysDeptId: Any,
    val sysPostId: Any,
    val sysUserId: String,
    val updateTime: Long,
    val updateUser: Any,
    val workDate: Any,
    val workType: Any,
    val yxToken: String,
    val hxServiceId: String//客服号
)
