package com.jalnero.fasttopost.model.bean

//存入公司名称logo进行对应
data class CompanyName(var logoUrl: String,var name: String)
